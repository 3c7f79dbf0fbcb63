/*
 * Binds the detail fragment's ten view fields by id from the source, casting each one to its
 * field's type. It also attaches a click listener to the avatar row that forwards to the
 * fragment's onClick. unbind clears the ten fields again.
 */
package com.syrera.app.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrera.app.R;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.widget.AvatarView;

public class MyBillDetailFragment$$ViewBinder<T extends MyBillDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required. A missing id throws with the quoted field description, and a view
    // of the wrong type fails in castView, naming the same field.
    target.mRlWithdraw = finder.castView(finder.findRequiredView(source, R.id.rl_withdraw, "field 'mRlWithdraw'"), R.id.rl_withdraw, "field 'mRlWithdraw'");
    target.mWithdraw = finder.castView(finder.findRequiredView(source, R.id.tv_withdraw, "field 'mWithdraw'"), R.id.tv_withdraw, "field 'mWithdraw'");
    target.mMoney = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'mMoney'"), R.id.tv_money, "field 'mMoney'");
    target.mStatus = finder.castView(finder.findRequiredView(source, R.id.tv_status, "field 'mStatus'"), R.id.tv_status, "field 'mStatus'");
    target.mAvatar = finder.castView(finder.findRequiredView(source, R.id.iv_target_user_avatar, "field 'mAvatar'"), R.id.iv_target_user_avatar, "field 'mAvatar'");
    target.mUserName = finder.castView(finder.findRequiredView(source, R.id.tv_target_user_name, "field 'mUserName'"), R.id.tv_target_user_name, "field 'mUserName'");
    target.mType = finder.castView(finder.findRequiredView(source, R.id.tv_type, "field 'mType'"), R.id.tv_type, "field 'mType'");
    target.mMemo = finder.castView(finder.findRequiredView(source, R.id.tv_memo, "field 'mMemo'"), R.id.tv_memo, "field 'mMemo'");
    target.mTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'mTime'"), R.id.tv_time, "field 'mTime'");
    // error_layout is the EmptyLayout that showBill switches between the hidden and no-data
    // states.
    target.emptyLayout = finder.castView(finder.findRequiredView(source, R.id.error_layout, "field 'emptyLayout'"), R.id.error_layout, "field 'emptyLayout'");
    View view;
    // rl_target_user_avatar is looked up only to attach its listener; it is stored in no field.
    view = finder.findRequiredView(source, R.id.rl_target_user_avatar, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap opens the profile once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          // The tapped view is passed through so that onClick can dispatch on its id.
          target.onClick(v
          );
        }
      });
  }

  /**
   * Only the ten view fields are cleared; the fragment's bill and billId are left as they are.
   */
  @Override
  public void unbind(T target) {
    target.mRlWithdraw = null;
    target.mWithdraw = null;
    target.mMoney = null;
    target.mStatus = null;
    target.mAvatar = null;
    target.mUserName = null;
    target.mType = null;
    target.mMemo = null;
    target.mTime = null;
    target.emptyLayout = null;
  }
}
