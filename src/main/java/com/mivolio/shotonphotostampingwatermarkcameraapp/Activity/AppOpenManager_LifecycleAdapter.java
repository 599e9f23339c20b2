package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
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
    public void a(Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {

        boolean alreadyCalled = false;
        boolean hasLogger = logger != null;

        // Calls for the any-event case are ignored because no method here handles every event.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                int calledFlags = ((Map<String, Integer>) logger.p).get("onStart") != null ? ((Map<String, Integer>)logger.p).get("onStart") : 0;
                // Bit 1 marks that onStart already ran for this logger, so a repeat dispatch
                // through the same logger is skipped.
                boolean wasCalled = (calledFlags & 1) != 0;
                ((Map) logger.p).put("onStart",  calledFlags | 1);
                alreadyCalled = wasCalled;
            }

            if (!alreadyCalled) {
                this.appOpenManager.onStart();
            }

        }
    }
}
