/*
 * Carries one ad of the list wall, all as strings: id, title, subtitle, image path, url,
 * background color code and the two text colors. As a Parcelable it can travel inside intents, for
 * example in a list added with putParcelableArrayListExtra. A parcel is read back by position, so
 * writeToParcel and the private Parcel constructor must handle the eight fields in the same order.
 */
package com.orange.apple.listad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ad of the list wall.
 */
public class Item implements Parcelable {
	private String adId;
	private String title;
	private String subTitle;
	private String imagePath;
	private String url;
	private String colorCode;
	private String textTitleColor;
	private String textDescColor;

	public Item() {
	}

	/**
	 * Reads the strings in exactly the order writeToParcel writes them. Adding, removing or moving
	 * a field means changing both places, or every later field is read into the wrong member.
	 */
	private Item(Parcel in) {
		adId = in.readString();
		title = in.readString();
		subTitle = in.readString();
		imagePath = in.readString();
		url = in.readString();
		colorCode = in.readString();
		textTitleColor = in.readString();
		textDescColor = in.readString();
	}

	/**
	 * The platform calls this to rebuild items and item arrays from a parcel.
	 */
	public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
		public Item createFromParcel(Parcel in) {
			return new Item(in);
		}

		public Item[] newArray(int size) {
			return new Item[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(adId);
		dest.writeString(title);
		dest.writeString(subTitle);
		dest.writeString(imagePath);
		dest.writeString(url);
		dest.writeString(colorCode);
		dest.writeString(textTitleColor);
		dest.writeString(textDescColor);
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	/**
	 * The name has a lowercase s; callers use setsubTitle exactly as it is written.
	 */
	public void setsubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getColorCode() {
		return colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	public String getTextTitleColor() {
		return textTitleColor;
	}

	public void setTextTitleColor(String textTitleColor) {
		this.textTitleColor = textTitleColor;
	}

	public String getTextDescColor() {
		return textDescColor;
	}

	public void setTextDescColor(String textDescColor) {
		this.textDescColor = textDescColor;
	}
}
