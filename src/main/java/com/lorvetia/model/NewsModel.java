/*
 * Holds one news item as public fields and converts it between several forms. A single JSON object
 * with x-prefixed keys fills this instance, a JSON array with plain keys yields new instances, an
 * instance flattens into a string map, and it travels through an Android Parcel. An Android
 * Context kept on the instance is passed to every model built from an array but is not written to
 * the Parcel. The Parcel writer and the private Parcel constructor must keep the same field
 * sequence.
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

public class NewsModel implements Parcelable {

	/**
	 * Set only by the public constructor; instances rebuilt from a Parcel have it null.
	 */
	public Context context;

	public int id;
	public int catId;
	public String title;
	public String fullTitle;
	public String shortContent;
	public String content;
	public String newsCode;
	public String publishDate;
	public String createdDate;
	public String updatedDate;
	public String visited;
	public String keywords;
	public String imageLink;
	public String timestamp;
	public String imageBase;
	public String ordering;

	// Parcelable
	public int describeContents() {
		return 0;
	}

	/**
	 * Two ints and then fourteen strings, read back in this same order by the Parcel constructor;
	 * context is not written.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.catId);
		dest.writeString(this.title);
		dest.writeString(this.fullTitle);
		dest.writeString(this.shortContent);
		dest.writeString(this.content);
		dest.writeString(this.newsCode);
		dest.writeString(this.publishDate);
		dest.writeString(this.createdDate);
		dest.writeString(this.updatedDate);
		dest.writeString(this.visited);
		dest.writeString(this.keywords);
		dest.writeString(this.imageLink);
		dest.writeString(this.timestamp);
		dest.writeString(this.imageBase);
		dest.writeString(this.ordering);
	}

	public static final Parcelable.Creator<NewsModel> CREATOR = new Parcelable.Creator<NewsModel>() {
		public NewsModel createFromParcel(Parcel in) {
			return new NewsModel(in);
		}

		public NewsModel[] newArray(int size) {
			return new NewsModel[size];
		}
	};

	/**
	 * Must mirror the order in writeToParcel exactly, and it leaves context unset.
	 */
	private NewsModel(Parcel in) {

		this.id = in.readInt();
		this.catId = in.readInt();
		this.title = in.readString();
		this.fullTitle = in.readString();
		this.shortContent = in.readString();
		this.content = in.readString();
		this.newsCode = in.readString();
		this.publishDate = in.readString();
		this.createdDate = in.readString();
		this.updatedDate = in.readString();
		this.visited = in.readString();
		this.keywords = in.readString();
		this.imageLink = in.readString();
		this.timestamp = in.readString();
		this.imageBase = in.readString();
		this.ordering = in.readString();
	}

	// End.

	public NewsModel(Context context) {

		this.context = context;
	}

	/**
	 * Fills this instance in place and returns it so the call can be chained, as in new
	 * NewsModel(ctx).setJsonToObject(obj). On a missing key the JSONException is printed and
	 * swallowed, so fields assigned before it hold new values and later ones keep what they had. A
	 * non-numeric xid or xcat_id throws NumberFormatException out of the method.
	 */
	public NewsModel setJsonToObject(JSONObject jsonObject) {
		
		try {	
			this.id = Integer.parseInt(jsonObject.getString("xid"));
			this.catId = Integer.parseInt(jsonObject.getString("xcat_id"));
			this.title = jsonObject.getString("xtitle");
			this.fullTitle = jsonObject.getString("xfull_title");
			this.shortContent = jsonObject.getString("xshort_content");
			this.content = jsonObject.getString("xcontent");
			this.newsCode = jsonObject.getString("xnews_code");
			this.publishDate = jsonObject.getString("xpublish_date");
			this.createdDate = jsonObject.getString("xcreated_date");
			this.updatedDate = jsonObject.getString("xupdated_date");
			this.visited = jsonObject.getString("xvisited");
			this.keywords = jsonObject.getString("xkeywords");		
			this.imageLink = jsonObject.getString("ximage");		
			this.timestamp = jsonObject.getString("xtimestamp");
			// imageBase is reset to an empty string instead of being read from JSON.
			this.imageBase = "";
			this.ordering = jsonObject.getString("xorder");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}
	
	/**
	 * Unlike setJsonToObject, this reads plain key names and creates a new instance per entry,
	 * each sharing this instance's context. A missing key stops the loop and returns the entries
	 * built so far.
	 */
	public ArrayList<NewsModel> setJsonArrayToList(JSONArray jsonArray) {
		ArrayList<NewsModel> result = new ArrayList<NewsModel>();

		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				final JSONObject jsonObject = jsonArray.getJSONObject(i);
				NewsModel model = new NewsModel(context);

				model.id = Integer.parseInt(jsonObject.getString("id"));
				model.catId = Integer.parseInt(jsonObject.getString("cat_id"));
				model.title = jsonObject.getString("title");
				model.fullTitle = jsonObject.getString("full_title");
				model.shortContent = jsonObject.getString("short_content");
				model.content = jsonObject.getString("content");
				model.newsCode = jsonObject.getString("news_code");
				model.publishDate = jsonObject.getString("publish_date");
				model.createdDate = jsonObject.getString("created_date");
				model.updatedDate = jsonObject.getString("updated_date");
				model.visited = jsonObject.getString("visited");
				model.keywords = jsonObject.getString("keywords");		
				model.imageLink = jsonObject.getString("image");		
				// timestamp is filled from created_date, so both fields hold the same text.
				model.timestamp = jsonObject.getString("created_date");
				model.imageBase = "";
				model.ordering = jsonObject.getString("order");

				result.add(model);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Keys differ from the JSON names in places: the image goes under image_link, imageBase under
	 * image_base and ordering under ordering. Null fields become null map values.
	 */
	public HashMap<String, String> convertObjectToMap() {

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("id", String.valueOf(this.id));
		map.put("cat_id", String.valueOf(this.catId));
		map.put("title", this.title);
		map.put("full_title", this.fullTitle);
		map.put("short_content", this.shortContent);
		map.put("content", this.content);
		map.put("news_code", this.newsCode);
		map.put("publish_date", this.publishDate);
		map.put("created_date", this.createdDate);
		map.put("updated_date", this.updatedDate);
		map.put("visited", this.visited);
		map.put("keywords", this.keywords);
		map.put("image_link", this.imageLink);
		map.put("timestamp", this.timestamp);
		map.put("image_base", this.imageBase);
		map.put("ordering", this.ordering);

		return map;
	}
}
