package com.valdarix.api.config;

import static com.valdarix.common.DbtTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.valdarix.api.view.BannerView;
import com.valdarix.common.DbtTestSupport;
import com.valdarix.common.VALDARIXConfigure;
import com.valdarix.jh.utils.ClassUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DobestAdsManagerTest {

    @Test
    public void configAndZipsUpdateAndServeTheLocalPlatformAds() throws Exception {
        Application app = DbtTestSupport.setUp();
        VALDARIXConfigure.initSDK(app, "key_dobest");

        DobestAdsManager.getInstance().initSDK(app);
        assertEquals(1, DobestAdsManager.getInstance().getConfig(app).getAdsVer());
        waitFor(() -> "8".equals(ClassUtil.getSharePrefParamValue(app, "key_api_download_value", "0"))
                && DobestAdsManager.getInstance().getConfig(app).getAdsVer() == 2, "new config and its 8 zips");

        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        BannerView banner = new BannerView(act, 21, "", "ban", new com.valdarix.api.utils.DBTDelegate() {
            public void onRecieveSuccess() { events.add("success"); }
            public void onRecieveFailed(String msg) { events.add("fail " + msg); }
            public void onShow() { }
            public void onClick() { }
            public void onClose() { }
            public void onComplete() { }
        });
        act.setContentView(banner);
        banner.load();
        assertEquals("[success]", events.toString());
        ImageView image = banner.findViewById(100);
        assertNotNull(image);
        assertEquals(640, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
