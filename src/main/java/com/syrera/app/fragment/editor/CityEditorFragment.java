/*
 * Lets the user pick one or more cities and hands the choice back to the calling activity.
 * onCreateView reads the preselected cities and a count limit from the launching intent. It then
 * builds a province list from asset JSON, with a hot-cities group in front, and tapping a province
 * fills the city tags. onCityTagClick and the current-city text add cities to the shared selection
 * list. With a limit of 1 the first pick returns at once through returnResult; with a higher limit
 * the submit menu checks the count before returning.
 */
package com.syrera.app.fragment.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.bean.City;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.util.LocationLoader;
import com.syrera.app.util.StringUtils2;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.TagAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 修改信息\选取城市
 */
public class CityEditorFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	@Bind(R.id.ll_selected_cities)
	 LinearLayout mllSelectedCities;
	@Bind(R.id.fl_selected_cities)
	 FlowTagLayout mSelectedCities;
	@Bind(R.id.lv_list_province)
	ListView mListProvince;
	@Bind(R.id.fl_all_cities)
	FlowTagLayout mAllCities;
	private ProvinceListAdapter provinceAdapter;
	private TagAdapter<City> selectedAdapter;
	/**
	 * Cities chosen so far, seeded from the launching intent; the selected-tags adapter shows this
	 * list and returnResult sends it back.
	 */
	private ArrayList<City> selectedCities;

	private ArrayList<City> hotCities;
	private ArrayList<City> areaCities;
	@Bind(R.id.tv_cur_city)
	TextView tvCurCity;
	private int tagCount = 1;
	/**
	 * Maximum number of cities; 1 means single-select, where the first pick ends the screen.
	 */
	private int cityLimit=1;


	/**
	 * Reads the whole asset into memory and parses it with Gson into a list of City; on an
	 * IOException it returns an empty list instead of failing.
	 */
	private ArrayList<City> loadCitiesFromAsset(String fileName) {
		ArrayList<City> cities;
		
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			InputStream is = getActivity().getAssets().open(fileName);
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = is.read(buf)) != -1) {
				bytes.write(buf, 0, len);
			}
			is.close();
			// Decoded as a whole, so a character split between two reads stays whole.
			String json = bytes.toString("gbk");
			Gson gson = new Gson();
			// Gson needs the full generic type of the list, which CityListType supplies through
			// getType.
			CityListType citiesType = new CityListType(this);
			 cities = gson.fromJson(json, citiesType.getType());
		} catch (IOException e) {
			e.printStackTrace();
			cities = new ArrayList<City>();
		}
		return cities;
	}

	/**
	 * Runs its setup only once, while provinceAdapter is null. The row at index 0, the hot-cities
	 * group that getAreaCities puts first, starts selected, and its cities fill the all-cities
	 * tags.
	 */
	private void setupProvinceList() {
		if (provinceAdapter == null) {
			mListProvince.setOnItemClickListener(this);
			provinceAdapter = new ProvinceListAdapter();
			mListProvince.setAdapter(provinceAdapter);

			provinceAdapter.setData(getAreaCities());
			allCitiesAdapter = new TagAdapter<City>(getActivity());
			mAllCities.setAdapter(allCitiesAdapter);
			mAllCities.setOnTagClickListener(new CityTagClickListener(this));

			provinceAdapter.setSelectedIndex(0);
			allCitiesAdapter.setTags(provinceAdapter.getItemAt(0).cities);
		}
	}

	/**
	 * In single-select mode the tapped city is returned at once; otherwise it only joins the
	 * selection.
	 */
	void onCityTagClick(City city) {
		addSelectedCity(city);
		if (!canSelectMultiple()) {
			returnResult();
		}
	}

	boolean hasSelection() {
		return selectedCities.size() > 0;
	}

	void showEmptyHint() {
		AppContext.showToast("请选择城市");
	}

	/**
	 * Shows the selected-cities row on the first pick. It skips a city already in the list, judged
	 * by City.equals, so each city appears once.
	 */
	private void addSelectedCity(City city) {
		if(mllSelectedCities.getVisibility()==View.GONE){
			mllSelectedCities.setVisibility(View.VISIBLE);
		}
		if (!selectedCities.contains(city)) {
			selectedCities.add(city);
			selectedAdapter.notifyDataSetChanged();
		}
	}

	LocationLoader locator;
	private TagAdapter<City> allCitiesAdapter;

	private void initLocation() {
		// The locator keeps running until onDestroy stops it; its results arrive through
		// CityLocationListener.
		locator = new LocationLoader(new CityLocationListener(this));
		locator.start(getContext());
	}

	/**
	 * 初始视图并载入数据
	 * 
	 * @param rootView
	 */
	public void initViews(View rootView) {
		initProvinces();
		setupSelectedCities();
		initLocation();
	}

	/**
	 * Hides the selected-cities row again once the last tag is removed.
	 */
	void removeSelectedCity(City city) {
		if (selectedCities.contains(city)) {
			selectedCities.remove(city);
			selectedAdapter.notifyDataSetChanged();
			if(selectedAdapter.getCount()==0){
				mllSelectedCities.setVisibility(View.GONE);
			}
		}
	}

	@OnClick(R.id.tv_cur_city)
	@Override
	public void onClick(View view) {
		
			// Matches the current-city text by exact name against the cities of every province
			// group, the hot-cities group included, and selects each match.
			switch (view.getId()) {
			case R.id.tv_cur_city:
				String curCityName = ((TextView) view).getText().toString();
				if(!StringUtils2.isEmpty(curCityName)){
					Iterator<com.syrera.app.bean.City> iterator = areaCities.iterator();
					while(iterator.hasNext()) {
						final ArrayList<City> cities = iterator.next().cities;
						for(City city : cities) {
							if(city.name.equals(curCityName)) {
								addSelectedCity(city);
								if (!canSelectMultiple()) {
									returnResult();
								}else{
									// In multi-select mode this shows the submit menu.
									// onBackPressed treats a shown menu as an unsaved selection.
									setHasOptionsMenu(true);
								}
								
							}
						}
					}
				}
				break;
			}

				
		
	}

	private void initProvinces() {
		setupProvinceList();
	}




	/**
	 * Builds the selected-tags row once. With no preselected cities the row starts hidden until
	 * addSelectedCity shows it.
	 */
	private void setupSelectedCities() {
		if (selectedAdapter == null) {
			selectedAdapter = new TagAdapter<City>(getActivity());
			mSelectedCities.setAdapter(selectedAdapter);
			mSelectedCities.setOnTagClickListener(new CityTagSelectListener(this));
			
			if(selectedCities.size()==0){
				mllSelectedCities.setVisibility(View.GONE);
			}
			selectedAdapter.addTags(selectedCities);
			selectedAdapter.setTags(selectedCities);
		}
	}
	/**
	 * A limit above 1 means multi-select; the default limit of 1 means single-select.
	 */
	final boolean canSelectMultiple() {
		return cityLimit>1;
	}
	 /**
	  * Multi-select returns the whole list under city_content_key. Single-select returns only the
	  * first selected City, so the list must not be empty then. It then finishes the host
	  * activity.
	  */
	 final void returnResult() {
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		if(canSelectMultiple()){
			bundle.putSerializable("city_content_key",selectedCities);
		}else{
			bundle.putSerializable("city_content_key",selectedCities.get(0));
		}
		intent.putExtras(bundle);
		getActivity().setResult(Activity.RESULT_OK,intent );
		getActivity().finish();
	}

	private ArrayList<City> getHotCities() {
		if (hotCities == null) {
			hotCities = loadCitiesFromAsset("hotCity.json");
		}
		return hotCities;
	}
	/**
	 * Loads area.json once and puts a hot-cities group with id -1 at index 0, holding the list
	 * from hotCity.json.
	 */
	private ArrayList<City> getAreaCities() {
		if (areaCities == null) {
			areaCities = loadCitiesFromAsset("area.json");
		}
		City hotCity=new City("热门城市","-1");
		hotCity.cities=getHotCities();
		areaCities.add(0, hotCity);
		return areaCities;
	}


	/**
	 * Shows the tapped province's cities in the all-cities tags and highlights that row.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		final City city = provinceAdapter.getItemAt(position);
		if (city != null) {
			allCitiesAdapter.setTags(city.cities);
			provinceAdapter.setSelectedIndex(position);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.submit_menu, menu);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Expects the launching intent to carry the BUNDLE_KEY_ARGS bundle. A missing city list
		// starts empty, and a missing limit means 1.
		final Bundle args = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		selectedCities = (ArrayList<City>) args.getSerializable("city_content_key");
		if(selectedCities==null){
			selectedCities= new ArrayList<City>();
		}
		cityLimit = args.getInt("city_num_limit", 1);
		final View rootView = inflater.inflate(R.layout.fragment_city, container, false);
		// Binding must come before initViews, which uses the bound views.
		ButterKnife.bind(this, rootView);
		initData();
		initViews(rootView);
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		if (locator != null) {
			locator.stop();
		}
		super.onDestroy();
	}
	/**
	 * Submit refuses an empty selection, or one above cityLimit, with a toast. For example, with a
	 * limit of 3 and four cities chosen, nothing is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.public_menu_send:
			if(selectedCities.size()==0){
				AppContext.showToast("请选择城市");
				break;
			}
			if(selectedCities.size()>cityLimit){
				AppContext.showToast(String.format("最多不可超多%d个城市", cityLimit));
				break;
			}
			returnResult();
			break;
		}
		// Every menu item is reported as handled, not only submit.
		return true;
	}
	
	
	/**
	 * Row adapter for the province list; it tints the row at selectedIndex and paints the rest
	 * white.
	 */
	public class ProvinceListAdapter extends BaseListAdapter<City> {
		/**
		 * -1 means no row is highlighted.
		 */
		private int selectedIndex = -1;

		@Override
		protected View getRealView(int position, View convertView, ViewGroup parent) {
			ViewHold holder;
			// A recycled row is reused only if its tag carries its holder.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHold) convertView.getTag();
			} else {
				convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_province, null);
				holder = new ViewHold(convertView);
				convertView.setTag(holder);
			}

			City city = items.get(position);

			holder.mName.setText(city.name);

			if (position == selectedIndex) {
				convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.day_layout_bg_normal));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}

			return convertView;
		}

		public void setSelectedIndex(int position) {
			this.selectedIndex = position;
			notifyDataSetChanged();
		}

		class ViewHold {
			 @Bind(R.id.tv_name)
			 TextView mName;

			public ViewHold(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}

	@Override
	public void initData() {
	}

	/**
	 * Returning true consumes the back press and asks for confirmation instead; false lets the
	 * host handle back normally.
	 */
	@Override
	public boolean onBackPressed() {
		if(hasOptionsMenu()){
			DialogUtils.getConfirmDialog(getActivity(), "您还没保存所选择的城市,确定要放弃保存吗", new CityDialogFinishListener(this)).show();
			return true;
			
		}else{
			return false;			
		}
	}
}
