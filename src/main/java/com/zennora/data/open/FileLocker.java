package com.zennora.data.open;

import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * A lock on "<path>.lock" that holds across processes.
 */
final class FileLocker {
    private final String path;
    private RandomAccessFile file;
    private FileLock lock;

    FileLocker(String path) {
        this.path = path + ".lock";
    }

    void lock() {
        try {
            file = new RandomAccessFile(path, "rw");
            lock = file.getChannel().lock();
        } catch (Exception e) {
            Logger2.e(e);
        }
    }

    void release() {
        try {
            if (lock != null) {
                lock.release();
            }
            if (file != null) {
                file.close();
            }
        } catch (Exception e) {
            Logger2.e(e);
        }
    }
}
