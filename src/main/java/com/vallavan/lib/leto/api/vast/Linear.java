package com.vallavan.lib.leto.api.vast;

public final class Linear {
	private String duration;
	private TrackingEvents trackingEvents;
	private VideoClicks videoClicks;
	private MediaFiles mediaFiles;

	/** HH:MM:SS */
	public final String getDuration() {
		return duration;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
	}

	public final TrackingEvents getTrackingEvents() {
		return trackingEvents;
	}

	public final void setTrackingEvents(TrackingEvents trackingEvents) {
		this.trackingEvents = trackingEvents;
	}

	public final VideoClicks getVideoClicks() {
		return videoClicks;
	}

	public final void setVideoClicks(VideoClicks videoClicks) {
		this.videoClicks = videoClicks;
	}

	public final MediaFiles getMediaFiles() {
		return mediaFiles;
	}

	public final void setMediaFiles(MediaFiles mediaFiles) {
		this.mediaFiles = mediaFiles;
	}
}
