/*
 * Serializable and Parcelable content entry that holds an integer type code, an icon string, a
 * Material, Events and a list of Requirement. Helpers reach into Material for URLs and map the
 * code to an AR Type. The Parcel constructor and writeToParcel must agree field by field, so any
 * new field needs the same position in both.
 */
package cc.clip.viewer.model.channel.setting;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Content implements Parcelable, Serializable {

	public enum Type {
		VR, MOVIE, MODEL
	};

	/**
	 * Numeric code read by getArType; content.Content.getLegacyContent writes 3 for models and 2
	 * for movies.
	 */
	private int type;
	private String icon;
	private Material material;
	private Events events;
	private List<Requirement> requirement;

	public Content() {
	}

	public Content(Parcel source) {
		super();
		this.type = source.readInt();
		this.icon = source.readString();
		this.material = (Material) source.readSerializable();
		// readTypedList fills an existing list, so the list is created before the read.
		this.requirement = new ArrayList<>();
		source.readTypedList(requirement, Requirement.CREATOR);
		this.events = (Events) source.readSerializable();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Material getMaterial() {
		return material;
	}

	public void setMaterial(Material material) {
		this.material = material;
	}

	public Events getEvents() {
		return events;
	}

	public void setEvents(Events events) {
		this.events = events;
	}

	public String getTrackingImageUrl() {
		Material material = getMaterial();
		if (material == null)
			return null;
		return material.getTrackingImageUrl();
	}

	public String getMovieUrl() {
		Material material = getMaterial();
		if (material == null)
			return null;
		return material.getMovieUrl();
	}

	public List<Requirement> getRequirement() {
		return requirement;
	}

	public void setRequirement(List<Requirement> requirement) {
		this.requirement = requirement;
	}

	public boolean hasTouchEvent() {
		return this.events != null && this.events.getTap() != null;
	}

	/**
	 * Any code other than 3 or 2, including the default 0, is treated as VR.
	 */
	public Type getArType() {
		if (this.type == 3) {
			return Type.MODEL;
		} else if (this.type == 2) {
			return Type.MOVIE;
		} else {
			return Type.VR;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in the order type, icon, material, requirement, events, which matches the reads
		// in Content(Parcel).
		dest.writeInt(this.type);
		dest.writeString(this.icon);
		dest.writeSerializable(this.material);
		dest.writeTypedList(this.requirement);
		dest.writeSerializable(this.events);
	}

	public static final Creator CREATOR = new Creator() {
		public Content createFromParcel(Parcel source) {
			return new Content(source);
		}

		public Content[] newArray(int size) {
			return new Content[size];
		}
	};
}
