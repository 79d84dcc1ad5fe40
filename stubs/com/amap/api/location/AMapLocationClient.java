// Stand-in for the AMap location SDK: hands location requests on to Android's LocationManager (and Geocoder for province and city).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_PROVIDER = 13;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Reports the last known fix at once (if any), then every new fix until stopLocation. */
    public void startLocation() {
        stopLocation();
        List<String> providers = new ArrayList<>();
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        Location last = null;
        boolean anyEnabled = false;
        for (String provider : providers) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            anyEnabled = true;
            try {
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0f, updates, Looper.getMainLooper());
                started = true;
            } catch (SecurityException e) {
                // no permission for this provider (e.g. GPS with coarse location only): use the others
            }
        }
        if (last != null) {
            final Location fix = last;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (started) {
                        deliver(fix);
                    }
                }
            });
        } else if (!anyEnabled) {
            deliverError(ERROR_NO_PROVIDER);
        } else if (!started) {
            deliverError(ERROR_NO_PERMISSION);
        }
    }

    public void stopLocation() {
        if (started) {
            started = false;
            locationManager.removeUpdates(updates);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location location) {
        // Fixes are passed on as Android reports them, in WGS-84 coordinates, unlike the AMap SDK,
        // which reports GCJ-02 coordinates for positions inside mainland China.
        AMapLocation result = new AMapLocation(location);
        if (Geocoder.isPresent()) {
            try {
                // Province and city come only from Android's Geocoder, and they stay empty when no
                // geocoder is present or reachable. The AMap SDK instead fills them from its own
                // reverse-geocoding service when addresses are requested.
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    result.setProvince(address.getAdminArea() != null ? address.getAdminArea() : "");
                    result.setCity(address.getLocality() != null ? address.getLocality() : "");
                }
            } catch (IOException ignored) {
                // No address service reachable: province and city stay empty.
            }
        }
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }

    private void deliverError(final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(new AMapLocation(code));
                }
            }
        });
    }
}
