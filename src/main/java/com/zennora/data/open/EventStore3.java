package com.zennora.data.open;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The realtime events not yet sent, kept in memory; a copy of an event stands for it.
 */
final class EventStore3 {
    private final Map<String, EventRecord> pending = new LinkedHashMap<String, EventRecord>();

    EventStore3(Context context) {
    }

    synchronized void insert(EventRecord event) {
        pending.put(key(event), event);
    }

    synchronized void delete(EventRecord event) {
        pending.remove(key(event));
    }

    synchronized boolean hasPending() {
        return !pending.isEmpty();
    }

    synchronized List<EventRecord> queryPending() {
        return new ArrayList<EventRecord>(pending.values());
    }

    private static String key(EventRecord event) {
        return event.funId + "|" + event.sequence + "|" + event.timestamp;
    }
}
