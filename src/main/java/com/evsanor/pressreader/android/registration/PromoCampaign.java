/*
 * Parcelable holder for a promotional campaign's title, description and priority, written and read
 * in that same order.
 */
package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

public class PromoCampaign implements Parcelable {
	public String title;
	public String description;

	public int priority;

	public static final Parcelable.Creator<PromoCampaign> CREATOR = new Parcelable.Creator<PromoCampaign>() {
		@Override
		public final PromoCampaign createFromParcel(Parcel source) {
			return new PromoCampaign(source);
		}

		@Override
		public final PromoCampaign[] newArray(int size) {
			return new PromoCampaign[size];
		}
	};

	public PromoCampaign() {
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(description);
		dest.writeInt(priority);
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them; reordering either side
	 * shifts every later value.
	 */
	public PromoCampaign(Parcel in) {
		title = in.readString();
		description = in.readString();
		priority = in.readInt();
	}
}
