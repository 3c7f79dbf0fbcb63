/*
 * Wires MyUserCenterFragment's views: bind finds nine views by ID, casts each to its field's type
 * and stores it on the target, then gives ten views a debouncing click listener that forwards to
 * target.onClick. unbind clears only the nine fields.
 */
package com.syrera.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrera.app.R;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.widget.AdvancedAvatarView;

// Generated code from Butter Knife. Do not modify!
public class MyUserCenterFragment$$ViewBinder<T extends MyUserCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable serves every lookup; each pair of calls finds the view, then checks its
    // type, and the quoted text names the field or method in any failure message.
    View view;
    // findRequiredView throws when the ID is absent from source, so the layout must contain every
    // ID used here.
    view = finder.findRequiredView(source, R.id.aav_avatar, "field 'mAavAvatar'");
    view = finder.castView(view, R.id.aav_avatar, "field 'mAavAvatar'");
    target.mAavAvatar = (AdvancedAvatarView) view;
    view = finder.findRequiredView(source, R.id.iv_gender, "field 'mIvGender'");
    view = finder.castView(view, R.id.iv_gender, "field 'mIvGender'");
    target.mIvGender = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_real_name_cert, "field 'mIvRealNameCert'");
    view = finder.castView(view, R.id.iv_real_name_cert, "field 'mIvRealNameCert'");
    // iv_real_name_cert is cast to TextView, matching the declared type of the field.
    target.mIvRealNameCert = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    view = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_favorite_count, "field 'mTvFavoriteCount'");
    view = finder.castView(view, R.id.tv_favorite_count, "field 'mTvFavoriteCount'");
    target.mTvFavoriteCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_friend_count, "field 'mTvFriendCount'");
    view = finder.castView(view, R.id.tv_friend_count, "field 'mTvFriendCount'");
    target.mTvFriendCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'mTvCommentCount'");
    view = finder.castView(view, R.id.tv_comment_count, "field 'mTvCommentCount'");
    target.mTvCommentCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.rootview, "field 'rootView'");
    view = finder.castView(view, R.id.rootview, "field 'rootView'");
    target.rootView = (LinearLayout) view;
    // The click targets include iv_avatar, a different ID from the aav_avatar view bound above;
    // all ten share one target.onClick, which tells them apart by ID.
    view = finder.findRequiredView(source, R.id.iv_avatar, "method 'onClick'");
    // DebouncingOnClickListener drops a click on any such view that comes before the previous
    // click's reset has run on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_favorite, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_friend, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_reward, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_invite, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_resume, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_user_info, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_company_info, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wallet, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_comment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on their views and still reference
   * target.
   */
  @Override public void unbind(T target) {
    target.mAavAvatar = null;
    target.mIvGender = null;
    target.mIvRealNameCert = null;
    target.mTvName = null;
    target.mTvFavoriteCount = null;
    target.mTvFriendCount = null;
    target.mTvCommentCount = null;
    target.mErrorLayout = null;
    target.rootView = null;
  }
}
