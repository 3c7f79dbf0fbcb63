/*
 * Binds six editable rows of the company screen to the fragment's fields and routes a click on any
 * of them to the fragment's single onClick. bind looks up each row by id in the source, stores it
 * in the matching field and attaches a click listener that forwards to target.onClick. unbind
 * clears the same six fields, so they stay null until bind runs again.
 */
package com.syrera.app.fragment;

import android.view.View;

import com.syrera.app.R;

public class MyCompanyFragment$$ViewBinder<T extends MyCompanyFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout lacks the id, so every row listed
    // here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.eiv_company_name, "field 'mName' and method 'onClick'");
    target.mName = finder.castView(view, R.id.eiv_company_name, "field 'mName'");
    // The debouncing listener drops a click that arrives before the previous click has been reset,
    // so a quick double tap opens one editor rather than two.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // Each remaining row repeats the same three steps (find, cast into its field, forward clicks),
    // differing only in id and field.
    view = finder.findRequiredView(source, R.id.eiv_industry, "field 'mIndustry' and method 'onClick'");
    target.mIndustry = finder.castView(view, R.id.eiv_industry, "field 'mIndustry'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.eiv_advantage, "field 'mAdvantage' and method 'onClick'");
    target.mAdvantage = finder.castView(view, R.id.eiv_advantage, "field 'mAdvantage'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.eiv_clerk_scale, "field 'mScale' and method 'onClick'");
    target.mScale = finder.castView(view, R.id.eiv_clerk_scale, "field 'mScale'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.eiv_website, "field 'mWebsite' and method 'onClick'");
    target.mWebsite = finder.castView(view, R.id.eiv_website, "field 'mWebsite'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.eiv_company_intro, "field 'mCompanyIntro' and method 'onClick'");
    target.mCompanyIntro = finder.castView(view, R.id.eiv_company_intro, "field 'mCompanyIntro'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Nulls the fields so the fragment holds no views after they are released; the listeners stay on
   * the views themselves.
   */
  @Override public void unbind(T target) {
    target.mName = null;
    target.mIndustry = null;
    target.mAdvantage = null;
    target.mScale = null;
    target.mWebsite = null;
    target.mCompanyIntro = null;
  }
}
