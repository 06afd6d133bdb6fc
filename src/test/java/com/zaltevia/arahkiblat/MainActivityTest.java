/*
 * Drives MainActivity under Robolectric with the local play-services classes and a MockWebServer,
 * and checks what a user would see. Each test first sets location state (permissions, providers,
 * last fixes), then starts the activity and idles the main looper. Map drawing and ad calls are
 * read back from logs under the tags GoogleMap and Ads. Toasts, dialogs and started activities
 * come from Robolectric's shadows.
 */
package com.zaltevia.arahkiblat;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.location.LocationManager.FUSED_PROVIDER;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The fixed end of every drawn line and the KA'BAH marker's position, written as LatLng prints
     * it so it can be compared with log text.
     */
    private static final String KABAH = "lat/lng: (21.422515998812145,39.8261958360672)";
    /**
     * Static, so all tests share one server and one URL, which matters because HttpMapManager
     * reads places.url only when its single instance is first built.
     */
    private static final MockWebServer server = new MockWebServer();

    /**
     * Providers and last fixes set on this shadow are what the activity sees when it starts.
     */
    private final ShadowLocationManager locations =
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));

    @Before
    public void pointAtServer() {
        // url() starts the server on first use; the same URL is set before every test, so
        // whichever test first builds the client points it here.
        System.setProperty("places.url", server.url("/").toString());
    }

    private static Location fix(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    private void lastFix(String provider, double lat, double lng) {
        locations.setLastKnownLocation(provider, fix(provider, lat, lng));
    }

    /**
     * Permissions must be granted before the activity is built so its first check sees them; with
     * false, nothing is granted and the activity asks. setup() carries it through create, start
     * and resume, and idle() then runs what those steps posted.
     */
    private static MainActivity start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // The main looper runs posted work only when told; this runs everything queued and due
        // now.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Counts messages under tag that begin with start, so "interstitial load" counts every load
     * whatever ad unit id follows.
     */
    private static long logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(start)).count();
    }

    /** What the map shows: what it has logged since it was last cleared. */
    private static List<String> map() {
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleMap")) {
            // A clear empties the list, so logs marker, clear, line give just the line.
            if (item.msg.equals("clear")) {
                shown.clear();
            } else {
                shown.add(item.msg);
            }
        }
        return shown;
    }

    private static String line(String end) {
        // line("1.5,2.5") gives the polyline log from KABAH to lat/lng: (1.5,2.5) with the fixed
        // width, colour and geodesic flag.
        return "line [" + KABAH + ", lat/lng: (" + end + ")] width 12.0 color ff0000ff geodesic true";
    }

    private static void search(MainActivity activity) {
        activity.findViewById(R.id.search_button).performClick();
    }

    /** Takes the mosque search request and lets its answer reach the main looper. */
    private static RecordedRequest answer(MainActivity activity) throws InterruptedException {
        // Waits up to 5 s for the request; if none comes, it returns null.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // Then polls while both mask and progress show, at most 200 rounds of 25 ms (about 5 s),
        // idling each round so Retrofit's callback on the main looper can run. Success hides the
        // mask and failure hides the progress; either ends the loop.
        for (int i = 0; i < 200 && activity.findViewById(R.id.mask).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.progress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            idle();
        }
        return request;
    }

    /** Taps the place button and answers the autocomplete screen with a picked place. */
    private static ShadowActivity.IntentForResult pickPlace(Activity activity, String name, LatLng at) {
        activity.findViewById(R.id.place_button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult delivers to onActivityResult with the picker's own request code, as if the
        // user had picked the place.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(PlaceAutocomplete.EXTRA_PLACE, new Place(name, "Gambir", at)));
        idle();
        return picker;
    }

    /**
     * Without permissions the activity asks with code 1 for coarse then fine and leaves the map
     * unset, though ads initialize and one interstitial loads. A result granting only coarse is
     * enough to configure the map and load the banner.
     */
    @Test
    public void startAsksForLocationAndAGrantLoadsTheMap() {
        MainActivity activity = start(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(List.of(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION), List.of(request.requestedPermissions));
        assertEquals(0, logged("GoogleMap", "map type"));
        assertEquals(List.of(1L, 1L), List.of(logged("Ads", "initialize"), logged("Ads", "interstitial load")));

        shadowOf(activity.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {PERMISSION_GRANTED, PERMISSION_DENIED});
        idle();
        assertTrue(map().containsAll(List.of("map type 2", "my location true")));
        assertEquals(1, logged("Ads", "banner load"));
    }

    /**
     * A double refusal shows a dialog; OK sends a new request with code 1, and after a second
     * refusal Cancel closes it without asking again, and the map never loads.
     */
    @Test
    public void aRefusalExplainsAndOkAsksAgainWhileCancelCloses() {
        MainActivity activity = start(false);
        int[] denied = {PERMISSION_DENIED, PERMISSION_DENIED};
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(1, first.requestedPermissions, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(first, again);
        assertEquals(1, again.requestCode);

        activity.onRequestPermissionsResult(1, again.requestedPermissions, denied);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertSame(again, shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, logged("GoogleMap", "map type"));
    }

    @Test
    public void withoutGpsProviderOnlyAToastShows() {
        locations.removeProvider(GPS_PROVIDER);
        MainActivity activity = start(true);
        assertEquals("Gps not Supported", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, logged("GoogleMap", "map type"));
    }

    /**
     * A disabled GPS provider fails the settings check, whose resolution opens the
     * location-settings screen with code 101. Cancel toasts and leaves the map unset, so a search
     * shows no mask; OK loads the map once.
     */
    @Test
    public void gpsOffStartsTheSettingsScreenWhoseOkLoadsTheMap() {
        locations.setProviderEnabled(GPS_PROVIDER, false);
        MainActivity activity = start(true);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(101, settings.requestCode);

        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("GPS tidak aktif", ShadowToast.getTextOfLatestToast());
        assertEquals(0, logged("GoogleMap", "map type"));
        search(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.mask).getVisibility());

        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, logged("GoogleMap", "map type 2"));
    }

    /**
     * With last fixes on both fused and GPS, the fused one wins: the line ends there and the
     * camera sits on it at zoom 20.
     */
    @Test
    public void theLineRunsFromTheKabahToTheFusedFix() {
        lastFix(FUSED_PROVIDER, -6.2, 106.8);
        lastFix(GPS_PROVIDER, 1.5, 2.5);
        MainActivity activity = start(true);
        assertTrue(map().containsAll(List.of("marker KA'BAH (null) at " + KABAH, line("-6.2,106.8"))));
        assertEquals("lat/lng: (-6.2,106.8) zoom 20.0", activity.mGoogleMap.getCameraPosition().toString());
    }

    @Test
    public void withoutFusedFixTheBestProviderOrElseOneUpdateGivesTheEnd() {
        lastFix(GPS_PROVIDER, 1.5, 2.5);
        start(true);
        assertTrue(map().contains(line("1.5,2.5")));

        locations.setLastKnownLocation(GPS_PROVIDER, null);
        // So counts and map() cover the second activity only.
        ShadowLog.reset();
        start(true);
        assertEquals(0, logged("GoogleMap", "line"));
        locations.simulateLocation(fix(GPS_PROVIDER, 3.5, 4.5));
        idle();
        assertTrue(map().contains(line("3.5,4.5")));
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aTapMovesTheLineEnd() {
        lastFix(FUSED_PROVIDER, -6.2, 106.8);
        MainActivity activity = start(true);
        activity.mGoogleMap.onMapClickListener.onMapClick(new LatLng(10, 20));
        assertTrue(map().contains(line("10.0,20.0")));
        assertFalse(map().contains(line("-6.2,106.8")));
    }

    /**
     * Idles so the activity's camera callbacks run after the move.
     */
    private static void pan(MainActivity activity, double lat, double lng) {
        activity.mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(20).build()));
        idle();
    }

    @Test
    public void onlyTheFirstIdleCameraDrawsAndLaterPansMoveTheSearchCentre() throws Exception {
        MainActivity activity = start(true);
        pan(activity, 5, 6);
        assertTrue(map().contains(line("5.0,6.0")));
        pan(activity, 7, 8);
        assertFalse(map().contains(line("7.0,8.0")));

        server.enqueue(new MockResponse().setBody("{\"results\":[]}"));
        search(activity);
        assertTrue(answer(activity).getPath().contains("location=7.0%2C8.0"));
    }

    @Test
    public void mosqueSearchMarksEachResultAndASecondTapWaits() throws Exception {
        lastFix(FUSED_PROVIDER, -6.2, 106.8);
        MainActivity activity = start(true);
        server.enqueue(new MockResponse().setBody("{\"results\":["
                + "{\"name\":\"A\",\"vicinity\":\"Menteng\",\"geometry\":{\"location\":{\"lat\":-6.17,\"lng\":106.83}}},"
                + "{\"name\":\"B\",\"vicinity\":\"Gambir\",\"geometry\":{\"location\":{\"lat\":-6.19,\"lng\":106.83}}}]}"));
        int requests = server.getRequestCount();
        search(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mask).getVisibility());
        assertEquals("Memuat data lokasi", ((TextView) activity.findViewById(R.id.info)).getText().toString());
        search(activity);
        String path = answer(activity).getPath();
        assertEquals(requests + 1, server.getRequestCount());
        assertTrue(path, path.startsWith("/nearbysearch/json?") && path.contains("location=-6.2%2C106.8")
                && path.contains("radius=5000") && path.contains("types=mosque") && path.contains("key=PLACEHOLDER_KEY"));

        assertEquals(View.GONE, activity.findViewById(R.id.mask).getVisibility());
        String icon = " icon " + R.drawable.marker_masjid;
        assertTrue(map().containsAll(List.of("marker A (Menteng) at lat/lng: (-6.17,106.83)" + icon,
                "marker B (Gambir) at lat/lng: (-6.19,106.83)" + icon, line("-6.2,106.8"))));
        assertEquals("lat/lng: (-6.2,106.8) zoom 15.0", activity.mGoogleMap.getCameraPosition().toString());
    }

    @Test
    public void aFailedSearchShowsTheErrorWhichOnlyThenATapDismisses() throws Exception {
        MainActivity activity = start(true);
        View mask = activity.findViewById(R.id.mask);
        for (MockResponse answer : List.of(new MockResponse().setResponseCode(500),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))) {
            server.enqueue(answer);
            search(activity);
            mask.performClick();
            assertEquals(View.VISIBLE, mask.getVisibility());
            answer(activity);
            assertEquals("Ada kesalahan mendapatkan lokasi!", ((TextView) activity.findViewById(R.id.info)).getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
            mask.performClick();
            assertEquals(View.GONE, mask.getVisibility());
        }
    }

    @Test
    public void aPickedPlaceIsMarked() {
        lastFix(FUSED_PROVIDER, -6.2, 106.8);
        MainActivity activity = start(true);
        ShadowActivity.IntentForResult picker = pickPlace(activity, "Monas", new LatLng(-6.17, 106.82));
        assertEquals(PlaceAutocomplete.ACTION, picker.intent.getAction());
        assertEquals(102, picker.requestCode);
        assertEquals(1, logged("GoogleMap", "my location false"));
        assertEquals(List.of("marker Monas (Gambir) at lat/lng: (-6.17,106.82)",
                "camera lat/lng: (-6.17,106.82) zoom 17.0"), map());
    }

    @Test
    public void everySixthResultBringsANewInterstitial() {
        MainActivity activity = start(true);
        for (int i = 1; i <= 6; i++) {
            pickPlace(activity, "Place " + i, new LatLng(i, i));
            assertEquals(i < 6 ? 1 : 2, logged("Ads", "interstitial load"));
        }
    }
}
