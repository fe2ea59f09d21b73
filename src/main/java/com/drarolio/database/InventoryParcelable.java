/*
 * Carries a string map through a Parcel: writeToParcel writes the entry count and then each key
 * followed by its value, and the private constructor reads back that same sequence, so the two
 * must change together. CREATOR is what Android calls to rebuild instances.
 */
package com.drarolio.database;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * One product handed between screens: its columns by name.
 */
public class InventoryParcelable implements Parcelable {

	public HashMap<String, String> map = new HashMap<String, String>();

	public InventoryParcelable() {
	}

	private InventoryParcelable(Parcel in) {
		// The count tells how many key and value pairs follow.
		int size = in.readInt();
		for (int i = 0; i < size; i++)
			map.put(in.readString(), in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(map.size());
		for (Map.Entry<String, String> entry : map.entrySet()) {
			dest.writeString(entry.getKey());
			dest.writeString(entry.getValue());
		}
	}

	public static final Parcelable.Creator<InventoryParcelable> CREATOR = new Parcelable.Creator<InventoryParcelable>() {
		@Override
		public InventoryParcelable createFromParcel(Parcel in) {
			return new InventoryParcelable(in);
		}

		@Override
		public InventoryParcelable[] newArray(int size) {
			return new InventoryParcelable[size];
		}
	};
}
