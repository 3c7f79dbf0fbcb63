/*
 * Shows one dispute tied to an invite id taken from the fragment arguments. requestData asks the
 * server for it, parseResponse turns the reply into a Dispute, and onDataLoaded hands that to
 * showDispute. showDispute fills the header, the judgment block and the message list, or shows the
 * type selector when no dispute came back. The selector rows and the add menu item open a dispute
 * screen with request code 1; onActivityResult reloads on success and sets hasChanged, which
 * onBackPressed returns to the caller. MessageAdapter draws the messages in reverse list order
 * with image thumbnails whose clicks come back to onClick.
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
import android.widget.LinearLayout;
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
import com.syrera.app.bean.Dispute;
import com.syrera.app.bean.Result;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.BitmapDisplayer;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.util.StringUtils2;
import com.syrera.app.widget.AvatarView;

import java.lang.reflect.Field;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapConfig;
import org.kymjs.kjframe.http.HttpConfig;

public class DisputeFragment extends BaseRequestableFragment {
    protected static final String TAG = DisputeFragment.class.getSimpleName();
    @Bind(R.id.ll_dispute_selector) LinearLayout llDisputeSelector;
    @Bind(R.id.ll_judgment) LinearLayout llJudgment;
    @Bind(R.id.tv_judgment_status) TextView judgmentStatus;
    @Bind(R.id.tv_judgment_reason) TextView judgmentReason;
    @Bind(R.id.tv_judgment_time) TextView judgmentTime;
    @Bind(R.id.listview) ListView listView;

    /**
     * Header views for the dispute itself, filled in showDispute.
     */
    @Bind(R.id.iv_avatar) AvatarView avatar;
    @Bind(R.id.tv_title) TextView title;
    @Bind(R.id.tv_nickname) TextView nickname;
    @Bind(R.id.tv_dispute_type) TextView disputeType;

    /**
     * 申诉留言列表
     */
    MessageAdapter messageAdapter;

    /**
     * Set only by showDispute and null until data arrives. onClick checks it for the reward row,
     * and message rows read it, which works because rows exist only after showDispute has set it.
     */
    private Dispute dispute;
    /**
     * Read from the "inviteId" argument in onCreate and sent with every dispute request and
     * dispute screen; it stays null when the fragment has no arguments.
     */
    private String inviteId;
    /**
     * Becomes true once a dispute screen started here returns RESULT_OK and is never reset;
     * onBackPressed passes it back to the caller.
     */
    private boolean hasChanged = false;

    /**
     * The options menu is offered only while the dispute has no judgment; once isJudgment is true
     * it is removed.
     */
    private void updateMenu() {
        if (dispute.isJudgment()) {
            setHasOptionsMenu(false);
        } else {
            setHasOptionsMenu(true);
        }
    }

    @Override
    protected Object parseResponse(byte[] t) throws Exception {
        // Delegates to parseDispute, so the base request flow receives either a Dispute or null.
        return parseDispute(t);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        // The adapter is created only after the views are bound, because its rows are inflated
        // against listView.
        messageAdapter = new MessageAdapter();
        listView.setAdapter(messageAdapter);
    }

    protected void showDispute(Dispute dispute) {
        // Null covers both a failed or rejected reply and no dispute yet; either way the selector
        // rows are shown so the user can open one.
        if (dispute == null) {
            llDisputeSelector.setVisibility(View.VISIBLE);
        } else {
            this.dispute = dispute;
            title.setText(dispute.title);
            avatar.setAvatarUrl(dispute.payerAvatar);
            nickname.setText(dispute.payer);
            disputeType.setText("申诉类型:" + dispute.getTypeFriendly() + "  " + StringUtils2.formatDate(dispute.createTime));
            judgmentStatus.setText(Dispute.getJudgmentFriendly(dispute.judgment));
            // The judgment block is shown only when there is a reason, and nothing here hides it
            // again, so it stays visible across reloads.
            if (!StringUtils2.isEmpty(dispute.judgmentReason)) {
                judgmentReason.setText(dispute.judgmentReason);
                // The %s receives the formatted judgment time.
                judgmentTime.setText(String.format("星客小二于 %s前做出如下判决", StringUtils2.formatDate(dispute.judgmentTime)));
                llJudgment.setVisibility(View.VISIBLE);
            }
            // setData must come after this.dispute is assigned, because each row looks up the
            // avatars and names in it.
            this.messageAdapter.setData(dispute.messages);

            updateMenu();
        }
        // Runs in both branches, so the loading or error layout is hidden whether or not a dispute
        // came back.
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    @Override
    protected void onDataLoaded(Object obj) {
        showDispute((Dispute) obj);
    }

    @Override
    protected void onError(String strMsg) {
        // Any failure shows the network error layout; the message text is not used.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    protected Dispute parseDispute(byte[] t) throws Exception {
        Gson gson = new Gson();
        // The reply is an envelope: Result is parsed from the UTF-8 body, and its data field is
        // parsed again as the Dispute.
        Result rs = gson.fromJson(new String(t, "utf-8"), Result.class);
        if (rs != null && rs.OK()) {
            return gson.fromJson(rs.data, Dispute.class);
        } else {
            // A logged-out session opens the login screen and closes this activity. Every failure
            // path returns null.
            if (rs != null && rs.noLogin()) {
                Navigator.showLogin(getActivity());
                getActivity().finish();
            }
            return null;
        }
    }

    @Override
    protected void requestData() {
        // Sends the logged-in user's id and inviteId; the reply goes to mHandler for the base
        // class to parse.
        ServerApi.getDisputeById(AppContext.getInstance().getLoginUid(), inviteId, mHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled, which is the code every showDisputeWith call here uses.
        // refresh reloads the dispute, and the selector is hidden at once instead of after the
        // reload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    hasChanged = true;
                    refresh();
                    llDisputeSelector.setVisibility(View.GONE);
                    break;
            }
            return;
        }
    }

    @Override
    @OnClick(value = {R.id.rl_dispute_not_join, R.id.rl_dispute_bilk, R.id.rl_dispute_other, R.id.rl_reward})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_reward:
                // The reward row does nothing until a dispute has loaded.
                if (dispute != null) {
                    Navigator.showRewardDetail(getActivity(), dispute.rewardId, dispute.rewardType);
                }
                break;
            case R.id.rl_dispute_not_join:
                // The last argument is the dispute type of the selector row; the menu item passes
                // 0, which adds a message to the dispute.
                Navigator.showDisputeWith(this, 1, inviteId,
                        Dispute.DISPUTE_NO_JOIN);
                break;
            case R.id.rl_dispute_bilk:
                Navigator.showDisputeWith(this, 1, inviteId,
                        Dispute.DISPUTE_BILK);
                break;
            case R.id.rl_dispute_other:
                Navigator.showDisputeWith(this, 1, inviteId,
                        Dispute.DISPUTE_OTHER);
                break;
            // Every thumbnail gets id 1 in addImage, and its tag holds the image URL.
            case 1:
                // 留言中的图片,id 在 MessageAdapter.addImage 中设置
                String url = (String) view.getTag();
                // Finds the first message whose images contain the URL and opens the preview at
                // that index over all its images. For example, images [a, b, c] with b clicked
                // opens at position 1. If no message holds the URL, only that single image is
                // previewed.
                for (Dispute.Message m : messageAdapter.getData()) {
                    if (m.images != null && (m.images.indexOf(url) > -1)) {
                        int pos = m.images.indexOf(url);
                        if (pos > -1) {
                            Navigator.showImagePreview(getActivity(), pos, m.images.toArray(new String[m.images.size()]));
                            return;
                        }
                    }

                }
                Navigator.showImagePreview(getActivity(), new String[]{url});
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取其他信息
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            inviteId = bundle.getString("inviteId");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This runs only while updateMenu has the options menu enabled.
        inflater.inflate(R.menu.add_menu, menu);
    }

    // 处理菜单栏
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home is consumed without any action here, since the method returns true for every
            // item.
            case android.R.id.home:
                break;
            case R.id.public_menu_add:
                // Uses the same request code 1 as the selector rows, so a successful add also
                // triggers the reload in onActivityResult.
                Navigator.showDisputeWith(this, 1, inviteId, 0);
                break;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dispute;
    }

    /**
     * Always reports RESULT_OK with the hasChanged flag and finishes the activity before the
     * base handling runs.
     */
    @Override
    public boolean onBackPressed() {
        Intent i = new Intent();
        Bundle bd = new Bundle();
        bd.putBoolean("hasChanged", hasChanged);
        i.putExtras(bd);
        this.getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
        // The activity is already finishing when the base handler runs; its return value is passed
        // on unchanged.
        return super.onBackPressed();
    }

    /**
     * Lists the dispute's messages through BaseListAdapter and loads thumbnails with its own
     * KJBitmap, whose displayer is replaced with a resized one.
     */
    class MessageAdapter extends BaseListAdapter<Dispute.Message> {

        private KJBitmap bitmap;

        public MessageAdapter() {
            HttpConfig config = new HttpConfig();
            bitmap = new KJBitmap();
            try {
                // 通过反射替换 KJBitmap 的图片显示器
                BitmapConfig bmpConfig = new BitmapConfig();
                BitmapDisplayer displayer = new BitmapDisplayer(config, bmpConfig);
                // Sizes come from the screen width: on a 1080-pixel-wide display, width is 540 and
                // height is 270, and setSize receives each value twice.
                int width = NetworkUtils.getDisplayMetrics().widthPixels / 2;
                int height = width / 2;
                displayer.setSize(width, width, height, height);
                // The private displayer field is swapped by reflection. If that fails, the stack
                // trace is printed and the KJBitmap keeps its default displayer.
                Field field = bitmap.getClass().getDeclaredField("displayer");
                field.setAccessible(true);
                field.set(bitmap, displayer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Holds one row's views, bound in the constructor, and is stored as the row's tag so
         * recycled rows can reuse it.
         */
        class ViewHolder {
            @Bind(R.id.iv_avatar) AvatarView avatar;
            @Bind(R.id.tv_time) TextView time;
            @Bind(R.id.tv_nickname) TextView nickname;

            @Bind(R.id.tv_memo) TextView memo;
            @Bind(R.id.ll_images) GridLayout images;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        private void addImage(ViewHolder holder, String url) {
            // Each thumbnail is 60 dp square with 20 px top and right margins. It sits inside a
            // RelativeLayout cell that has a 10 px right margin in the grid.
            RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams((int) NetworkUtils.dpToPixel(60.0F), (int) NetworkUtils.dpToPixel(60.0F));
            frameParams.setMargins(0, 20, 20, 0);
            ImageView imageView = new ImageView(getActivity());
            // The fixed id 1 and the URL tag let DisputeFragment.onClick recognise the thumbnail
            // and find its message.
            imageView.setId(1);
            imageView.setTag(url);
            imageView.setLayoutParams(frameParams);
            imageView.setOnClickListener(DisputeFragment.this);
            // 设置容器
            GridLayout.LayoutParams gridViewParams = new GridLayout.LayoutParams();
            gridViewParams.setMargins(0, 0, 10, 0);
            RelativeLayout parentRelativeLayout = new RelativeLayout(getActivity());
            parentRelativeLayout.setLayoutParams(gridViewParams);
            parentRelativeLayout.addView(imageView);

            // Inserting at index 0 reverses the order: images [a, b, c] end up shown as c, b, a.
            holder.images.addView
                    (parentRelativeLayout, 0);
            // The loading drawable shows until KJBitmap finishes; the error drawable replaces it
            // if loading fails.
            imageView.setImageResource(R.drawable.load_img_loading);
            bitmap.display
                    (imageView, url, R.drawable.load_img_error, 0, 0, null);
        }

        @Override
        protected View getRealView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Rows are shown in reverse order: with 3 items, position 0 shows items[2] and
            // position 2 shows items[0].
            Dispute.Message msg = items.get(items.size() - i - 1);
            // A recycled view without a ViewHolder tag is treated as new and inflated again.
            if (convertView == null || convertView.getTag() == null) {
                // 使用listview容器
                convertView = getInflater(viewGroup.getContext()).inflate(
                        R.layout.list_cell_my_invite_message, listView, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Messages from the payer show the payer's avatar and name; any other sender is shown
            // as the referee.
            if (msg.userId.equals(dispute.payerId)) {
                holder.avatar.setAvatarUrl(dispute.payerAvatar);
                holder.nickname.setText(dispute.payer);
            } else {
                holder.avatar.setAvatarUrl(dispute.refereeAvatar);
                holder.nickname.setText(dispute.referee);
            }
            holder.time.setText(StringUtils2.formatDate(msg.createTime));
            holder.memo.setText(msg.content);
            // Recycled rows still hold their old thumbnails, so the grid is emptied before this
            // message's images are added.
            holder.images.removeAllViews();
            if (msg.images != null) {
                for (String url : msg.images) {
                    addImage(holder, url);
                }
            }
            return convertView;

        }

        @Override
        protected boolean isClickable() {
            // Reports rows as not clickable to BaseListAdapter; thumbnails receive clicks through
            // their own listeners.
            return false;
        }
    }

}
