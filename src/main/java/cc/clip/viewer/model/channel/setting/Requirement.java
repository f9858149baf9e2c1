/*
 * Parcelable and Serializable wrapper around one AreaData, carried in Content's requirement list.
 */
package cc.clip.viewer.model.channel.setting;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Requirement implements Parcelable, Serializable {

	/**
	 * 表示エリアの定義
	 */
	private AreaData data;

	/**
	 * Reads data with readSerializable, the counterpart of writeToParcel; Content's readTypedList
	 * rebuilds each entry this way through CREATOR.
	 */
	public Requirement(Parcel source) {
		super();
		this.data = (AreaData) source.readSerializable();
	}

	public AreaData getData() {
		return data;
	}

	public void setData(AreaData data) {
		this.data = data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this.data);
	}

	public static final Creator CREATOR = new Creator() {
		public Requirement createFromParcel(Parcel source) {
			return new Requirement(source);
		}

		public Requirement[] newArray(int size) {
			return new Requirement[size];
		}
	};
}
