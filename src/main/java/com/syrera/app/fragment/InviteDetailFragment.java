/*
 * Shows one invite between a payer and a referee and lets the current user negotiate and act on
 * it. The invite comes either from the fragment arguments or from a server request decoded by
 * parseInvite. showInvite builds one InviteItem row per negotiated term, hands the rows to the
 * list adapter and redraws the header, title, buttons and proofs from the shared invite object.
 * Taps go through onClick, which either edits a row in place or opens an editor screen for a
 * result. onActivityResult writes the returned value into both the row and the invite, using
 * request codes 1000 to 1010 for fixed actions and the row position for row edits.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.syrera.app.base.BaseActivity;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.base.BaseRequestableFragment;
import com.syrera.app.bean.City;
import com.syrera.app.bean.Entity;
import com.syrera.app.bean.Industry;
import com.syrera.app.bean.Invite;
import com.syrera.app.bean.Position;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.bean.User;
import com.syrera.app.cache.CacheManager;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.BitmapDisplayer;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.util.IdCardUtils;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.util.StringUtils2;
import com.syrera.app.widget.AvatarView;
import com.syrera.app.widget.EditableItemView;
import com.syrera.app.widget.ExpandableTextView;
import com.syrera.app.widget.IconButton;

import io.rong.imkit.RongIM;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapConfig;
import org.kymjs.kjframe.http.HttpConfig;

/**
 * 邀请详情
 */
public class InviteDetailFragment extends BaseRequestableFragment implements View.OnClickListener {

	@Bind(R.id.lv_list)
	ListView mLvList;
	@Bind(R.id.ib_memo)
	IconButton btnMemo;
	@Bind(R.id.ib_chat)
	IconButton btnChat;
	@Bind(R.id.ib_submit)
	IconButton btnSubmit;
	@Bind(R.id.ib_cancel)
	IconButton btnCancel;
	@Bind(R.id.ib_comment)
	IconButton btnComment;
	@Bind(R.id.iv_avatar)
	AvatarView avatar;
	@Bind(R.id.tv_field_1)
	TextView tvField1;
	@Bind(R.id.tv_field_2)
	TextView tvField2;
	@Bind(R.id.tv_field_3)
	ExpandableTextView tvField3;
	@Bind(R.id.iv_assured)
	ImageView assured;
	@Bind(R.id.iv_status)
	ImageView status;
	@Bind(R.id.rl_close_reason)
	RelativeLayout rlCloseReason;
	@Bind(R.id.tv_close_reason_1)
	TextView tvCloseReaon1;
	@Bind(R.id.tv_close_reason_2)
	TextView tvCloseReaon2;
	@Bind(R.id.eiv_referee_real_name)
	EditableItemView eivRefereeRealName;
	@Bind(R.id.eiv_referee_id_card_number)
	EditableItemView eivRefereeIdCardNumber;
	@Bind(R.id.eiv_referee_company_name)
	EditableItemView eivRefereeCompanyName;
	@Bind(R.id.eiv_referee_memo)
	EditableItemView eivRefereeMemo;
	@Bind(R.id.eiv_proves_selector)
	EditableItemView eivProvesSelector;
	@Bind(R.id.ll_proves)
	LinearLayout llProves;
	@Bind(R.id.error_layout)
	EmptyLayout emptyLayout;

	/**
	 * Shared model for the whole screen. Edits write the referee terms straight into it, and
	 * submitReferee sends it as a whole.
	 */
	Invite invite;
	/**
	 * Set only from the arguments. When present, requestData fetches by this id instead of by
	 * invite.id.
	 */
	private String inviteId;

	/**
	 * Login id read in onCreate. isPayer compares it with invite.payerId, so every role check
	 * needs invite to be loaded first.
	 */
	String currentUserId;

	private InviteDetailAdapter adapter;
	private KJBitmap bitmapLoader;

	@Override
	protected Object parseResponse(byte[] data) throws Exception {
		return parseInvite(data);
	}

	@Override
	public void initViews(View view) {
		super.initViews(view);
		// An invite passed in the arguments is shown at once, before any request finishes.
		if (invite != null) {
			showInvite(invite);
		}
	}

	/**
	 * 填充界面数据
	 * 
	 * @param data
	 */
	@Override
	protected void onDataLoaded(Object data) {
		// Casts whatever the request produced to Invite. A null value takes showInvite's no-data
		// branch.
		showInvite((Invite) data);
	}
	
	/**
	 * 显示详情
	 * 	@param invite
	 */
	protected void showInvite(Invite invite){
		if (invite != null) {
			this.invite = invite;
			items = null; // the rows are built again from this invite
			emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			// A new adapter is created per invite, because the rows and their positions are
			// rebuilt from this invite.
			adapter = new InviteDetailAdapter();
			mLvList.setAdapter(adapter);
			adapter.setData(getItems());
			// The list is sized to its full content height. This must follow setData so that the
			// adapter already has the rows to measure.
			fitListViewHeight(mLvList);
			// The options menu, switched off in onCreate, becomes available only once an invite is
			// shown.
			setHasOptionsMenu(true);

			refreshView();
		} else {
			// A null invite changes none of the fields or views; only the empty layout switches to
			// its no-data state.
			emptyLayout.setErrorType(EmptyLayout.NODATA);
		}
	}
	
	

	/**
	 * Decodes the response in two steps. The UTF-8 JSON is first read as a Result envelope with
	 * the invite-specific Gson, and result.data is parsed as an Invite only when result.OK()
	 * holds. A not-logged-in result sends the user to the login screen and finishes the host
	 * activity. In that case, and for any other failed result, the method returns null.
	 */
	protected Invite parseInvite(byte[] data) throws Exception {
		Gson gson = Invite.createGson();
		String json = new String(data, "utf-8");
		Result result = gson.fromJson(json, Result.class);
		Invite invite = null;
		if (result != null && result.OK()) {
			invite = gson.fromJson(result.data, Invite.class);
		} else {
			if (result != null && result.noLogin()) {
				Navigator.showLogin(getActivity());
				getActivity().finish();
			}
		}
		return invite;
	}

	@Override
	protected boolean hasInviteId() {
		// Reports whether a usable inviteId came in with the arguments.
		return !StringUtils2.isEmpty(inviteId);
	}

	@Override
	protected void requestData() {
		// Falls back to the id of the invite from the arguments, so at least one of the two must
		// be present.
		ServerApi.getInviteById(currentUserId, inviteId != null ? inviteId : invite.id, mHandler);
	}

	/**
	 * Drops the cached invite list for the user's own side so that list is loaded again. It then
	 * redraws the title, buttons, proofs and header from the current invite.
	 */
	public void refreshInvite() {
		if (isPayer()) {
			CacheManager.remove("my_invite_payer_key");
		} else {
			CacheManager.remove("my_invite_referee_key");
		}
		refreshViews();
		refreshView();
	}

