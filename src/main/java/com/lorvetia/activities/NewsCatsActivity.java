/*
 * Shows the news categories stored on the device in a grid. Tapping one opens the news list for
 * that category, passing its id, icon and name as extras.
 */
package com.lorvetia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorvetia.R;
import com.lorvetia.adapter.NewsCatsAdapter;
import com.lorvetia.db.NewsCatDataSource;
import com.lorvetia.model.NewsCatModel;

import java.util.ArrayList;

import library.view.DpDrawableMenu.DrawableMenuActivity;

public class NewsCatsActivity extends DrawableMenuActivity {

    public NewsCatDataSource newsCatData;
    public ArrayList<NewsCatModel> newsCatList;
    public NewsCatsAdapter adapter;
    public GridView grdNewsCat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_cats);

        grdNewsCat = (GridView) findViewById(R.id.grd_news_cats);
        // Row spacing is twice the news_content_page_padding dimension, rounded to whole pixels.
        grdNewsCat.setVerticalSpacing(Math.round(getResources().getDimension(R.dimen.news_content_page_padding) * 2));
        newsCatData = new NewsCatDataSource(context);
        // Categories are read once here, and the grid shows this same list.
        newsCatList = newsCatData.getAllCats();
        adapter = new NewsCatsAdapter(context, newsCatList);
        grdNewsCat.setAdapter(adapter);
        grdNewsCat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, NewsListWithSelectedCatActivity.class);
                // position indexes newsCatList, the list the adapter displays, so both must keep
                // the same order.
                intent.putExtra("cat_id", newsCatList.get(position).id);
                intent.putExtra("cat_icon", newsCatList.get(position).icon);
                intent.putExtra("cat_name", newsCatList.get(position).name);
                startActivity(intent);
            }
        });
    }
}
