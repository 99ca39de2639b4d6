package com.vallavan.lib.leto.api.vast;

import java.util.ArrayList;
import java.util.List;

public final class Creatives {
	private List<Creative> creativeList = new ArrayList<Creative>();

	public final List<Creative> getCreativeList() {
		return creativeList;
	}

	/** The first creative that holds a Linear, or null. */
	public final Creative getLinearCreative() {
		for (Creative creative : creativeList) {
			if (!creative.linears.isEmpty()) {
				return creative;
			}
		}
		return null;
	}
}
