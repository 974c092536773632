/*
 * Holds one cultural-center record as public fields and moves it between three forms. A JSON array
 * from a server becomes a list of new instances, an instance flattens into a String-to-String map
 * keyed by snake_case names, and an instance is written to and rebuilt from an Android Parcel so
 * it can travel between components. The Parcel writer and the private Parcel constructor must
 * handle the fields in the same sequence. isEmpty is a separate string check that reads no field.
 */
package com.lorvetia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CulturalCenterModel implements Parcelable{
	
	/**
	 * id and catId are parsed from strings in the JSON; the remaining fields keep the server text
	 * as is, latitude and longitude included.
	 */
	public int id;
	public int catId;
	public String name;
	public String workTime;
	public String region;
	public String address;
	public String latitude;
	public String longitude;
	public String phone;
	public String email;
	public String keywords;
	public String website;
	public String createdDate;
	public String updatedDate;
	public String visited;
	public String image;
	public String timestamp;
	public String degree;
	public String order;
		
	//Parcelable
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	/**
	 * Writes two ints and then seventeen strings. This sequence, not the field declaration order
	 * (phone comes before latitude here), is what the Parcel constructor reads back, so a new
	 * field has to be added at the same position in both.
	 */
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(this.id);
		dest.writeInt(this.catId);
		dest.writeString(this.name);
		dest.writeString(this.workTime);
		dest.writeString(this.region);
		dest.writeString(this.address);
		dest.writeString(this.phone);
		dest.writeString(this.website);
		dest.writeString(this.email);
		dest.writeString(this.latitude);
		dest.writeString(this.longitude);
		dest.writeString(this.createdDate);
		dest.writeString(this.updatedDate);
		dest.writeString(this.visited);
		dest.writeString(this.keywords);
		dest.writeString(this.image);
		dest.writeString(this.timestamp);
		dest.writeString(this.degree);
		dest.writeString(this.order);
	}
		
	/**
	 * Required by the Parcelable contract: Android calls createFromParcel to rebuild an instance
	 * and newArray to size typed arrays.
	 */
	public static final Parcelable.Creator<CulturalCenterModel> CREATOR = new Parcelable.Creator<CulturalCenterModel>() {
		public CulturalCenterModel createFromParcel(Parcel in) {
			return new CulturalCenterModel(in);
		}

		public CulturalCenterModel[] newArray(int size) {
			return new CulturalCenterModel[size];
		}
	};

	/**
	 * Reads values in exactly the order writeToParcel wrote them; any mismatch would silently put
	 * values into the wrong fields rather than fail.
	 */
	private CulturalCenterModel(Parcel in) {
		
		this.id = in.readInt();
		this.catId = in.readInt();
		this.name = in.readString();
		this.workTime = in.readString();
		this.region = in.readString();
		this.address = in.readString();
		this.phone = in.readString();
		this.website = in.readString();
		this.email = in.readString();
		this.latitude = in.readString();
		this.longitude = in.readString();
		this.createdDate = in.readString();
		this.updatedDate = in.readString();
		this.visited = in.readString();
		this.keywords = in.readString();
		this.image = in.readString();
		this.timestamp = in.readString();
		this.degree = in.readString();
		this.order = in.readString();
	}
	//End.
		
	public CulturalCenterModel() {
		
	}
	
	/**
	 * Builds a fresh list without touching this instance, so any instance can serve as the parser.
	 * id and cat_id arrive as text, so "12" becomes 12, but a non-numeric value throws
	 * NumberFormatException, which is not caught here. A missing key raises JSONException, which
	 * ends the loop and returns only the entries parsed before the bad one.
	 */
	public ArrayList<CulturalCenterModel> setJsonArrayToList(JSONArray jsonArray) {
		ArrayList<CulturalCenterModel> result = new ArrayList<CulturalCenterModel>();

		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				final JSONObject jsonObject = jsonArray.getJSONObject(i);
				CulturalCenterModel model = new CulturalCenterModel();

				model.id = Integer.parseInt(jsonObject.getString("id"));
				model.catId = Integer.parseInt(jsonObject.getString("cat_id"));
				model.name = jsonObject.getString("name");
				model.workTime = jsonObject.getString("work_time");
				model.region = jsonObject.getString("region");
				model.address = jsonObject.getString("address");
				model.phone = jsonObject.getString("phone");
				model.website = jsonObject.getString("website");
				model.email = jsonObject.getString("email");
				model.latitude = jsonObject.getString("latitude");
				model.longitude = jsonObject.getString("longitude");
				model.createdDate = jsonObject.getString("created_date");
				model.updatedDate = jsonObject.getString("updated_date");
				model.visited = jsonObject.getString("visited");
				model.keywords = jsonObject.getString("keywords");
				// only category 3 carries an image
				if(model.catId == 3)
					model.image = jsonObject.getString("image");
				else
					model.image = "";
				model.degree = jsonObject.getString("degree");
				model.order = jsonObject.getString("order");

				result.add(model);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Ids are turned back into text and null fields are stored as null values. The keys mostly
	 * match the JSON names, but order is stored under "ordering".
	 */
	public HashMap<String, String> convertObjectToMap() {

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("id", String.valueOf(this.id));
		map.put("cat_id", String.valueOf(this.catId));
		map.put("name", this.name);
		map.put("work_time", this.workTime);
		map.put("region", this.region);
		map.put("address", this.address);
		map.put("phone", this.phone);
		map.put("website", this.website);
		map.put("email", this.email);
		map.put("latitude", this.latitude);
		map.put("longitude", this.longitude);
		map.put("created_date", this.createdDate);
		map.put("updated_date", this.updatedDate);
		map.put("visited", this.visited);
		map.put("keywords", this.keywords);
		map.put("image", this.image);
		map.put("timestamp", this.timestamp);
		map.put("degree", this.degree);
		map.put("ordering", this.order);

		return map;
	}
	
	/**
	 * True for null, for text that is empty after trimming, and for the literal text "null". For
	 * example, "   " trims to "" and gives true, "null" gives true, and " a " gives false.
	 */
	public boolean isEmpty(String param) {
		if (param == null || param.equals(null) || param.equals("")
				|| param.trim().equals("") || param.equals(" ")
				|| param.trim().equals(" ") || param.length() == 0
				|| param.trim().length() == 0 || param.equals("null"))
			return true;
		else
			return false;
	}
}
