package com.vallavan.lib.leto.api.vast;

import java.util.ArrayList;
import java.util.List;

public final class VideoClicks {
	private String clickThrough;
	private List<String> clickTrackings = new ArrayList<String>();

	public final void setClickThrough(String clickThrough) {
		this.clickThrough = clickThrough;
	}

	public final List<String> getClickTrackings() {
		return clickTrackings;
	}
}
