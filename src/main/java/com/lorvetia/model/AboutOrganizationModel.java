/*
 * Value object for organization details: one int id and 24 strings. It converts three ways.
 * setJsonToObject reads server JSON whose keys carry an "x" prefix. convertObjectToMap produces a
 * map keyed by snake_case names without that prefix. writeToParcel and the private Parcel
 * constructor form a Parcel round trip. Adding a field means touching all four places in matching
 * order.
 */
package com.lorvetia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutOrganizationModel implements Parcelable {
	public int id;
	public String title;
	public String fullTitle;
	public String shortContent;
	public String content;
	public String createdDate;
	public String updatedDate;
	public String visited;
	public String keywords;
	public String address;
	public String ivr;
	public String smsSystem;
	public String publicRelationMainOffice;
	public String culturalAssistant;
	public String artAssistant;
	public String protectionMainOffice;
	public String insectionMainOffice;
	public String phoneHome;
	public String secretraintPhone;
	public String secretraintFax;
	public String postalCode;
	public String email;
	public String siteTechnicalSupport;
	public String latitude;
	public String longitude;

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in the Parcel constructor field for
		// field, since Parcel values carry no names; swapping two strings would silently swap
		// their contents.
		dest.writeInt(this.id);
		dest.writeString(this.title);
		dest.writeString(this.fullTitle);
		dest.writeString(this.shortContent);
		dest.writeString(this.content);
		dest.writeString(this.createdDate);
		dest.writeString(this.updatedDate);
		dest.writeString(this.visited);
		dest.writeString(this.keywords);
		dest.writeString(this.address);
		dest.writeString(this.ivr);
		dest.writeString(this.smsSystem);
		dest.writeString(this.publicRelationMainOffice);
		dest.writeString(this.culturalAssistant);
		dest.writeString(this.artAssistant);
		dest.writeString(this.protectionMainOffice);
		dest.writeString(this.insectionMainOffice);
		dest.writeString(this.phoneHome);
		dest.writeString(this.secretraintPhone);
		dest.writeString(this.secretraintFax);
		dest.writeString(this.postalCode);
		dest.writeString(this.email);
		dest.writeString(this.siteTechnicalSupport);
		dest.writeString(this.latitude);
		dest.writeString(this.longitude);
	}

	/**
	 * Android finds this static field by the name CREATOR to rebuild instances from a Parcel;
	 * newArray returns an array of nulls.
	 */
	public static final Parcelable.Creator<AboutOrganizationModel> CREATOR = new Parcelable.Creator<AboutOrganizationModel>() {
		@Override
		public AboutOrganizationModel createFromParcel(Parcel in) {
			return new AboutOrganizationModel(in);
		}
		@Override
		public AboutOrganizationModel[] newArray(int size) {
			return new AboutOrganizationModel[size];
		}

	};

	/**
	 * Reachable only through CREATOR; reads in the order writeToParcel wrote.
	 */
	private AboutOrganizationModel(Parcel in) {
		this.id = in.readInt();
		this.title = in.readString();
		this.fullTitle = in.readString();
		this.shortContent = in.readString();
		this.content = in.readString();
		this.createdDate = in.readString();
		this.updatedDate = in.readString();
		this.visited = in.readString(); 
		this.keywords = in.readString();
		this.address = in.readString();
		this.ivr = in.readString();
		this.smsSystem = in.readString();
		this.publicRelationMainOffice = in.readString();
		this.culturalAssistant = in.readString();
		this.artAssistant = in.readString();
		this.protectionMainOffice = in.readString();
		this.insectionMainOffice = in.readString();
		this.phoneHome = in.readString();
		this.secretraintPhone = in.readString();
		this.secretraintFax = in.readString();
		this.postalCode = in.readString();
		this.email = in.readString();
		this.siteTechnicalSupport = in.readString();
		this.latitude = in.readString();
		this.longitude = in.readString();
	}

	/**
	 * Used to build an empty instance that setJsonToObject then fills.
	 */
	public AboutOrganizationModel() {

	}

	/**
	 * Fills this instance in place and returns it, so the call can be chained after the
	 * constructor.
	 */
	public AboutOrganizationModel setJsonToObject(JSONObject jsonObject) {
		try {
			// xid arrives as text and must be a decimal integer: "42" gives 42. A
			// NumberFormatException is not caught here and reaches the caller.
			this.id = Integer.parseInt(jsonObject.getString("xid"));
			this.title = jsonObject.getString("xtitle");
			this.fullTitle = jsonObject.getString("xfull_title");
			this.shortContent = jsonObject.getString("xshort_content");
			this.content = jsonObject.getString("xcontent");
			this.createdDate = jsonObject.getString("xcreated_date");
			this.updatedDate = jsonObject.getString("xupdated_date");
			this.visited = jsonObject.getString("xvisited");
			this.keywords = jsonObject.getString("xkeywords");
			this.address = jsonObject.getString("xaddress");
			this.ivr = jsonObject.getString("xivr");
			this.smsSystem = jsonObject.getString("xsms_system");
			this.publicRelationMainOffice = jsonObject.getString("xpublic_relation_main_office");
			this.culturalAssistant = jsonObject.getString("xcultural_assistant");
			this.artAssistant = jsonObject.getString("xart_assistant");
			this.protectionMainOffice = jsonObject.getString("xprotection_main_office");
			this.insectionMainOffice = jsonObject.getString("xinsection_main_office");
			this.phoneHome = jsonObject.getString("xphone_home");
			this.secretraintPhone = jsonObject.getString("xsecretraint_phone");
			this.secretraintFax = jsonObject.getString("xsecretraint_fax");
			this.postalCode = jsonObject.getString("xpostal_code");
			this.email = jsonObject.getString("xemail");
			this.siteTechnicalSupport = jsonObject.getString("xsite_technical_support");
			this.latitude = jsonObject.getString("xlatitude");
			this.longitude = jsonObject.getString("xlongitude");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Keys are the JSON keys without the "x" prefix; only id needs converting to text. Fields that
	 * were never set go in as null values.
	 */
	public HashMap<String, String> convertObjectToMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", String.valueOf(this.id));
		map.put("title", this.title);
		map.put("full_title", this.fullTitle);
		map.put("short_content", this.shortContent);
		map.put("content", this.content);
		map.put("created_date", this.createdDate);
		map.put("updated_date", this.updatedDate);
		map.put("visited", this.visited);
		map.put("keywords", this.keywords);
		map.put("address", this.address);
		map.put("ivr", this.ivr);
		map.put("sms_system", this.smsSystem);
		map.put("public_relation_main_office", this.publicRelationMainOffice);
		map.put("cultural_assistant", this.culturalAssistant);
		map.put("art_assistant", this.artAssistant);
		map.put("protection_main_office", this.protectionMainOffice);
		map.put("insection_main_office", this.insectionMainOffice);
		map.put("phone_home", this.phoneHome);
		map.put("secretraint_phone", this.secretraintPhone);
		map.put("secretraint_fax", this.secretraintFax);
		map.put("postal_code", this.postalCode);
		map.put("email", this.email);
		map.put("site_technical_support", this.siteTechnicalSupport);
		map.put("latitude", this.latitude);
		map.put("longitude", this.longitude);
		return map;
	}
}
