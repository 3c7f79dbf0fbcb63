/*
 * Connects the invite detail fragment's fields to the views of its layout and sends taps on its
 * buttons, editable rows and avatar area to the fragment's single onClick. bind looks up each view
 * by id in the source, casts it to the field's type and stores it on the target. unbind sets the
 * same fields back to null, so the fragment holds no views afterwards. bind has to run once the
 * layout exists and before any of these fields is read.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrera.app.R;

public class InviteDetailFragment$$ViewBinder<T extends InviteDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids fails here. The
   * quoted text names the field or method in the error that is reported. target is final because
   * each anonymous listener captures it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'mLvList'");
    target.mLvList = finder.castView(view, R.id.lv_list, "field 'mLvList'");
    view = finder.findRequiredView(source, R.id.ib_memo, "field 'btnMemo' and method 'onClick'");
    target.btnMemo = finder.castView(view, R.id.ib_memo, "field 'btnMemo'");
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession. It then hands
    // the view to target.onClick, which tells the sources apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_chat, "field 'btnChat' and method 'onClick'");
    target.btnChat = finder.castView(view, R.id.ib_chat, "field 'btnChat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.ib_submit, "field 'btnSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = finder.castView(view, R.id.ib_cancel, "field 'btnCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_comment, "field 'btnComment' and method 'onClick'");
    target.btnComment = finder.castView(view, R.id.ib_comment, "field 'btnComment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_field_1, "field 'tvField1'");
    target.tvField1 = finder.castView(view, R.id.tv_field_1, "field 'tvField1'");
    view = finder.findRequiredView(source, R.id.tv_field_2, "field 'tvField2'");
    target.tvField2 = finder.castView(view, R.id.tv_field_2, "field 'tvField2'");
    view = finder.findRequiredView(source, R.id.tv_field_3, "field 'tvField3'");
    target.tvField3 = finder.castView(view, R.id.tv_field_3, "field 'tvField3'");
    view = finder.findRequiredView(source, R.id.iv_assured, "field 'assured'");
    target.assured = finder.castView(view, R.id.iv_assured, "field 'assured'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'status'");
    target.status = finder.castView(view, R.id.iv_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.rl_close_reason, "field 'rlCloseReason'");
    target.rlCloseReason = finder.castView(view, R.id.rl_close_reason, "field 'rlCloseReason'");
    view = finder.findRequiredView(source, R.id.tv_close_reason_1, "field 'tvCloseReaon1'");
    target.tvCloseReaon1 = finder.castView(view, R.id.tv_close_reason_1, "field 'tvCloseReaon1'");
    view = finder.findRequiredView(source, R.id.tv_close_reason_2, "field 'tvCloseReaon2'");
    target.tvCloseReaon2 = finder.castView(view, R.id.tv_close_reason_2, "field 'tvCloseReaon2'");
    // The editable referee rows are both stored in fields and clickable. onClick opens a text or
    // select editor for each of them.
    view = finder.findRequiredView(source, R.id.eiv_referee_real_name, "field 'eivRefereeRealName' and method 'onClick'");
    target.eivRefereeRealName = finder.castView(view, R.id.eiv_referee_real_name, "field 'eivRefereeRealName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.eiv_referee_id_card_number, "field 'eivRefereeIdCardNumber' and method 'onClick'");
    target.eivRefereeIdCardNumber = finder.castView(view, R.id.eiv_referee_id_card_number, "field 'eivRefereeIdCardNumber'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.eiv_referee_company_name, "field 'eivRefereeCompanyName' and method 'onClick'");
    target.eivRefereeCompanyName = finder.castView(view, R.id.eiv_referee_company_name, "field 'eivRefereeCompanyName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.eiv_referee_memo, "field 'eivRefereeMemo' and method 'onClick'");
    target.eivRefereeMemo = finder.castView(view, R.id.eiv_referee_memo, "field 'eivRefereeMemo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.eiv_proves_selector, "field 'eivProvesSelector' and method 'onClick'");
    target.eivProvesSelector = finder.castView(view, R.id.eiv_proves_selector, "field 'eivProvesSelector'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_proves, "field 'llProves'");
    target.llProves = finder.castView(view, R.id.ll_proves, "field 'llProves'");
    // The view with id error_layout lands in the field emptyLayout. showInvite uses it to hide the
    // placeholder or to show its no-data state.
    view = finder.findRequiredView(source, R.id.error_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.error_layout, "field 'emptyLayout'");
    // rl_avatar gets only a listener and no field, so unbind has nothing to reset for it. When it
    // is tapped, the fragment opens the other party's profile.
    view = finder.findRequiredView(source, R.id.rl_avatar, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears every field that bind assigned, in the same order. The click listeners stay attached to
   * the views, because only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.mLvList = null;
    target.btnMemo = null;
    target.btnChat = null;
    target.btnSubmit = null;
    target.btnCancel = null;
    target.btnComment = null;
    target.avatar = null;
    target.tvField1 = null;
    target.tvField2 = null;
    target.tvField3 = null;
    target.assured = null;
    target.status = null;
    target.rlCloseReason = null;
    target.tvCloseReaon1 = null;
    target.tvCloseReaon2 = null;
    target.eivRefereeRealName = null;
    target.eivRefereeIdCardNumber = null;
    target.eivRefereeCompanyName = null;
    target.eivRefereeMemo = null;
    target.eivProvesSelector = null;
    target.llProves = null;
    target.emptyLayout = null;
  }
}
