/*
 * Holds immutable settings for ConnectTrackerCore.init, which reads only the context and the
 * location-services flag. isSandboxMode exposes the third flag.
 */
package com.brarinex.connectsdk;

import android.content.Context;

public class ConnectTrackerOptions {
    private final Context _context;
    private final boolean _locationServices;
    private final boolean _sandboxMode;

    public ConnectTrackerOptions(Context context, boolean locationServicesEnabled, boolean sandboxMode) {
        _context = context;
        _locationServices = locationServicesEnabled;
        _sandboxMode = sandboxMode;
    }

    public Context getContext() {
        return _context;
    }

    public boolean isLocationServicesEnabled() {
        return _locationServices;
    }

    public boolean isSandboxMode() {
        return _sandboxMode;
    }
}
