// Stand-in for Google Play services: a marker drawn on the map.
package com.google.android.gms.maps.model;

public class Marker {
}
