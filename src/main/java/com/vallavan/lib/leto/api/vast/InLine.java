package com.vallavan.lib.leto.api.vast;

import java.util.ArrayList;
import java.util.List;

public final class InLine {
	private String adTitle;
	public List<String> impressions = new ArrayList<String>();
	private Creatives creatives;

	public final void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public final Creatives getCreatives() {
		return creatives;
	}

	public final void setCreatives(Creatives creatives) {
		this.creatives = creatives;
	}
}
