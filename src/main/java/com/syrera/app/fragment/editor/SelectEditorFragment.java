/*
 * Lets the user pick one or several values from a list chosen by a catalog number, and returns
 * them to the calling activity as its result. onCreateView reads the count, the catalog, an
 * optional entity list and the preselected values from the activity's "BUNDLE_KEY_ARGS" bundle.
 * getOptions then supplies the rows to the list adapter. In single-select mode the first tap
 * returns a result and finishes the activity. In multi-select mode each tap toggles a row, and the
 * submit menu item returns parallel lists of values and names, which every tap keeps in step.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.adapter.SingleSelectEditorListAdapter;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.bean.Entity;
import com.syrera.app.bean.SelectList;

import java.util.ArrayList;
import java.util.List;

public class SelectEditorFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Both fields are static, so every instance of this fragment shares them; initListView reuses
     * an existing adapter but clears and refills it each time.
     */
    private static ListView listView;
    private static SingleSelectEditorListAdapter adapter;

    @Override
    public void initData() {

    }

    private List<String> selectedValues;

    private List<String> selectedNames;

    /**
     * Overwritten in onCreateView by Bundle.getInt, which yields 0 when the key is absent, so a
     * missing count means single-select.
     */
    private int maxCount = 1;

    /**
     * Values 1 to 13 pick a fixed SelectList list; any other value makes getOptions fall back to
     * entities.
     */
    private int catalog;

    /**
     * When present, single-select returns the tapped Entity itself instead of value and label
     * strings.
     */
    private ArrayList<Entity> entities;

    /**
     * Each Entity becomes a SelectEntity whose name and value are both entity.toString(), in the
     * same order, so a row's position equals its index in entities, which onItemClick relies on.
     */
    private ArrayList<SelectList.SelectEntity> toSelectEntities(ArrayList<Entity> source) {
        ArrayList result = new ArrayList();
        for (Entity entity : source) {
            result.add(new SelectList.SelectEntity(entity.toString(), entity.toString()));
        }
        return result;
    }

    private boolean isMultiSelect() {
        return maxCount > 1;
    }

    /**
     * Builds a fresh list on every call (from initListView and resolveSelectedNames); returns null
     * when the catalog matches no case and no entities were passed.
     */
    private List getOptions() {
        List options;
        switch (catalog) {
            case 1:
                options = SelectList.getSexList();
                break;
            case 2:
                options = SelectList.getRaceList();
                break;
            case 3:
                options = SelectList.getPayAfterMonthsList();
                break;
            case 4:
                options = SelectList.getClerkScaleList();
                break;
            case 5:
                options = SelectList.getDegreeList();
                break;
            case 6:
                options = SelectList.getDegreeRequiredList();
                break;
            case 7:
                options = SelectList.getWorkExRequiredList();
                break;
            case 8:
                options = SelectList.getWorkExList();
                break;
            case 9:
                options = SelectList.getSexRequiredList();
                break;
            case 10:
                options = SelectList.getPayTypeList();
                break;
            case 11:
                options = SelectList.getJobJoinProves();
                break;
            case 12:
                options = SelectList.getDisputeTypeList();
                break;
            case 13:
                options = SelectList.getJobWebsiteList();
                break;
            default:
                // Other catalogs use the entity list passed in by the caller
                if (entities != null)
                    options = toSelectEntities(entities);
                else
                    options = null;
                break;
        }
        return options;
    }


    private void initListView(final View view) {
        listView = (ListView) view.findViewById(R.id.lv_list);
        listView.setOnItemClickListener(this);
        if (adapter == null)
            adapter = new SingleSelectEditorListAdapter();
        // Clearing first matters because the shared static adapter may still hold rows from an
        // earlier instance.
        adapter.clear();
        adapter.setData(getOptions());
        adapter.setSelectedValues(selectedValues);
        listView.setAdapter(adapter);
    }

    /**
     * For each selected value, takes the name of the first option with an equal value; values with
     * no match are dropped. Example: values ["2","9"] where only "2" exists as an option named A
     * gives ["A"].
     */
    private ArrayList<String> resolveSelectedNames() {
        ArrayList result = new ArrayList();
        List options = getOptions();
        for (String value : selectedValues) {
            for (SelectList.SelectEntity entity : (List<SelectList.SelectEntity>)options) {
                if (value.equals(entity.value)) {
                    result.add(entity.name);
                    break;
                }
            }
        }
        return result;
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
        // The host activity's intent must carry this bundle, since its fields are read without a
        // null check.
        Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        maxCount = bundle.getInt("select_editor_num_key");
        catalog = bundle.getInt("select_editor_catelog_key");
        entities = (ArrayList<Entity>) bundle.getSerializable("select_editor_list_key");

        // Multi-select only when more than one value may be chosen (maxCount > 1).
        if (isMultiSelect()) {
            selectedValues = bundle.getStringArrayList("select_editor_value_key");
            if (selectedValues == null) {
                selectedValues = new ArrayList();
                selectedNames = new ArrayList();
            } else {
                selectedNames = resolveSelectedNames();
            }
            // The submit menu exists only in multi-select; single-select returns on tap instead.
            setHasOptionsMenu(true);
        } else {
            selectedNames = new ArrayList<String>();
            selectedValues = new ArrayList<String>();
            // getString returns null when no value was preselected, so this list can hold a single
            // null entry.
            selectedValues.add(bundle.getString("select_editor_value_key"));
        }


        View view = inflater.inflate(R.layout.fragment_editor_select, container, false);
        initData();
        initListView(view);

        return view;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The count check runs before the toggle. Once maxCount values are chosen, a tap on an
        // unticked row shows the toast, while a ticked row can still be unticked.
        if (isMultiSelect() && selectedValues.size() >= maxCount
                && !selectedValues.contains(adapter.getItemAt(position).value)) {
            AppContext.showToast(String.format("最多只能选%s项哦", maxCount));
        } else {
            // Whether a row is ticked is read from its iv_selected icon: visible means ticked, and
            // the toggle flips it and updates both lists together.
            SelectList.SelectEntity selectEntity = adapter.getItemAt(position);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_selected);
            if (iv.getVisibility() == View.VISIBLE) {
                iv.setVisibility(View.INVISIBLE);
                // List.remove(Object) drops only the first equal entry from each list.
                selectedValues.remove(selectEntity.value);
                selectedNames.remove(selectEntity.name);
            } else {
                iv.setVisibility(View.VISIBLE);
                selectedValues.add(selectEntity.value);
                selectedNames.add(selectEntity.name);
            }

            // Single-select ends right after the tap, handing back either the Entity at the same
            // position or the value and label strings.
            if (!isMultiSelect()) {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                if (entities != null)
                    bundle.putSerializable("select_editor_value_key", entities.get(position));
                else {
                    bundle.putString("select_editor_value_key", selectEntity.value);
                    bundle.putString("select_editor_label_key", selectEntity.name);
                }
                data.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.public_menu_send:
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                // Both casts hold because onCreateView always builds these lists as ArrayList,
                // either directly or from getStringArrayList and resolveSelectedNames.
                bundle.putStringArrayList("select_editor_value_key", (ArrayList<String>) selectedValues);
                bundle.putStringArrayList("select_editor_label_key", (ArrayList<String>) selectedNames);
                data.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
                break;
            default:
                break;
        }
        // Returns true for every item, including ones not handled above.
        return true;
    }
}
