/*
 * Prepares what a phone would hand MainActivity at launch, then runs it once on Robolectric. No
 * places.url is set here, so mosque searches go to the default Places address unless the property
 * is given on the command line.
 */
package com.zaltevia.arahkiblat;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on its host here, Robolectric, doing the phone's part only: the location
 * permission granted, a last fix at -Dlat/-Dlng, MainActivity launched and its main looper run.
 * Not a test: `mvn test` leaves it out; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.FUSED_PROVIDER);
        // The defaults apply when -Dlat or -Dlng is absent; a value that is not a number throws
        // NumberFormatException before the activity starts.
        fix.setLatitude(Double.parseDouble(System.getProperty("lat", "-6.1702")));
        fix.setLongitude(Double.parseDouble(System.getProperty("lng", "106.8311")));
        // Stored under the fix's own provider, fused, the one LocationServices.FusedLocationApi
        // reads.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(fix.getProvider(), fix);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
    }
}
