/*
 * Backs a list of news categories, with each row showing the category name and an icon drawn from
 * the app's bundled drawables by name. getView reuses row views through a ViewHolder tag and
 * strips ".png" from the stored icon file name. It sets the icon only when a drawable of that name
 * exists.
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
import com.lorvetia.model.NewsCatModel;

import java.util.ArrayList;

import library.view.DPTextView;

public class NewsCatsAdapter extends BaseAdapter {
    Context context;
    ArrayList<NewsCatModel> rowItems;

    public NewsCatsAdapter(Context context,
                           ArrayList<NewsCatModel> rowItems) {
        this.context = context;
        this.rowItems = rowItems;
    }

    private Activity activity;

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public NewsCatModel getItem(int position) {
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
                context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.news_cats_item, null);
            holder = new ViewHolder();
            holder.txtTitle = (DPTextView) convertView.findViewById(R.id.txt_news_cats_item_title);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.img_news_cat_icon);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        NewsCatModel row_pos = rowItems.get(position);

        convertView.setPadding(5, 5, 10, 5);
        // The name is shown as is, without the blank or "null" mapping the other adapters apply,
        // and it must be non-null.
        holder.txtTitle.setText(row_pos.name.toString());
        Resources resources = context.getResources();
        // For example an icon "sports.png" looks up R.drawable.sports; getIdentifier returns 0
        // when no such drawable exists, and then no icon is set.
        final int resourceId = resources.getIdentifier(row_pos.icon.toString().replace(".png", ""), "drawable",
                context.getPackageName());
        if (resourceId != 0)
            holder.imgIcon.setImageDrawable(resources.getDrawable(resourceId));

        return convertView;
    }

    /**
     * null, "" and the literal "null" count as null; whitespace is not trimmed.
     */
    public boolean isNull(String data) {
        if (data == null || data.equals(null) || data.length() == 0 || data.equals(""))
            return true;
        else if (data.equals("null"))
            return true;
        else
            return false;
    }
}
