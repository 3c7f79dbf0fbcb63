/*
 * Lets the user write a text message about a dispute, attach pictures from the camera or gallery,
 * and submit both to the server. The dispute id and type come from the host activity's intent
 * bundle in onCreateView, before the views are bound and set up. Picked images arrive through
 * onActivityResult and are added as thumbnail tiles in the grid and recorded in imagePaths, which
 * the tiles' delete and preview clicks keep in step with. The send menu item copies the text and
 * paths into the message and compresses each file into the image folder. It then hands them to
 * ServerApi with uploadHandler.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrera.app.AppConfigStore;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.bean.Dispute;
import com.syrera.app.cache.CacheManager;
import com.syrera.app.ui.dialog.SelectPictureDialog;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.util.ImageUtils;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.util.StringUtils2;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.kymjs.kjframe.utils.FileUtils;

public class DisputeAddFragment extends BaseFragment {

	@Bind(R.id.et_content)
	EditText						etContent;
	@Bind(R.id.ll_images)
	GridLayout						llImages;
	@Bind(R.id.iv_add)
	ImageView						ivAdd;

	private SelectPictureDialog		selectPictureDialog;
	/**
	 * Absolute paths of attached pictures, each also set as the tag of its tile's views, so delete
	 * and preview find entries by path.
	 */
	private ArrayList<String>		imagePaths	= new ArrayList<>();
	/** 新建消息对象 */
	private Dispute.Message			message		= new Dispute.Message();

	private String					disputeId	;
	/**
	 * Above zero, a submit creates a dispute of this type; zero or below adds a message to the
	 * dispute with disputeId.
	 */
	private int						disputeType	;

	AsyncHttpResponseHandler		uploadHandler	= new DisputeAddResponseHandler(this);

	@Override
	public void initData() {
		// Nothing to do
	}

	/** 构造文件路径 */
	private String buildUploadPath(String fileName) {
		// Keeps the source extension, e.g. "IMG_01.jpg" gives ".jpg" with a generated base name; a
		// name without a dot makes lastIndexOf return -1 and substring throw.
		String suffix = fileName.substring(fileName.lastIndexOf("."));
		// 保存上传图片的路径
		return FileUtils.getSDCardPath() + AppConfigStore.IMG_DIR
				+ File.separator + ImageUtils.generateFileName() + suffix;
	}

	/** 结束页面，并带上相应结果 */
	final void finishWithResult() {
		// Removes the cache entries under these two keys, then closes the activity with RESULT_OK
		// and an empty intent.
		CacheManager.remove("my_invite_payer_key");
		CacheManager.remove("my_invite_referee_key");
		Intent intent = new Intent();
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	/** 添加到图片列表 */
	void addImage(Uri imageUri) {
		// Tries the single-argument lookup first and falls back to the activity-based one only
		// when that yields an empty path.
		String path = ImageUtils.getPathFromUri(imageUri);
		if (StringUtils2.isEmpty(path)) {
			path = ImageUtils.getPathFromUri(getActivity(), imageUri);
		}
		File file = new File(path);
		if (!file.exists()) {
			AppContext.showToast("图像不存在");
			return;
		}
		// The tile shows a 60dp-square thumbnail, while the full-size path is kept in the tag and
		// in imagePaths for preview and upload.
		Bitmap bitmap = ImageUtils.loadImgThumbnail(path, (int) NetworkUtils.dpToPixel(60f),
				(int) NetworkUtils.dpToPixel(60f)); // 压缩显示的图片
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 添加间距
		rllp.setMargins((int) NetworkUtils.dpToPixel(10f), (int) NetworkUtils.dpToPixel(10f), 0, 0);

		ImageView iv = new ImageView(getActivity());
		// Id 2 marks the picture and id 1 its delete corner, so onClick can tell a preview tap
		// from a delete tap.
		iv.setId(2);
		iv.setImageBitmap(bitmap);
		iv.setTag(path);
		iv.setLayoutParams(rllp);
		iv.setOnClickListener(this);

		ImageView ivdel = new ImageView(getActivity());
		ivdel.setImageResource(R.drawable.widget_delete_corner);
		ivdel.setTag(path);
		ivdel.setId(1);
		ivdel.setOnClickListener(this);
		GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
		lp.setMargins(0, 0, (int) NetworkUtils.dpToPixel(10f), 0);
		RelativeLayout rl = new RelativeLayout(getActivity());
		rl.setLayoutParams(lp);
		rl.addView(iv);
		// The delete corner is added after the picture, so it draws on top of it inside the tile.
		rl.addView(ivdel);
		// The list appends at the end while the grid inserts at index 0, so list order is the
		// reverse of tile order, and preview indexes follow the list.
		imagePaths.add(path);
		// 照片加在前面
		llImages.addView(rl, 0);
	}

	/** 提交新增消息 */
	private void submitDispute(Dispute.Message message, File[] images) {
		showWaitDialog("正在提交...");
		try {
			// Compression runs on this thread before any request; an IOException from any file
			// hides the wait dialog and sends nothing.
			File[] uploads = compressFiles(images);
			if (disputeType > 0) {
				ServerApi.addDispute(disputeId, disputeType, message, uploads, uploadHandler);
			} else {
				ServerApi.addDisputeMessage(disputeId, message, uploads, uploadHandler);
			}
		} catch (IOException e) { // 表示上传失败了
			hideLoading();
			AppContext.showToast("上传文件失败,请重试");
		}
	}

	private File[] compressFiles(File[] images) throws IOException {
		// Each source file is re-encoded into a new file under the image folder, and the returned
		// array holds those new files in the same order.
		File[] uploads = new File[images.length];
		for (int i = 0; i < images.length; i++) {
			File img = images[i];
			String path = buildUploadPath(img.getName());
			ImageUtils.compressImage(getActivity(), img.getAbsolutePath(),
					path, 800, 100);
			uploads[i] = new File(path);
		}
		return uploads;
	}

	/** 删除图片列表预览 */
	private void removeImage(View bt) {
		// bt is the delete corner: its parent is the whole tile, and its tag equals the stored
		// path, so both go together; with a duplicate path only the first list entry is removed.
		if (bt != null) {
			// 删除该控件
			llImages.removeView((View) bt.getParent());

			// 删除对应的图片路径
			imagePaths.remove(bt.getTag());
		}
	}

	/** 预览显示图片 */
	private void previewImage(View iv) {
		String path = (String) iv.getTag();
		// 照片不存在，不做处理
		if (StringUtils2.isEmpty(path)) {
			return;
		}
		// 使用自定义预览工具
		int index = imagePaths.indexOf(path);
		// The tapped path's index makes the preview open at that picture among all listed ones; an
		// unlisted path shows nothing.
		if (index > -1) {
			Navigator.showImagePreview(getActivity(), index, imagePaths.toArray(
					new String[imagePaths.size()]));
		}
	}

	@Override
	public void initViews(View root) {
		setHasOptionsMenu(true);
		etContent.setGravity(Gravity.TOP | Gravity.LEFT);
		// Each text change rebuilds the options menu; the null check covers edits that arrive
		// after the fragment is detached.
		etContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Nothing to do
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Nothing to do
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (getActivity() != null) {
					getActivity().invalidateOptionsMenu();
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 通过Intent传递数据
		Bundle args = getActivity().getIntent().getBundleExtra(
				"BUNDLE_KEY_ARGS");
		// Reads from the host activity's intent rather than fragment arguments, so that intent
		// must carry the bundle before the view is built.
		disputeId = args.getString("id");
		disputeType = args.getInt("disputeType") ;

		View root = inflater.inflate(R.layout.fragment_my_invite_message_add,
				container, false);
		ButterKnife.bind(this, root);
		initViews(root);
		initData();
		return root;
	}

	@OnClick(R.id.iv_add)
	@Override
	public void onClick(View bt) {
		switch (bt.getId()) {
			case R.id.iv_add:
				// Created on first tap and then reused, so the photoUri of a camera capture is
				// still there in onActivityResult.
				if (selectPictureDialog == null) {
					selectPictureDialog = new SelectPictureDialog(this,
							new DisputePictureSelectListener(this));
					selectPictureDialog.setMode(3);
					selectPictureDialog.setCancelable(true);
					selectPictureDialog.setCanceledOnTouchOutside(true);
				}
				selectPictureDialog.show();
				break;
			case 1:
				removeImage(bt);
				break;
			case 2:
				previewImage(bt);
				break;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.submit_menu, menu);
	}

	@Override
	public boolean onBackPressed() {
		if (hasOptionsMenu()) {
			DialogUtils.getConfirmDialog(getActivity(),
					"您还没保存,确定要放弃保存吗", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 不保存，返回
							finishWithResult();
						}
					}).show();
			// Returning true tells the caller the back press is handled; the screen closes only if
			// the user confirms.
			return true;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.public_menu_send) {
			// Empty text stops the submit with a toast even when pictures are attached.
			if (StringUtils2.isEmpty(etContent.getText().toString())) {
				AppContext.showToast("请填写内容");
				return false;
			}
			message.userId = AppContext.getInstance().getLoginUid();
			message.content = etContent.getText().toString();
			message.createTime = StringUtils2.getCurrentTime();
			// message.images refers to the same list object as imagePaths, so later list changes
			// also show in the message.
			message.images = imagePaths;
			// Paths become File objects in list order, matching message.images.
			File[] images = new File[imagePaths.size()];
			for (int i = 0; i < imagePaths.size(); i++) {
				images[i] = new File(imagePaths.get(i));
			}
			submitDispute(message, images);
			return true;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:// 相机
					// A camera result is read from the dialog's photoUri, not from data.
					addImage(selectPictureDialog.photoUri);
					break;
				case 3:// 系统图库
					// Code 3 is the picture dialog's gallery request.
					addImage(data.getData());
					break;
			}
		}
	}
}
