package com.pelnefen.game.base;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.support.v7.app.AppCompatActivity;

/**
 * Holds a connection to ProcessService only while the activity is in the foreground.
 */
public class BaseActivity extends AppCompatActivity {

    // Don't attempt to unbind from the service unless the client has received some
    // information about the service's state.
    boolean bound = false;
    /**
     * Stays null until the connection callback arrives, so it can still be null right after
     * onResume.
     */
    protected IProcessService processService;

    private ServiceConnection connection = new ProcessConnection(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Bind to ProcessService
        Intent intent = new Intent(this, ProcessService.class);
        // Binds again on every resume, to pair with the unbind in onPause.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /** Called once processService is set. */
    protected void onProcessServiceConnected() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bound) {
            unbindService(connection);
            bound = false;
        }
    }
}
