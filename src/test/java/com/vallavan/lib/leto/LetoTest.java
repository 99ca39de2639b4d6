package com.vallavan.lib.leto;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.vallavan.lib.leto.main.LetoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LetoTest {

    @Test
    public void init_isRepeatSafe() throws Exception {
        LetoTestSupport.start();
        Leto leto = Leto.getInstance();
        Leto.init(RuntimeEnvironment.getApplication());
        assertSame(leto, Leto.getInstance());
        assertNotNull(LetoService.getInstance());
    }
}
