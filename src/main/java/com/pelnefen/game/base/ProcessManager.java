package com.pelnefen.game.base;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps, in the process of ProcessService, the sources (mini-game ids) that started a task.
 */
public class ProcessManager {
    private static final ProcessManager INSTANCE = new ProcessManager();
    private final Set<String> tasks = new LinkedHashSet<>();

    public static ProcessManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startTask(String source) {
        tasks.add(source);
        Log.d("ProcessManager", "task started by " + source);
    }

    public synchronized boolean isRunning(String source) {
        return tasks.contains(source);
    }
}
