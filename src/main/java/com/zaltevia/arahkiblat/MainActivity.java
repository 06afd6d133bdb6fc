/*
 * Shows a satellite map with a geodesic line from a chosen point to a fixed Ka'bah marker, lets
 * the user jump to a place picked through Places autocomplete, and marks mosques within 5000 m of
 * the map center fetched through HttpMapManager. Startup is a chain of callbacks: onCreate calls
 * checkPermission, which calls connectGoogleClient. The client connection leads to onConnected,
 * which checks location settings and then calls startMap, and onMapReady then seeds the first
 * position through getLocation. mLatitude and mLongitude hold the position shared by these steps
 * and follow the camera center once the map is ready, and searchMasjid sends them. countClick is
 * shared by place jumps and mosque searches and decides when an interstitial ad is shown.
 */
package com.zaltevia.arahkiblat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.zaltevia.arahkiblat.http.HttpMapManager;
import com.zaltevia.arahkiblat.pojo.MapResult;
import com.zaltevia.arahkiblat.pojo.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the client's connection callbacks and as the map-ready callback, so
 * connection and map events come back into the methods below.
 */
public class MainActivity extends AppCompatActivity  implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback{

    /**
     * Lets onActivityResult tell the autocomplete result apart from the settings-resolution
     * result, which uses REQUEST_CHECK_SETTINGS (101).
     */
    private static final int AUTO_COMP_REQ_CODE = 102;
    private static final String TAG = "MainActivity";
    private static final int START_LEVEL = 1;
    /**
     * Fixed far end of the direction line; updateLocationUI always puts it first in mMarkerPoints.
     */
    private LatLng kabah;
    /**
     * Holds either nothing or two points, kabah followed by the chosen point, and drawPoints joins
     * them.
     */
    ArrayList<LatLng> mMarkerPoints;
    private GoogleApiClient mGoogleApiClient;
    private SupportMapFragment mapFragment;
    private final int MAX_PLACES = 20;
    /**
     * Both start at 0. Location fixes, map taps and every camera idle overwrite them, and
     * searchMasjid sends them as the search center.
     */
    double mLatitude = 0;
    double mLongitude = 0;
    private LocationManager locationManager;
    /**
     * Used only in the settings check. Half of it (5000 ms) is the fastest interval there and also
     * the minimum time passed to the fallback listener.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    private static final int REQUEST_CHECK_SETTINGS = 101;
    /**
     * Overlay shown while a mosque search runs. checkClick hides it on success; after an error it
     * stays until tapped.
     */
    private FrameLayout mask;
    private ProgressBar progressBar;
    private TextView info;
    private TextView tPos;
    private boolean updateFinished = false;
    private Marker[] markers = new Marker[MAX_PLACES];
    /**
     * True from searchMasjid until the response is handled; clickSearch refuses a new search while
     * it is set.
     */
    private boolean isRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The interstitial is created and loaded at startup so it can be ready when countClick
        // reaches 5.
        MobileAds.initialize(this,getString(R.string.app_id));
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        mMarkerPoints = new ArrayList<>();
        // Coordinates of the Ka'bah marker and the fixed end of the line.
        kabah = new LatLng(21.422515998812145, 39.8261958360672);
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_qiblat);

        mask = findViewById(R.id.mask);

        // A tap dismisses the mask only when showError has set isErrorMasjid; while a search is
        // loading, the mask stays up.
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isErrorMasjid) {
                    mask.setVisibility(View.GONE);
                }
            }
        });

        progressBar = findViewById(R.id.progress);
        info = findViewById(R.id.info);

        locationManager = (LocationManager)  getSystemService(LOCATION_SERVICE);

        // The client is only built here. Connecting waits for checkPermission, and the outcome
        // arrives in onConnected or onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();

        // Starts the startup chain; the map loads only if this leads to a connection.
        checkPermission();

    }
    @Override
    protected void onDestroy() {
        // The fallback listener and the client would otherwise keep this activity alive.
        locationManager.removeUpdates(locationListener);
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    protected synchronized void connectGoogleClient() {

        mGoogleApiClient.connect();

    }

    private void checkPermission() {
        // Without a GPS provider the chain stops here, so the client never connects and the map
        // never loads.
        if(!hasGPSDevice(this)){
            Toast.makeText(this,"Gps not Supported",Toast.LENGTH_SHORT).show();
        }
        else if (Build.VERSION.SDK_INT >= 23) {
            // Either coarse or fine location is enough to go on. Request code 1 is the one
            // onRequestPermissionsResult matches.
            if (ContextCompat.checkSelfPermission(this,  perms[0]) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,  perms[1]) == PackageManager.PERMISSION_GRANTED) {
                connectGoogleClient();
            } else {
                ActivityCompat.requestPermissions(this, perms, 1);
            }
        }
        else{
            // Before API 23 location permissions are granted at install time, so the client
            // connects at once.
            connectGoogleClient();
        }
    }

    /**
     * Opens the overlay autocomplete screen, and the chosen place comes back through
     * onActivityResult under AUTO_COMP_REQ_CODE. When Play services are missing or need repair,
     * the error is only logged and nothing is shown to the user.
     */
    public void runLocationPicker(View view){
        try {
            startActivityForResult(
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                            .build(this), AUTO_COMP_REQ_CODE);
        } catch (GooglePlayServicesRepairableException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }


    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // Any granted entry sets this flag, as either permission is enough. An empty array, as
            // from an interrupted request, leaves it false and shows the explanation dialog.
            boolean isAnyGranted = false;

            for (int grantResult : grantResults) {
                isAnyGranted = isAnyGranted || (grantResult == PackageManager.PERMISSION_GRANTED);
            }

            if (isAnyGranted) {
                connectGoogleClient();

            } else {
                    // OK asks again with the same code 1, so this method runs again with the new
                    // answer. Cancel leaves the client unconnected and the map unloaded.
                    showMessageOKCancel(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            requestPermissions(MainActivity.this.perms, 1);
                        }
                    }
                });
            }
        }
    }




    /**
     * Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage("Aplikasi ini membutuhkan izin akses lokasi untuk menjalankannya.")
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Looks at all providers, including disabled ones, so it tests whether a GPS provider exists,
     * not whether GPS is switched on. A null manager or provider list counts as no GPS.
     */
    public boolean hasGPSDevice(Context context)
    {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }




    private InterstitialAd mInterstitialAd;
    /**
     * Each call builds a fresh ad object. Closing it calls loadNextInterstitial, which replaces
     * mInterstitialAd with a new one that is loading.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                // An interstitial object is shown only once, so the next one is prepared as soon
                // as this one closes.
                loadNextInterstitial();
            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
        // Show the ad if it's ready. Otherwise prepare a new one.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            loadNextInterstitial();
        }
    }

    private void loadInterstitial() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("6C697BA97709E3B8F05D5BF92CFBFD3D")
                .setRequestAgent("android_studio:ad_template").build();

        mInterstitialAd.loadAd(adRequest);
    }

    private void loadNextInterstitial() {
        // Reload the ad to prepare for the next display.

        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
    }


    /**
     * This runs only after connectGoogleClient's connect succeeds. The request is used only to check
     * that device settings allow high-accuracy location before the map is loaded. No updates are
     * subscribed here.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        locationRequest.setFastestInterval(
                FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        // Success loads the map. A resolvable failure opens the system dialog, whose answer
        // returns in onActivityResult under REQUEST_CHECK_SETTINGS. Any other failure is only
        // logged, and the map never loads.
        settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        //disinilah lokasi sudah aktif, peta dapat dimuat
                        Log.i("RESULT","sukses");
                        startMap();
                    }
                }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.i("RESULT","require resolusi");
                //ini adalah bagian yang menentukan apakah perlu aktifkan GPS
                if (e instanceof ResolvableApiException) {
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    try {
                        resolvable.startResolutionForResult(MainActivity
                                .this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        Log.e("GPS", sendEx.toString());
                    }
                                    }
            }
        });

    }


    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // The banner ad is requested only once the map is ready.
        AdView adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("6C697BA97709E3B8F05D5BF92CFBFD3D")
                .setRequestAgent("android_studio:ad_template").build();

        adView.loadAd(adRequest);

        this.mGoogleMap = googleMap;
        MapsInitializer.initialize(this);

        this.mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        // Needs location permission, which the suppression annotation does not check. This point
        // is reached only after checkPermission or the permission dialog has led to a connection.
        this.mGoogleMap.setMyLocationEnabled(true);
        getLocation();


        // A tap makes the tapped point the near end of the line and redraws the whole map through
        // updateLocationUI.
        this.mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {



            @Override
            public void onMapClick(LatLng point) {


                updateLocationUI(point);






            }
        });

        // Every time the camera stops, its center is recorded, so a later mosque search covers the
        // area on screen. Only while isFirst is still true, that is before any position has been
        // drawn, does the center also become the line's end point.
        this.mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                mLatitude=MainActivity.this.mGoogleMap.getCameraPosition().target.latitude;
                mLongitude=MainActivity.this.mGoogleMap.getCameraPosition().target.longitude;
                LatLng point = new LatLng(mLatitude, mLongitude);
                if(isFirst) {
                    updateLocationUI(point);
                }

            }
        });



    }

    GoogleMap mGoogleMap;
    private boolean isFirst = true;

    private int countClick = 0;

    /**
     * Adds a blue geodesic polyline through mMarkerPoints on top of what is already on the map.
     * With the usual two points this is a single great-circle segment from the Ka'bah to the
     * chosen point.
     */
    private void drawPoints() {




        // Polyline untuk dicetak pada Google Map
        PolylineOptions lineOptions = new PolylineOptions();

        // Menambahkan semua titik pada rute ke LineOptions
        lineOptions.width(12);
        lineOptions.color(Color.BLUE);
        lineOptions.geodesic(true);
        lineOptions.addAll(mMarkerPoints);


        // Menggambar garis Polyline ke Map
        if (mGoogleMap != null) {
            // When the map is not ready yet, nothing is drawn, but the points stay in
            // mMarkerPoints.
            mGoogleMap.addPolyline(lineOptions);
        }

    }

    /*
    * fungsi ini menggunakan listener, jadi tidak merefresh GPSnya lagi
    * */
    private LocationListener locationListener = new LocationListener() {
        // The first fix is passed to updateLocationUI, which removes this listener because
        // useListener is set. The listener therefore acts as a one-time request.
        @Override
        public void onLocationChanged(Location location) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();

            LatLng direction = new LatLng(mLatitude, mLongitude);

            updateLocationUI(direction);


        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };
    private boolean useListener = false;
    /**
     * Coarse comes first and fine second; checkPermission reads them by index.
     */
    private String[] perms = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION

    };

    /**
     * Rebuilds the map from scratch: clear removes everything, including mosque markers and any
     * earlier line, then the Ka'bah marker and the new line are added. The camera moves only when
     * zoom is below 20. For example, at zoom 15 it animates to the point at zoom 20; at zoom 20 a
     * tap redraws the line without moving the camera.
     */
    private void updateLocationUI(LatLng direction) {
        // Once useListener is set it stays set, so every later call also removes the listener.
        if(useListener) {
            locationManager.removeUpdates(locationListener);
        }
        // Clearing isFirst stops onCameraIdle from moving the line's end point from now on.
        isFirst = false;
        mMarkerPoints.clear();
        // Adding new item to the ArrayList
        mMarkerPoints.add(kabah);
        mMarkerPoints.add(direction);
        if (mGoogleMap != null) {
            mGoogleMap.clear();
            mGoogleMap.addMarker(new MarkerOptions().position(kabah)
                    .title("KA'BAH"));

            if(mGoogleMap.getCameraPosition().zoom < 20) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(direction)
                        .zoom(20)
                        .build();

                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
        drawPoints();


    }

    private void startMap() {

        mapFragment.getMapAsync(this);
    }

    /**
     * Tries three sources in order: the fused last location, then the last known fix of the best
     * enabled provider, then live updates through locationListener. Without either permission it
     * does nothing, and the map keeps no line until a tap or camera idle supplies a point.
     */
    private void getLocation() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission
                (this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        // Stays at 0,0 when the listener path is taken, so the log line then shows 0,0.
        LatLng hasil = new LatLng(0,0);
        if (lastLocation != null) {
            mLatitude = lastLocation.getLatitude();
            mLongitude = lastLocation.getLongitude();
            hasil = new LatLng(mLatitude, mLongitude);
            updateLocationUI(hasil);


        } else {

            Criteria criteria = new Criteria();
            // An empty Criteria sets no requirements, and true limits the choice to enabled
            // providers.
            String provider = locationManager.getBestProvider(criteria, true);
            Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
            if (lastKnownLocation != null) {
                mLatitude = lastKnownLocation.getLatitude();
                mLongitude = lastKnownLocation.getLongitude();
                hasil = new LatLng(mLatitude, mLongitude);
                updateLocationUI(hasil);
            }
            else{
                useListener = true;
                // Asks for updates at least 5000 ms apart and at least 1 m apart.
                locationManager.requestLocationUpdates(provider, FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS, 1, locationListener);
            }



        }
        Log.i("KORDINAT",hasil.toString());

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Accepting the settings dialog loads the map. Declining only shows a toast, and the
            // map stays unloaded until the activity is created again.
            if (requestCode == REQUEST_CHECK_SETTINGS) {
                if(resultCode == RESULT_OK) {
                    startMap();
                } else {
                    Toast.makeText(MainActivity.this, "GPS tidak aktif", Toast.LENGTH_SHORT).show();
                }
            }
            else if(requestCode == AUTO_COMP_REQ_CODE) {
                // A cancelled autocomplete returns without RESULT_OK and changes nothing.
                if (resultCode == RESULT_OK) {

                    Place place = PlaceAutocomplete.getPlace(this, data);
                    Log.i("place",place.toString());

                    checkClickResult(place);

                }
            }

        }

    /**
     * The ad check runs before the jump. After five counted actions countClick is 5, so the sixth
     * shows the ad, resets the count to 0, and goToPlaceResult then raises it to 1.
     */
    private void checkClickResult(Place place) {

        if(countClick == 5) {
            showInterstitial();
            countClick = 0;
        }
        goToPlaceResult(place);
    }

    /**
     * Turns off the my-location layer, empties the line points and clears the map, which removes
     * the line and the Ka'bah marker. It then marks the place with its name and address and zooms
     * to 17. When the camera stops, onCameraIdle records the new center, so a later mosque search
     * is centered on this place.
     */
    private void goToPlaceResult(Place place) {

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission
                (this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (mGoogleMap != null) {
            mGoogleMap.setMyLocationEnabled(false);
        }
        mMarkerPoints.clear();


        LatLng placeLocation = place.getLatLng();

        if (mGoogleMap != null) {
            mGoogleMap.clear();
            mGoogleMap.addMarker(new MarkerOptions().position(placeLocation)
                    .title((String) place.getName()).snippet((String) place.getAddress()));
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(placeLocation)
                    .zoom(17)
                    .build();

            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

        // Counts toward the interstitial threshold checked at the start of the next place jump or
        // search result.
        countClick++;


    }

    @Override

    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {



    }

    public void clickSearch(View view) {
        // isRunning keeps a second request from starting while one is in flight. Without a loaded
        // map there is no position to search around and nothing to mark.
        if(!isRunning && mGoogleMap != null) {
            searchMasjid();
        }
    }

    public void searchMasjid(){
        // Set before the request goes out so a second click cannot start another one while this
        // one is pending.
        isRunning = true;
        isErrorMasjid = false;
        mask.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        info.setText("Memuat data lokasi");
        Log.i("CALL","RETROFIT");

        Map<String,String> data = new HashMap<>();
        // Sent as "latitude,longitude"; for example, latitude -6.2 and longitude 106.8 give
        // "-6.2,106.8". The radius is 5000 and the type is mosque.
        data.put("location",mLatitude+","+mLongitude);
        data.put("radius","5000");
        data.put("sensor","true");
        data.put("types","mosque");
        data.put("key",getString(R.string.google_maps_key));

        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // and the map directly.
        HttpMapManager.getInstance().getService().getListMasjid(data).enqueue(new Callback<MapResult>() {
            @Override
            public void onResponse(@NonNull Call<MapResult> call, @NonNull Response<MapResult> response) {
                Log.i("CALL","RESULT");
                MapResult data = response.body();
                int status = response.code();
                if(status == 200) {
                    if (data != null) {
                        List<Result> resultList = data.getResults();
                        checkClick(resultList);

                        isRunning = false;
                        Log.i("CALL",data.toString());
                    }
                }
                else{
                    // Any status other than 200 keeps the mask up with the error text until the
                    // user taps it.
                    showError();
                    isRunning = false;
                }
            }

            @Override
            public void onFailure(@NonNull Call<MapResult> call, @NonNull Throwable t) {
                if (call.isCanceled()) {
                    showError();
                } else {
                    showError();
                }
                // Cleared after both a cancelled and a failed call, so the next click can search
                // again.
                isRunning = false;
            }
        });
    }


    /**
     * Runs the same every-fifth-action ad check as checkClickResult, then hides the mask before
     * the markers are drawn.
     */
    private void checkClick(List<Result> results) {
        if(countClick == 5) {
            showInterstitial();
            countClick = 0;
        }
        mask.setVisibility(View.GONE);
        showNearbyMasjid(results);


    }

    private boolean isErrorMasjid = false;
    /**
     * Adds one mosque-icon marker per result without clearing the map, so the line and earlier
     * markers stay until updateLocationUI or goToPlaceResult clears them. The camera then centers
     * on the search position at zoom 15, even when the list is empty.
     */
    private void showNearbyMasjid(List<Result> list){
        isErrorMasjid = false;
        Log.i("CALL","SHOWLIST");
        for (int i =0;i<list.size();i++){
            LatLng masjidPoint = new LatLng(list.get(i).getGeometry().getLocation().getLat(),list.get(i).getGeometry().getLocation().getLng());
            String vicinity = list.get(i).getVicinity();
            String title = list.get(i).getName();

            mGoogleMap.addMarker(new MarkerOptions().position(masjidPoint)
                    .title(title).snippet(vicinity).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_masjid)));

        }

        LatLng myLocation = new LatLng(mLatitude,mLongitude);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(myLocation)
                .zoom(15)
                .build();

        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        updateFinished = true;
        // A completed search counts toward the interstitial just like a place jump.
        countClick++;

    }

    private void showError(){
        // Setting the flag lets a tap on the mask dismiss it. Until then the mask stays visible
        // with the error text and the progress bar hidden.
        isErrorMasjid = true;
        progressBar.setVisibility(View.GONE);
        info.setText("Ada kesalahan mendapatkan lokasi!");
    }
}
