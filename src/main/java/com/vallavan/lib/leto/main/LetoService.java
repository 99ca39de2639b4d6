package com.vallavan.lib.leto.main;

/**
 * Container-wide state; Leto.init turns debug logging on for debuggable apps.
 */
public class LetoService {
    private static final LetoService INSTANCE = new LetoService();
    private boolean debugMode;

    public static LetoService getInstance() {
        return INSTANCE;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
