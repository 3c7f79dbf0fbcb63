/*
 * Shows a paged, cacheable list of comments for one user, whose id comes from the hosting
 * activity's intent bundle. The base list fragment drives loading: requestData asks the server for
 * the current page, parseResponse turns the reply into comments, and onDataLoaded handles an empty
 * first page. Each row shows one side of a comment, chosen by whether the viewed user is its
 * payer. Comment images are added as small views with id 1 and their URL as tag. Their clicks come
 * back to onClick, which finds the comment holding that URL and opens a preview of all its images.
 */
package com.syrera.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.base.BaseListFragment;
import com.syrera.app.bean.Comment;
import com.syrera.app.bean.Result;
import com.syrera.app.cache.CacheManager;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.BitmapDisplayer;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.util.StringUtils2;
import com.syrera.app.widget.AvatarView;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapConfig;
import org.kymjs.kjframe.http.HttpConfig;

public class MyCommentFragment extends BaseListFragment<Comment> implements
		AdapterView.OnItemLongClickListener {

	protected static final String TAG = MyCommentFragment.class
			.getSimpleName();

	/**
	 * Null if the activity passed no args bundle; used for the request, the cache key and to pick
	 * which side of each comment a row shows.
	 */
	private String userId;

	@Override
	@SuppressWarnings("unchecked")
	protected ArrayList<Comment> parseCachedList(Serializable seri) {
		// Unchecked cast; it works only if the cache stored an ArrayList of Comment under this
		// fragment's key.
		return (ArrayList<Comment>) seri;
	}

	@Override
	protected ArrayList<Comment> parseResponse(byte[] responseBytes)
			throws Exception {
		Gson gson = new Gson();
		// Parses in two steps: first the Result envelope, then its data field as the comment list.
		Result result = gson.fromJson(new String(responseBytes, "utf-8"),
				Result.class);
		ArrayList<Comment> list = null;
		// Any reply that isn't OK returns null; a no-login reply also opens the login screen and
		// finishes the hosting activity.
		if (result.OK()) {
			list = gson.fromJson(result.data,
					new TypeToken<ArrayList<Comment>>() {
					}.getType());
		} else if (result.noLogin()) {
			Navigator.showLogin(getActivity());
			getActivity().finish();
		}
		return list;
	}

	@Override
	public void initViews(View view) {
		super.initViews(view);
		// Long presses go to onItemLongClick, which doesn't consume them.
		mListView.setOnItemLongClickListener(this);
	}

	@Override
	protected void onDataLoaded(List<Comment> list) {
		super.onDataLoaded(list);
		// Only an empty first page switches to the no-data state; an empty later page doesn't
		// change it here.
		if (mCurrentPage == 1 && (list == null || list.size() == 0)) {
			mErrorLayout.setNoDataContent("还木有发现评价");
			mErrorLayout.setErrorType(EmptyLayout.NODATA);
		}
	}

	@Override
	protected BaseListAdapter getAdapter() {
		// Builds a new adapter, with its own bitmap loader, on each call.
		return createAdapter();
	}

	@Override
	protected String getCacheKey() {
		// Including the viewed user's id keeps users from sharing one cached list.
		return "my_comment_list_"
				+ userId;
	}

	@Override
	protected boolean isCacheEnabled() {
		// The on/off switch uses one fixed key for every user, unlike the per-user list key.
		return CacheManager.isCacheEnabled("my_comment_key");
	}

	@Override
	protected void requestData() {
		// mCurrentPage and mHandler belong to the base fragment; the server reply arrives through
		// mHandler.
		ServerApi.getMyComments(userId, mCurrentPage, mHandler);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Image views made in addImageView are the only views here given id 1; any other id falls
		// through to the default branch and does nothing.
		switch (viewId) {
		// id given to the comment image views in addImageView
		case 1:
			String imageUrl = (String) v.getTag();
			if (!StringUtils2.isEmpty(imageUrl)) {
				List<Comment> comments = mAdapter.getData();
				// Takes the first comment whose payer images or, failing that, referee images hold
				// the URL, and opens the preview at that URL's index in the full list. For
				// example, with payer images [a, b, c] and a click on c, the index is 2 and all
				// three are passed.
				for (Comment comment : comments) {
					if (comment.payerCommentImages != null
							&& comment.payerCommentImages.indexOf(imageUrl) > -1) {
						int index = comment.payerCommentImages.indexOf(imageUrl);
						if (index > -1) {
							Navigator.showImagePreview(getActivity(), index,
									comment.payerCommentImages
											.toArray(new String[comment.payerCommentImages
													.size()]));
							return;
						}
					} else if (comment.refereeCommentImages != null
							&& comment.refereeCommentImages.indexOf(imageUrl) > -1) {
						int index = comment.refereeCommentImages.indexOf(imageUrl);
						if (index > -1) {
							Navigator.showImagePreview(getActivity(), index,
									comment.refereeCommentImages
											.toArray(new String[comment.refereeCommentImages
													.size()]));
							return;
						}
					}
				}
			}
			// Reached for an empty URL or one found in no comment, and shows just that one image.
			Navigator.showImagePreview(getActivity(), new String[] { imageUrl });
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// userId stays null if the intent carries no bundle under this key.
		Bundle args = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		if (args != null) {
			userId = args.getString("userId");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Comment comment = mAdapter.getItemAt(position);
		if (comment != null) {
			// Passes 1 to the detail screen when the viewed user is the comment's payer, otherwise
			// 2.
			if (comment.payerId.equals(userId)) {
				Navigator.showCommentDetail(getActivity(), comment, 1);
			} else {
				Navigator.showCommentDetail(getActivity(), comment, 2);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

	protected CommentAdapter createAdapter() {
		return new CommentAdapter();
	}

	class CommentAdapter extends BaseListAdapter<Comment> {

		/**
		 * Shared by every row this adapter builds.
		 */
		private KJBitmap bitmapLoader = null;

		public CommentAdapter() {
			HttpConfig config = new HttpConfig();
			bitmapLoader = new KJBitmap();
			try {
				BitmapConfig bmpCfg = new BitmapConfig();
				BitmapDisplayer bmpd = new BitmapDisplayer(config, bmpCfg);
				// On a screen 1080 pixels wide, width is 540 and the call is setSize(540, 540,
				// 270, 270).
				int width = NetworkUtils.getDisplayMetrics().widthPixels / 2;
				bmpd.setSize(width, width, width / 2, width / 2);

				// swap KJBitmap's private displayer for the sized one
				Field displayerField = bitmapLoader.getClass()
						.getDeclaredField("displayer");
				displayerField.setAccessible(true);
				displayerField.set(bitmapLoader, bmpd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@SuppressLint("InflateParams")
		@Override
		protected View getRealView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// A recycled row carries its holder as tag; otherwise the row is inflated and bound
			// once, and its holder is stored in the tag.
			if (convertView != null && convertView.getTag() != null) {
				vh = (ViewHolder) convertView.getTag();
			} else {
				LayoutInflater inflater = getInflater(parent.getContext());
				convertView = inflater.inflate(R.layout.list_cell_comment_message, null);
				vh = new ViewHolder(convertView);
				convertView.setTag(vh);
			}
			Comment comment = items.get(position);
			// When the viewed user is the payer, the row pairs the referee's avatar and name with
			// the payer's time, text, type and images; otherwise it pairs the payer's identity
			// with the referee's comment.
			if (userId.equals(comment.payerId)) {
				vh.avatar.setAvatarUrl(comment.refereeAvatar);
				vh.nickname.setText(comment.referee);
				vh.time.setText(StringUtils2.friendlyTime(comment.payerCommentTime));
				vh.content.setText(comment.payerCommentContent);
				// Type 1 shows the good icon and -1 the bad icon; any other value hides the icon.
				if (comment.payerCommentType == 1) {
					vh.commentType.setImageResource(R.drawable.ic_action_comment_good_pressed);
					vh.commentType.setVisibility(View.VISIBLE);
				} else if (comment.payerCommentType == -1) {
					vh.commentType.setImageResource(R.drawable.ic_action_comment_bad_pressed);
					vh.commentType.setVisibility(View.VISIBLE);
				} else {
					vh.commentType.setVisibility(View.GONE);
				}
				// Clearing first stops a reused row from stacking images onto old ones or keeping them.
				vh.images.removeAllViews();
				if (comment.payerCommentImages != null) {
					for (String url : comment.payerCommentImages) {
						addImageView(vh.images, url);
					}
				}
			} else {
				vh.avatar.setAvatarUrl(comment.payerAvatar);
				vh.nickname.setText(comment.payer);
				vh.time.setText(StringUtils2.friendlyTime(comment.refereeCommentTime));
				vh.content.setText(comment.refereeCommentContent);
				if (comment.refereeCommentType == 1) {
					vh.commentType.setImageResource(R.drawable.ic_action_comment_good_pressed);
					vh.commentType.setVisibility(View.VISIBLE);
				} else if (comment.refereeCommentType == -1) {
					vh.commentType.setImageResource(R.drawable.ic_action_comment_bad_pressed);
					vh.commentType.setVisibility(View.VISIBLE);
				} else {
					vh.commentType.setVisibility(View.GONE);
				}
				vh.images.removeAllViews();
				if (comment.refereeCommentImages != null) {
					for (String url : comment.refereeCommentImages) {
						addImageView(vh.images, url);
					}
				}
			}
			if (comment.messages != null && comment.messages.size() > 0) {
				// Shows the number of messages, for example 3 becomes "3条"; with no messages the
				// count is hidden.
				vh.count.setText(String.format("%s条", comment.messages.size()));
				vh.count.setVisibility(View.VISIBLE);
			} else {
				vh.count.setVisibility(View.GONE);
			}
			return convertView;
		}

		protected void addImageView(GridLayout images, String url) {
			// Each image is a 60 dp square wrapped in its own RelativeLayout; the margins 20 and
			// 10 are raw pixels, not dp.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(int) NetworkUtils.dpToPixel(60f),
					(int) NetworkUtils.dpToPixel(60f));
			params.setMargins(0, 20, 20, 0);
			ImageView iv = new ImageView(getActivity());
			// Id 1 and the URL tag are what onClick uses to recognise the view and find its
			// comment.
			iv.setId(1);
			iv.setTag(url);
			iv.setLayoutParams(params);
			iv.setOnClickListener(MyCommentFragment.this);

			GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
			gridParams.setMargins(0, 0, 10, 0);
			RelativeLayout container = new RelativeLayout(getActivity());
			container.setLayoutParams(gridParams);
			container.addView(iv);
			// Inserting at index 0 puts each new image first, so the list [a, b, c] appears in the
			// grid as c, b, a.
			images.addView(container, 0);
			// The loading placeholder shows until the loader finishes; on failure it shows the
			// error drawable.
			iv.setImageResource(R.drawable.load_img_loading);
			bitmapLoader.display(iv, url, R.drawable.load_img_error, 0, 0, null);
		}

		/**
		 * ButterKnife fills these fields through the generated binder when the constructor runs,
		 * so they are set once the holder exists.
		 */
		class ViewHolder {
			@Bind(R.id.iv_avatar)
			AvatarView avatar;

			@Bind(R.id.tv_time)
			TextView time;

			@Bind(R.id.tv_nickname)
			TextView nickname;

			@Bind(R.id.iv_comment_type)
			ImageView commentType;

			@Bind(R.id.tv_content)
			TextView content;

			@Bind(R.id.ll_images)
			GridLayout images;

			@Bind(R.id.tv_count)
			TextView count;

			public ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}

	}
}
