/*
 * Draws each option row with its name and a tick. The tick shows when the option's value is in the
 * list last passed to setSelectedValues, compared with String equals.
 */
package com.syrera.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrera.app.R;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.bean.SelectList;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of the select editor: each row shows the option name and a tick when its value is
 * among the selected values.
 */
public class SingleSelectEditorListAdapter extends BaseListAdapter<SelectList.SelectEntity> {

    private List<String> selectedValues = new ArrayList<String>();

    public void setSelectedValues(List<String> values) {
        // null clears the selection. The given list is kept rather than copied, so later changes
        // to it show on the next redraw.
        selectedValues = values != null ? values : new ArrayList<String>();
        notifyDataSetChanged();
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater(parent.getContext()).inflate(
                    R.layout.list_cell_advance_spinner_item, parent, false);
        }
        SelectList.SelectEntity entity = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.name);
        // INVISIBLE rather than GONE keeps the tick's space, so the names line up in every row.
        convertView.findViewById(R.id.iv_selected).setVisibility(
                selectedValues.contains(entity.value) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
