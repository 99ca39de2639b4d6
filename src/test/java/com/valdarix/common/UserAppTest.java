package com.valdarix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.valdarix.common.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class UserAppTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = DbtTestSupport.setUp();
    }

    @Test
    public void tracksTheActivityStackAndTheBackground() {
        VALDARIXConfigure.initSDK(app, "key_user");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity act = controller.get();
        assertEquals(act, UserApp.getTopAct());

        controller.start().resume();
        assertFalse(UserApp.isBackground());
        controller.pause().stop();
        assertTrue(UserApp.isBackground());
        controller.destroy();
        assertFalse(UserApp.getActivitiesList().contains(act));
    }

    @Test
    public void deviceIdComesFromAndroidIdAndIsKept() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5");
        String expected = UUID.nameUUIDFromBytes("a1b2c3d4e5".getBytes("UTF-8")).toString();
        VALDARIXConfigure.initSDK(app, "key_user");

        assertEquals(expected, UserApp.getDeviceId(false));
        assertEquals(expected, SharedPreferencesUtil.getString(app, "DBT_DEVICEID", ""));
    }

    @Test
    public void storedChannelWinsOverTheManifest() {
        VALDARIXConfigure.initSDK(app, "key_user");
        assertEquals("vivo", UserApp.getAppChannel());
        assertFalse(UserApp.isForeignChannel(app));

        SharedPreferencesUtil.setString(app, "DBT_CHANNEL", "google");
        assertEquals("google", UserApp.getAppChannel());
        assertTrue(UserApp.isForeignChannel(app));
    }
}
