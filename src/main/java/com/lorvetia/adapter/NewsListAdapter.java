/*
 * Backs the news list, with each row showing a title, summary, publish date and a picture. The
 * category icon, found by catId through NewsCatDataSource, is resolved to a bundled drawable and
 * serves as placeholder, error image and offline fallback. Online, Picasso loads the article image
 * twice: into the row's ImageView for display, and into a Target that stores a JPEG Base64 copy in
 * the news row's image_base column through NewsDataSource. Offline, the model's imageBase string
 * is decoded instead. Links that do not contain "http" get a fixed site host prefixed.
 */
package com.lorvetia.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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

public class NewsListAdapter extends BaseAdapter {
    Context context;
    ArrayList<NewsModel> rowItems;

    public NewsListAdapter(Context context,
                           ArrayList<NewsModel> rowItems) {
        this.context = context;
        this.rowItems = rowItems;
    }

    private Activity activity;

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
        // First index of an equal item, which is the position when the items are distinct.
        return rowItems.indexOf(getItem(position));
    }

    private class ViewHolder {
        DPTextViewRightGravity txtTitle;
        DPTextViewRightGravity txtSummary;
        DPTextViewRightGravity txtPublishDate;
        ImageView imgIcon;
        ImageView imgHidden;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.news_list_item, null);
            holder = new ViewHolder();
            holder.txtTitle = (DPTextViewRightGravity) convertView.findViewById(R.id.txt_news_title);
            holder.txtSummary = (DPTextViewRightGravity) convertView.findViewById(R.id.txt_news_summary);
            holder.txtPublishDate = (DPTextViewRightGravity) convertView.findViewById(R.id.txt_news_publish_date);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.img_news_icon);
            holder.imgHidden = (ImageView) convertView.findViewById(R.id.img_hidden_image);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Final so the Target callback can read the row's id after getView has returned.
        final NewsModel row_pos = rowItems.get(position);

        convertView.setPadding(5, 5, 10, 5);

        NewsCatDataSource newsCatData = new NewsCatDataSource(context);

        // One database lookup per bound row; the returned name must be non-null, since toString()
        // is called on it below.
        String icon = newsCatData.getNewsCatIcon(row_pos.catId);

        // Null, blank or "null" title, shortContent and publishDate display as empty.
        holder.txtTitle.setText(convertNullWithEmpty(row_pos.title));
        holder.txtSummary.setText(convertNullWithEmpty(row_pos.shortContent));
        holder.txtPublishDate.setText(convertNullWithEmpty(row_pos.publishDate));

        Resources resources = context.getResources();
        // For example "politics.png" becomes the name "politics", looked up among the app's
        // drawables.
        final int iconId = resources.getIdentifier(icon.toString().replace(".png", ""), "drawable",
                context.getPackageName());
        // getIdentifier gives 0 when no drawable has that name; a transparent one then stands in.
        final int resourceId = iconId != 0 ? iconId : android.R.color.transparent;

        // The category icon, or the transparent fallback, is shown first; the remote or cached
        // picture below then replaces it.
        if (!isNull(String.valueOf(resourceId)))
            holder.imgIcon.setImageDrawable(resources.getDrawable(resourceId));

        // Network state is checked per row at bind time, so each row picks either the online or
        // the stored image path when it is bound.
        if (isNetworkAvailable()) {
            //load image if network is available
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Log.d(Config.LOG_TAG, "image loaded");

                    // Runs when Picasso delivers the bitmap; the row is matched by a WHERE clause
                    // built by concatenation, for example id 12 gives " id = 12".
                    String base64 = encodeTobase64(bitmap);
                    ContentValues cv = new ContentValues();
                    cv.put("image_base", base64);
                    NewsDataSource newsData = new NewsDataSource(context);
                    newsData.updateRow(newsData.tableName, cv, " id = " + String.valueOf(row_pos.id), new String[]{});

                    Log.d(Config.LOG_TAG, "success base64: " + base64);
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {
                    Log.d(Config.LOG_TAG, "image failed");
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {
                    Log.d(Config.LOG_TAG, "image preloaded");
                }
            };
            // Picasso keeps only a weak reference to a Target, so this tag keeps it reachable
            // until the load finishes; rebinding the row replaces it.
            holder.imgIcon.setTag(target);

            // contains() matches "http" anywhere in the link, so such links load unchanged, while
            // a path such as "/img/5.jpg" is joined to the site host.
            if (row_pos.imageLink.contains("http")) {
                Picasso.with(context).load(row_pos.imageLink).into(target);

                Picasso.with(context).load(row_pos.imageLink).error(resources.getDrawable(resourceId))
                        .placeholder(resources.getDrawable(resourceId))
                        .into(holder.imgIcon);
            } else {
                Picasso.with(context).load("http://www.culture-hub.example" + row_pos.imageLink).into(target);

                Picasso.with(context).load("http://www.culture-hub.example" + row_pos.imageLink).error(resources.getDrawable(resourceId))
                        .placeholder(resources.getDrawable(resourceId))
                        .into(holder.imgIcon);
            }

            // Logs the link as stored, before any host prefix.
            Log.d(Config.LOG_TAG, "image address: " + row_pos.imageLink);

        } else {
            //set image blob | else set default image
            if (!isNull(row_pos.imageBase)) {
                try {
                    // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which
                    // the catch answers with the category icon.
                    byte[] decodedString = Base64.decode(row_pos.imageBase.getBytes(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                    Drawable d = new BitmapDrawable(context.getResources(), bitmap);
                    holder.imgIcon.setImageDrawable(d);
                } catch (Exception e) {
                    holder.imgIcon.setImageDrawable(resources.getDrawable(resourceId));
                }
            } else {
                holder.imgIcon.setImageDrawable(resources.getDrawable(resourceId));
            }
        }

        return convertView;
    }

    /**
     * null, "" and the literal "null" count as null; whitespace is not trimmed, so " " does not.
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

    /**
     * Encodes at JPEG quality 100, so the stored copy is a re-encoding, not the downloaded file;
     * Base64.DEFAULT adds line breaks that decoding with DEFAULT accepts.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * A network that is still connecting also counts as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
