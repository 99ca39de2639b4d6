package com.elbebex.taichi;

/**
 * Told after each config fetch whether the stored config changed.
 */
public interface ConfigObserver {
    void onConfigChanged(boolean isChanged);
}
