/*
 * Backs a list of libraries built on the cultural center model: each row shows name with area,
 * phone and address in three right-aligned text views. The views are found once per inflated row
 * and kept in a ViewHolder tag for recycled rows. Each text is passed through
 * convertNullWithEmpty, so blank or "null" values display as empty strings.
 */
package com.lorvetia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvetia.R;
import com.lorvetia.model.CulturalCenterModel;

import java.util.ArrayList;

import library.view.DPTextViewRightGravity;

public class LibrariesListAdapter extends BaseAdapter {
    Context context;

    ArrayList<CulturalCenterModel> rowItems;

    public LibrariesListAdapter(Context context, ArrayList<CulturalCenterModel> rowItems) {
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
        DPTextViewRightGravity txtPhone;
        DPTextViewRightGravity txtAddress;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.library_list_item, null);
            holder = new ViewHolder();
            holder.txtName = (DPTextViewRightGravity) convertView.findViewById(R.id.txt_library_name);
            holder.txtPhone = (DPTextViewRightGravity) convertView.findViewById(R.id.txt_library_phone);
            holder.txtAddress = (DPTextViewRightGravity) convertView.findViewById(R.id.txt_library_address);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        CulturalCenterModel row_pos = rowItems.get(position);

        convertView.setPadding(5, 5, 10, 5);

        // The " / " and the area label are always appended, so an empty region yields for example
        // "Central / Area " rather than the name alone; name, phone and address must be non-null,
        // since toString() is called on them first.
        holder.txtName.setText(convertNullWithEmpty(row_pos.name.toString()) + " / " + convertNullWithEmpty(context.getResources().getString(R.string.area)) +
                " " + convertNullWithEmpty(row_pos.region));
        holder.txtPhone.setText(convertNullWithEmpty(row_pos.phone.toString()));
        holder.txtAddress.setText(convertNullWithEmpty(row_pos.address.toString()));

        return convertView;
    }

    /**
     * Returns "" for anything isEmpty accepts, otherwise the text unchanged.
     */
    public String convertNullWithEmpty(String text) {
        if (isEmpty(text))
            return "";
        else
            return text;
    }

    /**
     * True for null, text that trims to nothing, and the exact text "null"; for example "  " is
     * empty.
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
