/*
 * Advertisement value object that can be parceled, built in bulk from a JSON array, and flattened
 * to a string map. An instance created with a Context serves as a factory: setJsonArrayToList
 * makes new models that carry the same context. The Parcel round trip writes an int, four strings
 * and an int in that order, and leaves out context.
 */
package com.lorvetia.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisingModel implements Parcelable {
	public int id;
	public String title;
	public String content;
	public String imageLink;
	public String imageBase;
	public int ordering;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeString(this.imageLink);
		dest.writeString(this.imageBase);
		// ordering is written as an int, and the Parcel constructor reads it back in the same
		// final position.
		dest.writeInt(this.ordering);
	}

	public static final Parcelable.Creator<AdvertisingModel> CREATOR = new Parcelable.Creator<AdvertisingModel>() {
		@Override
		public AdvertisingModel createFromParcel(Parcel in) {
			return new AdvertisingModel(in);
		}
		@Override
		public AdvertisingModel[] newArray(int size) {
			return new AdvertisingModel[size];
		}

	};

	/**
	 * context is not parceled, so a model rebuilt here has a null context.
	 */
	private AdvertisingModel(Parcel in) {
		this.id = in.readInt();
		this.title = in.readString();
		this.content = in.readString();
		this.imageLink = in.readString();
		this.imageBase = in.readString();
		this.ordering = in.readInt();
	}

	public Context context;

	public AdvertisingModel(Context context) {
		this.context = context;
	}

	/**
	 * Returns fresh models and leaves this instance unchanged. If an element fails with a
	 * JSONException, the loop stops and the models parsed so far are returned: a failure at index
	 * 2 yields elements 0 and 1.
	 */
	public ArrayList<AdvertisingModel> setJsonArrayToList(JSONArray jsonArray) {
		ArrayList<AdvertisingModel> list = new ArrayList<AdvertisingModel>();

		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);

				AdvertisingModel model = new AdvertisingModel(this.context);
				model.id = Integer.parseInt(jsonObj.getString("id"));
				model.title = jsonObj.getString("title");
				// The content text is read from the "context" key.
				model.content = jsonObj.getString("context");
				// imageLink and imageBase both take the same "image" value.
				model.imageLink = jsonObj.getString("image");
				model.imageBase = jsonObj.getString("image");
				model.ordering = jsonObj.getInt("order");

				list.add(model);
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}

		return list;
	}

	/**
	 * The map keys differ from the field names: imageLink goes under pic_link, imageBase under
	 * pic_base, and ordering under its decimal text.
	 */
	public HashMap<String, String> convertObjectToMap() {
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("id", String.valueOf(this.id));
		map.put("title", this.title);
		map.put("content", this.content);
		map.put("pic_link", this.imageLink);
		map.put("pic_base", this.imageBase);
		map.put("ordering", String.valueOf(this.ordering));

		return map;
	}
}
