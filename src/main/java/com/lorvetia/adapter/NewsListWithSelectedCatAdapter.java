/*
 * Shows a list of news items as rows with title, summary and publish date, and while a network is
 * available it also downloads each row's image and stores it in the news table. getView reuses row
 * views through a ViewHolder kept in each view's tag. Each bind builds a Picasso Target whose
 * onBitmapLoaded turns the bitmap into base64 with encodeTobase64 and writes it with
 * NewsDataSource.updateRow under the row's id. Text values go through convertNullWithEmpty, so
 * null, blank or literal "null" strings show as empty.
 */
package com.lorvetia.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvetia.R;
import com.lorvetia.db.NewsCatDataSource;
import com.lorvetia.db.NewsDataSource;
import com.lorvetia.model.NewsModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import library.config.Config;
import library.view.DPTextViewRightGravity;

public class NewsListWithSelectedCatAdapter extends BaseAdapter {

    Context context;
    /**
     * Backing list for getCount, getItem and getView, which index into it directly, so positions
     * must stay below its size.
     */
    ArrayList<NewsModel> rowItems;
    private Activity activity;

    public NewsListWithSelectedCatAdapter(Context context, ArrayList<NewsModel> rowItems) {
        this.context = context;
        this.rowItems = rowItems;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public NewsModel getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first matching index, so if the same item sits at two positions,
        // both get the earlier position as their id.
        return rowItems.indexOf(getItem(position));
    }

    /* private view holder class */
    private class ViewHolder {
        DPTextViewRightGravity txtTitle;
        DPTextViewRightGravity txtSummary;
        DPTextViewRightGravity txtPublishDate;

        ImageView imgHidden;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only new rows are inflated and searched with findViewById; a recycled convertView
        // already carries its ViewHolder in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.news_list_with_selected_cat_item, null);
            holder = new ViewHolder();

            holder.txtTitle = (DPTextViewRightGravity) convertView.findViewById(R.id.txt_news_title);
            holder.txtSummary = (DPTextViewRightGravity) convertView.findViewById(R.id.txt_news_summary);
            holder.txtPublishDate = (DPTextViewRightGravity) convertView.findViewById(R.id.txt_news_publish_date);

            holder.imgHidden = (ImageView) convertView.findViewById(R.id.img_hidden_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NewsModel row_pos = rowItems.get(position);

        NewsCatDataSource newsCatData = new NewsCatDataSource(context);
        // Runs one database open, lookup and close for each row bind.
        newsCatData.getNewsCatIcon(row_pos.catId);
        // Null, whitespace-only or "null" values show as empty text instead of the word "null" or
        // stale text from a recycled row.
        holder.txtTitle.setText(convertNullWithEmpty(row_pos.title));
        holder.txtSummary.setText(convertNullWithEmpty(row_pos.shortContent));
        holder.txtPublishDate.setText(convertNullWithEmpty(row_pos.publishDate));

        // With no connection, nothing is downloaded and the row keeps whatever image_base the
        // table already holds.
        if (isNetworkAvailable()) {
            // Downloads the image and caches it as base64 in the news table
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Log.d(Config.LOG_TAG, "image loaded");
                    // The bitmap is stored as a JPEG at quality 100 in base64 under image_base, so
                    // the image can later be read from the database without the network.
                    String base64 = encodeTobase64(bitmap);
                    ContentValues cv = new ContentValues();
                    cv.put("image_base", base64);

                    NewsDataSource newsData = new NewsDataSource(context);
                    // The row is chosen by putting the id straight into the where clause, so the
                    // selection-argument array is empty.
                    newsData.updateRow(newsData.tableName , cv , " id = " + String.valueOf(row_pos.id), new String[0]);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Log.d(Config.LOG_TAG, "image failed");
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    Log.d(Config.LOG_TAG, "image preloaded");
                }
            };
            // Picasso holds a Target only weakly, so storing it in the view's tag keeps it alive
            // until the download finishes or the view is reused.
            holder.imgHidden.setTag(target);
            // Links that contain "http" are loaded as given; any other value is treated as a path
            // on the portal host and prefixed with it, so "/img/a.jpg" becomes the host address
            // followed by /img/a.jpg.
            if (row_pos.imageLink.contains("http")) {
                Picasso.with(context).load(row_pos.imageLink).into(target);
            } else {
                Picasso.with(context).load("http://www.city-portal.example" + row_pos.imageLink).into(target);
            }

            Log.d(Config.LOG_TAG, "image address: " + row_pos.imageLink);
        }

        return convertView;
    }

    /**
     * True for null, zero length or the exact text "null"; unlike isEmpty it does not trim, so "
     * " returns false.
     */
    public boolean isNull(String data) {
        if (data == null || data.equals(null) || data.length() == 0 || data.equals("") || data.equals("null"))
            return true;
        else
            return false;
    }

    public String convertNullWithEmpty(String text) {
        if (isEmpty(text))
            return "";
        else
            return text;
    }

    /**
     * True for null, for any string that is empty after trim, or for the exact text "null"; " null
     * " returns false because the "null" check is not trimmed.
     */
    public boolean isEmpty(String value) {
        return value == null || value.equals(null) ||
                value.equals("") ||
                value.trim().equals("") ||
                value.equals(" ") ||
                value.trim().equals(" ") ||
                value.length() == 0 ||
                value.trim().length() == 0 ||
                value.equals("null");
    }

    /**
     * Compresses in memory as JPEG, which drops any alpha, and encodes with Base64.DEFAULT, which
     * puts line breaks in the output every 76 characters.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        Log.e("LOOK", imageEncoded);
        return imageEncoded;
    }

    /**
     * A network that is still connecting counts as available; false when there is no active
     * network at all.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}
