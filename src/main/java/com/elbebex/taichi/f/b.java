package com.elbebex.taichi.f;

/**
 * Receives the JSON report of each new config version.
 */
public interface b {
    void a(String report);
}
