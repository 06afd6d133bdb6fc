// Stand-in for Google Play services.
package com.google.android.gms.location;

/**
 * Empty; the real response carries the settings states.
 */
public class LocationSettingsResponse {
}
