/*
 * Shows one comment exchange between a payer and a referee: a header with a comment, the reward
 * title and the deal time, then a list of follow-up messages whose image thumbnails open a
 * preview. The Comment arrives either serialized in the fragment arguments, and is shown by
 * initViews, or from ServerApi.getCommentByInviteId, whose response bytes parseComment turns into
 * a Comment that onDataLoaded passes to showComment. mode decides which side's comment fills the
 * header and which is prepended to the list. buildMessageList, the adapter and getLastReplierId
 * all read the shared comment field. The add menu item opens the comment editor, and a successful
 * result reloads.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.base.BaseRequestableFragment;
import com.syrera.app.bean.Comment;
import com.syrera.app.bean.Result;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.BitmapDisplayer;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.StringUtils2;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.widget.AvatarView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapConfig;
import org.kymjs.kjframe.http.HttpConfig;

public class CommentDetailFragment extends BaseRequestableFragment {
	protected static final String TAG = CommentDetailFragment.class
			.getSimpleName();
	@Bind(R.id.rl_more)
	RelativeLayout rlMore;
	@Bind(R.id.iv_avatar)
	AvatarView avatar;
	@Bind(R.id.tv_nickname)
	TextView nickname;
	@Bind(R.id.tv_time)
	TextView time;
	@Bind(R.id.iv_comment_type)
	ImageView commentType;
	@Bind(R.id.tv_content)
	TextView content;

	@Bind(R.id.tv_reward_title)
	TextView title;
	@Bind(R.id.tv_deal_time)
	TextView dealTime;
	@Bind(R.id.ll_images)
	GridLayout images;
	@Bind(R.id.tv_more)
	TextView more;
	@Bind(R.id.listview)
	ListView listView;

	/**
	 * The Comment on screen: taken from the arguments in onCreate, replaced on each showComment,
	 * and read by the menu, click and message-list code.
	 */
	private Comment comment;
	/**
	 * Recreated on each showComment; it holds the list from buildMessageList in that order, and
	 * getRealView draws it reversed.
	 */
	MessageDetailAdapter adapter;
	/**
	 * Key for the server request; a Comment passed in the arguments overrides it with its own
	 * inviteId.
	 */
	private String inviteId;
	/**
	 * 1 means detail mode. onCreate overwrites it from the mode argument, and Bundle.getInt gives
	 * 0 for a missing key, so only the absence of all arguments keeps the default 1.
	 */
	private int mode = 1;

	/**
	 * Thumbnail loader created in onCreate, so addImageView depends on onCreate having run.
	 */
	private KJBitmap bitmap;

	/**
	 * 当listview的item中有组件时，计算listview的高度，完全显示所有的item
	 * 
	 * @param listView
	 */
	private void adjustListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		int totalHeight = 0;
		if (listAdapter != null) {
			int count = listAdapter.getCount();
			for (int i = 0; i < count; i++) {
				// A null convertView makes the adapter build a new row for each item on every
				// call, rather than reusing one.
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes MeasureSpec.UNSPECIFIED with size 0 on both axes, so each
				// row reports its natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Dividers sit only between rows, hence count - 1: three rows of 120px with a 2px
			// divider give 360 + 2 × 2 = 364px.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	};

	@Override
	protected Object parseResponse(byte[] response) throws Exception {
		// Delegates to parseComment, which returns null for a failed or logged-out result.
		return parseComment(response);
	}

	@Override
	public void initViews(View view) {
		super.initViews(view);

		// A Comment passed in the arguments is shown as soon as the views are bound, without going
		// through the request.
		if (comment != null) {
			showComment(comment);
		}
	}

	protected void addImageView(GridLayout layout, String url) {
		// Each thumbnail is a square dpToPixel(60) pixels wide with 20px gaps at top and right. It
		// is wrapped in a RelativeLayout so those margins apply inside the grid cell.
		int size = (int) NetworkUtils.dpToPixel(60);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(size,
				size);
		rlp.setMargins(0, 20, 20, 0);
		ImageView iv = new ImageView(getActivity());
		// 点击时以此id识别评论图片
		iv.setId(1);
		// onClick matches the id 1 and previews the URL carried in this tag.
		iv.setTag(url);

		iv.setLayoutParams(rlp);
		iv.setOnClickListener(this);

		RelativeLayout rl = new RelativeLayout(getActivity());
		GridLayout.LayoutParams gl = new GridLayout.LayoutParams();
		gl.setMargins(0, 0, 10, 0);

		rl.setLayoutParams(gl);
		rl.addView(iv);

		// Index 0 puts each new thumbnail first, so URLs a, b, c appear as c, b, a.
		layout.addView(rl, 0);
		// 没有下载的图片显示
		iv.setImageResource(R.drawable.load_img_loading);
		// 开始异步下载图片
		bitmap.display(iv, url, R.drawable.load_img_error, 0, 0, null);
	}

	/**
	 * 此处为显示详情的快捷方法
	 * 
	 * @param comment
	 */
	protected void showComment(Comment comment) {
		// A null comment, as parseComment returns on failure, switches the layout to NODATA
		// instead.
		if (comment != null) {
			// Stored so that buildMessageList, refreshOptionsMenu and onClick work on the comment
			// now displayed.
			this.comment = comment;

			title.setText(comment.rewardTitle);
			dealTime.setText(StringUtils2.formatTime(comment.dealTime));

			// Detail mode pairs the payer's name and avatar with the referee comment fields. The
			// other mode pairs the referee's name and avatar with the payer comment fields.
			// buildMessageList prepends the opposite comment to the list.
			if (isDetailMode()) {
				avatar.setAvatarUrl(comment.payerAvatar);
				nickname.setText(comment.payer);

				content.setText(comment.refereeCommentContent);
				time.setText(StringUtils2.formatTime(comment.refereeCommentTime));
				// Only the two known types set the icon; any other value leaves its visibility
				// unchanged.
				if (comment.refereeCommentType == Comment.COMMENT_TYPE_GOOD) {
					commentType.setImageResource(R.drawable.ic_action_comment_good_pressed);
					commentType.setVisibility(View.VISIBLE);
				} else if (comment.refereeCommentType == Comment.COMMENT_TYPE_BAD) {
					commentType.setImageResource(R.drawable.ic_action_comment_bad_pressed);
					commentType.setVisibility(View.VISIBLE);
				}

				// The grid is emptied only when an image list exists, so a null list keeps
				// whatever it held.
				if (comment.refereeCommentImages != null) {
					images.removeAllViews();
					for (String url : comment.refereeCommentImages) {
						addImageView(images, url);
					}
				}

			} else {
				avatar.setAvatarUrl(comment.refereeAvatar);
				nickname.setText(comment.referee);

				content.setText(comment.payerCommentContent);
				time.setText(StringUtils2.formatTime(comment.payerCommentTime));
				if (comment.payerCommentType == Comment.COMMENT_TYPE_GOOD) {
					commentType.setImageResource(R.drawable.ic_action_comment_good_pressed);
					commentType.setVisibility(View.VISIBLE);
				} else if (comment.payerCommentType == Comment.COMMENT_TYPE_BAD) {
					commentType.setImageResource(R.drawable.ic_action_comment_bad_pressed);
					commentType.setVisibility(View.VISIBLE);
				}
				if (comment.payerCommentImages != null) {
					images.removeAllViews();
					for (String url : comment.payerCommentImages) {
						addImageView(images, url);
					}
				}

			}

			// A fresh adapter replaces any earlier rows. It is filled before refreshOptionsMenu
			// because getLastReplierId reads its data.
			adapter = new MessageDetailAdapter();
			listView.setAdapter(adapter);

			adapter.setData(buildMessageList());
			// With no entries the follow-up section is hidden; otherwise the label shows the
			// count, so 2 entries give 追加评价(2).
			if (adapter.getCount() == 0) {
				rlMore.setVisibility(View.GONE);
			} else {
				more.setText(String.format("追加评价(%d)", adapter.getCount()));
			}
			// Runs after setData so the measured height covers the new rows.
			adjustListViewHeight(listView);
			refreshOptionsMenu();
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		} else {
			mErrorLayout.setErrorType(EmptyLayout.NODATA);
		}
	}

	/**
	 * Row adapter for the follow-up list with load-more turned off. Row images go through the
	 * fragment's addImageView, so they share its loader and click handler.
	 */
	class MessageDetailAdapter extends BaseListAdapter<Comment.Message> {

		public MessageDetailAdapter() {
		}

		@Override
		protected View getRealView(int i, View convertView, ViewGroup parent) {
			// 倒序取出消息
			Comment.Message message = items.get(items.size() - i - 1);
			ViewHolder vh = null;
			// A recycled row without a ViewHolder tag is inflated again; otherwise its holder is
			// reused and every field below is rewritten.
			if (convertView == null || convertView.getTag() == null) {
				convertView = getInflater(parent.getContext()).inflate(
						R.layout.list_cell_comment_message, listView, false);
				vh = new ViewHolder(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.avatar.setAvatarUrl(message.avatar);
			vh.nickname.setText(message.nickname);
			vh.time.setText(StringUtils2.formatTime(message.createTime));
			vh.content.setText(message.content);
			// Unlike the header, rows hide the icon for other types, because a recycled row may
			// still show an earlier row's icon.
			if (message.commentType == Comment.COMMENT_TYPE_GOOD) {
				vh.commentType.setImageResource(R.drawable.ic_action_comment_good_pressed);
				vh.commentType.setVisibility(View.VISIBLE);
			} else if (message.commentType == Comment.COMMENT_TYPE_BAD) {
				vh.commentType.setImageResource(R.drawable.ic_action_comment_bad_pressed);
				vh.commentType.setVisibility(View.VISIBLE);
			} else {
				vh.commentType.setVisibility(View.GONE);
			}
			if (message.images != null) {
				vh.images.removeAllViews();
				for (String url : message.images) {
					addImageView(vh.images, url);
				}
			}
			return convertView;
		}

		@Override
		protected boolean isLoadMoreEnabled() {
			return false;
		}

		class ViewHolder {
			@Bind(R.id.iv_avatar)
			AvatarView avatar;
			@Bind(R.id.tv_nickname)
			TextView nickname;
			@Bind(R.id.tv_time)
			TextView time;
			@Bind(R.id.iv_comment_type)
			ImageView commentType;
			@Bind(R.id.tv_content)
			TextView content;

			@Bind(R.id.ll_images)
			GridLayout images;

			/**
			 * ButterKnife.bind fills these fields from the row view and throws if an id is
			 * missing.
			 */
			ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}

		}

	}

	/**
	 * The add menu is offered only when a comment is loaded and the signed-in user differs from
	 * the last replier.
	 */
	private void refreshOptionsMenu() {
		boolean hasOptionsMenu = false;
		if (comment != null) {
			String userId = AppContext.getInstance().getLoginUid();
			if (userId.equals(comment.payerId)
					|| userId.equals(comment.refereeId)) {
			}

			if (!userId.equals(getLastReplierId()))
				hasOptionsMenu = true;
		}
		setHasOptionsMenu(hasOptionsMenu);
	}

	/**
	 * With no follow-ups, the referee counts as last replier once payerCommentTime is set, and the
	 * payer otherwise. With follow-ups it is the userId of the last entry in the adapter's data,
	 * so the adapter must already be filled.
	 */
	private String getLastReplierId() {
		if (comment.messages == null || comment.messages.size() == 0) {
			if (!StringUtils2.isEmpty(comment.payerCommentTime)) {
				return comment.refereeId;
			}
			return comment.payerId;
		}

		List<Comment.Message> ms = adapter.getData();
		Comment.Message lastMsg = ms.get(adapter.getCount() - 1);
		return lastMsg.userId;
	}

	private ArrayList<Comment.Message> buildMessageList() {
		ArrayList<Comment.Message> msgs = new ArrayList<Comment.Message>();
		// comment.messages is null when there are no follow-ups. addAll copies references only, so
		// the nickname and avatar writes below change the Comment's own messages.
		if (comment.messages != null) {
			msgs.addAll(comment.messages);
		}

		// 把互动消息都设置上昵称与头像
		Iterator<Comment.Message> it = msgs.iterator();
		while (it.hasNext()) {
			Comment.Message msg = it.next();
			// Any message whose userId is not the payer's gets the referee's name and avatar.
			if (msg.userId.equals(comment.payerId)) {
				msg.nickname = comment.payer;
				msg.avatar = comment.payerAvatar;
			} else {
				msg.nickname = comment.referee;
				msg.avatar = comment.refereeAvatar;
			}
		}

		// 把评价增加到列表方便显示
		if (isDetailMode()) {
			// Detail mode prepends the payer comment under the referee's id, name and avatar, only
			// when payerCommentTime is non-empty. The other branch does the mirror for the referee
			// comment.
			if (!StringUtils2.isEmpty(comment.payerCommentTime)) {
				Comment.Message msg = new Comment.Message();
				msg.userId = comment.refereeId;
				msg.nickname = comment.referee;
				msg.avatar = comment.refereeAvatar;
				msg.images = comment.payerCommentImages;
				msg.createTime = comment.payerCommentTime;
				msg.content = comment.payerCommentContent;
				msg.commentType = comment.payerCommentType;
				// Index 0 becomes the last row drawn, since getRealView reverses the order.
				msgs.add(0, msg);
			}
		} else {
			if (!StringUtils2.isEmpty(comment.refereeCommentTime)) {
				Comment.Message msg = new Comment.Message();
				msg.userId = comment.payerId;
				msg.nickname = comment.payer;
				msg.avatar = comment.payerAvatar;
				msg.images = comment.refereeCommentImages;
				msg.createTime = comment.refereeCommentTime;
				msg.content = comment.refereeCommentContent;
				msg.commentType = comment.refereeCommentType;
				msgs.add(0, msg);
			}
		}
		return msgs;
	}

	protected Comment parseComment(byte[] datas) throws Exception {
		Gson gson = new Gson();
		// The body is decoded as UTF-8 into a Result envelope, and only its data part is parsed
		// again as a Comment.
		Result result = gson.fromJson(new String(datas, "utf-8"), Result.class);
		Comment comment = null;
		if (result != null && result.OK()) {
			comment = gson.fromJson(result.data, Comment.class);
		} else if (result != null && result.noLogin()) {
			Navigator.showLogin(getActivity());
			getActivity().finish();
		}
		return comment;
	}

	@Override
	protected boolean hasInviteId() {
		// True when an inviteId was supplied, directly or through the Comment argument.
		return !StringUtils2.isEmpty(inviteId);
	}

	@Override
	protected void requestData() {
		// Sends the signed-in uid and the inviteId; the response comes back through mHandler.
		ServerApi.getCommentByInviteId(
				AppContext.getInstance().getLoginUid(), inviteId, mHandler);
	}

	@Override
	protected void onDataLoaded(Object data) {
		showComment((Comment) data);
	}

	public boolean isDetailMode() {
		// Any other mode, including the 0 from a missing mode argument, uses the non-detail
		// layout.
		return mode == 1;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Request code 1 is the value passed to showCommentEditor in onOptionsItemSelected;
			// only RESULT_OK leads to refresh().
			switch (requestCode) {
				case 1: // 追加评论的反馈
					refresh();
					break;
				default:
					break;
			}
		}
	}

	@OnClick(R.id.rl_reward)
	@Override
	public void onClick(View v) {
		// Thumbnails carry id 1 from addImageView, and the reward row has its resource id; other
		// ids do nothing.
		switch (v.getId()) {
		// 评论图片
			case 1:
				String url = (String) v.getTag();
				boolean shouldShowOrigin = true;
				if (!StringUtils2.isEmpty(url)) {
					// The first message whose image list contains the URL opens a preview of that
					// whole list at the URL's index; tapping the second of three opens at index 1.
					// A URL found in no message, such as a header image not shared with a list
					// entry, is previewed alone.
					for (Comment.Message m : adapter.getData()) {
						if (m.images != null && m.images.indexOf(url) > -1) {
							shouldShowOrigin = false;
							int index = m.images.indexOf(url);
							Navigator.showImagePreview(getActivity(), index,
									m.images
											.toArray(new String[m.images.size()]));
							break;
						}
					}
				}
				if (shouldShowOrigin) {
					Navigator.showImagePreview(getActivity(),
							new String[] { url });
				}
				break;

			case R.id.rl_reward:
				// Users who are neither payer nor referee get the reward detail; either party gets
				// the invite detail, opened from this fragment.
				if(!AppContext.getInstance().getLoginUid().equals(comment.payerId)&&!AppContext.getInstance().getLoginUid().equals(comment.refereeId)) {
					Navigator.showRewardDetail(getActivity(),comment.rewardeId,comment.rewardType);
				}else{
					Navigator.showInviteDetail(this, comment.inviteId);
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments, mode stays 1 and inviteId and comment stay null.
		Bundle bundle = getArguments();
		if (bundle != null) {
			inviteId = bundle.getString("inviteId");
			comment = (Comment) bundle.getSerializable("comment");
			mode = bundle.getInt("mode");
			// A Comment argument's inviteId takes precedence over the inviteId argument.
			if (comment != null)
				inviteId = comment.inviteId;
		}

		HttpConfig config = new HttpConfig();
		bitmap = new KJBitmap();
		// 通过反射替换KJBitmap的显示器
		try {
			BitmapDisplayer displayer = new BitmapDisplayer(config,
					new BitmapConfig());
			// The width is half the screen width and the height a quarter, so a 1080px-wide screen
			// gives 540 and 270.
			int width = NetworkUtils.getDisplayMetrics().widthPixels / 2;
			int height = width / 2;
			displayer.setSize(width, width, height, height);
			// The private field named displayer is replaced by reflection. If any step throws, the
			// exception is printed and the KJBitmap keeps its own displayer.
			Field field = bitmap.getClass()
					.getDeclaredField("displayer");
			field.setAccessible(true);
			field.set(bitmap, displayer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Reached only after refreshOptionsMenu has called setHasOptionsMenu(true).
		inflater.inflate(R.menu.add_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

			break;
		case R.id.public_menu_add:
			Navigator.showCommentEditor(this,
						1, inviteId, false);
			break;
		default:
			break;
		}
		// Every item counts as handled, including home, which does nothing here.
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_comment_detail;
	}
}
