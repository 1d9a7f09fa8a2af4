/*
 * Reads a position once, in the constructor, from the last fix the GPS provider, or else the
 * network provider, already holds; it asks for no new fix. The getters then return that snapshot.
 * canGetLocation reports whether either provider was enabled, and it is true even when neither
 * held a fix, which leaves latitude and longitude at 0, 0. showSettingsAlert offers to open the
 * system location settings.
 */
package com.minolix.dsaved.muhadu.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * The device's last known position, from the GPS or the network provider.
 */
public class GPSTracker {

    private final Context mContext;
    private boolean canGetLocation;
    private double latitude, longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without a LocationManager, canGetLocation stays false and the position stays 0, 0.
        if (locationManager == null) {
            return;
        }
        // GPS is tried first, and the network provider is read only when GPS is off, has no stored
        // fix or threw SecurityException.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                // This is set as soon as a provider is on, before it is known whether that
                // provider holds a fix.
                canGetLocation = true;
                try {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        // Returning here keeps the network provider from overwriting a GPS fix.
                        return;
                    }
                } catch (SecurityException e) {
                    // no location permission yet: the position stays 0, 0
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to turn location on in the settings.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
