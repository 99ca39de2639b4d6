package com.vallavan.lib.leto.api.vast;

import java.util.ArrayList;
import java.util.List;

public final class Creative {
	private String id;
	private String sequence;
	public List<Linear> linears = new ArrayList<Linear>();

	public final void setId(String id) {
		this.id = id;
	}

	public final void setSequence(String sequence) {
		this.sequence = sequence;
	}
}
