package com.vallavan.lib.leto.api.vast;

public final class Tracking {
	public String event;
	public String offset;
	public String url;
}
