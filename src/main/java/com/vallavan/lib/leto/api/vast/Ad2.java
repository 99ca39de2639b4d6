/*
 * One parsed VAST ad. id and sequence are write-only here, and inLine stays null until an InLine
 * element is seen.
 */
package com.vallavan.lib.leto.api.vast;

public final class Ad2 {
	
	private String id;
	
	private String sequence;
	
	private InLine inLine;

	public final void setId(String id) {
		this.id = id;
	}

	public final void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public final InLine getInLine() {
		return inLine;
	}

	public final void setInLine(InLine inLine) {
		this.inLine = inLine;
	}
	
	

}
