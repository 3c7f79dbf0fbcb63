/*
 * Shows the friend-request history page by page, using FriendOperationListAdapter for the rows.
 * Tapping a pending request opens a two-option agree/refuse dialog. Long-pressing any row opens a
 * dialog built from message_list_options with FriendOperationDeleteListener. agreeFriend and
 * refuseFriend send the logged-in user's id and nickname, together with the friend key, to
 * ServerApi, and their handlers receive this fragment and the operation id.
 */
package com.syrera.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.base.BaseLocalListFragment;
import com.syrera.app.bean.FriendOperation;
import com.syrera.app.interf.Refreshable;
import com.syrera.app.ui.dialog.ConfirmDialog;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.DialogUtils;

import java.util.List;

public class FriendOperationFragment extends BaseLocalListFragment<FriendOperation>
        implements AdapterView.OnItemClickListener, Refreshable {

    protected static final String TAG = FriendOperationFragment.class.getSimpleName();

    /**
     * Holds whichever dialog was shown last; each qualifying tap or long press replaces it.
     */
    ConfirmDialog dialog = null;

    // fragment override

    /**
     * when data is loaded, add empty UI if page == 1 and data is empty
     */
    @Override
    protected void onDataLoaded (List<FriendOperation> data) {
        super.onDataLoaded(data);

        if (page == 1 && (data == null || data.size() == 0)) {
            mErrorLayout.setNoDataContent("好可怜...木有一个人理你");
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    // BaseLocalListFragment override

    @Override
    protected BaseListAdapter getAdapter () {
        // A new adapter is created on every call; subclasses can override createListAdapter to
        // change the row type.
        return createListAdapter();
    }

    @Override
    protected boolean isPagingEnabled () {
        return true;
    }

    @Override
    protected List<FriendOperation> loadData () {
        // Loads the rows for the current page number and page size through FriendOperation.load.
        return FriendOperation.load(page, getPageSize());
    }

    // AdapterView.OnItemClickListener

    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
        FriendOperation operation = adapter.getItemAt(position);
        if (operation == null) {
            return;
        }

        // Only ACTION_ASK, which the adapter labels as a request, opens the two-choice dialog. Taps
        // on other rows do nothing.
        if (operation.action == FriendOperation.ACTION_ASK) {
            String[] options = new String[]{"同意", "拒绝"};
            dialog = DialogUtils
                    .getListDialog(getActivity(), options, new FriendOperationItemListener(this, operation));
            dialog.show();
        }
    }

    @Override
    public boolean onItemLongClick (AdapterView<?> parent, View view, int position, long id) {
        FriendOperation operation = adapter.getItemAt(position);
        if (operation == null) {
            // Returning true, even when there is no item, consumes the long press so it is not
            // also handled as a normal click.
            return true;
        }


        // Unlike a tap, a long press offers its options on every row, whatever the row's action.
        String[] options = getResources().getStringArray(R.array.message_list_options);
        dialog = DialogUtils
                .getListDialog(getActivity(), options, new FriendOperationDeleteListener(this, operation));
        dialog.show();

        return true;
    }

    // Refreshable
    @Override
    public void onRefresh () {
        refresh();
    }

    protected FriendOperationListAdapter createListAdapter () {
        return new FriendOperationListAdapter();
    }

    /**
     * Deletes the stored record by id first, then removes the same instance from the adapter.
     */
    void removeOperation (FriendOperation operation) {
        FriendOperation.delete(operation.id);

        adapter.remove(operation);
    }

    /**
     * 拒绝加好友
     */
    final void refuseFriend (long id, String friendkey) {
        // Requires a logged-in user, because its nickName is read here. The id goes only to the
        // handler, not to the server call.
        ServerApi.rejectAddFriend(AppContext.getInstance().getLoginUid(), AppContext.getInstance().getLoginUser().nickName,
                friendkey, new FriendRejectHandler(this, id));
    }

    /**
     * 同意加好友
     */
    void agreeFriend (long id, String friendkey) {
        ServerApi.agreedAddFriend(AppContext.getInstance().getLoginUid(), AppContext.getInstance().getLoginUser().nickName,
                friendkey, new FriendAgreeHandler(this, id));
    }
}
