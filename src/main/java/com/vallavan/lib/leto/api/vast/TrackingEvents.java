package com.vallavan.lib.leto.api.vast;

import java.util.ArrayList;
import java.util.List;

public final class TrackingEvents {
	public List<Tracking> trackings = new ArrayList<Tracking>();
}
