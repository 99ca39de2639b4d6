package com.vallavan.lib.leto.api.vast;

import java.util.ArrayList;
import java.util.List;

public final class MediaFiles {
	private List<MediaFile> mediaFileList = new ArrayList<MediaFile>();

	public final List<MediaFile> getMediaFileList() {
		return mediaFileList;
	}
}
