/*
 * Holds one image notice as the strings it was built from; begin, end and update are kept
 * unparsed, and end is read only by toString.
 */
package com.elvano.noticesdk.bean;

/**
 * An image notice shown in the game; extend is handed to the game when the image is clicked.
 */
public class ImageNotice {
	private String id;
	private String begin;
	private String end;
	private String update;
	private String extend;
	private String imageUrl;

	/**
	 * Nothing is checked here, so any field may be null or empty as given.
	 */
	public ImageNotice(String id, String begin, String end, String update, String extend, String imageUrl) {
		this.id = id;
		this.begin = begin;
		this.end = end;
		this.update = update;
		this.extend = extend;
		this.imageUrl = imageUrl;
	}

	public String getId() {
		return id;
	}

	public String getBegin() {
		return begin;
	}

	public String getUpdate() {
		return update;
	}

	public String getExtend() {
		return extend;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public String toString() {
		return "ImageNotice{id=" + id + ", begin=" + begin + ", end=" + end + ", update=" + update + ", extend="
				+ extend + ", imageUrl=" + imageUrl + "}";
	}
}
