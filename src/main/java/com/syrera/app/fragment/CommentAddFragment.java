/*
 * Screen for writing a comment on the item identified by inviteId, with an optional good/bad mark
 * and attached images. onCreateView reads the arguments from the host activity's intent, binds
 * views and, unless firstTime is set, hides the type and image sections. Images picked through
 * SelectPictureDialog come back via onActivityResult and addImage, which adds a thumbnail cell to
 * the grid and records the path in imagePaths. Clicks on dynamically created thumbnails and delete
 * badges share onClick with the bound views and are told apart by ids 1 and 2. The send menu item
 * compresses the collected images to new files and posts everything through ServerApi.addComment,
 * with submitHandler receiving the response.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrera.app.AppConfigStore;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.bean.Comment;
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

public class CommentAddFragment extends BaseFragment {
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.type_good)
    ImageView good;
    @Bind(R.id.type_bad)
    ImageView bad;
    @Bind(R.id.ll_images)
    GridLayout llImages;
    @Bind(R.id.iv_add)
    ImageView ivAdd;
    @Bind(R.id.ll_type)
    LinearLayout llType;

    /**
     * Paths of the attached images in the order they were added; a thumbnail and its delete badge
     * carry the same path as their tag, which links a view back to its entry.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private SelectPictureDialog selectPictureDialog;
    private String inviteId;
    private boolean firstTime;

    AsyncHttpResponseHandler submitHandler = new SubmitResponseHandler(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The activity's intent must carry a bundle under this key, otherwise args is null and the
        // next line throws.
        Bundle args = getActivity().getIntent().getBundleExtra(
                "BUNDLE_KEY_ARGS");
        inviteId = args.getString("inviteId");
        firstTime = args.getBoolean("firstTime", false);
        View root = inflater.inflate(R.layout.fragment_comment_add, container,
                false);
        ButterKnife.bind(this, root);
        initViews(root);
        initData();
        return root;
    }

    @Override
    public void initViews(View parent) {
        etContent.setGravity(Gravity.LEFT | Gravity.TOP);
        etContent.addTextChangedListener(new ContentWatcher(this));

        // When firstTime is false the type icons and image grid are hidden, so no image can be
        // added and getSelectedType returns 0.
        if (!firstTime) {
            llType.setVisibility(View.GONE);
            llImages.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    @OnClick({R.id.type_good, R.id.type_bad, R.id.iv_add})
    public void onClick(View v) {
        // Ids 1 and 2 are assigned by addImage to the delete badge and the thumbnail; the other
        // cases are the bound layout views.
        switch (v.getId()) {
            case 1:
                removeImage(v);
                break;
            case 2:
                previewImage(v);
                break;
            case R.id.type_good:
                selectType(good);
                break;
            case R.id.type_bad:
                selectType(bad);
                break;
            case R.id.iv_add:
                // The dialog is built once and reused, so later onActivityResult calls can read
                // its photoUri.
                if (selectPictureDialog == null) {
                    selectPictureDialog = new SelectPictureDialog(this,
                            new PictureSelectListener(this));
                    selectPictureDialog.setMode(3);
                    selectPictureDialog.setCancelable(true);
                    selectPictureDialog.setCanceledOnTouchOutside(true);
                }
                selectPictureDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 点击图片后打开预览窗口
     */
    private void previewImage(View v) {
        String path = (String) v.getTag();
        if (!StringUtils2.isEmpty(path)) {
            // With duplicate paths indexOf gives the first match, so the preview opens at the
            // earliest copy.
            int currentIdx = imagePaths.indexOf(path);
            if (currentIdx > -1) {
                Navigator.showImagePreview(getActivity(), currentIdx,
                        imagePaths.toArray(new String[imagePaths.size()]));
            }
        }
    }

    /**
     * 选择图片之后的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, leaving the grid unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                // Request code 1 takes the image from the dialog's photoUri rather than the result
                // intent; code 3 takes it from data.getData().
                addImage(selectPictureDialog.photoUri);
                break;
            case 3:
                addImage(data.getData());
                break;
            default:
                break;
        }
    }

    void addImage(Uri uri) {
        // 获得图片地址
        String path = ImageUtils.getPathFromUri(uri);
        // Falls back to the context-based lookup when the plain lookup yields an empty path.
        if (StringUtils2.isEmpty(path)) {
            path = ImageUtils.getPathFromUri(getActivity(), uri);
        }
        File image = new File(path);

        if (!image.exists()) {
            AppContext.showToast("图像不存在");
            return;
        }

        // 获得缩略图
        int spacePx = (int) NetworkUtils.dpToPixel(60);
        Bitmap thumbImage = ImageUtils.loadImgThumbnail(path, spacePx, spacePx);

        RelativeLayout.LayoutParams thumbParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        thumbParams.setMargins(20, 20, 0, 0);

        // id 2: thumbnail (opens preview), id 1: delete button; both handled in onClick
        ImageView iv = new ImageView(getActivity());
        iv.setId(2);
        iv.setImageBitmap(thumbImage);
        iv.setTag(path);
        iv.setLayoutParams(thumbParams);
        iv.setOnClickListener(this);

        ImageView ivDelete = new ImageView(getActivity());
        ivDelete.setImageResource(R.drawable.widget_delete_corner);
        ivDelete.setTag(path);
        ivDelete.setId(1);
        ivDelete.setOnClickListener(this);

        GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
        gridParams.setMargins(0, 0, 20, 0);
        RelativeLayout rl = new RelativeLayout(getActivity());
        rl.setLayoutParams(gridParams);
        rl.addView(iv);
        rl.addView(ivDelete);
        // The path is appended to the list while the cell goes to index 0 of the grid, so the
        // newest thumbnail shows first but imagePaths keeps selection order.
        imagePaths.add(path);
        llImages.addView(rl, 0);
    }

    /**
     * 移除图片
     */
    private void removeImage(View v) {
        if (v != null) {
            // The clicked badge sits inside the RelativeLayout cell, so removing its parent
            // removes both thumbnail and badge.
            llImages.removeView((View) v.getParent());
            // The tag is an Object, so this calls remove(Object) and drops the first equal path,
            // not an index.
            imagePaths.remove(v.getTag());
        }
    }

    /**
     * 使选中的项目获得"选中"状态，其它取消"选择"状态
     */
    private void selectType(ImageView selectedView) {
        // Clearing both before selecting one keeps at most one type selected, which
        // getSelectedType relies on.
        good.setSelected(false);
        bad.setSelected(false);
        selectedView.setSelected(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.submit_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.public_menu_send) {
            // Empty content shows a toast and falls through to return false even though the send
            // item was chosen.
            if (StringUtils2.isEmpty(etContent.getText().toString())) {
                AppContext.showToast("请填写内容");
            } else {
                File[] anexos = new File[imagePaths.size()];
                for (int i = 0; i < imagePaths.size(); i++) {
                    anexos[i] = new File(imagePaths.get(i));
                }

                submit(anexos);
                return true;
            }
        }
        return false;
    }

    private void submit(File[] anexos) {
        showWaitDialog("正在提交...");
        // 压缩图片
        File[] compressedImgs;
        // If any image fails to compress, the wait dialog is hidden, a toast is shown and no
        // request is sent.
        try {
            compressedImgs = compressImages(anexos);
        } catch (IOException e) {
            hideLoading();
            AppContext.showToast("上传文件失败,请重试");
            return;
        }
        ServerApi.addComment(AppContext.getInstance().getLoginUid(), inviteId, etContent.getText().toString(),
                getSelectedType(), compressedImgs, submitHandler);
    }

    /**
     * (评论类型)good to 点赞 / bad to 点踩 / neither to no action
     */
    private int getSelectedType() {
        // Good wins over bad; with neither selected the type is 0, e.g. when the type row is
        // hidden.
        return good.isSelected() ? Comment.COMMENT_TYPE_GOOD : (bad.isSelected() ? Comment.COMMENT_TYPE_BAD : 0);
    }

    /**
     * 压缩图片列表
     */
    private File[] compressImages(File[] srcs) throws IOException {
        File[] dsts = new File[srcs.length];
        for (int i = 0; i < srcs.length; i++) {
            File src = srcs[i];
            // Each source gets a new destination path, and dsts[i] matches srcs[i] so order is
            // kept for the upload.
            String dest = buildUploadPath(src.getName());
            ImageUtils.compressImage(getActivity(), src.getAbsolutePath(),
                    dest, 800, 100);
            dsts[i] = new File(dest);
        }
        return dsts;
    }

    private String buildUploadPath(String fileName) {
        // fileName must contain a dot; for "photo.jpg" the suffix is ".jpg", and the new name gets
        // the generated file name plus that suffix under the image directory.
        String suffix = fileName.substring(fileName.lastIndexOf("."));
        return FileUtils.getSDCardPath() + AppConfigStore.IMG_DIR
                + File.separator + ImageUtils.generateFileName() + suffix;
    }

    final void finishWithResult() {
        // Returns RESULT_OK with an empty intent to the caller and closes the host activity.
        Intent dataIntent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, dataIntent);
        getActivity().finish();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press; whether the screen closes is decided by
        // DiscardEditListener.
        if (this.hasOptionsMenu()) {
            // Only while this fragment has an options menu enabled does back show the discard
            // confirmation; otherwise false lets the default back handling run.
            DialogUtils.getConfirmDialog(getActivity(),
                    "您还没保存,确定要放弃保存吗",
                    new DiscardEditListener(this)).show();
            return true;
        }
        return false;
    }
}
