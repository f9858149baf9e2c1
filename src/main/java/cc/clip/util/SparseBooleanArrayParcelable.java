/*
 * Makes a SparseBooleanArray parcelable by writing its size, then all keys, then all values, and
 * reading them back in that same order into a new instance.
 */
package cc.clip.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

public class SparseBooleanArrayParcelable extends SparseBooleanArray implements Parcelable {

	public static Parcelable.Creator<SparseBooleanArrayParcelable> CREATOR = new Parcelable.Creator<SparseBooleanArrayParcelable>() {

		@Override
		public final SparseBooleanArrayParcelable[] newArray(int size) {
			return new SparseBooleanArrayParcelable[size];
		}

		@Override
		public final SparseBooleanArrayParcelable createFromParcel(android.os.Parcel source) {
			SparseBooleanArrayParcelable dt = new SparseBooleanArrayParcelable();

			int size = source.readInt();
			// Arrays sized from the written count give readIntArray and readBooleanArray the
			// lengths the writer stored.
			int[] keys = new int[size];
			boolean[] values = new boolean[size];
			source.readIntArray(keys);
			source.readBooleanArray(values);

			for (int i = 0; i < size; i++) {
				dt.put(keys[i], values[i]);
			}
			return dt;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int[] keys = new int[size()];
		boolean[] values = new boolean[size()];

		// keyAt and valueAt walk entries in ascending key order, keeping each key paired with its
		// value by index.
		for (int i = 0; i < size(); i++) {
			keys[i] = keyAt(i);
			values[i] = valueAt(i);
		}

		dest.writeInt(size());
		dest.writeIntArray(keys);
		dest.writeBooleanArray(values);
	}
}
