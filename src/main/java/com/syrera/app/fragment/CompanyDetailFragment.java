/*
 * Loads one company's profile by userId through ServerApi.getCompany and shows its name, scale,
 * industry, website, intro and advantage tags. It plugs into the base class's cacheable flow with
 * caching turned off. Raw bytes go through parseCompany and serialized objects through
 * castCompany. showData passes the result to showCompany, which switches the empty layout between
 * hidden and no-data.
 */
package com.syrera.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseCacheableFragment;
import com.syrera.app.bean.Company;
import com.syrera.app.bean.Result;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.Navigator;
import com.syrera.app.widget.ExpandableTextView;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.TagAdapter;

import java.io.Serializable;

public class CompanyDetailFragment extends BaseCacheableFragment {
	@Bind(R.id.tv_name)
	TextView tvName;
	@Bind(R.id.tv_scale)
	TextView tvScale;
	@Bind(R.id.tv_industry)
	TextView tvIndustry;
	@Bind(R.id.tv_website)
	TextView tvWebsite;
	@Bind(R.id.ftl_advantage)
	FlowTagLayout ftlAdvantage;
	@Bind(R.id.tv_company_intro)
	ExpandableTextView tvCompanyIntro;
	/**
	 * Created in initViews, so showCompany relies on initViews having run.
	 */
	private TagAdapter<String> advantageAdapter;

	private String userId;

	@Override
	protected Object parseSerializable(Serializable seri) {
		return castCompany(seri);
	}

	@Override
	protected Object parseBytes(byte[] bytes) throws Exception {
		return parseCompany(bytes);
	}

	@Override
	public void initViews(View view) {
		super.initViews(view);

		advantageAdapter = new TagAdapter<String>(getActivity());
		advantageAdapter.setMode(2);
		ftlAdvantage.setAdapter(advantageAdapter);
	}

	protected void showCompany(Company company) {
		if (company != null) {
			tvName.setText(company.name);
			tvScale.setText(company.getScaleFriendly());
			tvIndustry.setText(company.getIndustryFriendly());
			tvWebsite.setText(company.website);
			tvCompanyIntro.setText(company.intro);

			advantageAdapter.addTags(company.advantage);
			// The same list is added and then passed as the selected tags, so every added tag is
			// also in the selected set.
			advantageAdapter.setSelectedTags(company.advantage);

			((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("公司信息");
			// HIDE_LAYOUT marks success and NODATA the null case, the same states
			// CommentDetailFragment uses.
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		} else {
			mErrorLayout.setErrorType(EmptyLayout.NODATA);
		}
	}

	@Override
	protected void showData(Object data) {
		showCompany((Company) data);
	}

	protected Company castCompany(Serializable seri) {
		return (Company)seri;
	}

	protected Company parseCompany(byte[] datas) throws Exception {
		Gson gson = new Gson();
		Result result = gson.fromJson(new String(datas, "utf-8"), Result.class);
		Company company = null;
		// On success, data is parsed into a Company. A not-logged-in result opens login and
		// finishes the activity. Any other result returns null, which showCompany turns into
		// NODATA.
		if (result.OK()) {
			company = gson.fromJson(result.data, Company.class);
		} else if (result.noLogin()) {
			Navigator.showLogin(getActivity());
			getActivity().finish();
		}
		return company;
	}

	@Override
	protected boolean isCacheEnabled() {
		return false;
	}

	@Override
	protected String getCacheKey() {
		// Combines the signed-in uid and the viewed userId: uid 7 with userId 42 gives
		// company_detail_7_42. It is provided to the base class even though isCacheEnabled returns
		// false.
		return "company_detail" + "_" + AppContext.getInstance().getLoginUid() + "_" + userId;
	}

	@Override
	protected void requestData() {
		ServerApi.getCompany(userId, mHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// userId comes from the host activity's intent extra BUNDLE_KEY_ARGS, not from fragment
		// arguments, and is set before super.onCreateView runs.
		Bundle args = getActivity().getIntent()
				.getBundleExtra("BUNDLE_KEY_ARGS");
		userId = args.getString("userId");

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_company_detail;
	}

}
