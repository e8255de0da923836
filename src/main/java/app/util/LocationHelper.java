/*
 * Picks the newest cached fix across all enabled location providers and hands it to GeocodeTask,
 * together with a Geocoder for the default locale and the list to fill. No fresh location is
 * requested.
 */
package app.util;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;

import app.complaint.task.GeocodeTask;

import java.util.Locale;

/**
 * Starts the weather ticker: the device's last known location goes to GeocodeTask, which finds the
 * city with the platform Geocoder and then loads that city's weather into the list.
 */
public final class LocationHelper {

    private LocationHelper() {
    }

    /** Called once the location permission is granted. */
    public static void start(Context context, RecyclerView recyclerView) {
        Location location = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            // The fix with the latest timestamp wins; providers without a cached fix return null
            // and are skipped.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        // location is still null when no provider has a fix, and it is passed on as is.
        new GeocodeTask(context, new Geocoder(context, Locale.getDefault()), recyclerView).execute(location);
    }
}
