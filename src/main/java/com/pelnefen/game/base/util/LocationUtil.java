package com.pelnefen.game.base.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationUtil {

    /** "longitude,latitude" of the last network fix, "0,0" without one or without permission. */
    public static String getLngAndLat(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                return location.getLongitude() + "," + location.getLatitude();
            }
        } catch (Exception ignored) {
        }
        return "0,0";
    }
}
