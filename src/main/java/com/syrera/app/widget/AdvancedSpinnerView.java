/*
 * Provides a dropdown filter control: a label with an arrow that opens a PopupWindow listing
 * option labels. The second styled attribute, "type", picks the option set: "assure",
 * "realNameCert" or "order". The constructor builds the adapter once. Each tap on the container
 * inflates a new list and popup and marks the row matching the current label. Picking a row
 * dismisses the popup, makes that row the label, and reports the type, the label and the mapped
 * value to the OnSelectedListener.
 */
package com.syrera.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.IconTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrera.app.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AdvancedSpinnerView extends RelativeLayout {

    ListView listView;
    LinearLayout container;
    TextView labelView;
    IconTextView arrowView;

    private String label;
    String type;
    private Context context;
    SpinnerAdapter adapter;

    PopupWindow popupWindow;

    OnSelectedListener selectedListener;

    /**
     * These maps are static, so every instance shares them, and they are filled once by the static
     * initializer. LinkedHashMap keeps insertion order, which becomes the row order. In each set,
     * the first option maps to the empty string.
     */
    private static LinkedHashMap<String, String> assureOptions = new LinkedHashMap<String, String>();
    private static LinkedHashMap<String, String> realNameCertOptions = new LinkedHashMap<String, String>();
    private static LinkedHashMap<String, String> orderOptions = new LinkedHashMap<String, String>();
    static {
        assureOptions.put("不限", "");
        assureOptions.put("有担保", "true");
        assureOptions.put("无担保", "false");

        realNameCertOptions.put("不限", "");
        realNameCertOptions.put("有认证", "true");
        realNameCertOptions.put("无认证", "false");

        orderOptions.put("默认排序", "");
        orderOptions.put("发布时间", "createTime");
        orderOptions.put("酬金最高", "bountyHight");
        orderOptions.put("酬金最低", "bountyLow");
    }

    public AdvancedSpinnerView(Context context) {
        this(context, null);
    }

    public AdvancedSpinnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public AdvancedSpinnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AdvancedSpinnerView, defStyle, 0);
        // Index 0 is the label and index 1 is the type. The type must be given: the constructor
        // calls setUpAdapter, which calls type.equals, so a null type throws NullPointerException.
        if (a.getText(0) != null)
            label = a.getText(0).toString();
        if (a.getText(1) != null)
            type = a.getText(1).toString();
        a.recycle();
        addView(getView());
        setUpAdapter();
    }

    /**
     * Maps a shown label back to its value. For example, with type "order" and the key "酬金最高", it
     * returns "bountyHight". An unknown type gives "", while an unknown label under a known type
     * gives null from Map.get.
     */
    private String lookupValue(String key) {
        if (type.equals("assure")) {
            return assureOptions.get(key);
        } else if (type.equals("realNameCert")) {
            return realNameCertOptions.get(key);
        } else if (type.equals("order")) {
            return orderOptions.get(key);
        }
        return "";
    }

    private void showPopup(final View parent) {
        // The arrow points up while the popup is open, and OnDismissListener points it back down.
        arrowView.setText("{fa-angle-up}");
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.view_advanced_spinner_listview, null);

        listView = (ListView) view.findViewById(R.id.listView);
        // The selection is matched by label text, so the row equal to the current label shows the
        // check icon.
        adapter.setSelectedValue(getLabel());
        listView.setAdapter(adapter);

        // The view passed here is replaced by setContentView below. The full-width popup drops
        // down from the tapped view.
        popupWindow = new PopupWindow(parent);
        popupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);
        popupWindow.showAsDropDown(parent, 0, 0);
        // The listener is attached after showing, and it still runs on every later dismissal of
        // this popup.
        popupWindow.setOnDismissListener(new OnDismissListener());

        listView.setOnItemClickListener(new ItemClickListener());
    }

    /**
     * Each call copies the key set into a new list in insertion order, so the adapter does not
     * hold a live view of the static map. An unknown type gives an empty list and an empty popup.
     */
    private ArrayList<String> getAdapterData() {
        ArrayList<String> data = new ArrayList<String>();
        if (type.equals("assure")) {
            return new ArrayList<String>(assureOptions.keySet());
        } else if (type.equals("realNameCert")) {
            return new ArrayList<String>(realNameCertOptions.keySet());
        } else if (type.equals("order")) {
            return new ArrayList<String>(orderOptions.keySet());
        }
        return data;
    }

    private View getView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_advanced_spinner, null, false);
        container = (LinearLayout) view.findViewById(R.id.rl_container);

        // move this view's own padding onto the inner container
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        if (paddingTop > 0 || paddingBottom > 0 || paddingLeft > 0
                || paddingRight > 0) {
            setPadding(0, 0, 0, 0);
            container.setPadding(paddingLeft, paddingTop, paddingRight,
                    paddingBottom);
        }

        labelView = (TextView) view.findViewById(R.id.tv_label);
        arrowView = (IconTextView) view.findViewById(R.id.tv_arrow);

        // The label may be null if the attribute is absent.
        labelView.setText(label);
        return view;
    }

    /**
     * Calling this again rebuilds the adapter from the current type and replaces the container's
     * click listener.
     */
    public void setUpAdapter() {
        adapter = new SpinnerAdapter(getAdapterData());
        container.setOnClickListener(new OnSpinnerClickListener());
    }

    public String getLabel() {
        return label;
    }

    /**
     * The next popup will check whichever row equals this text, so setting a label not in the
     * option set leaves no row checked.
     */
    public void setLabel(String label) {
        this.label = label;
        labelView.setText(this.label);
    }

    public void setSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Holds the option labels for one spinner and shows a check icon on the row whose text equals
     * selectedValue.
     */
    class SpinnerAdapter extends BaseAdapter {
        private ArrayList<String> data;
        private String selectedValue;
        private LayoutInflater inflater;

        public SpinnerAdapter(ArrayList<String> data) {
            this.data = data;
            inflater = LayoutInflater.from(context);
        }

        public void setSelectedValue(String selectedValue) {
            this.selectedValue = selectedValue;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their looked-up child views in the tag, so findViewById runs only
            // when a row is first inflated.
            ViewHolder h = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.list_cell_advance_spinner_item, null);
                h = new ViewHolder();
                h.checkIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
                h.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }

            String item = data.get(position);
            h.nameView.setText(item);
            // Both branches are needed, because a recycled row may still show the check icon from
            // its earlier position.
            if (item.equals(selectedValue)) {
                h.checkIcon.setVisibility(View.VISIBLE);
            } else {
                h.checkIcon.setVisibility(View.GONE);
            }

            return convertView;
        }

        public class ViewHolder {
            ImageView checkIcon;
            TextView nameView;
        }
    }

    /**
     * The value is what lookupValue returns for the chosen label, and it may be "" or null as
     * described there.
     */
    public interface OnSelectedListener {
        public abstract void onSelected(String type, String label,
                String selectedValue);
    }

    class OnDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            arrowView.setText("{fa-angle-down}");
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dismissing first runs OnDismissListener, which resets the arrow before the label and
            // listener update.
            popupWindow.dismiss();
            // The adapter's items are the label strings, so this is the text of the tapped row.
            String label = String.valueOf(parent.getItemAtPosition(position));
            setLabel(label);
            String value = lookupValue(label);
            if (selectedListener != null)
                selectedListener.onSelected(type, label, value);
        }

    }

    /**
     * v is the container, so the popup anchors below the whole control.
     */
    class OnSpinnerClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            showPopup(v);
        }
    }
}
