/*
 * Top of the parsed VAST tree: the version attribute plus the ads in document order. The
 * SerializedName keys set the Gson field names for these two fields.
 */
package com.vallavan.lib.leto.api.vast;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class VastRoot {
	
	@SerializedName("@version")
	private String version;
	
	@SerializedName("Ad")
	public List<Ad2> ads = new ArrayList<Ad2>();

	public final void setVersion(String version) {
		this.version = version;
	}
	
	

}
