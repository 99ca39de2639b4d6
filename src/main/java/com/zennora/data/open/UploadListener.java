package com.zennora.data.open;

/**
 * A MAX_DELAY listener: triggered once getMaxDelay() ms have passed since getLastTime().
 */
interface UploadListener {
    long getLastTime();

    long getMaxDelay();
}
