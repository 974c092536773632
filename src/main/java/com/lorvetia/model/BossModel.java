/*
 * Parcelable value object for a person: an id and six text fields. It has no JSON or map
 * conversion. writeToParcel and the private Parcel constructor must list the fields in the same
 * order, int first and then the six strings. The public no-arg constructor leaves every field
 * empty for callers to fill directly.
 */
package com.lorvetia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BossModel implements Parcelable {
	public int id;
	public String name;
	public String courseWork;
	public String content;
	public String pictureLink;
	public String oldBosses;
	public String pictureBase;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here is the contract with the Parcel constructor below; changing one without
		// the other misaligns every later string.
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.courseWork);
		dest.writeString(this.content); 
		dest.writeString(this.pictureLink);
		dest.writeString(this.oldBosses);
		dest.writeString(this.pictureBase);
	}

	public static final Parcelable.Creator<BossModel> CREATOR = new Parcelable.Creator<BossModel>() {
		@Override
		public BossModel createFromParcel(Parcel in) {
			return new BossModel(in);
		}
		@Override
		public BossModel[] newArray(int size) {
			return new BossModel[size];
		}

	};

	private BossModel(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
		this.courseWork = in.readString();
		this.content = in.readString(); 
		this.pictureLink = in.readString();
		this.oldBosses = in.readString();
		this.pictureBase = in.readString();
	}

	public BossModel() {

	}
}
