/*
 * Static entry point for secondary processes, backed by a single MultiProcessAgent.
 * initMultiProcess and sendEvent both refuse to act in the main process. sendEvent drops empty or
 * blank ids and trims the rest. Then, on a TaskRunner task, it copies the properties, adds sub=1
 * and hands them to the agent.
 */
package com.zennora.data.open;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供非主进程的事件方法实现
 */
public class MultiProcessFacade {
    private static final MultiProcessAgent agent = new MultiProcessAgent();

    static void initMultiProcess(Application application) {
        if (AgentUtils.isMainProcess(application.getApplicationContext())) {
            Log.w("WKData", "Do not use MultiProcessAgent for main process"); //$NON-NLS-1$
            return;
        }
        agent.init(application);
    }

    static void sendEvent(final boolean isPrivate, final String eventId, final Map<String, String> properties, final long timestamp, final long duration) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        final String agentId = eventId.trim();
        if (TextUtils.isEmpty(agentId)) {
            return;
        }

        // The check uses the agent's context, which only the agent's init sets.
        boolean isMainProcess = AgentUtils.isMainProcess(agent.context);

        if (isMainProcess) {
            Log.w("WKData", "Do not use MultiProcessAgent for main process"); //$NON-NLS-1$
            return;
        }

        TaskRunner.execute(new Task() {
            @Override
            public void run() {
                // A fresh map leaves the caller's map unchanged and gives the agent the HashMap
                // its interface takes.
                HashMap<String, String> props = new HashMap<String, String>();
                if (properties != null) {
                    props.putAll(properties);
                }
                props.put("sub", "1"); //$NON-NLS-1$ //$NON-NLS-2$
                agent.sendEvent(isPrivate, agentId, props, timestamp, duration);
            }
        });
    }
}
