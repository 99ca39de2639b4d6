package com.zennora.data.open;

import java.util.concurrent.ExecutorService;

/**
 * The serial thread of every upload.
 */
final class UploadExecutor {
    private static final ExecutorService executor = TaskRunner.newThread("wk-upload");

    static void execute(Task task) {
        executor.execute(TaskRunner.guard(task));
    }
}
