package com.elbebex.taichi.e;

/**
 * Told after each config fetch whether the stored config changed.
 */
public interface a {
    void a(boolean isChanged);
}
