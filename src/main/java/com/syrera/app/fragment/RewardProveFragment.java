/*
 * Lets the user attach up to three photos to each proof item of an invitation and send them all to
 * the server. onCreate reads the proof list and invitation id from the host activity's intent, and
 * the adapter renders one row per proof with its thumbnails and an add button. Every click comes
 * back to the fragment's onClick. The add button opens a picture dialog whose result arrives in
 * onActivityResult and is appended to the proof chosen by proveIndex, while thumbnails either open
 * a preview or remove an image. Submitting checks that every proof has a photo, compresses each
 * image and uploads them with the proof list.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrera.app.AppConfigStore;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.bean.Invite;
import com.syrera.app.ui.dialog.SelectPictureDialog;
import com.syrera.app.util.BitmapDisplayer;
import com.syrera.app.util.ImageUtils;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.util.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapConfig;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.utils.FileUtils;

/**
 * 提交邀请的各项证明照片
 */
public class RewardProveFragment extends BaseFragment {

    @Bind(R.id.lv_list)
    ListView mLvList;
    private RewardProveAdapter adapter;
    /**
     * Position of the proof whose add button was tapped last; it is kept in a field because the
     * picked picture only arrives later, through onActivityResult.
     */
    int proveIndex;
    private SelectPictureDialog pictureDialog;
    private String inviteId;
    /**
     * Proof items edited by addImage and removeImage and handed to the adapter in initList; never
     * null once onCreate has run.
     */
    ArrayList<Invite.Prove> proves;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reward_prove, container, false);
        // Binding must happen before initList, which sets the adapter on mLvList.
        ButterKnife.bind(this, view);
        initData();
        initList(view);
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments come from the host activity's intent bundle rather than from fragment
        // arguments; the proof list may be absent, so it falls back to an empty one below.
        Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        proves = (ArrayList<Invite.Prove>) bundle.getSerializable("proves");
        inviteId = bundle.getString("inviteId");
        if (proves == null) proves = new ArrayList<>();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.submit_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only the send item triggers submit, yet every item, handled or not, is reported as
            // consumed.
            case R.id.public_menu_send:
                submit();
                break;
        }
        return true;
    }

    /**
     * Removes the first entry equal to path from the proof at proveIndex and redraws the rows.
     */
    private void removeImage(int proveIndex, String path) {
        Invite.Prove prove = proves.get(proveIndex);
        if (prove != null) {
            prove.images.remove(path);
            adapter.notifyDataSetChanged();
        }
    }
    void addImage(Uri uri, int proveIndex) {
        // Tries the Uri-only path lookup first and the activity-based lookup as a fallback; if
        // both give an empty path, a toast is shown and nothing is added.
        String path = ImageUtils.getPathFromUri(uri);
        if (StringUtils2.isEmpty(path)) {
            path = ImageUtils.getPathFromUri(getActivity(), uri);
        }
        if (StringUtils2.isEmpty(path)) {
            AppContext.showToast("图像不存在");
            return;
        }
        Invite.Prove prove = proves.get(proveIndex);
        if (prove != null) {
            // The images list is created lazily, so proofs arriving without one can still take
            // pictures.
            if (prove.images == null) {
                prove.images = new ArrayList<>();
            }
            // Caps each proof at three images: with three already attached, the new one is dropped
            // and a toast is shown instead.
            if (prove.images.size() >= 3) {
                AppContext.showToast("每种证明最多上传3图片");
            } else {
                prove.images.add(path);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showImagePreview(String path) {
        if (!StringUtils2.isEmpty(path)) {
            // Flattens every proof's images in list order so the preview can page across all of
            // them; e.g. proofs [a, b] and [c] give [a, b, c], and tapping c opens at index 2.
            // indexOf returns the first match, so a path attached twice opens at its first
            // position.
            List<String> paths = new ArrayList<>();
            for(Invite.Prove prove : proves) {
                if (prove.images != null) {
                    paths.addAll(prove.images);
                }
            }
            int index = paths.indexOf(path);
            if (index > -1) {
                Navigator.showImagePreview(getActivity(), index, paths.toArray(new String[paths.size()]));
            }
        }
    }

    private boolean hasAllImages() {
        boolean hasAll = true;
        for(Invite.Prove prove : proves) {
            // Stays true only if every proof has a non-null, non-empty image list; one empty proof
            // makes it false, and an empty proof list yields true.
            hasAll = prove.images != null && prove.images.size() != 0 ? hasAll : false;
        }
        return hasAll;
    }
    private Map<String, File> collectImageFiles() throws IOException {
        Map<String, File> files = new HashMap<>();
        for(Invite.Prove prove : proves) {
            if (prove.images != null && prove.images.size() > 0) {
                for(int i = 0 ; i < prove.images.size(); i++) {
                    String imgPath = prove.images.get(i);
                    // Each image is compressed into a new file and keyed by proof id and position,
                    // e.g. proof id 7 with two images gives 7_0 and 7_1; an IOException stops the
                    // loop and propagates to submit.
                    String compressedPath = buildCompressedPath(imgPath);
                    ImageUtils.compressImage(getActivity(), imgPath, compressedPath, 800, 100);
                    files.put(prove.id + "_" + i, new File(compressedPath));
                }
            }
        }
        return files;
    }
    private void initList(View view) {
        adapter = new RewardProveAdapter();
        mLvList.setAdapter(adapter);
        if (proves != null) adapter.setData(proves);
    }
    private String buildCompressedPath(String source) {
        // Keeps the source extension, taken from the last dot, e.g. /dcim/photo.jpg gives .jpg, so
        // the source path is expected to contain a dot; the file name comes from
        // ImageUtils.generateFileName under the SD card image directory.
        String fileSuffix = source.substring(source.lastIndexOf("."));
        return FileUtils.getSDCardPath()
                + AppConfigStore.IMG_DIR + File.separator
                + ImageUtils.generateFileName() + fileSuffix;
    }
    private void submit() {
        // Validation runs first, then compression, and the wait dialog appears only once the files
        // are ready, so a failure in either step returns with just a toast.
        if (!hasAllImages()) {
            AppContext.showToast("请按要求提供提供每种证明的照片");
            return;
        }
        Map<String, File> imagesFiles;
        try {
            imagesFiles = collectImageFiles();
        } catch (IOException e) {
            AppContext.showToast("上传文件失败,请重试");
            return;
        }
        showWaitDialog("提交中...");
        ServerApi.addInviteProve(AppContext.getInstance().getLoginUid(), inviteId, proves, imagesFiles,
                new SubmitProveCallback(this));
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        // Cancelled results are ignored. Request 3 reads the picked Uri from the result Intent and
        // request 1 uses the photoUri held by the dialog; both add to the proof recorded in
        // proveIndex.
        if (result == Activity.RESULT_OK) {
            switch (request) {
                case 3:
                    addImage(data.getData(), proveIndex);
                    break;
                case 1:
                    addImage(pictureDialog.photoUri, proveIndex);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                // The tag is the row position set in getRealView.
                proveIndex = (int) view.getTag();
                // The dialog is built once with this fragment and reused for later taps.
                if(pictureDialog == null){
                    pictureDialog = new SelectPictureDialog(this, new PictureSelectCallback(this));
                    pictureDialog.setMode(3);
                    pictureDialog.setCancelable(true);
                    pictureDialog.setCanceledOnTouchOutside(true);
                }
                pictureDialog.show();
                break;
            // Ids 1 and 2 are the ones given to the thumbnail and remove views in addImageView;
            // the thumbnail's tag is its path.
            case 1:
                showImagePreview((String) view.getTag());
                break;
            case 2:
                String removeTag = (String) view.getTag();
                if (!StringUtils2.isEmpty(removeTag)) {
                    // The remove tag has the form index##path, e.g. 0##/img/a.jpg splits into 0
                    // and /img/a.jpg; a tag that splits into any other number of parts is ignored.
                    String[] tags = removeTag.split("##");
                    if (tags.length == 2) {
                        int index = Integer.valueOf(tags[0]);
                        removeImage(index, tags[1]);
                    }
                }
                break;
        }
    }

    /**
     * Renders one row per proof with its name, thumbnails and an add button, routing every click
     * to the fragment.
     */
    public class RewardProveAdapter extends BaseListAdapter<Invite.Prove> {

        private KJBitmap bitmapLoader;

        public RewardProveAdapter() {
            HttpConfig config = new HttpConfig();
            bitmapLoader = new KJBitmap();
            try {
                BitmapDisplayer displayer = new BitmapDisplayer(
                        config, new BitmapConfig());
                // Thumbnails use half the screen width as side and half that as round, e.g. a
                // 1080-pixel screen gives side 540 and round 270. The displayer is written into
                // KJBitmap's private displayer field by reflection; if that fails, the exception
                // is printed and the loader stays as constructed.
                int side = NetworkUtils.getDisplayMetrics().widthPixels / 2;
                int round = side / 2;
                displayer.setSize(side, side, round, round);
                Field displayerField = bitmapLoader.getClass()
                        .getDeclaredField("displayer");
                displayerField.setAccessible(true);
                displayerField.set(bitmapLoader, displayer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds one thumbnail cell: a 200 by 200 preview tagged with its path and a remove icon
         * tagged index##path, both placed in a RelativeLayout that is added to the row's image
         * container. Empty paths add nothing.
         */
        private void addImageView(RewardProveAdapter.ViewHold vh, String path, int proveIndex) {
            if (!StringUtils2.isEmpty(path)) {
                RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(200, 200);
                imgParams.setMargins(20, 20, 0, 0);
                ImageView previewView = new ImageView(getActivity());
                previewView.setId(1);
                previewView.setTag(path);
                previewView.setLayoutParams(imgParams);
                previewView.setOnClickListener(RewardProveFragment.this);
                ImageView removeView = new ImageView(getActivity());
                removeView.setImageResource(R.drawable.widget_delete_corner);
                removeView.setTag(proveIndex + "##" + path);
                removeView.setId(2);
                removeView.setOnClickListener(RewardProveFragment.this);
                LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                wrapperParams.setMargins(30, 0, 0, 0);
                RelativeLayout imgWrapper = new RelativeLayout(getActivity());
                imgWrapper.setLayoutParams(wrapperParams);
                imgWrapper.addView(previewView);
                imgWrapper.addView(removeView);
                vh.mllImages.addView(imgWrapper);
                // The loading drawable is set first, then KJBitmap.display is given the path with
                // load_img_error as its error image.
                previewView.setImageResource(R.drawable.load_img_loading);
                bitmapLoader.display(previewView, path, R.drawable.load_img_error, 0, 0, null);
            }
        }

        @Override
        protected View getRealView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so thumbnails
            // added for one proof never remain in a row shown for another.
            convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_reward_prove, null);
            RewardProveAdapter.ViewHold vh = new RewardProveAdapter.ViewHold(convertView);
            Invite.Prove item = items.get(position);
            vh.mName.setText(item.name);
            vh.mAdd.setOnClickListener(RewardProveFragment.this);
            // The position tag tells onClick which proof the add button belongs to.
            vh.mAdd.setTag(position);
            if (item.images != null) {
                for(String image : item.images) {
                    addImageView(vh, image, position);
                }
            }
            return convertView;
        }

        /**
         * Holds the row's views, which ButterKnife fills from the inflated row in the constructor.
         */
        class ViewHold {
            @Bind(R.id.tv_name)
            TextView mName;

            @Bind(R.id.ll_images)
            GridLayout mllImages;

            @Bind(R.id.iv_add)
            ImageView mAdd;

            public ViewHold(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
