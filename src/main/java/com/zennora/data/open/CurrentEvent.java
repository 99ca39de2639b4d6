package com.zennora.data.open;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The last session event the server has confirmed.
 */
final class CurrentEvent {
    static final AtomicReference<EventRecord> latest = new AtomicReference<EventRecord>();
}
