package com.zennora.data.open;

/**
 * A MAX_COUNT listener: triggered when an event is saved and getStoredCount() reaches getBatchSize().
 */
interface StatusProvider {
    int getStoredCount();

    int getBatchSize();
}