	/**
	 * One negotiated term shown as a list row. It holds the payer's offer and the referee's
	 * counter value, each as a raw value plus a display label.
	 */
	class InviteItem extends Entity {
		public String name;
		public Object payerValue;
		public Object refereeValue;
		public String refereeLabel;
		public String payerLabel;
		/**
		 * Whether the referee has agreed to this term. submitReferee, through
		 * getUnacceptedFieldName, refuses to submit while any row is false.
		 */
		public boolean accept;
		public int status;
		public int fId; // 字段名称的字符串资源ID

		public InviteItem(int fId, Object payerValue, String payerLabel, Object refereeValue, String refereeLabel,
				int status) {
			super();
			this.fId = fId;
			// The display name is resolved once from the string resource. Rows are recognised
			// everywhere by fId, not by this name.
			this.name = AppContext.getInstance().getApplicationContext().getString(fId);
			this.payerValue = payerValue;
			this.payerLabel = payerLabel;
			this.refereeValue = refereeValue;
			this.refereeLabel = refereeLabel;
			this.status = status;
			// Rows start unaccepted only while the invite is in STATUS_INIT; at any other status
			// every row counts as agreed.
			if (status != Invite.STATUS_INIT) {
				this.accept = true;
			} else {
				this.accept = false;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled editor screen, or any result other than RESULT_OK, changes nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// Result of the assure screen opened from onSubmitClick. A non-empty assureId leads to the
		// accept confirmation dialog.
		if (requestCode == 1006) {
			String assureId = data.getExtras().getString("assureId");
			if (!StringUtils2.isEmpty(assureId)) {
				confirmAccept(assureId);
			}
		} else if (requestCode == 1004) {
			Bundle bundle = data.getExtras();
			// The proof screen returns the full proof list. It replaces invite.proves before
			// reloadInvite sends the invite to the server again.
			invite.proves = (ArrayList) bundle.getSerializable("proves");
			reloadInvite();
		} else if (requestCode == 1000) {
			// Text from the cancel editor. A non-empty reason closes the invite through
			// saveTextEdit.
			String editContent = data.getExtras().getString("text_editor_content_key");
			if (!StringUtils2.isEmpty(editContent)) {
				saveTextEdit(editContent);
			}
		} else if (requestCode == 1005) {
			// The dispute screen reports whether anything changed, and refresh is called only in
			// that case.
			boolean hasChanged = data.getExtras().getBoolean("hasChanged");
			if (hasChanged) {
				refresh();
			}
		} else if (requestCode == 1007) {
			// The comment editor returned successfully, so the user's own side is marked as
			// commented. The comment list then opens with 1 for the payer and 2 for the referee.
			if (isPayer()) {
				invite.payerCommented = true;
			} else {
				invite.refereeCommented = true;
			}
			Navigator.showComments(getActivity(), invite.id, isPayer() ? 1 : 2);
		} else if (requestCode == 1003) {
			String editContent = data.getExtras().getString("text_editor_content_key");
			if (!StringUtils2.isEmpty(editContent)) {
				invite.refereeMemo = editContent;
				eivRefereeMemo.setValue(editContent);
			}
		} else if (requestCode == 1008) {
			String editContent = data.getExtras().getString("text_editor_content_key");
			if (!StringUtils2.isEmpty(editContent)) {
				invite.refereeRealName = editContent;
				eivRefereeRealName.setValue(editContent);
			}
		} else if (requestCode == 1009) {
			String editContent = data.getExtras().getString("text_editor_content_key");
			if (!StringUtils2.isEmpty(editContent)) {
				// The typed number is always shown on the row. It is stored on the invite only
				// when IdCardUtils accepts it, so after an invalid entry
				// invite.refereeIdCardNumber keeps its previous value.
				if (!IdCardUtils.isValid(editContent)) {
					AppContext.showToast("");
					eivRefereeIdCardNumber.setValue(editContent);
				} else {
					invite.refereeIdCardNumber = editContent;
					eivRefereeIdCardNumber.setValue(editContent);
				}
			}
		} else if (requestCode == 1010) {
			String editContent = data.getExtras().getString("text_editor_content_key");
			if (!StringUtils2.isEmpty(editContent)) {
				invite.refereeCompanyName = editContent;
				eivRefereeCompanyName.setValue(editContent);
			}
		} else if (requestCode == 1001) {
			// The selected proof ids replace the invite's proofs, and the proof views are rebuilt.
			ArrayList<String> provesIds = data.getExtras().getStringArrayList("select_editor_label_key");
			if (provesIds != null) {
				invite.setProves(provesIds);
				refreshProves();
			}
		} else {
			// Any other code is a row position that onClick passed as the request code. items must
			// therefore still hold the same rows that existed when the editor was opened.
			InviteItem item = items.get(requestCode);
			Bundle bundle = data.getExtras();
			// Select editors return both a raw value and a display label. An empty value leaves
			// the row unchanged.
			if (item.fId == R.string.pay_after_months || item.fId == R.string.degree_required
					|| item.fId == R.string.sex || item.fId == R.string.work_ex_required) {
				String value = bundle.getString("select_editor_value_key");
				String label = bundle.getString("select_editor_label_key");
				if (!StringUtils2.isEmpty(value)) {
					updateItemValue(requestCode, label, value);
					adapter.notifyDataSetChanged();
				}
			} else if (item.fId == R.string.position) {
				// The position editor returns its choice under position_content_key, while the
				// select editor opened by an accept tap uses select_editor_value_key. Either way,
				// a Position is expected.
				Position position = (Position) bundle.getSerializable("position_content_key");
				if (position == null) {
					position = (Position) bundle.getSerializable("select_editor_value_key");
				}
				updateItemValue(requestCode, position.name, position);
				adapter.notifyDataSetChanged();
			} else if (item.fId == R.string.industry) {
				Industry industry = (Industry) bundle.getSerializable("industry_content_key");
				updateItemValue(requestCode, industry.name, industry);
				adapter.notifyDataSetChanged();
			} else if (item.fId == R.string.city) {
				City city = (City) bundle.getSerializable("city_content_key");
				// These are the same two sources as for position: the city editor, or the select
				// editor opened by an accept tap.
				if (city == null) {
					city = (City) bundle.getSerializable("select_editor_value_key");
				}
				updateItemValue(requestCode, city.name, city);
				adapter.notifyDataSetChanged();
			} else if (item.fId == R.string.bounty || item.fId == R.string.salary) {
				// The number editor returns an int, which is turned into a String because
				// updateItemValue parses bounty and salary from a String. For example, 3000
				// becomes "3000" and then invite.refereeBounty is set to 3000.
				int bounty = bundle.getInt("number_editor_content_key");
				updateItemValue(requestCode, String.valueOf(bounty), String.valueOf(bounty));
				adapter.notifyDataSetChanged();
			} else if (item.fId == R.string.skill_required) {
				// Skills are written to the invite before the label is computed, because
				// getRefereeSkillRequiredFriendly reads invite.refereeSkillRequired.
				ArrayList skills = (ArrayList) bundle.getSerializable("skill_selected_list_key");
				if (skills != null) {
					invite.refereeSkillRequired = skills;
					updateItemValue(requestCode, invite.getRefereeSkillRequiredFriendly(), skills);
					adapter.notifyDataSetChanged();
				}
			} else {
				// Every other row is free text, and its label also serves as its value.
				String refereeLabel = bundle.getString("text_editor_content_key");
				if (!StringUtils2.isEmpty(refereeLabel)) {
					updateItemValue(requestCode, refereeLabel, refereeLabel);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Stores a referee value on the row, marks the row accepted and copies the value into the
	 * invite field that matches the row's fId. Numeric fields arrive as Strings and are parsed
	 * here, so text that Integer.valueOf cannot read throws NumberFormatException. A row whose fId
	 * is not listed changes only the row itself. The list is measured again at the end because a
	 * new label can change a row's height.
	 */
	private void updateItemValue(int itemIndex, String refereeLabel, Object refereeValue) {
		InviteItem item = items.get(itemIndex);
		item.refereeValue = refereeValue;
		item.refereeLabel = refereeLabel;
		item.accept = true;

		switch (item.fId) {
		case R.string.bounty:
			invite.refereeBounty = Integer.valueOf((String) refereeValue);
			break;
		case R.string.salary:
			invite.refereeSalary = Integer.valueOf((String) refereeValue);
			break;
		case R.string.industry:
			invite.refereeIndustry = (Industry) refereeValue;
			break;
		case R.string.position:
			invite.refereePosition = (Position) refereeValue;
			break;
		case R.string.city:
			invite.refereeCity = (City) refereeValue;
			break;
		case R.string.sex:
			invite.refereeSexRequired = (String) refereeValue;
			break;
		case R.string.degree_required:
			invite.refereeDegreeRequired = Integer.valueOf((String) refereeValue);
			break;
		case R.string.work_ex_required:
			invite.refereeWorkExRequired = Integer.valueOf((String) refereeValue);
			break;
		case R.string.skill_required:
			invite.refereeSkillRequired = (ArrayList) refereeValue;
			break;
		case R.string.pay_after_months:
			invite.refereePayAfterMonths = Integer.valueOf((String) refereeValue);
			break;
		default:
		}
		fitListViewHeight(mLvList);
	}

	/**
	 * 按所有条目的高度设置ListView的高度
	 */
	private void fitListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int count = listAdapter.getCount();
			int totalHeight = 0;
			for (int index = 0; index < count; index++) {
				View itemView = listAdapter.getView(index, null, listView);
				// measure(0, 0) passes UNSPECIFIED specs, so each freshly inflated row reports its
				// natural height.
				itemView.measure(0, 0);
				totalHeight += itemView.getMeasuredHeight();
			}
			ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
			// The height is the row heights plus one divider between each pair of rows. For
			// example, 3 rows of 120 px with a 2 px divider give 2 × 2 + 360 = 364.
			layoutParams.height = listView.getDividerHeight() * (listAdapter.getCount() - 1) + totalHeight;
			listView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Closes the invite on the server with the given action code and reason text. The name sent is
	 * invite.payer when the current user is the payer and invite.referee otherwise.
	 * InviteActionHandler receives the reply together with the text.
	 */
	private void submitInviteAction(int action, String text) {
		String peerName = isPayer() ? invite.payer : invite.referee;
		ServerApi.closeInvite(invite.id, currentUserId, action, peerName, text, new InviteActionHandler(this, text));
	}

	/**
	 * Inflates one proof block with its label and a row of 250 px thumbnails. A proof without
	 * images shows its tip view instead.
	 */
	private void addProveView(Invite.Prove prove) {
		View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.fragment_invite_detail_prove, null);
		((TextView) view.findViewById(R.id.tv_label)).setText(prove.name);
		LinearLayout imagesLayout = (LinearLayout) view.findViewById(R.id.ll_images);
		if (prove.images != null && prove.images.size() > 0) {
			for (String imageUri : prove.images) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(250, 250);
				params.setMargins(0, 0, 20, 0);
				ImageView imageView = new ImageView(getContext());
				// The fixed id 1002 marks a thumbnail so onClick can recognise it. The tag carries
				// the image URI, which is used to find the image again in the preview list.
				imageView.setId(1002);
				imageView.setTag(imageUri);
				imageView.setLayoutParams(params);
				imageView.setOnClickListener(this);
				imagesLayout.addView(imageView);
				// The loading drawable stays until the bitmap loader set up in onCreate finishes,
				// or falls back to the error drawable.
				imageView.setImageResource(R.drawable.load_img_loading);
				bitmapLoader.display(imageView, imageUri, R.drawable.load_img_error, 0, 0, null);
			}
		} else {
			view.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
		}
		llProves.addView(view);
	}

	/**
	 * AcceptConfirmListener carries out the accept with this assureId, and only if the user
	 * confirms the dialog.
	 */
	private void confirmAccept(String assureId) {
		DialogUtils.getConfirmDialog(getActivity(), "您确定要接受对方的领赏邀请吗",
				new AcceptConfirmListener(this, assureId)).show();
	}

	/**
	 * 文本编辑
	 * 
	 * @param text
	 */
	private void saveTextEdit(String text) {
		if (!NetworkUtils.hasInternet()) {
			AppContext.showToast(R.string.tip_no_internet);
		} else {
			// Action 1 is sent when the current user is the payer and action 2 otherwise, which is
			// the same test as isPayer.
			if (invite.payerId.equals(currentUserId)) {
				submitInviteAction(1, text);
			} else {
				submitInviteAction(2, text);
			}
		}
	}

	/**
	 * 界面是否可编辑
	 * 
	 * @return
	 */
	private boolean canEdit() {
		// Rows can be changed or accepted only by the referee, and only while the invite is still
		// in STATUS_INIT.
		return invite.status == Invite.STATUS_INIT && !isPayer();
	}

	private boolean isPayer() {
		// Compares the invite's payer with the logged-in user. A false result means the user is
		// treated as the referee everywhere.
		return invite.payerId.equals(currentUserId);
	}

	/**
	 * 返回第一个未接受条目的名称，全部接受时返回null
	 */
	private String getUnacceptedFieldName() {
		// The name is looked up again from fId rather than taken from item.name. items must
		// already have been built by getItems.
		for (InviteItem item : items) {
			if (!item.accept) {
				return AppContext.getInstance().getResources().getString(item.fId);
			}
		}
		return null;
	}

	/**
	 * getRealView reads rows from the fragment's items field, not from anything setData stores.
	 * The two must therefore stay the same list, which holds because showInvite passes getItems()
	 * to setData.
	 */
	class InviteDetailAdapter extends BaseListAdapter<InviteItem> {

		@Override
		protected View getRealView(final int position, View convertView, ViewGroup parent) {
			final InviteItem item = items.get(position);
			InviteDetailViewHold vh = null;
			// A recycled view that has no holder tag is also inflated anew.
			if (convertView == null || convertView.getTag() == null) {
				convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_invite_detail_item,
						mLvList, false);
				// The holder records the position it was created for, but row views are reused.
				// That is why the current position is written into the button tags on every bind.
				vh = new InviteDetailViewHold(convertView, position);
				convertView.setTag(vh);
			} else {
				vh = (InviteDetailViewHold) convertView.getTag();
			}

			vh.fieldName.setText(item.name);
			vh.payerValue.setText(item.payerLabel);
			if (item.fId == R.string.skill_required) {
				vh.payerValue.setLineSpacing((float) 0, (float) 1.2);
				vh.payerValue.setSingleLine(false);
			} else {
				vh.payerValue.setLineSpacing((float) 0, (float) 1);
				vh.payerValue.setSingleLine(true);
			}
			// The referee column and the change tip appear only when the referee label differs
			// from the payer's. An empty or identical label hides both.
			if (StringUtils2.isEmpty(item.refereeLabel) || item.payerLabel.equals(item.refereeLabel)) {
				vh.refereeValue.setVisibility(View.GONE);
				vh.changeTip.setVisibility(View.GONE);
			} else {
				vh.refereeValue.setVisibility(View.VISIBLE);
				vh.changeTip.setVisibility(View.VISIBLE);
			}
			vh.refereeValue.setText(item.refereeLabel);
			vh.btnChange.setTag(position);
            vh.btnAccept.setTag(position);
			if (item.accept) {
				vh.btnAccept.setVisibility(View.GONE);
			} else {
				vh.btnAccept.setVisibility(View.VISIBLE);
			}
			// The change button shows for statuses up to STATUS_INIT except STATUS_CLOSE. The
			// edit-rights and type checks below can still hide it, because later checks win.
			if (item.status <= Invite.STATUS_INIT && item.status != Invite.STATUS_CLOSE) {
				vh.btnChange.setVisibility(View.VISIBLE);
			} else {
				vh.btnChange.setVisibility(View.GONE);
			}
			// Outside the referee's editable phase, neither button is offered, whatever state the
			// row is in.
			if (!canEdit()) {
				vh.btnChange.setVisibility(View.GONE);
				vh.btnAccept.setVisibility(View.GONE);
			}
			// For invites of type 2 the change button is always hidden, so those terms can only be
			// accepted as offered.
			if (invite.type == 2) {
				vh.btnChange.setVisibility(View.GONE);
				if (item.fId == R.string.industry || item.fId == R.string.position || item.fId == R.string.city
						|| item.fId == R.string.degree_required || item.fId == R.string.work_ex_required
						|| item.fId == R.string.sex || item.fId == R.string.skill_required) {
					vh.btnAccept.setText("");
				} else {
					vh.btnAccept.setText("");
				}
			}
			return convertView;
		}

		/**
		 * Holds one row's views. The fields are bound optionally, so any of them may be null when
		 * the row layout lacks the id.
		 */
		public class InviteDetailViewHold {

			@Bind(R.id.tv_change_tip)
			TextView changeTip;
			@Bind(R.id.tv_field_name)
			TextView fieldName;
			@Bind(R.id.tv_payer_value)
			TextView payerValue;
			@Bind(R.id.tv_referee_value)
			TextView refereeValue;
			@Bind(R.id.btn_accept)
			Button btnAccept;
			@Bind(R.id.btn_change)
			Button btnChange;

			int position;

			public InviteDetailViewHold(View view, int pos) {
				this.position = pos;
				ButterKnife.bind(this, view);
				// Listeners are attached only when both buttons exist. The fragment's onClick then
				// recognises them by id and reads the row position from the tag.
				if (btnAccept != null && btnChange != null) {
					btnAccept.setOnClickListener(InviteDetailFragment.this);
					btnChange.setOnClickListener(InviteDetailFragment.this);
				}
			}
		}
	}

	/**
	 * Rows built lazily from the invite. showInvite sets this to null so that a new invite
	 * rebuilds them, and each row's index doubles as the request code for its editors.
	 */
	private ArrayList<InviteItem> items;

	private ArrayList<InviteItem> getItems() {
		if (items == null) {
			items = new ArrayList<InviteItem>();
			// Numeric terms are stored here as Strings. updateItemValue and the number editor
			// later parse them back with Integer.valueOf.
			items.add(new InviteItem(R.string.bounty, String.valueOf(invite.payerBounty), invite.getPayerBountyFriendly(),
					String.valueOf(invite.refereeBounty), invite.getRefereeBountyFriendly(), invite.status));
			items.add(new InviteItem(R.string.salary, String.valueOf(invite.payerSalary),
					invite.getPayerSalaryFriendly(), String.valueOf(invite.refereeSalary), invite
							.getRefereeSalaryFriendly(), invite.status));
			// The industry row exists only when the payer set an industry, so every later row
			// shifts by one position without it. For example, an invite that is not type 2 and has
			// no industry gets bounty 0, salary 1, position 2, city 3 and pay after months 4.
			if (invite.payerIndustry != null) {
				items.add(new InviteItem(R.string.industry, invite.payerIndustry, invite.getPayerIndustryFriendly(),
						invite.refereeIndustry, invite.getRefereeIndustryFriendly(), invite.status));
			}
			items.add(new InviteItem(R.string.position, invite.payerPosition, invite.getPayerPositionFriendly(),
					invite.refereePosition, invite.getRefereePositionFriendly(), invite.status));
			items.add(new InviteItem(R.string.city, invite.payerCity, invite.getPayerCityFriendly(),
					invite.refereeCity, invite.getRefereeCityFriendly(), invite.status));

			// Type 2 invites add optional requirement rows, each only when the payer filled it in:
			// a non-empty sex, a degree or work experience above 0, or a non-empty skill list.
			if (invite.type == 2) {
				if (!StringUtils2.isEmpty(invite.payerSexRequired)) {
					items.add(new InviteItem(R.string.sex, invite.payerSexRequired,
							invite.getPayerSexRequiredFriendly(), invite.refereeSexRequired,
							invite.getRefereeSexRequiredFriendly(), invite.status));
				}
				if (invite.payerDegreeRequired > 0) {
					items.add(new InviteItem(R.string.degree_required, String.valueOf(invite.payerDegreeRequired),
							invite.getPayerDegreeRequiredFriendly(), String.valueOf(invite.refereeDegreeRequired),
							invite.getRefereeDegreeRequiredFriendly(), invite.status));
				}
				if (invite.payerWorkExRequired > 0) {
					items.add(new InviteItem(R.string.work_ex_required, String.valueOf(invite.payerWorkExRequired),
							invite.getPayerWorkExRequiredFriendly(), String.valueOf(invite.refereeWorkExRequired),
							invite.getRefereeWorkExRequiredFriendly(), invite.status));
				}
				if (invite.payerSkillRequired != null && invite.payerSkillRequired.size() > 0) {
					items.add(new InviteItem(R.string.skill_required, invite.payerSkillRequired,
							invite.getPayerSkillRequiredFriendly(), invite.refereeSkillRequired,
							invite.getRefereeSkillRequiredFriendly(), invite.status));
				}
			}
			// The pay-after-months row is always last, whichever optional rows come before it.
			items.add(new InviteItem(R.string.pay_after_months, String.valueOf(invite.payerPayAfterMonths),
					invite.getPayerPayAfterMonthsFriendly(), String.valueOf(invite.refereePayAfterMonths),
					invite.getRefereePayAfterMonthsFriendly(), invite.status));
		}
		return items;
	}

	/**
	 * 刷新界面标题
	 */
	private void refreshTitle() {
		String title = "";
		// The host activity must be a BaseActivity, because the chosen title is set through it
		// after the switch.
		switch (invite.status) {
		case Invite.STATUS_INIT:
			title = String.format("", "");
			break;
		case Invite.STATUS_INVITING:
			title = String.format("", "");
			break;
		case Invite.STATUS_ACCEPT:
			title = String.format("", "");
			break;
		case Invite.STATUS_JOIN:
			title = String.format("", "");
			break;
		case Invite.STATUS_SUCCESS:
			title = String.format("", "");
			break;
		case Invite.STATUS_CLOSE:
			title = String.format("", "");
			break;
		default:
		}
		((BaseActivity) getActivity()).setActionBarTitle(title);
	}

	/**
	 * 刷新按钮
	 */
	private void refreshButtons() {
		// Each branch only touches the buttons it names, so the remaining buttons keep the
		// visibility they already had.
		if (isPayer()) {
			if (invite.status == Invite.STATUS_INVITING) {
				// For the payer, submit while inviting leads in onSubmitClick to the assure
				// screen.
				btnSubmit.setVisibility(View.VISIBLE);
				btnSubmit.setText("");
			} else if (invite.status == Invite.STATUS_ACCEPT) {
				btnSubmit.setVisibility(View.GONE);
				btnCancel.setVisibility(View.VISIBLE);
				btnCancel.setText("");
			} else if (invite.status == Invite.STATUS_JOIN) {
				btnMemo.setVisibility(View.VISIBLE);
			} else if (invite.status == Invite.STATUS_SUCCESS) {
				btnSubmit.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
				btnMemo.setVisibility(View.VISIBLE);
				btnComment.setVisibility(View.VISIBLE);
			} else if (invite.status == Invite.STATUS_CLOSE) {
				btnSubmit.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
				btnMemo.setVisibility(View.GONE);
				// For a closed invite, the memo button comes back only when the invite has a
				// dispute.
				if (invite.hasDispute()) {
					btnMemo.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (invite.status == Invite.STATUS_INIT) {
				// For the referee, submit in STATUS_INIT runs the checks in submitReferee.
				btnSubmit.setVisibility(View.VISIBLE);
				btnSubmit.setText("");
			} else if (invite.status == Invite.STATUS_INVITING) {
				btnCancel.setVisibility(View.VISIBLE);
				btnCancel.setText("");
			} else if (invite.status == Invite.STATUS_ACCEPT) {
				btnCancel.setVisibility(View.VISIBLE);
				btnCancel.setText("");
				btnSubmit.setVisibility(View.VISIBLE);
				btnSubmit.setText("");
				btnSubmit.setIcon("{fa-check-circle}");
			} else if (invite.status == Invite.STATUS_JOIN) {
				btnSubmit.setVisibility(View.GONE);
				btnCancel.setVisibility(View.VISIBLE);
				btnCancel.setText("");
				if (invite.hasDispute()) {
					btnMemo.setVisibility(View.VISIBLE);
				}
			} else if (invite.status == Invite.STATUS_SUCCESS) {
				btnSubmit.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
				btnMemo.setVisibility(View.VISIBLE);
				// The referee's comment button appears only once the payer has commented.
				if (invite.payerCommented) {
					btnComment.setVisibility(View.VISIBLE);
				}
			} else if (invite.status == Invite.STATUS_CLOSE) {
				btnSubmit.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
				btnMemo.setVisibility(View.GONE);
				if (invite.hasDispute()) {
					btnMemo.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 展示入职证明
	 */
	private void refreshProves() {
		// A null proof list leaves the container as it is. Otherwise the container is cleared
		// first, so repeated refreshes do not add duplicate blocks.
		if (invite.proves != null) {
			llProves.setVisibility(View.VISIBLE);
			llProves.removeAllViews();
			for (Invite.Prove prove : invite.proves) {
				addProveView(prove);
			}
		}
	}

	/**
	 * 刷新视图
	 */
	private void refreshViews() {
		refreshTitle();
		refreshButtons();
		refreshProves();
	}

	private void reloadInvite() {
		// Sends the invite id and user id to ServerApi.joinInvite, and ReloadInviteHandler handles
		// the reply.
		ServerApi.joinInvite(invite.id, currentUserId, new ReloadInviteHandler(this));
	}

	private void submitReferee() {
		// The checks run in a fixed order and only the first failure is reported. An unassured
		// invite asks for confirmation through ContactConfirmListener instead. Then every row must
		// be accepted, type 2 needs the real name and ID card number, and other types need the
		// company name. Finally, a non-empty proof list and a memo must both be present before
		// ServerApi.addInvite sends the whole invite.
		if (!invite.assured) {
			DialogUtils.getConfirmDialog(getActivity(),
					"对方暂未提交悬赏担保金,您可以与对方线下接触,一旦发生纠纷平台无法提供任何保证。或者您可以邀请对方提交悬赏担保金,保证双方权益,确定要与对方联系吗?",
					new ContactConfirmListener(this)).show();
		} else {
			String fieldName = getUnacceptedFieldName();
			if (!StringUtils2.isEmpty(fieldName)) {
				AppContext.showToast(String.format("", fieldName));
			} else if (invite.type == 2 && StringUtils2.isEmpty(invite.refereeRealName)) {
				AppContext.showToast("请填写被推荐人的姓名");
			} else if (invite.type == 2 && StringUtils2.isEmpty(invite.refereeIdCardNumber)) {
				AppContext.showToast("请填写被推荐人的身份证号");
			} else if (invite.type != 2 && StringUtils2.isEmpty(invite.refereeCompanyName)) {
				AppContext.showToast("请填写推荐入职的公司名称");
			} else if (invite.proves != null && invite.proves.size() != 0) {
				if (StringUtils2.isEmpty(invite.refereeMemo)) {
					AppContext.showToast("请填写备注,尽可能的把职位描写清楚");
				} else {
					ServerApi.addInvite(invite, new SubmitRefereeHandler(this));
				}
			} else {
				AppContext.showToast("请选择您能提供的入职证明");
			}
		}
	}

	/**
	 * 底部主按钮点击，根据状态执行不同操作
	 */
	private void onSubmitClick() {
		// Without a connection, only the no-internet toast is shown and nothing is sent.
		if (!NetworkUtils.hasInternet()) {
			AppContext.showToast(R.string.tip_no_internet);
		} else {
			// STATUS_INIT submits the referee's terms. In STATUS_INVITING only the payer acts,
			// opening the assure screen whose result returns as request 1006. In STATUS_ACCEPT
			// only the referee acts: the invite is reloaded when invite.hasProves() is true,
			// otherwise proofs are added first under request 1004.
			if (invite.status == Invite.STATUS_INIT) {
				submitReferee();
			} else if (invite.status == Invite.STATUS_INVITING) {
				if (isPayer()) {
					Navigator.showAssure(this, 1006, invite.rewardId, invite.title, invite.type,
							invite.refereeBounty);
				}
			} else if (invite.status == Invite.STATUS_ACCEPT) {
				if (!isPayer()) {
					if (invite.hasProves()) {
						reloadInvite();
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("inviteId", invite.id);
						bundle.putSerializable("proves", invite.proves);
						Navigator.showSimpleBackForResult(this, 1004, SimpleBackPage.REWARD_PROVE, bundle);
					}
				}
			}
		}
	}

	private void openPeerProfile() {
		// Builds a User for the other party from the invite. The dispute screen's result, request
		// 1005, triggers a refresh only when something changed.
		User peer = new User();
		if (isPayer()) {
			peer.userId = invite.refereeId;
			peer.nickName = invite.referee;
			peer.avatar = invite.refereeAvatar;
		} else {
			peer.userId = invite.payerId;
			peer.nickName = invite.payer;
			peer.avatar = invite.payerAvatar;
		}
		Navigator.showDispute(this, 1005, invite.id, peer);
	}

	private void openComment() {
		// Each side sees the comment list once it has commented, and the comment editor before
		// that. The editor's result, request 1007, marks that side as commented.
		if (isPayer()) {
			if (invite.payerCommented) {
				Navigator.showComments(getActivity(), invite.id, 1);
			} else {
				Navigator.showCommentEditor(this, 1007, invite.id, true);
			}
		} else {
			if (invite.refereeCommented) {
				Navigator.showComments(getActivity(), invite.id, 2);
			} else {
				Navigator.showCommentEditor(this, 1007, invite.id, true);
			}
		}

	}

	@Override
	@OnClick({ R.id.ib_chat, R.id.ib_submit, R.id.ib_cancel, R.id.ib_memo, R.id.ib_comment, R.id.rl_avatar,
			R.id.eiv_proves_selector, R.id.eiv_referee_real_name, R.id.eiv_referee_id_card_number,
			R.id.eiv_referee_company_name, R.id.eiv_referee_memo })
	public void onClick(View v) {
		// Thumbnails carry the id 1002 set in addProveView, so this check must stay ahead of the
		// others.
		if (v.getId() == 1002) {
			String imageUri = (String) v.getTag();
			if (!StringUtils2.isEmpty(imageUri)) {
				List<String> urls = new ArrayList<String>();
				// All proof images are collected in proof order so the preview can page through
				// every one. For example, for proofs [a, b] and [c], tapping c opens index 2 of
				// [a, b, c]. If the URI is not found, only that image is shown.
				for (Invite.Prove prove : invite.proves) {
					if (prove.images != null) {
						urls.addAll(prove.images);
					}
				}
				int index = urls.indexOf(imageUri);
				if (index > -1) {
					Navigator.showImagePreview(getActivity(), index, urls.toArray(new String[urls.size()]));
				} else {
					Navigator.showImagePreview(getActivity(), new String[] { imageUri });
				}
			}
		} else if (v.getId() == R.id.eiv_proves_selector) {
			Bundle bundle = new Bundle();
			bundle.putInt("select_editor_catelog_key", 11);
			bundle.putInt("select_editor_num_key", 4);
			SimpleBackPage.SELECT_EDITOR.setTitle(R.string.job_join_prove);
			// The selected proof ids come back as request 1001.
			Navigator.showSimpleBackForResult(this, 1001, SimpleBackPage.SELECT_EDITOR, bundle);
		} else if (v.getId() == R.id.eiv_referee_memo) {
			Bundle bundle = new Bundle();
			// Each text editor starts from the current value and reports back under its own code:
			// 1003 for the memo, 1008 for the real name, 1009 for the ID card number and 1010 for
			// the company name.
			bundle.putString("text_editor_content_key", invite.refereeMemo);
			bundle.putInt("text_editor_line_num_key", 5);
			bundle.putInt("text_editor_word_limit_key", 200);
			SimpleBackPage.TEXT_EDITOR.setTitleRaw("");
			Navigator.showSimpleBackForResult(this, 1003, SimpleBackPage.TEXT_EDITOR, bundle);
		} else if (v.getId() == R.id.eiv_referee_real_name) {
			Bundle bundle = new Bundle();
			bundle.putString("text_editor_content_key", invite.refereeRealName);
			bundle.putInt("text_editor_word_limit_key", 10);
			SimpleBackPage.TEXT_EDITOR.setTitleRaw("");
			Navigator.showSimpleBackForResult(this, 1008, SimpleBackPage.TEXT_EDITOR, bundle);
		} else if (v.getId() == R.id.eiv_referee_id_card_number) {
			EditableItemView view = (EditableItemView) v;
			Bundle bundle = new Bundle();
			// The ID card editor starts from the row's shown value rather than the invite field.
			// An invalid number is shown on the row but never stored, so the user sees what was
			// typed.
			bundle.putString("text_editor_content_key", view.getValue());
			bundle.putInt("text_editor_word_limit_key", 18);
			SimpleBackPage.TEXT_EDITOR.setTitleRaw("");
			Navigator.showSimpleBackForResult(this, 1009, SimpleBackPage.TEXT_EDITOR, bundle);
		} else if (v.getId() == R.id.eiv_referee_company_name) {
			Bundle bundle = new Bundle();
			bundle.putString("text_editor_content_key", invite.refereeCompanyName);
			bundle.putInt("text_editor_word_limit_key", 20);
			SimpleBackPage.TEXT_EDITOR.setTitleRaw("");
			Navigator.showSimpleBackForResult(this, 1010, SimpleBackPage.TEXT_EDITOR, bundle);
		} else if (v.getId() == R.id.rl_avatar) {// 点击对方头像
			if (isPayer()) {
				Navigator.showUserProfile(getActivity(), invite.refereeId);
			} else {
				Navigator.showUserProfile(getActivity(), invite.payerId);
			}
		} else if (v.getId() == btnChat.getId()) {
			// Chat opens only when RongIM.getInstance() returns an instance; otherwise the tap
			// does nothing.
			if (RongIM.getInstance() != null) {
				if (isPayer()) {
					RongIM.getInstance().startPrivateChat(getActivity(), invite.refereeId,
							String.format("", invite.referee));
				} else {
					RongIM.getInstance().startPrivateChat(getActivity(), invite.payerId,
							String.format("", invite.payer));
				}
			}
		} else if (v.getId() == btnSubmit.getId()) {
			onSubmitClick();
		} else if (v.getId() == btnMemo.getId()) {
			openPeerProfile();
		} else if (v.getId() == R.id.ib_comment) {
			openComment();
		} else if (v.getId() == btnCancel.getId()) {// 取消按钮
			Bundle bundle = new Bundle();
			// The cancel reason editor starts empty. Its text returns as request 1000 and closes
			// the invite through saveTextEdit.
			bundle.putString("text_editor_content_key", "");
			bundle.putInt("text_editor_line_num_key", 5);
			bundle.putInt("text_editor_word_limit_key", 200);
			SimpleBackPage.TEXT_EDITOR.setTitleRaw("");
			Navigator.showSimpleBackForResult(this, 1000, SimpleBackPage.TEXT_EDITOR, bundle);
		} else if (v.getId() == R.id.btn_accept) {
			// The row position comes from the button tag set in getRealView.
			int position = (Integer) v.getTag();
			InviteItem item = items.get(position);
			// City and position rows hold the payer's options as a list. A single option is
			// accepted at once. Several options open a select editor whose request code is the row
			// position, and onActivityResult then reads the choice from select_editor_value_key.
			if (item.fId == R.string.city) {
				ArrayList payerCities = (ArrayList) item.payerValue;
				if (payerCities.size() == 1) {
					item.accept = true;
					updateItemValue(position, item.payerLabel, payerCities.get(0));
					adapter.notifyDataSetChanged();
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("select_editor_list_key", payerCities);
					SimpleBackPage.SELECT_EDITOR.setTitle(item.fId);
					Navigator.showSimpleBackForResult(this, position, SimpleBackPage.SELECT_EDITOR, bundle);
				}
			} else if (item.fId == R.string.position) {
				ArrayList positions = (ArrayList) item.payerValue;
				if (positions.size() == 1) {
					item.accept = true;
					updateItemValue(position, item.payerLabel, positions.get(0));
					adapter.notifyDataSetChanged();
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("select_editor_list_key", positions);
					SimpleBackPage.SELECT_EDITOR.setTitle(item.fId);
					Navigator.showSimpleBackForResult(this, position, SimpleBackPage.SELECT_EDITOR, bundle);
				}
			} else {
				// Every other row takes the payer's value and label unchanged as the referee's.
				updateItemValue(position, item.payerLabel, item.payerValue);
				adapter.notifyDataSetChanged();
			}
		} else if (v.getId() == R.id.btn_change) {
			int position = (Integer) v.getTag();
			// Each change opens the editor for the row's kind, with the row position as the
			// request code. The select editors start from the payer's value.
			InviteItem item = items.get(position);
			if (item.fId == R.string.position) {
				Bundle bundle = new Bundle();
				SimpleBackPage.POSITION_EDITOR.setTitle(item.fId);
				Navigator.showSimpleBackForResult(this, position, SimpleBackPage.POSITION_EDITOR, bundle);
			} else if (item.fId == R.string.industry) {
				Bundle bundle = new Bundle();
				SimpleBackPage.INDUSTRY_EDITOR.setTitle(item.fId);
				Navigator.showSimpleBackForResult(this, position, SimpleBackPage.INDUSTRY_EDITOR, bundle);
			} else if (item.fId == R.string.city) {
				Bundle bundle = new Bundle();
				bundle.putInt("city_num_limit", 1);
				SimpleBackPage.CITY_EDITOR.setTitle(item.fId);
				Navigator.showSimpleBackForResult(this, position, SimpleBackPage.CITY_EDITOR, bundle);
			} else if (item.fId == R.string.pay_after_months) {
				Bundle bundle = new Bundle();
				bundle.putString("select_editor_value_key", (String) item.payerValue);
				bundle.putInt("select_editor_catelog_key", 3);
				SimpleBackPage.SELECT_EDITOR.setTitle(item.fId);
				Navigator.showSimpleBackForResult(this, position, SimpleBackPage.SELECT_EDITOR, bundle);
			} else if (item.fId == R.string.degree_required) {
				Bundle bundle = new Bundle();
				bundle.putString("select_editor_value_key", (String) item.payerValue);
				bundle.putInt("select_editor_catelog_key", 5);
				SimpleBackPage.SELECT_EDITOR.setTitle(item.fId);
				Navigator.showSimpleBackForResult(this, position, SimpleBackPage.SELECT_EDITOR, bundle);
			} else if (item.fId == R.string.sex) {
				Bundle bundle = new Bundle();
				bundle.putString("select_editor_value_key", (String) item.payerValue);
				bundle.putInt("select_editor_catelog_key", 1);
				SimpleBackPage.SELECT_EDITOR.setTitle(item.fId);
				Navigator.showSimpleBackForResult(this, position, SimpleBackPage.SELECT_EDITOR, bundle);
			} else if (item.fId == R.string.work_ex_required) {
				Bundle bundle = new Bundle();
				bundle.putString("select_editor_value_key", (String) item.payerValue);
				bundle.putInt("select_editor_catelog_key", 8);
				SimpleBackPage.SELECT_EDITOR.setTitle(item.fId);
				Navigator.showSimpleBackForResult(this, position, SimpleBackPage.SELECT_EDITOR, bundle);
			} else if (item.fId == R.string.skill_required) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("skill_selected_list_key", (ArrayList) item.payerValue);
				SimpleBackPage.SKILL_EDITOR.setTitle(item.fId);
				Navigator.showSimpleBackForResult(this, position, SimpleBackPage.SKILL_EDITOR, bundle);
			} else if (item.fId == R.string.bounty || item.fId == R.string.salary) {
				Bundle bundle = new Bundle();
				// Bounty and salary are stored as Strings, so the payer's value is parsed back
				// into the int the number editor expects.
				bundle.putInt("number_editor_content_key", Integer.valueOf((String) item.payerValue));
				SimpleBackPage.NUMBER_EDITOR.setTitle(item.fId);
				Navigator.showSimpleBackForResult(this, position, SimpleBackPage.NUMBER_EDITOR, bundle);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The menu stays off until showInvite has an invite to show.
		setHasOptionsMenu(false);
		Bundle bundle = getArguments();
		if (bundle != null) {
			invite = (Invite) bundle.getSerializable("invite");
			inviteId = bundle.getString("inviteId");
		}
		// The user id is read once here. Every role check later compares it with the invite.
		currentUserId = AppContext.getInstance().getLoginUid();

		HttpConfig config = new HttpConfig();
		bitmapLoader = new KJBitmap();
		Field field;
		try {
			// 通过反射替换KJBitmap内部的displayer
			BitmapDisplayer displayer = new BitmapDisplayer(config, new BitmapConfig());
			// The private displayer field of KJBitmap is replaced by reflection with a
			// BitmapDisplayer sized from the screen. For example, on a 1080 px wide display the
			// width becomes 540 and the height 270. If the field cannot be set, the stack trace is
			// printed and the loader keeps its own displayer.
			int width = NetworkUtils.getDisplayMetrics().widthPixels / 2;
			int height = width / 2;
			displayer.setSize(width, width, height, height);
			field = bitmapLoader.getClass().getDeclaredField("displayer");
			field.setAccessible(true);
			field.set(bitmapLoader, displayer);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * create menu method. 用来创建选项菜单
	 **/
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.invite_detail_menu, menu);
	}

	/**
	 * onOptionsItemSelected method. 菜单点击事件
	 * **/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean isConsumed = false;

		// Only the reward detail item is handled; any other item returns false so that others may
		// handle it.
		switch (item.getItemId()) {
		case R.id.reward_detail:
			Navigator.showRewardDetail(getActivity(), invite.rewardId, invite.type);
			isConsumed = true;
			break;
		}

		return isConsumed;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_invite_detail;
	}

	/**
	 * Fills the header with the other party's details, then sets the referee fields and the status
	 * badge, and ends by redrawing the title, buttons and proofs. Several checks compare statuses
	 * numerically, treating a lower status as an earlier stage.
	 */
	@Override
	public void refreshView() {

		if (isPayer()) {
			avatar.setAvatarUrl(invite.refereeAvatar);
			tvField1.setText(invite.referee);
			// Up to STATUS_ACCEPT the payer sees the invite time, and after that the join time.
			if (invite.status <= Invite.STATUS_ACCEPT) {
				tvField2.setText(StringUtils2.friendlyTime(invite.inviteTime) + "");
			} else {
				tvField2.setText(StringUtils2.friendlyTime(invite.joinTime) + " 设置为 我已入职并转正");
			}
		} else {
			avatar.setAvatarUrl(invite.payerAvatar);
			if (invite.status == Invite.STATUS_INIT) {
				if (!invite.assured) {
					tvField1.setText(String.format("", invite.payer, invite.getPayerBountyFriendly()));
					tvField2.setText("无担保(线下交易)");
				} else {
					tvField1.setText(String.format("", invite.payer, invite.getPayerBountyFriendly()));
					tvField2.setText("");
				}
			} else {
				if (!invite.assured) {
					tvField1.setText(String.format("%s | 赏%s | 无担保(线下交易)", invite.payer,
							invite.getPayerBountyFriendly()));
				} else {
					tvField1.setText(String.format("", invite.payer, invite.getPayerBountyFriendly()));
				}
			}
			// Past STATUS_INVITING, the accept time replaces the second line set above.
			if (invite.status > Invite.STATUS_INVITING) {
				tvField2.setText(StringUtils2.friendlyTime(invite.acceptTime) + " 已接受您的申请");
			}
			if (invite.assured) {
				assured.setVisibility(View.VISIBLE);
			}
			if (!StringUtils2.isEmpty(invite.payerMemo)) {
				tvField3.setText(invite.payerMemo);
				tvField3.setVisibility(View.VISIBLE);
			}
		}
		eivProvesSelector.setPosition(2);
		eivRefereeMemo.setPosition(2);
		// After STATUS_INIT the proof selector and memo become read-only, and the name, ID card
		// and company rows below are locked the same way.
		if (invite.status != Invite.STATUS_INIT) {
			eivProvesSelector.setEditable(false);
			eivRefereeMemo.setEditable(false);
		}
		if (!StringUtils2.isEmpty(invite.refereeMemo)) {
			eivRefereeMemo.setPosition(2);
			eivRefereeMemo.setValue(invite.refereeMemo);
		}

		// Type 2 invites show the real name and ID card rows, and all other types show the company
		// name row. This matches the fields submitReferee requires.
		if (invite.type == 2) {
			eivRefereeRealName.setPosition(2);
			eivRefereeIdCardNumber.setPosition(2);
			eivRefereeRealName.setValue(invite.refereeRealName);
			eivRefereeIdCardNumber.setValue(invite.refereeIdCardNumber);
			eivRefereeRealName.setVisibility(View.VISIBLE);
			eivRefereeIdCardNumber.setVisibility(View.VISIBLE);
			if (invite.status != Invite.STATUS_INIT) {
				eivRefereeRealName.setEditable(false);
				eivRefereeIdCardNumber.setEditable(false);
			}
		} else {
			eivRefereeCompanyName.setPosition(2);
			eivRefereeCompanyName.setValue(invite.refereeCompanyName);
			eivRefereeCompanyName.setVisibility(View.VISIBLE);
			if (invite.status != Invite.STATUS_INIT) {
				eivRefereeCompanyName.setEditable(false);
			}
		}

		// The success and close badges take precedence over the dispute badge. A closed invite
		// also shows who closed it, how long ago, and why.
		if (invite.status == Invite.STATUS_SUCCESS) {
			status.setVisibility(View.VISIBLE);
			status.setImageResource(R.drawable.widget_invite_success);
		} else if (invite.status == Invite.STATUS_CLOSE) {
			status.setVisibility(View.VISIBLE);
			status.setImageResource(R.drawable.widget_invite_close);
			rlCloseReason.setVisibility(View.VISIBLE);
			tvCloseReaon1.setText(String.format("此申请于 %s前 被 %s 关闭", StringUtils2.friendlyTime(invite.closeTime),
					invite.closeMan));
			tvCloseReaon2.setText(invite.closeReason);
		} else if (invite.dispute) {
			status.setVisibility(View.VISIBLE);
			status.setImageResource(R.drawable.widget_dispute);
		}
		refreshViews();
	}
}
