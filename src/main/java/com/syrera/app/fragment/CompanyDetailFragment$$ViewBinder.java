/*
 * Looks up six views of a CompanyDetailFragment by id inside source, casts each to its field type
 * and stores it; unbind nulls the same six fields. No click handlers are attached.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class CompanyDetailFragment$$ViewBinder<T extends com.syrera.app.fragment.CompanyDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type makes the lookup throw with the quoted field name,
    // so the fragment's layout must hold all six ids.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_scale, "field 'tvScale'");
    target.tvScale = finder.castView(view, R.id.tv_scale, "field 'tvScale'");
    view = finder.findRequiredView(source, R.id.tv_industry, "field 'tvIndustry'");
    target.tvIndustry = finder.castView(view, R.id.tv_industry, "field 'tvIndustry'");
    view = finder.findRequiredView(source, R.id.tv_website, "field 'tvWebsite'");
    target.tvWebsite = finder.castView(view, R.id.tv_website, "field 'tvWebsite'");
    view = finder.findRequiredView(source, R.id.ftl_advantage, "field 'ftlAdvantage'");
    target.ftlAdvantage = finder.castView(view, R.id.ftl_advantage, "field 'ftlAdvantage'");
    view = finder.findRequiredView(source, R.id.tv_company_intro, "field 'tvCompanyIntro'");
    target.tvCompanyIntro = finder.castView(view, R.id.tv_company_intro, "field 'tvCompanyIntro'");
  }

  /**
   * The fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvScale = null;
    target.tvIndustry = null;
    target.tvWebsite = null;
    target.ftlAdvantage = null;
    target.tvCompanyIntro = null;
  }
}
