/*
 * Shows and edits a user's real-name ID-card certification. requestData fetches the record,
 * parseCert turns the JSON reply into a RealNameCert, and showCertInfo stores it in cert and picks
 * an editable or read-only view. Edits to name, ID number and sex go through separate editor
 * screens and return to onActivityResult under request codes 1000 to 1002. Photos come back under
 * codes 1 and 3 and land in the slot chosen by picIndex. Every edit writes both the widget and
 * cert, and submitCert validates cert, compresses both photos and uploads them.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.syrera.app.AppConfigStore;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseRequestableFragment;
import com.syrera.app.bean.RealNameCert;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.bean.User;
import com.syrera.app.ui.dialog.SelectPictureDialog;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.BitmapDisplayer;
import com.syrera.app.util.IdCardUtils;
import com.syrera.app.util.ImageUtils;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.StringUtils2;
import com.syrera.app.widget.EditableItemView;
import com.syrera.app.widget.IconButton;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapConfig;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.utils.FileUtils;

public class RealNameCertFragment extends BaseRequestableFragment {

	protected final static String TAG = RealNameCertFragment.class
			.getSimpleName();

	@Bind(R.id.eiv_realName)
	EditableItemView mRealname;

	@Bind(R.id.eiv_id_card_number)
	EditableItemView mIdCardNumber;

	@Bind(R.id.eiv_id_sex)
	EditableItemView mSex;

	@Bind(R.id.eiv_id_status)
	EditableItemView mStatus;

	@Bind(R.id.eiv_id_fail_reason)
	EditableItemView mFailReason;

	@Bind(R.id.eiv_id_audit_time)
	EditableItemView mAuditTime;

	@Bind(R.id.eiv_id_create_time)
	EditableItemView mCreateTime;

	@Bind(R.id.iv_pic_1)
	ImageView mIvPic1;

	@Bind(R.id.tv_pic_1_tip)
	TextView mTvPic1Tip;

	@Bind(R.id.btn_pic_1)
	IconButton mBtnPic1;

	@Bind(R.id.iv_pic_2)
	ImageView mIvPic2;

	@Bind(R.id.tv_pic_2_tip)
	TextView mTvPic2Tip;

	@Bind(R.id.btn_pic_2)
	IconButton mBtnPic2;

	@Bind(R.id.error_layout)
	EmptyLayout emptyLayout;

	/**
	 * The record being shown and edited. showCertInfo sets it, each edit in onActivityResult and
	 * handlePickedImage writes to it, and submitCert reads it. It is null until data loads.
	 */
	RealNameCert cert;

	KJBitmap bitmapLoader;

	// 1 = front photo, 2 = back photo
	int picIndex;

	/**
	 * Writes a compressed copy of file to a fresh path from buildImagePath and returns that new
	 * file, leaving the source in place. Any failure is thrown to submitCert, which aborts the
	 * upload.
	 */
	private File compressImage(File file) throws IOException {
		String destPath = buildImagePath(file.getName());
		ImageUtils.compressImage(getActivity(), file.getAbsolutePath(), destPath,
				1000, 100);
		return new File(destPath);
	}

	private String buildImagePath(String originalName) {
		// Keeps everything from the last dot, so IMG_01.jpg gives .jpg and the copy keeps the
		// source's extension. A name without a dot makes substring throw, and submitCert's catch
		// turns that into a toast.
		String ext = originalName.substring(originalName.lastIndexOf("."));
		StringBuilder sb = new StringBuilder();
		sb.append(FileUtils.getSDCardPath()).append(AppConfigStore.IMG_DIR)
				.append(File.separator).append(ImageUtils.generateFileName())
				.append(ext);
		return sb.toString();
	}

	/**
	 * Created on the first photo-button click and reused for both slots. onActivityResult reads
	 * its photoUri for camera results.
	 */
	private SelectPictureDialog pictureDialog;

	@Override
	@OnClick({ R.id.eiv_realName, R.id.eiv_id_card_number, R.id.eiv_id_sex,
			R.id.iv_pic_1, R.id.btn_pic_1, R.id.iv_pic_2, R.id.btn_pic_2 })
	public void onClick(View v) {
		// Each of the three editor cases passes the current value, sets the title of the shared
		// page and opens it with a request code that onActivityResult matches: 1000 for name, 1001
		// for ID number, 1002 for sex.
		switch (v.getId()) {
		case R.id.eiv_realName: {
			Bundle bundle = new Bundle();
			bundle.putString("text_editor_content_key", mRealname.getValue());
			// The name editor caps input at 10 characters, and the ID editor below uses 18.
			bundle.putInt("text_editor_word_limit_key", 10);
			SimpleBackPage.TEXT_EDITOR.setTitle(R.string.realName);
			Navigator.showSimpleBackForResult(this, 1000,
					SimpleBackPage.TEXT_EDITOR, bundle);
			break;
		}
		case R.id.eiv_id_card_number: {
			Bundle bundle = new Bundle();
			bundle.putString("text_editor_content_key", mIdCardNumber.getValue());
			bundle.putInt("text_editor_word_limit_key", 18);
			SimpleBackPage.TEXT_EDITOR.setTitleRaw("身份证号");
			Navigator.showSimpleBackForResult(this, 1001,
					SimpleBackPage.TEXT_EDITOR, bundle);
			break;
		}
		case R.id.eiv_id_sex: {
			Bundle bundle = new Bundle();
			bundle.putString("select_editor_value_key", mSex.getValue());
			bundle.putInt("select_editor_catelog_key", 1);
			SimpleBackPage.SELECT_EDITOR.setTitle(R.string.sex);
			Navigator.showSimpleBackForResult(this, 1002,
					SimpleBackPage.SELECT_EDITOR, bundle);
			break;
		}
		case R.id.iv_pic_1:
			Navigator.showImagePreview(getActivity(), new String[] { cert.pic1 });
			break;
		case R.id.btn_pic_1:
			// Records which slot the shared dialog fills; handlePickedImage reads it when the
			// result comes back.
			picIndex = 1;
			// The dialog is built once, with a listener bound to this fragment, and is shown again
			// on later clicks whichever button opened it first.
			if (pictureDialog == null) {
				pictureDialog = new SelectPictureDialog(this,
						new RealNamePhotoPickListener(this));
				pictureDialog.setMode(3);
				pictureDialog.setCancelable(true);
				pictureDialog.setCanceledOnTouchOutside(true);
			}
			pictureDialog.show();
			break;
		case R.id.iv_pic_2:
			Navigator.showImagePreview(getActivity(), new String[] { cert.pic2 });
			break;
		case R.id.btn_pic_2:
			picIndex = 2;
			if (pictureDialog == null) {
				pictureDialog = new SelectPictureDialog(this,
						new RealNamePhotoPickListener(this));
				pictureDialog.setMode(3);
				pictureDialog.setCancelable(true);
				pictureDialog.setCanceledOnTouchOutside(true);
			}
			pictureDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Resolves the returned Uri to a file path. It tries the single-argument lookup first and
	 * falls back to the overload that takes the activity when the first yields an empty path.
	 */
	void handlePickedImage(Uri data) {
		String photoPath = ImageUtils.getPathFromUri(data);
		if (StringUtils2.isEmpty(photoPath))
			photoPath = ImageUtils.getPathFromUri(getActivity(), data);
		File file = new File(photoPath);
		// A missing file shows a toast and leaves both cert and the slot unchanged.
		if (!file.exists()) {
			AppContext.showToast("图像不存在");
			return;
		}
		// picIndex 1 fills the front slot. Any other value, including the initial 0, fills the
		// back slot.
		if (picIndex == 1) {
			showImage(mIvPic1, photoPath);
			cert.pic1 = photoPath;
		} else {
			showImage(mIvPic2, photoPath);
			cert.pic2 = photoPath;
		}
	}

	/**
	 * The record is editable when it has no createTime, meaning it was never submitted, or when
	 * its last review failed.
	 */
	private boolean isEditable() {
		return StringUtils2.isEmpty(cert.createTime) || cert.status == RealNameCert.STATUS_FAIL;
	}

	/**
	 * A failed record is refilled in full, with times, status, reason and both old photos, so the
	 * user can correct it and resubmit. A new record only prefills name and sex, which
	 * showCertInfo may have copied from the login user.
	 */
	private void fillEditableInfo() {
		if (cert.status == RealNameCert.STATUS_FAIL) {
			mRealname.setValue(cert.realName);
			mIdCardNumber.setValue(cert.idCardNumber);
			mSex.setValue(cert.sex);

			mCreateTime.setValue(StringUtils2.formatDate(cert.createTime));
			mCreateTime.setVisibility(View.VISIBLE);
			mStatus.setValue(cert.getStatusFriendly());
			mStatus.setVisibility(View.VISIBLE);
			mAuditTime.setValue(StringUtils2.formatDate(cert.auditTime));
			mAuditTime.setVisibility(View.VISIBLE);
			mFailReason.setValue(cert.failReason);
			mFailReason.setVisibility(View.VISIBLE);

			showImage(mIvPic1, cert.pic1);
			showImage(mIvPic2, cert.pic2);
		} else {
			mRealname.setValue(cert.realName);
			mSex.setValue(cert.sex);
		}
	}

	/**
	 * Locks the three editable items and shows the status plus whatever times and photos exist. It
	 * hides both photo buttons so no new picture can be picked.
	 */
	private void fillReadOnlyInfo() {
		mRealname.setValue(cert.realName);
		mRealname.setEditable(false);
		mIdCardNumber.setValue(cert.idCardNumber);
		mIdCardNumber.setEditable(false);
		mSex.setValue(cert.sex);
		mSex.setEditable(false);
		mStatus.setValue(cert.getStatusFriendly());
		mStatus.setVisibility(View.VISIBLE);
		if (!StringUtils2.isEmpty(cert.createTime)) {
			mCreateTime.setValue(StringUtils2.formatDate(cert.createTime));
			mCreateTime.setVisibility(View.VISIBLE);
		}
		if (!StringUtils2.isEmpty(cert.pic1))
			showImage(mIvPic1, cert.pic1);
		if (!StringUtils2.isEmpty(cert.pic2))
			showImage(mIvPic2, cert.pic2);

		// Audit time is shown for every status except processing.
		if (cert.status != RealNameCert.STATUS_PROCESSING)
			mAuditTime.setValue(StringUtils2.formatDate(cert.auditTime));
		if (cert.status == RealNameCert.STATUS_FAIL) {
			mFailReason.setValue(cert.failReason);
			mFailReason.setVisibility(View.VISIBLE);
		}

		mBtnPic1.setVisibility(View.GONE);
		mBtnPic2.setVisibility(View.GONE);
	}

	/**
	 * Checks the fields in a fixed order and toasts only the first missing one: name, ID number,
	 * sex, front photo, back photo.
	 */
	private void submitCert() {
		if (StringUtils2.isEmpty(cert.realName))
			AppContext.showToast("请填写您的真实姓名");
		else if (StringUtils2.isEmpty(cert.idCardNumber))
			AppContext.showToast("请填写您的身份证号");
		else if (StringUtils2.isEmpty(cert.sex))
			AppContext.showToast("请填写您的性别");
		else if (StringUtils2.isEmpty(cert.pic1))
			AppContext.showToast("请选择身份证正面照");
		else if (StringUtils2.isEmpty(cert.pic2))
			AppContext.showToast("请选择身份证背面照");
		else {
			File pic1;
			File pic2;
			// Both photos are compressed before the wait dialog appears. If either fails, a toast
			// is shown and the method returns with no dialog to dismiss.
			try {
				pic1 = compressImage(new File(cert.pic1));
				pic2 = compressImage(new File(cert.pic2));
			} catch (Exception e) {
				AppContext.showToast("上传照片失败,请确认照片的格式是否符合要求");
				return;
			}
			showWaitDialog("正在提交...");
			// Uploads the compressed copies, not the picked originals, and passes this fragment to
			// CertSubmitCallback for the reply.
			ServerApi.applyRealNameCert(cert.userId, cert.realName, cert.sex,
					cert.idCardNumber, pic1, pic2, new CertSubmitCallback(this));
		}
	}

	/**
	 * Hides the loading state and removes the options menu, so the submit item is gone after a
	 * successful upload.
	 */
	final void onSubmitSuccess() {
		AppContext.showToast("提交成功");
		hideLoading();
		setHasOptionsMenu(false);
	}

	/**
	 * Shows the loading drawable at once, then lets bitmapLoader replace it with the image at path
	 * or with the error drawable.
	 */
	private void showImage(ImageView imageView, String path) {
		imageView.setImageResource(R.drawable.load_img_loading);
		bitmapLoader
				.display(imageView, path, R.drawable.load_img_error, 0, 0, null);
	}

	@Override
	protected void requestData() {
		// Fetches the record of the logged-in user, with the reply going to mHandler from the base
		// class.
		ServerApi.getRealNameCert(AppContext.getInstance().getLoginUid(),
				mHandler);
	}

	@Override
	protected Object parseResponse(byte[] response) throws Exception {
		return parseCert(response);
	}

	/**
	 * Decodes the bytes as UTF-8 and parses the Result envelope. Only an OK result is parsed
	 * further, from its data field, into a RealNameCert.
	 */
	protected RealNameCert parseCert(byte[] data) throws Exception {
		Gson gson = new Gson();
		String json = new String(data, "utf-8");
		Result result = gson.fromJson(json, Result.class);
		if (result != null && result.OK())
			return gson.fromJson(result.data, RealNameCert.class);
		else {
			// A not-logged-in reply opens the login screen and finishes the host activity. Every
			// non-OK reply returns null.
			if (result != null && result.noLogin()) {
				Navigator.showLogin(getActivity());
				getActivity().finish();
			}
			return null;
		}
	}

	@Override
	protected void onDataLoaded(Object o) {
		showCertInfo((RealNameCert) o);
	}

	/**
	 * A null cert, from a failed or empty reply, is replaced with a new record built from the
	 * login user's id, real name and sex. After this point the form always has an object to edit.
	 */
	protected void showCertInfo(RealNameCert cert) {
		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

		this.cert = cert;
		if (this.cert == null) {
			final User me = AppContext.getInstance().getLoginUser();
			this.cert = new RealNameCert(me.userId, me.realName, me.sex);
		}

		if (isEditable())
			fillEditableInfo();
		else
			fillReadOnlyInfo();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_realname_cert;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Thumbnail sizes come from the screen width. On a 1080-pixel-wide screen, leftWidth is
		// 540 and leftHeight is 270, passed as 540, 540, 270, 270.
		HttpConfig config = new HttpConfig();
		bitmapLoader = new KJBitmap();
		try {
			BitmapConfig kjConfig = new BitmapConfig();
			BitmapDisplayer displayer = new BitmapDisplayer(config, kjConfig);
			int screenWidth = NetworkUtils.getDisplayMetrics().widthPixels;
			int leftWidth = screenWidth / 2;
			int leftHeight = leftWidth / 2;
			displayer.setSize(leftWidth, leftWidth, leftHeight, leftHeight);

			// KJBitmap offers no setter for its displayer
			Field field = bitmapLoader.getClass().getDeclaredField("displayer");
			field.setAccessible(true);
			field.set(bitmapLoader, displayer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.submit_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.public_menu_send:
			// The send item in submit_menu starts validation and upload.
			submitCert();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String destString = null;
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Codes 1 and 3 come from the picture dialog. The camera writes to the dialog's
			// photoUri, while the gallery returns its Uri in data.
			case 1:
				// 来源于相机
				handlePickedImage(pictureDialog.photoUri);
				break;
			case 3:
				handlePickedImage(data.getData());
				break;
			// Empty text from the name editor is ignored, so the old name stays.
			case 1000:
				destString = data.getExtras().getString(
						"text_editor_content_key");
				if (!StringUtils2.isEmpty(destString)) {
					mRealname.setValue(destString);
					cert.realName = destString;
				}
				break;
			case 1001:
				destString = data.getExtras().getString(
						"text_editor_content_key");

				// Only 18-character input goes through IdCardUtils.isValid, and other lengths are
				// stored as entered. A rejected number leaves the previous value in place.
				if (destString.length() == 18) {
					if (!IdCardUtils.isValid(destString)) {
						AppContext.showToast("无效的身份证号");
						break;
					}
				}

				mIdCardNumber.setValue(destString);
				cert.idCardNumber = destString;
				break;
			case 1002:
				destString = data.getExtras().getString(
						"select_editor_value_key");
				// Same rule for sex: an empty selection keeps the previous value.
				if (!StringUtils2.isEmpty(destString)) {
					mSex.setValue(destString);
					cert.sex = destString;
				}
				break;
			}
			// After any successful result while the record is still editable, the options menu
			// with the submit item is turned on.
			if (isEditable())
				setHasOptionsMenu(true);
		}
	}

}
