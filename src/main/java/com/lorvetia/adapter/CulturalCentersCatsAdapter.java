/*
 * Backs a list of cultural center categories, with each row showing a title and an icon taken from
 * the app's bundled drawables. The model's icon field holds a file name; getView strips ".png" and
 * looks up a drawable of that name in the app's own package. Icons therefore have to ship as
 * resources to appear. Row views are reused through a ViewHolder stored in each view's tag.
 */
package com.lorvetia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvetia.R;
import com.lorvetia.model.CulturalCenterCatModel;

import java.util.ArrayList;

import library.view.DPTextView;

public class CulturalCentersCatsAdapter extends BaseAdapter {
    Context context;
    ArrayList<CulturalCenterCatModel> rowItems;

    public CulturalCentersCatsAdapter(Context context,
                                      ArrayList<CulturalCenterCatModel> rowItems) {
        this.context = context;
        this.rowItems = rowItems;
    }

    private Activity activity;

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public CulturalCenterCatModel getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // First index of an equal item, which is the position when the items are distinct.
        return rowItems.indexOf(getItem(position));
    }

    private class ViewHolder {
        DPTextView txtTitle;
        ImageView imgIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cultural_centers_cats_item, null);
            holder = new ViewHolder();
            holder.txtTitle = (DPTextView) convertView.findViewById(R.id.txt_cultural_center_title);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.img_cultural_center_icon);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        CulturalCenterCatModel row_pos = rowItems.get(position);

        convertView.setPadding(5, 5, 10, 5);
        // title must be non-null, because toString() runs before convertNullWithEmpty; blank or
        // "null" titles then show as empty.
        holder.txtTitle.setText(convertNullWithEmpty(row_pos.title.toString()));
        Resources resources = context.getResources();
        // For example an icon of "theater.png" looks up R.drawable.theater, and only a nonzero id,
        // meaning a drawable was found, leads to an icon being set.
        final int resourceId = resources.getIdentifier(row_pos.icon.toString().replace(".png", ""), "drawable",
                context.getPackageName());
        if (resourceId != 0)
            holder.imgIcon.setImageDrawable(resources.getDrawable(resourceId));

        return convertView;
    }

    /**
     * null, "" and "null" count as null; whitespace is not trimmed, so " " does not.
     */
    public boolean isNull(String data) {
        if (data == null || data.equals(null) || data.length() == 0 || data.equals(""))
            return true;
        else if (data.equals("null"))
            return true;
        else
            return false;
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
     * Like isNull, but whitespace-only text such as "   " also counts as empty, because of the
     * trim() checks.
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
