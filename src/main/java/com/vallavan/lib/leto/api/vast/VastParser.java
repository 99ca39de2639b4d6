/*
 * Builds a VastRoot tree from a VAST XML string in one forward pass of an Android pull parser.
 * Each start tag either creates a child object and appends it to the newest parent, or stores its
 * text and attributes on that parent. The static indexes below track the newest ad, creative and
 * linear so later tags attach there. These indexes are shared by every call, so concurrent parses
 * would disturb each other.
 */
package com.vallavan.lib.leto.api.vast;

import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public final class VastParser {
	
	// indexes of the ad, creative and linear element currently being filled
	private static int creativeIndex;
	private static int adIndex;
    private static int linearIndex;

	/**
	 * Returns null if anything throws, including a null xml (getBytes throws) or XML that cannot
	 * be parsed.
	 */
	public static VastRoot parse(String xml){
		VastRoot root=new VastRoot();
		try{
			// Reset on each call so positions from an earlier parse do not carry over; -1 means
			// none seen, so the first ad gets index 0.
			creativeIndex=-1;
			adIndex=-1;
			linearIndex=-1;
			ByteArrayInputStream byteIs=new ByteArrayInputStream(xml.getBytes("utf-8"));
			XmlPullParser parser=Xml.newPullParser();
			parser.setInput(byteIs,"utf-8");
			
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if (name.equalsIgnoreCase("vast")) {
							root.setVersion(parser.getAttributeValue(null, "version"));
						} else if (name.equalsIgnoreCase("ad")) {
							adIndex++;
							// A new ad restarts creative numbering, so its first Creative tag
							// becomes index 0 in this ad's own list.
							creativeIndex=-1;
							Ad2 ad2=new Ad2();
							ad2.setId(parser.getAttributeValue(null, "id"));
							ad2.setSequence(parser.getAttributeValue(null, "sequence"));
							root.ads.add(ad2);
						} else if(name.equalsIgnoreCase("AdTitle")){
							currentAd(root).getInLine().setAdTitle(parser.nextText());
						}else if(name.equalsIgnoreCase("InLine")){
							currentAd(root).setInLine(new InLine());
						}else if(adIndex<0||currentAd(root).getInLine()==null){
							// element outside an inline ad, such as a wrapper's: not recorded
						}else if(name.equalsIgnoreCase("Impression")){
							// nextText reads the element's text and leaves the parser on the end
							// tag, so the next() at the bottom moves past it.
							currentAd(root).getInLine().impressions.add(parser.nextText());
						}else if(name.equalsIgnoreCase("Creatives")){
							currentAd(root).getInLine().setCreatives(new Creatives());
						}else if(name.equalsIgnoreCase("Creative")){
							creativeIndex++;
							// The first Linear inside this creative then becomes index 0.
							linearIndex=-1;
							Creatives creatives=currentAd(root).getInLine().getCreatives();
							Creative creative=new Creative();
							creative.setId(parser.getAttributeValue(null, "id"));
							creative.setSequence(parser.getAttributeValue(null, "sequence"));
							creatives.getCreativeList().add(creative);
						}else if(name.equalsIgnoreCase("Linear")){
							// The index matches the list position, so the second Linear in a
							// creative gets 1 and is fetched again as linears.get(1).
							linearIndex++;
							Creative creative=currentCreative(root);
							Linear linear=new Linear();
						   creative.linears.add(linear);	
						}else if(linearIndex<0){
							// element outside a linear creative: not recorded
						}else if(name.equalsIgnoreCase("Duration")){
							currentLinear(root).setDuration(parser.nextText());
						}else if(name.equalsIgnoreCase("TrackingEvents")){
							currentLinear(root).setTrackingEvents(new TrackingEvents());
						}else if(name.equalsIgnoreCase("Tracking")){
							Linear linear=currentLinear(root);
							Tracking tracking=new Tracking();
							tracking.event=parser.getAttributeValue(null, "event");
							tracking.offset=parser.getAttributeValue(null, "offset");
							tracking.url=parser.nextText();
							// The Tracking element must come after TrackingEvents in the same
							// linear, or getTrackingEvents has nothing to add to and the whole
							// parse returns null.
							linear.getTrackingEvents().trackings.add(tracking);
						}else if(name.equalsIgnoreCase("VideoClicks")){
							currentLinear(root).setVideoClicks(new VideoClicks());
						}else if(name.equalsIgnoreCase("ClickThrough")){
							currentLinear(root).getVideoClicks().setClickThrough(parser.nextText());
						}else if(name.equalsIgnoreCase("ClickTracking")){
							currentLinear(root).getVideoClicks().getClickTrackings().add(parser.nextText());
						}else if(name.equalsIgnoreCase("MediaFiles")){
							currentLinear(root).setMediaFiles(new MediaFiles());
						}else if(name.equalsIgnoreCase("MediaFile")){
							Linear linear=currentLinear(root);
							MediaFile mediaFile=new MediaFile();
							mediaFile.bitrate=parser.getAttributeValue(null,"bitrate");
							mediaFile.delivery=parser.getAttributeValue(null,"delivery");
							mediaFile.height=parser.getAttributeValue(null,"height");
							mediaFile.id=parser.getAttributeValue(null,"id");
							mediaFile.type=parser.getAttributeValue(null,"type");
							mediaFile.width=parser.getAttributeValue(null,"width");
							mediaFile.url=parser.nextText();
							linear.getMediaFiles().getMediaFileList().add(mediaFile);
						}
						break;
					default:
						break;
				}
				// Advance once per loop; events other than start tags are passed over.
				eventType=parser.next();
			}
			
		}catch(Throwable ex){
			// a document that cannot be read gives no ads rather than a partial result
			return null;
		}
		return root;
	}
	
	private static Linear currentLinear(VastRoot root) {
		// The lookup goes ad, then creative, then linear. An index still at -1 throws, which parse
		// catches and turns into null.
		return currentCreative(root).linears.get(linearIndex);
	}
	
	private static Creative currentCreative(VastRoot root){
		// The cast is needed when the list's element type is not Creative.
		return (Creative) currentAd(root).getInLine().getCreatives().getCreativeList().get(
				creativeIndex);
	}
	
	private static Ad2 currentAd(VastRoot root){
		return root.ads.get(adIndex);
	}
}
