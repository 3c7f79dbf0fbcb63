/*
 * Connects the real-name certification fragment to its layout. bind looks up each view by id and
 * casts it into the matching field on the target. For seven of those views it also installs a
 * debouncing click listener that forwards to the target's single onClick. unbind clears all
 * fourteen fields again. bind needs the view hierarchy to exist, because every lookup is required
 * and fails when the id is missing.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

/**
 * Typed to the fragment or a subclass so it can write the fragment's package-visible fields
 * directly.
 */
public class RealNameCertFragment$$ViewBinder<T extends com.syrera.app.fragment.RealNameCertFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root that finder searches, and target receives the views. Each lookup reuses the
   * local view, so a listener always attaches to the view that was just found.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source. The quoted text names the field and
    // handler, so the failure message says what could not be bound.
    view = finder.findRequiredView(source, R.id.eiv_realName, "field 'mRealname' and method 'onClick'");
    target.mRealname = finder.castView(view, R.id.eiv_realName, "field 'mRealname'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // opens the editor only once. All seven listeners call the same onClick, which tells the views
    // apart by id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {

          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.eiv_id_card_number, "field 'mIdCardNumber' and method 'onClick'");
    target.mIdCardNumber = finder.castView(view, R.id.eiv_id_card_number, "field 'mIdCardNumber'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {

          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.eiv_id_sex, "field 'mSex' and method 'onClick'");
    target.mSex = finder.castView(view, R.id.eiv_id_sex, "field 'mSex'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {

          target.onClick(p0);
        }
      });
    // The status, fail-reason and time items are display-only: they are bound to fields but given
    // no listener.
    view = finder.findRequiredView(source, R.id.eiv_id_status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.eiv_id_status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.eiv_id_fail_reason, "field 'mFailReason'");
    target.mFailReason = finder.castView(view, R.id.eiv_id_fail_reason, "field 'mFailReason'");
    view = finder.findRequiredView(source, R.id.eiv_id_audit_time, "field 'mAuditTime'");
    target.mAuditTime = finder.castView(view, R.id.eiv_id_audit_time, "field 'mAuditTime'");
    view = finder.findRequiredView(source, R.id.eiv_id_create_time, "field 'mCreateTime'");
    target.mCreateTime = finder.castView(view, R.id.eiv_id_create_time, "field 'mCreateTime'");
    // Both the photo thumbnail and its button take clicks. onClick previews the image for the
    // thumbnail and opens the picker for the button.
    view = finder.findRequiredView(source, R.id.iv_pic_1, "field 'mIvPic1' and method 'onClick'");
    target.mIvPic1 = finder.castView(view, R.id.iv_pic_1, "field 'mIvPic1'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {

          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pic_1_tip, "field 'mTvPic1Tip'");
    target.mTvPic1Tip = finder.castView(view, R.id.tv_pic_1_tip, "field 'mTvPic1Tip'");
    view = finder.findRequiredView(source, R.id.btn_pic_1, "field 'mBtnPic1' and method 'onClick'");
    target.mBtnPic1 = finder.castView(view, R.id.btn_pic_1, "field 'mBtnPic1'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {

          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_pic_2, "field 'mIvPic2' and method 'onClick'");
    target.mIvPic2 = finder.castView(view, R.id.iv_pic_2, "field 'mIvPic2'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {

          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pic_2_tip, "field 'mTvPic2Tip'");
    target.mTvPic2Tip = finder.castView(view, R.id.tv_pic_2_tip, "field 'mTvPic2Tip'");
    view = finder.findRequiredView(source, R.id.btn_pic_2, "field 'mBtnPic2' and method 'onClick'");
    target.mBtnPic2 = finder.castView(view, R.id.btn_pic_2, "field 'mBtnPic2'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {

          target.onClick(p0);
        }
      });
    // The error layout is the last binding and takes no clicks.
    view = finder.findRequiredView(source, R.id.error_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.error_layout, "field 'emptyLayout'");
  }

  /**
   * Only nulls the fields so the fragment drops its view references. The listeners set in bind are
   * not removed here.
   */
  @Override public void unbind(T target) {
    target.mRealname = null;
    target.mIdCardNumber = null;
    target.mSex = null;
    target.mStatus = null;
    target.mFailReason = null;
    target.mAuditTime = null;
    target.mCreateTime = null;
    target.mIvPic1 = null;
    target.mTvPic1Tip = null;
    target.mBtnPic1 = null;
    target.mIvPic2 = null;
    target.mTvPic2Tip = null;
    target.mBtnPic2 = null;
    target.emptyLayout = null;
  }
}
