/*
 * Lists the logged-in user's bills page by page through the base list fragment. The list is
 * filtered by the action and type ints read from the host activity's "BUNDLE_KEY_ARGS" extras.
 * requestData asks ServerApi for the current page, and parseResponse turns the JSON reply into a
 * list of Bill. onDataLoaded adds the no-data hint for an empty first page. When caching is on for
 * "my_bill_key", lists are cached under a key built from the filters and the user id. Tapping a
 * row opens the bill detail page with that bill in the bundle.
 */
package com.syrera.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrera.app.AppContext;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.base.BaseListFragment;
import com.syrera.app.bean.Bill;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.cache.CacheManager;
import com.syrera.app.ui.dialog.ConfirmDialog;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.Navigator;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyBillFragment extends BaseListFragment<Bill> implements
        AdapterView.OnItemLongClickListener {

    protected static final String TAG = MyBillFragment.class.getSimpleName();

    /**
     * These filters are sent with every request.
     */
    private int billAction;
    private int billType;

    ConfirmDialog dialog = null;

    @Override
    protected ArrayList<Bill> parseResponse(byte[] data) throws Exception {
        ArrayList<Bill> list = null;
        Gson gson = new Gson();
        // result is dereferenced without a null check, so the body must decode to a Result.
        Result result = gson.fromJson(new String(data, "utf-8"), Result.class);
        // Rows are parsed from the Result's data field as an ArrayList. A result that is not OK
        // yields null, which onDataLoaded treats as empty on page one.
        if (result.OK()) {
            Type listType = new TypeToken<ArrayList<Bill>>() {
            }.getType();
            list = gson.fromJson(result.data, listType);
        } else {
            // When login is required, the login screen opens and the activity finishes, and list
            // stays null.
            if (result.noLogin()) {
                Navigator.showLogin(getActivity());
                getActivity().finish();
            }
        }

        return list;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Long clicks go to onItemLongClick, which returns false, so the press is not consumed.
        mListView.setOnItemLongClickListener(this);
        // Sets a one-pixel divider between rows.
        this.mListView.setDividerHeight(1);

    }

    @Override
    protected void onDataLoaded(List<Bill> list) {
        super.onDataLoaded(list);
        // an empty first page shows the no-data hint
        if (mCurrentPage == 1) {
            if (list == null || list.size() == 0){
                mErrorLayout.setNoDataContent("空的...啥单都木有");
                mErrorLayout.setErrorType(EmptyLayout.NODATA);
            }
        }
    }

    @Override
    protected BaseListAdapter getAdapter() {
        // Goes through the protected createAdapter, so a subclass can override it to supply
        // another adapter.
        return createAdapter();
    }

    @Override
    protected ArrayList<Bill> parseCachedList(
            Serializable ser) {
        // The cast is unchecked, so the object cached under this key must be an ArrayList<Bill>.
        @SuppressWarnings("unchecked")
		ArrayList<Bill> bills = (ArrayList<Bill>) ser;
        return bills;
    }

    @Override
    protected String getCacheKey() {
        // The key includes the filters and the user id, so each filter of each account keeps its
        // own cached list.
        return "my_bill_list_" + billAction + "_" + billType + "_"
                + AppContext.getInstance().getLoginUid();
    }

    @Override
    protected boolean isCacheEnabled() {
        // A single switch covers every bill list, whatever its filters.
        return CacheManager.isCacheEnabled("my_bill_key");
    }

    @Override
    protected void requestData() {
        // mCurrentPage is managed by the base list; onDataLoaded treats page 1 as the first page.
        ServerApi.getMyBill(AppContext.getInstance().getLoginUid(),
                billAction, billType, mCurrentPage, mHandler);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getActivity().getIntent().getBundleExtra(
                "BUNDLE_KEY_ARGS");
        // Without args, both filters keep their default of 0 and are still sent that way.
        if (args != null) {
            billAction = args.getInt("action");
            billType = args.getInt("type");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bill bill = this.mAdapter.getItemAt(position);
        // A null item is ignored, so only actual bills open the detail page.
        if (bill == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // "bill" is the key that MyBillDetailFragment.onCreate reads. With it the detail shows at
        // once, and billId stays null.
        bundle.putSerializable("bill", bill);
        Navigator.showSimpleBack(getActivity(), SimpleBackPage.MY_BILL_DETAIL, bundle);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {

        // Returning false leaves the long press unhandled.
        return false;
    }

    /**
     * Supplies the adapter that getAdapter returns, a new instance on each call.
     */
    protected MyBillAdapter createAdapter() {
        return new MyBillAdapter();
    }
}
