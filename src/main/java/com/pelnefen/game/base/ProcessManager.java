package com.pelnefen.game.base;

import android.util.Log;

/**
 * In the process of ProcessService: logs each source (a mini-game id) that starts a task.
 */
public class ProcessManager {
    private static final ProcessManager INSTANCE = new ProcessManager();

    public static ProcessManager getInstance() {
        return INSTANCE;
    }

    public void startTask(String source) {
        Log.d("ProcessManager", "task started by " + source);
    }
}
