/*
 * Backs a list of cultural centers, with each row a single right-aligned line giving the center's
 * name and, when known, its area. getView reuses row views through a ViewHolder tag. It then uses
 * isEmpty on the region to decide whether to append the localized area label and the region after
 * a " / " separator.
 */
package com.lorvetia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvetia.R;
import com.lorvetia.db.NewsCatDataSource;
import com.lorvetia.model.CulturalCenterModel;

import java.util.ArrayList;

import library.view.DPTextViewRightGravity;

public class CulturalCentersListAdapter extends BaseAdapter {
    Context context;

    ArrayList<CulturalCenterModel> rowItems;

    public CulturalCentersListAdapter(Context context, ArrayList<CulturalCenterModel> rowItems) {
        this.context = context;
        this.rowItems = rowItems;
    }

    private Activity activity;

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public CulturalCenterModel getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // First index of an equal item, which is the position when the items are distinct.
        return rowItems.indexOf(getItem(position));
    }

    private class ViewHolder {
        DPTextViewRightGravity txtName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cultural_centers_list_item, null);
            holder = new ViewHolder();
            holder.txtName = (DPTextViewRightGravity) convertView.findViewById(R.id.txt_cultural_center_name);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        CulturalCenterModel row_pos = rowItems.get(position);

        convertView.setPadding(5, 5, 10, 5);

        NewsCatDataSource newsCatData = new NewsCatDataSource(context);

        // A null region passes through String.valueOf as "null", which isEmpty accepts, so the
        // name shows alone; a region "3" gives name + " / " + area label + " 3". name must be
        // non-null for toString().
        if (isEmpty(String.valueOf(row_pos.region)))
            holder.txtName.setText(row_pos.name.toString());
        else
            holder.txtName.setText(row_pos.name.toString() + " / " + context.getResources().getString(R.string.area) + " " + row_pos.region);

        return convertView;
    }

    /**
     * True for null, text that trims to nothing, and the exact text "null".
     */
    public boolean isEmpty(String value) {
        if (value == null
                || value.equals(null)
                || value.equals("")
                || value.trim().equals("")
                || value.equals(" ")
                || value.trim().equals(" ")
                || value.length() == 0
                || value.trim().length() == 0
                || value.equals("null"))
            return true;
        else
            return false;
    }
}
