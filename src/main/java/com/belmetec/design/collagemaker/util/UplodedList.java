/*
 * A plain holder for one media entry: bucket, paths, dates, size, duration, tags, selection state,
 * section, per-type counts and an in-memory thumbnail bitmap. Values are only stored and returned,
 * never parsed or checked.
 */
package com.belmetec.design.collagemaker.util;

import android.graphics.Bitmap;

public class UplodedList {

	/**
	 * These fields are public and also have setters, so writes through either route change the
	 * same value.
	 */
	public long _ID = 0;
	public String bucketName = "";
	public String bucketID = "";
	public String duration = "";
	public String title = "";
	/**
	 * Defaults to "left" rather than empty, unlike the other strings here.
	 */
	public String orienttag = "left";
	public String datemodified = "";
	public String dateadded = "";
	public String thumbnailPath = "";
	public String size = "";
	/**
	 * Read and written through isImage and setImage; it starts as true.
	 */
	public boolean isImage = true;
	/**
	 * Stays null until set, unlike the string fields above, which start as "".
	 */
	public String sdcardPath;
	String mediatype;
	String mimetype;
	/**
	 * id has no initializer, but as an int field it still starts at 0, like totalphoto.
	 */
	int id, totalphoto = 0;

	public int getTotalphoto() {
		return totalphoto;
	}

	public void setTotalphoto(int totalphoto) {
		this.totalphoto = totalphoto;
	}

	public int getTotalvideo() {
		return totalvideo;
	}

	public void setTotalvideo(int totalvideo) {
		this.totalvideo = totalvideo;
	}

	/**
	 * Paired with totalphoto; both counts start at zero and are stored as given.
	 */
	int totalvideo = 0;
	private String tagname;
	private String imageurl;
	/**
	 * New entries start unselected (false) and in section 0.
	 */
	private boolean selected;
	private int section;

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}

	public long get_ID() {
		return _ID;
	}

	public void set_ID(long _ID) {
		this._ID = _ID;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public String getBucketID() {
		return bucketID;
	}

	public void setBucketID(String bucketID) {
		this.bucketID = bucketID;
	}

	/**
	 * Keeps a reference to a decoded bitmap, so each entry holding one keeps that image in memory.
	 */
	Bitmap thumbimage;

	public Bitmap getThumbimage() {
		return thumbimage;
	}

	public void setThumbimage(Bitmap thumbimage) {
		this.thumbimage = thumbimage;
	}

	public String getDatemodified() {
		return datemodified;
	}

	public void setDatemodified(String datemodified) {
		this.datemodified = datemodified;
	}

	public String getDateadded() {
		return dateadded;
	}

	public void setDateadded(String dateadded) {
		this.dateadded = dateadded;
	}

	public String getOrienttag() {
		return orienttag;
	}

	public void setOrienttag(String orienttag) {
		this.orienttag = orienttag;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * This int id is separate from the long _ID returned by get_ID; each one has its own setter.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSdcardPath() {
		return sdcardPath;
	}

	public void setSdcardPath(String sdcardPath) {
		this.sdcardPath = sdcardPath;
	}

	public String getMediatype() {
		return mediatype;
	}

	public void setMediatype(String mediatype) {
		this.mediatype = mediatype;
	}

	public String getMimetype() {
		return mimetype;
	}

	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}

	public boolean isImage() {
		return isImage;
	}

	public void setImage(boolean isImage) {
		this.isImage = isImage;
	}

	/**
	 * Duration is kept as a string, with no unit or format applied here.
	 */
	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
