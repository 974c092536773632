/*
 * Backs a list of advertisements, with each row showing a title and a picture. When a network is
 * reported, getView asks Picasso twice for the same image at HttpConfig.HTTPHost plus the row's
 * imageLink. One load goes into the row's ImageView, with missing_image as placeholder and error
 * drawable. The other goes into a Target that re-encodes the bitmap as JPEG Base64 and writes it
 * to the row's pic_base column through AdvertisingsDataSource. Offline, the model's imageBase
 * string is Base64-decoded and shown instead, falling back to missing_image when it is absent or
 * cannot be decoded.
 */
package com.lorvetia.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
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
import com.lorvetia.db.AdvertisingsDataSource;
import com.lorvetia.model.AdvertisingModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import library.config.Config;
import library.server.HttpConfig;
import library.view.DPTextView;

public class AdvertisingListAdapter extends BaseAdapter {
    Context context;

    /**
     * Held by reference as passed in, so later changes to the caller's list show once the list is
     * told of them, for example through notifyDataSetChanged.
     */
    ArrayList<AdvertisingModel> rowItems;

    public AdvertisingListAdapter(Context context, ArrayList<AdvertisingModel> rowItems) {
        this.context = context;
        this.rowItems = rowItems;
    }

    private Activity activity;

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public AdvertisingModel getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first index holding an equal item, so for distinct items the id
        // equals the position, and equal items share the lowest index.
        return rowItems.indexOf(getItem(position));
    }

    /**
     * Stored as the row view's tag so a recycled convertView reuses its looked-up children instead
     * of calling findViewById again.
     */
    private class ViewHolder {
        DPTextView txtTitle;
        ImageView imgPicture;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.advertising_list_item, null);
            holder = new ViewHolder();
            holder.txtTitle = (DPTextView) convertView.findViewById(R.id.txt_advertising_title);
            holder.imgPicture = (ImageView) convertView.findViewById(R.id.img_advertising_pic);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Final so the Target callback below can still read the row's id after getView has
        // returned.
        final AdvertisingModel row_pos = rowItems.get(position);

        // setPadding takes pixels, not dp, and it runs again on every bind.
        convertView.setPadding(0, 10, 0, 10);

        holder.txtTitle.setText(convertNullWithEmpty(row_pos.title));

        if (isNetworkAvailable()) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Log.d(Config.LOG_TAG, "image loaded");

                    // Runs when Picasso delivers the bitmap; the row is matched by a WHERE clause
                    // built by concatenation with no selection arguments, so id 7 gives " id = 7".
                    String base64 = encodeTobase64(bitmap);
                    ContentValues cv = new ContentValues();
                    cv.put("pic_base", base64);
                    AdvertisingsDataSource adverData = new AdvertisingsDataSource(context);
                    adverData.updateRow(adverData.tableName, cv, " id = " + String.valueOf(row_pos.id), new String[]{});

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

            // Picasso keeps only a weak reference to a Target, so the tag keeps this one reachable
            // until the load finishes; rebinding a recycled row replaces the tag and drops the
            // earlier Target.
            holder.imgPicture.setTag(target);
            // This load only feeds the Base64 copy; the next one displays the image in the row.
            Picasso.with(context).load(HttpConfig.HTTPHost + row_pos.imageLink).into(target);

            Picasso.with(context).load(HttpConfig.HTTPHost + row_pos.imageLink).error(context.getResources().getDrawable(R.drawable.missing_image))
                    .placeholder(context.getResources().getDrawable(R.drawable.missing_image))
                    .into(holder.imgPicture);
        } else {
            if (!isNull(row_pos.imageBase)) {
                try {
                    // Base64.decode throws IllegalArgumentException on malformed input, and the
                    // catch turns that into the missing_image drawable.
                    byte[] decodedString = Base64.decode(row_pos.imageBase.getBytes(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                    Drawable d = new BitmapDrawable(context.getResources(), bitmap);
                    holder.imgPicture.setImageDrawable(d);
                } catch (Exception e) {
                    holder.imgPicture.setImageDrawable(context.getResources().getDrawable(R.drawable.missing_image));
                }
            } else
                holder.imgPicture.setImageDrawable(context.getResources().getDrawable(R.drawable.missing_image));
        }

        return convertView;
    }

    /**
     * Uses isEmpty to map null, blank and the literal "null" to ""; any other text comes back
     * unchanged and untrimmed.
     */
    public String convertNullWithEmpty(String text) {
        if (isEmpty(text))
            return "";
        else
            return text;
    }

    /**
     * True for null, for text that is empty after trim(), and for the exact text "null"; so "   "
     * and "null" are empty while "NULL" and " null" are not.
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
     * A network that is still connecting also counts as available here.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Re-encodes at JPEG quality 100, so the stored string holds these bytes rather than the
     * server's original file; Base64.DEFAULT inserts line breaks, which decoding with DEFAULT
     * accepts.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Unlike isEmpty, nothing is trimmed: " " is not null here, while null, "" and "null" are.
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
