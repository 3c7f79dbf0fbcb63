/*
 * Shows and edits a list of pay accounts passed in through the hosting activity's intent arguments
 * under "pay_account_content_key". onCreateView binds the views, refreshView reads the list and
 * replaces null with an empty one, and initViews hands the list to the adapter and sets the empty
 * state. The add menu opens the pay-account page with request code 1, and an account returned from
 * it is inserted at the top of the list. A long press opens an options dialog handled by
 * AccountOptionListener. deleteAccount sends a server removal whose outcome goes to
 * DeleteAccountCallback along with the account.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.bean.Wallet;
import com.syrera.app.ui.dialog.ConfirmDialog;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.util.Navigator;

import java.util.ArrayList;

public class PayAccountFragment extends BaseFragment implements AdapterView.OnItemLongClickListener {

    /**
     * Holds the most recent options dialog opened by a long press.
     */
    ConfirmDialog dialog = null;
    @Bind(R.id.error_layout) protected EmptyLayout mErrorLayout;
    @Bind(R.id.lv_list) ListView mLvList;
    PayAccountAdapter adapter;
    /**
     * Filled by refreshView and never null after it has run.
     */
    private ArrayList<Wallet.PayAccount> accounts;

    /**
     * The removal is keyed by the login uid and the account id. Any change to the list is left to
     * DeleteAccountCallback, which receives the account.
     */
    void deleteAccount(Wallet.PayAccount account){

        ServerApi.removePayAccount(AppContext.getInstance().getLoginUid(), account.id, new DeleteAccountCallback(this, account));
    }

    public void initViews(View view){

        // Set first, then switched to NODATA only when there are no accounts.
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mLvList.setOnItemLongClickListener(this);
        adapter = new PayAccountAdapter();
        mLvList.setAdapter(adapter);

        // accounts is never null here, because refreshView replaces null with an empty list.
        if(accounts.size() == 0){
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
        // The list is handed to the adapter after the empty check, so an empty list shows the
        // no-data layout over the empty list.
        adapter.setData(accounts);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are read. Request code 1 comes from the add menu.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {

                case 1:

                    Wallet.PayAccount account = (Wallet.PayAccount) bundle.getSerializable("payAccount");
                    if (account != null) {

                        // Inserting at position 0 puts the new account first. The empty layout is
                        // hidden because the list now has at least one item.
                        adapter.addItem(0, account);
                        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }

                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call Android never calls onCreateOptionsMenu, and the add button would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout must contain error_layout and lv_list, which the generated binder looks up as
        // required views.
        View view = inflater.inflate(R.layout.fragment_my_job_ex, container, false);
        ButterKnife.bind(this, view);
        // Must run before initViews, which reads accounts.
        refreshView();
        initViews(view);

        return view;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Wallet.PayAccount account = adapter.getItemAt(position);
        // The dialog takes its options from education_list_options and passes the choice to
        // AccountOptionListener with the pressed account.
        dialog = DialogUtils.getListDialog(
                getActivity(),
                getResources().getStringArray(R.array.education_list_options),
                new AccountOptionListener(this, account)
        );
        dialog.show();
        // Returning true consumes the long press so no item click follows.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item is reported as handled, including ids other than the add button.
        switch (item.getItemId()) {
            case R.id.public_menu_add:
                // Request code 1 is the case onActivityResult handles for a new account.
                Navigator.openPayAccountPage(this, 1, null);
                break;
        }

        return true;
    }

    @Override
    public void refreshView() {
        // Requires a BUNDLE_KEY_ARGS bundle in the intent, or this throws a NullPointerException.
        // The serializable is cast to ArrayList without checking its element type.
        Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        accounts = (ArrayList<Wallet.PayAccount>) bundle.getSerializable("pay_account_content_key");

        // An absent list becomes empty, so initViews can call size() without a null check.
        if (accounts == null) {
            accounts = new ArrayList<>();
        }

    }

    /**
     * Renders each pay account as a row showing its account, provider name and real name.
     */
    public class PayAccountAdapter extends BaseListAdapter<Wallet.PayAccount> {

        @Override
        protected View getRealView(int i, View convertView, ViewGroup viewGroup) {
            ViewHold vh;
            // A recycled view without a holder tag is inflated afresh, the same as when there is
            // no view to reuse.
            if (convertView == null || convertView.getTag() == null) {
                convertView = getInflater(viewGroup.getContext()).inflate(R.layout.list_cell_pay_account, null);
                vh = new ViewHold(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHold) convertView.getTag();
            }
            Wallet.PayAccount item = items.get(i);
            vh.mAccount.setText(item.account);
            vh.mThirdPayName.setText(item.thirdPayName);
            vh.mRealName.setText(item.realName);

            return convertView;
        }

        /**
         * Created once per inflated row and kept as the view's tag. Its fields are filled by the
         * generated ViewHold binder.
         */
        class ViewHold {

            @Bind(R.id.tv_account) TextView mAccount;
            @Bind(R.id.tv_third_pay_name) TextView mThirdPayName;
            @Bind(R.id.tv_realName) TextView mRealName;

            public ViewHold(View v) {
                ButterKnife.bind(this, v);
            }
        }
    }

}
