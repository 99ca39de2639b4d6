package com.vallavan.lib.leto.api.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VastParserTest {

    @Test
    public void anInLineAdIsRead() {
        VastRoot root = VastParser.parse("<VAST version=\"3.0\"><Ad id=\"a1\"><InLine><AdTitle>Title</AdTitle>"
                + "<Impression>http://ads.invalid/imp</Impression><Creatives><Creative id=\"c1\"><Linear>"
                + "<Duration>00:01:05</Duration><TrackingEvents><Tracking event=\"start\">http://ads.invalid/start</Tracking>"
                + "<Tracking event=\"midpoint\">http://ads.invalid/mid</Tracking></TrackingEvents>"
                + "<VideoClicks><ClickThrough>http://ads.invalid/go</ClickThrough><ClickTracking>http://ads.invalid/click</ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile type=\"video/mp4\" width=\"640\">http://ads.invalid/v.mp4</MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>");
        Linear linear = root.ads.get(0).getInLine().getCreatives().getLinearCreative().linears.get(0);
        assertEquals("00:01:05", linear.getDuration());
        assertEquals("http://ads.invalid/v.mp4", linear.getMediaFiles().getMediaFileList().get(0).url);
        assertEquals("640", linear.getMediaFiles().getMediaFileList().get(0).width);
        assertEquals("midpoint", linear.getTrackingEvents().trackings.get(1).event);
        assertEquals("http://ads.invalid/mid", linear.getTrackingEvents().trackings.get(1).url);
        assertEquals("[http://ads.invalid/click]", linear.getVideoClicks().getClickTrackings().toString());
        assertEquals("[http://ads.invalid/imp]", root.ads.get(0).getInLine().impressions.toString());
    }

    @Test
    public void aWrapperAdIsPassedOverAndABrokenDocumentGivesNoAds() {
        VastRoot root = VastParser.parse("<VAST><Ad id=\"w\"><Wrapper><Impression>http://ads.invalid/w</Impression>"
                + "<Creatives><Creative><Linear><Duration>00:00:01</Duration></Linear></Creative></Creatives></Wrapper></Ad>"
                + "<Ad id=\"a2\"><InLine><Creatives><Creative><Linear><Duration>00:00:30</Duration></Linear></Creative>"
                + "</Creatives></InLine></Ad></VAST>");
        assertEquals(2, root.ads.size());
        assertEquals("00:00:30", root.ads.get(1).getInLine().getCreatives().getLinearCreative().linears.get(0).getDuration());
        assertNull(VastParser.parse("<VAST><Ad id=\"a1\"><InLine><AdTitle>T</AdTitle></InLine></Ad><Ad"));
    }
}
