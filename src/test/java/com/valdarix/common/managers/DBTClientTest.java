package com.valdarix.common.managers;

import static com.valdarix.common.DbtTestSupport.received;
import static com.valdarix.common.DbtTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valdarix.common.DbtTestSupport;
import com.valdarix.common.VALDARIXConfigure;
import com.valdarix.common.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class DBTClientTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = DbtTestSupport.setUp();
    }

    @Test
    public void registeredImpIsProxiedAndTheOthersFallBackToTest() throws Exception {
        VALDARIXConfigure.initSDK(app, "key_managers");

        DBTAFManager af = DBTClient.getManager(DBTAFManager.class);
        assertTrue(Proxy.isProxyClass(af.getClass()));
        assertTrue(Proxy.getInvocationHandler(af) instanceof DBTInvocationHandler);
        assertTrue(DBTClient.getManager(DBTPayManager.class) instanceof DBTPayManagerTest);
        assertTrue(DBTClient.getManager(DBTUMManager.class) instanceof DBTUMManagerTest);
        assertTrue(DBTClient.getManager(DBTBuglyManager.class) instanceof DBTBuglyManagerTest);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aManagerWithoutTestClassIsRefused() {
        DBTClient.getManager(Runnable.class);
    }

    /** The 20 s online-time tick stores the time and ends the AppsFlyer delay, which is reported. */
    @Test
    public void onlineTimeTickEndsTheAppsFlyerDelay() throws Exception {
        VALDARIXConfigure.initSDK(app, "key_online");

        waitFor(() -> SharedPreferencesUtil.getLong(app, "liveTime", 0) == 20, "online-time tick");
        waitFor(() -> received("/weshare_wx/adReq.do", "reqtype=3", "msgext=afdelay_0") != null, "delay report");
    }
}
