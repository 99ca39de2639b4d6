package com.elbebex.taichi;

/**
 * Receives the JSON report of each new config version.
 */
public interface ReportUploader {
    void upload(String report);
}
