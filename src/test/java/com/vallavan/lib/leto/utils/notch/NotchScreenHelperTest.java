package com.vallavan.lib.leto.utils.notch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotchScreenHelperTest {

    @Test
    public void deviceWithoutVendorNotch_usesTheCutoutCheck() {
        Window window = Robolectric.setupActivity(Activity.class).getWindow();
        NotchScreenHelper helper = NotchScreenHelper.getInstance();
        assertTrue(helper.hasNotchConfig(window));
        assertFalse(helper.hasNotch(window));
        assertEquals(0, helper.getNotchHeight(window));
    }
}
