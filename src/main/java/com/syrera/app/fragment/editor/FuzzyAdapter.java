/*
 * Shows a list of Entity items as single-line text rows, each labelled by the entity's toString.
 * Rows are recycled through a ViewHolder kept in the view tag, so view lookups happen once per
 * inflated row.
 */
package com.syrera.app.fragment.editor;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrera.app.R;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.bean.Entity;

class FuzzyAdapter extends BaseListAdapter<Entity> {

    @Override
    @SuppressLint("InflateParams")
    protected View getRealView(int pos, View convertView, ViewGroup views) {
        final ViewHolder holder;
        // A recycled view without a holder in its tag is treated like no view and inflated anew.
        if (convertView == null || convertView.getTag() == null) {
            final LayoutInflater inflater = getInflater(views.getContext());
            convertView = inflater.inflate(R.layout.list_cell_text_fuzzy, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Entity entity = items.get(pos);
        holder.name.setText(entity.toString());

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_name)
        TextView name;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
