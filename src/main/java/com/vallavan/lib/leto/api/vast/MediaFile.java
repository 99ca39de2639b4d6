package com.vallavan.lib.leto.api.vast;

public final class MediaFile {
	public String bitrate;
	public String delivery;
	public String height;
	public String id;
	public String type;
	public String width;
	public String url;
}
