package com.zennora.data.open;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiProcessAgentTest {

    @Test
    public void aSubProcessForwardsItsEventsThroughTheServiceOfTheMainProcess() throws Exception {
        Application app = SdkTestSupport.init();
        // the other process's side: its events go to the bound service, marked sub=1
        final List<String> received = new CopyOnWriteArrayList<String>();
        RemoteInterface.Stub service = new RemoteInterface.Stub() {
            @Override
            public void sendPageStart(String activityName, int activityHashCode, long timestamp) {
            }

            @Override
            public void sendPageEnd(String activityName, int activityHashCode, long timestamp, long duration) {
            }

            @Override
            public void sendEvent(boolean isPrivate, String eventId, Map properties, long timestamp, long duration) {
                received.add(eventId + " sub=" + properties.get("sub"));
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WKDataMultiprocessService.class), service);
        MultiProcessAgent agent = new MultiProcessAgent();
        agent.init(app);
        HashMap<String, String> props = new HashMap<String, String>();
        props.put("sub", "1");
        agent.sendEvent(true, "sub_event", props, System.currentTimeMillis(), -1);
        for (int i = 0; i < 100 && received.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("sub_event sub=1", received.get(0));

        // the main process's side: the service records what it is sent
        RemoteInterface remote = RemoteInterface.Stub.asInterface(Robolectric.setupService(WKDataMultiprocessService.class).onBind(null));
        remote.sendEvent(true, "from_sub", props, System.currentTimeMillis(), -1);
        JSONObject ext = new JSONObject(SdkTestSupport.awaitEvent("from_sub", true).getString("ext"));
        assertEquals("1", ext.getString("sub"));
    }
}
