/*
 * Edits a date, a time or a year-month with scrolling wheels and returns the result as text to the
 * calling activity. initData starts from the current date and time, reads the editor type and any
 * existing text from the launching intent, and parses that text into the year-to-minute fields. It
 * also shows only the wheels the type needs. initViews then fills each wheel from cached WheelItem
 * arrays and scrolls it to the parsed value. onChanged copies each wheel move back into the
 * fields, and the menu item formats them with buildResultText. onCreateView calls initData before
 * initViews, since the wheels' start positions come from the parsed fields.
 */
package com.syrera.app.fragment.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrera.app.R;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class DateTimeEditorFragment extends BaseFragment implements OnWheelChangedListener {

	/**
	 * 1:日期选择 2时间选择 3:简单日期
	 */
	private int editorType = 1;
	@Bind(R.id.kk_day)
	WheelView mKkDay;
	@Bind(R.id.kk_hour)
	WheelView mKkHour;
	@Bind(R.id.kk_min)
	WheelView mKkMin;
	@Bind(R.id.kk_month)
	WheelView mKkMonth;
	@Bind(R.id.kk_year)
	WheelView mKkYear;


	/**
	 * Pairs the label a wheel shows, through toString, with the number it stands for; for example,
	 * the third month entry holds value 3.
	 */
	static class WheelItem {
		public String text;
		public int value;

		public WheelItem(String text, int value) {
			this.text = text;
			this.value = value;
		}

		@Override
		public String toString() {
			return text;
		}
	}
	private Calendar calendar;
	int year;
	/**
	 * Month is 1-based here, 1 to 12, unlike Calendar.MONTH.
	 */
	int month;
	int day;
	int hour;
	int minute;

	
	/**
	 * 计算指定数据的索引
	 * 
	 * @param items
	 * @param target
	 * @return index
	 */
	private int indexOfValue(WheelItem[] items, int target) {
		// Returns 0 both when items is null and when nothing matches, so an unmatched value
		// selects the first entry. For example, year 1900 selects 1940.
		int index = 0;
		if (items != null) {
			for (index = 0; index < items.length; index++) {
				if (items[index].value == target) {
					break;
				}
			}
			// The loop leaves index at items.length when no entry matched.
			if (index >= items.length) {
				index = 0;
			}
		}
		return index;
	}

	/**
	 * Type 1 gives yyyy-MM-dd, type 2 HH:mm and type 3 yyyy-MM. For example, year 2021, month 3
	 * and day 7 give 2021-03-07. Any other type yields an empty string.
	 */
	private String buildResultText() {

		StringBuilder sb = new StringBuilder();
		if (editorType == 1) {
			
			sb.append(year).append("-").append(padTwoDigits(month)).append("-").append(padTwoDigits(day));
		} else if (editorType == 2) {
			sb.append(padTwoDigits(hour)).append(":").append(padTwoDigits(minute));
		}else if(editorType==3){
			sb.append(year).append("-").append(padTwoDigits(month));
		}
		return sb.toString();
	}

	/**
	 * Empty content keeps the current date and time set by initData. For type 2, text that fails
	 * to parse leaves hour and minute unchanged.
	 */
	private void parseContent(String content) {
		if(!StringUtils2.isEmpty(content)){
			if (editorType == 2) {
				
				Calendar calendar= Calendar.getInstance();
				Date time = StringUtils2.parseDate(content, new SimpleDateFormat("HH:mm"));
				if(time!=null){
				
					calendar.setTime(time);
					this.hour =calendar.get(Calendar.HOUR_OF_DAY);
					this.minute = calendar.get(Calendar.MINUTE);
				}
			}else if(editorType ==1 ){
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(StringUtils2.parseDate(content, new SimpleDateFormat("yyyy-MM-dd")));
				this.year=calendar.get(Calendar.YEAR);
				// Calendar months count from 0, so adding 1 makes them 1 to 12.
				this.month=calendar.get(Calendar.MONTH)+1;
				this.day=calendar.get(Calendar.DAY_OF_MONTH);
				
			}else if(editorType==3){
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(StringUtils2.parseDate(content, new SimpleDateFormat("yyyy-MM")));
				this.year=calendar.get(Calendar.YEAR);
				this.month=calendar.get(Calendar.MONTH)+1;
			}
		}
		
	}

	/**
	 * For example, 7 becomes "07" and 12 stays "12".
	 */
	private String padTwoDigits(int num) {
		return num < 10 ? "0" + num : String.valueOf(num);
	}

	/**
	 * Built lazily on first use and then reused, so onChanged can index the same arrays the wheels
	 * were built from.
	 */
	WheelItem[] yearItems;
	WheelItem[] monthItems;
	WheelItem[] dayItems;
	WheelItem[] hourItems;
	WheelItem[] minuteItems;

	/**
	 * Index i holds year 1940 + i, so the array has endYear - 1939 entries.
	 */
	private WheelItem[] getYearItems() {
		if (yearItems == null) {
			final int startYear = 1940;
			// Runs a few years past the current one, so that the current date and later expiry
			// dates can be picked.
			final int endYear = Calendar.getInstance().get(Calendar.YEAR) + 5;
			final int count = endYear - startYear + 1;
			yearItems = new WheelItem[count];
			for (int i = 0; i < count; i++) {
				yearItems[i] = new WheelItem(String.format("%d年", startYear + i), startYear + i);
			}
		}
		return yearItems;
	}

	private WheelItem[] getMonthItems() {
		if (monthItems == null) {
			monthItems = new WheelItem[12];
			for (int i = 0; i < 12; i++) {
				monthItems[i] = new WheelItem(String.format("%d月", i + 1), 1 + i);
			}
		}
		return monthItems;
	}

	/**
	 * Always 31 entries; initViews and onChanged show only the first daysInMonth of them.
	 */
	private WheelItem[] getDayItems() {

		if (dayItems == null) {
			dayItems = new WheelItem[31];
			for (int i = 0; i < 31; i++) {
				dayItems[i] = new WheelItem(String.format("%d号", i + 1), 1 + i);
			}
		}
		return dayItems;
	}

	/**
	 * Passes the 0-based month Calendar expects, so month 2 gives 29 in a leap year and 28
	 * otherwise.
	 */
	private int daysInMonth() {
		return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private WheelItem[] getHourItems() {
		if (hourItems == null) {
			hourItems = new WheelItem[24];
			for (int i = 0; i < 24; i++) {

				// Value equals index here, 0 to 23.
				hourItems[i] = new WheelItem(String.format("%d点",i), i);
			}
		}
		return hourItems;
	}

	private WheelItem[] getMinuteItems() {
		if (minuteItems == null) {
			minuteItems = new WheelItem[60];
			for (int i = 0; i < 60; i++) {

				minuteItems[i] = new WheelItem(String.format("%d分", i), i);
			}
		}
		return minuteItems;
	}

	/**
	 * Every wheel is cyclic, shows seven rows and has no shadows. Start positions come from
	 * indexOfValue, so a value outside a wheel's range starts at its first entry.
	 */
	@Override
	public void initViews(View contentView) {

		// 更新年
		mKkYear.setViewAdapter(new ArrayWheelAdapter<WheelItem>(contentView.getContext(), getYearItems()));
		// 更新月
		mKkMonth.setViewAdapter(new ArrayWheelAdapter<WheelItem>(contentView.getContext(), getMonthItems()));
		// 更新日
		mKkDay.setViewAdapter(new ArrayWheelAdapter<WheelItem>(contentView.getContext(), Arrays.copyOf(getDayItems(), daysInMonth())));
		// 更新时
		mKkHour.setViewAdapter(new ArrayWheelAdapter<WheelItem>(contentView.getContext(), getHourItems()));
		// 更新分
		mKkMin.setViewAdapter(new ArrayWheelAdapter<WheelItem>(contentView.getContext(), getMinuteItems()));

		
		mKkYear.addChangingListener(this);
		mKkMonth.addChangingListener(this);
		mKkDay.addChangingListener(this);
		mKkHour.addChangingListener(this);
		mKkMin.addChangingListener(this);

		mKkYear.setDrawShadows(false);
		mKkMonth.setDrawShadows(false);
		mKkDay.setDrawShadows(false);
		mKkHour.setDrawShadows(false);
		mKkMin.setDrawShadows(false);

		mKkYear.setCyclic(true);
		mKkMonth.setCyclic(true);
		mKkDay.setCyclic(true);
		mKkHour.setCyclic(true);
		mKkMin.setCyclic(true);
		
		mKkYear.setVisibleItems(7);
		mKkMonth.setVisibleItems(7);
		mKkDay.setVisibleItems(7);
		mKkHour.setVisibleItems(7);
		mKkMin.setVisibleItems(7);
		
		int yearIdx =indexOfValue(getYearItems(),year);
		mKkYear.setCurrentItem(yearIdx, false);
		int monthIdx = indexOfValue(getMonthItems(),month);
		mKkMonth.setCurrentItem(monthIdx, false);
		int dayIdx = indexOfValue(getDayItems(), day);
		mKkDay.setCurrentItem(dayIdx, false);
		int hourIdx = indexOfValue(getHourItems(), hour);
		mKkHour.setCurrentItem(hourIdx, false);
		int minuteIdx = indexOfValue(getMinuteItems(), minute);
		mKkMin.setCurrentItem(minuteIdx, false);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if(wheel==mKkYear){
			this.year = getYearItems()[newValue].value;
		}else if(wheel==mKkMonth){
			this.month = getMonthItems()[newValue].value;

			
		}else if(wheel==mKkDay){
			this.day = getDayItems()[newValue].value;
			
		}else if(wheel==mKkHour){
			this.hour = getHourItems()[newValue].value;
			
		}else if(wheel==mKkMin){
			this.minute = getMinuteItems()[newValue].value;
		}
		// The day wheel offers only the days of the chosen month, and a day past its end moves
		// back to the month's last day.
		if (wheel == mKkYear || wheel == mKkMonth) {
			mKkDay.setViewAdapter(new ArrayWheelAdapter<WheelItem>(wheel.getContext(), Arrays.copyOf(getDayItems(), daysInMonth())));
			// For example, with day 31 and a switch to April (30 days), the day wheel moves to
			// index 29, which is day 30.
			mKkDay.setCurrentItem(Math.min(day, daysInMonth()) - 1, false);
		}
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The submit menu is always shown here; its item is how a value gets returned.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.submit_menu, menu);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.fragment_editor_date_time, container, false);
		ButterKnife.bind(this, rootView);
		initData();
		initViews(rootView);
		return rootView;
	}

	/**
	 * Any menu item returns the current fields, formatted by buildResultText, under
	 * date_time_editor_content_key and finishes the activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent intent= new Intent();
		Bundle bundle= new Bundle();
		bundle.putString("date_time_editor_content_key", buildResultText());
		intent.putExtras(bundle );
		
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
		return true;
	}

	@Override
	public void initData() {

		calendar=Calendar.getInstance();
		year=calendar.get(Calendar.YEAR);
		month=calendar.get(Calendar.MONTH)+1;
		day=calendar.get(Calendar.DATE);
		hour=calendar.get(Calendar.HOUR_OF_DAY);
		minute=calendar.get(Calendar.MINUTE);
		
		// 设定内容
		final Bundle args = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		// A missing or 0 type falls back to 1, the date editor.
		editorType = args.getInt("date_time_editor_type_key") == 0 ? 1 : args.getInt("date_time_editor_type_key");
		parseContent(args.getString("date_time_editor_content_key"));
		// Type 1 shows year, month and day; type 2 shows hour and minute; type 3 shows year and
		// month only.
		if (editorType == 1) {
			mKkYear.setVisibility(View.VISIBLE);
			mKkMonth.setVisibility(View.VISIBLE);
			mKkDay.setVisibility(View.VISIBLE);
			mKkHour.setVisibility(View.GONE);
			mKkMin.setVisibility(View.GONE);
		}  else if (editorType == 2) {
			mKkYear.setVisibility(View.GONE);
			mKkMonth.setVisibility(View.GONE);
			mKkDay.setVisibility(View.GONE);
			mKkHour.setVisibility(View.VISIBLE);
			mKkMin.setVisibility(View.VISIBLE);
		}else if(editorType==3){
			mKkYear.setVisibility(View.VISIBLE);
			mKkMonth.setVisibility(View.VISIBLE);
			mKkDay.setVisibility(View.GONE);
			mKkHour.setVisibility(View.GONE);
			mKkMin.setVisibility(View.GONE);
		}
	}
}
