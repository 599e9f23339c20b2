package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import java.util.Map;

/**
 * Routes lifecycle events to AppOpenManager; only ON_START is handled.
 */
public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {

        boolean alreadyCalled = false;
        boolean hasLogger = logger != null;

        // Calls for the any-event case are ignored because no method here handles every event.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                // approveCall marks onStart as run for this logger and answers false if it already
                // ran, so a repeat dispatch through the same logger is skipped.
                alreadyCalled = !logger.approveCall("onStart", 1);
            }

            if (!alreadyCalled) {
                this.appOpenManager.onStart();
            }

        }
    }
}
