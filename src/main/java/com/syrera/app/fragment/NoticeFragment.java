/*
 * Lists locally stored notices of one type, taken from the "type" entry of the hosting activity's
 * intent arguments. Notices are read a page at a time through Notice.load. The type also picks the
 * screen title and the empty-list text. A tap opens the invite detail for dispute and reward
 * notices, or the bill page for wallet notices. A long press opens an options dialog whose choice
 * goes to NoticeOptionListener, and confirmDelete asks for confirmation before a
 * DeleteConfirmListener acts on the notice. The adapter sets each notice's objectId while
 * rendering it, and the tap handling reads that value.
 */
package com.syrera.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syrera.app.R;
import com.syrera.app.base.BaseActivity;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.base.BaseLocalListFragment;
import com.syrera.app.bean.Notice;
import com.syrera.app.interf.Refreshable;
import com.syrera.app.ui.dialog.ConfirmDialog;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.StringUtils2;

import java.util.List;

public class NoticeFragment extends BaseLocalListFragment<Notice> implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Refreshable {

    protected static final String TAG = NoticeFragment.class.getSimpleName();
    /**
     * Holds the most recent options dialog shown by a long press.
     */
    ConfirmDialog dialog = null;
    private String noticeType;

    /**
     * The notice travels with the listener, so the confirmation acts on the notice that was
     * pressed even if the list changes meanwhile.
     */
    void confirmDelete(Notice notice) {
        DialogUtils.getConfirmDialog(getActivity(), "确认要删除此消息吗", new DeleteConfirmListener(this, notice)).show();
    }

    @Override
    protected void onDataLoaded(List<Notice> items) {
        super.onDataLoaded(items);
        // Only an empty first page shows the empty state; an empty later page just ends paging.
        // For a type that is none of the three, the layout keeps its default no-data text.
        if(page == 1 && (items == null || items.size() == 0) ){

            if(Notice.TYPE_DISPUTE.equals(noticeType)){
                mErrorLayout.setNoDataContent("太棒了!木有人找茬");
            }else if(Notice.TYPE_REWARD.equals(noticeType)){
                mErrorLayout.setNoDataContent("太惨了!木有人理你");
            }else if(Notice.TYPE_WALLET.equals(noticeType)){
                mErrorLayout.setNoDataContent("亲!钱包木有动静");
            }

            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    protected BaseListAdapter getAdapter() {
        // A fresh adapter is built on each call.
        return newAdapter();
    }

    @Override
    public void onRefresh() {

        refresh();
    }

    @Override
    protected List<Notice> loadData() {

        // page and getPageSize come from the base class, so page 2 with a page size of 20 asks
        // Notice.load for the second block of 20 notices of this type.
        return Notice.load(noticeType, page, getPageSize());
    }

    protected NoticeListAdapter newAdapter() {

        return new NoticeListAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a BUNDLE_KEY_ARGS bundle in the intent, or this throws a NullPointerException.
        // A missing "type" leaves the title unset and the default empty text in place.
        noticeType = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS").getString("type");

        if(Notice.TYPE_DISPUTE.equals(noticeType)){
            ((BaseActivity)getActivity()).setTitle("申诉消息");
        }else if(Notice.TYPE_REWARD.equals(noticeType)){
            ((BaseActivity)getActivity()).setTitle("悬赏消息");
        }else if(Notice.TYPE_WALLET.equals(noticeType)){
            ((BaseActivity)getActivity()).setTitle("钱包消息");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // For dispute and reward notices, objectId is filled in by NoticeListAdapter when the row
        // is drawn. An empty objectId makes the tap do nothing.
        Notice notice = adapter.getItemAt(position);
        if(notice != null){

            if(Notice.TYPE_DISPUTE.equals(notice.type)){

                if(!StringUtils2.isEmpty(notice.objectId)){
                    Navigator.showInviteDetail(this, notice.objectId);
                }
            }else if(Notice.TYPE_REWARD.equals(notice.type)){

                if(!StringUtils2.isEmpty(notice.objectId)){
                    Navigator.showInviteDetail(this, notice.objectId);
                }
            }else if(Notice.TYPE_WALLET.equals(notice.type)){
                Navigator.openBill(getActivity());
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Notice notice = adapter.getItemAt(position);
        if(notice != null) {
            // The options come from message_list_options, and the listener receives both this
            // fragment and the pressed notice.
            dialog = DialogUtils.getListDialog(getActivity(), getResources().getStringArray(R.array.message_list_options), new NoticeOptionListener(this, notice));
            dialog.show();
        }

        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
