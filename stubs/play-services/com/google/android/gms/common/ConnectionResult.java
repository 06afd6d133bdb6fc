// Stand-in for Google Play services: why a connection failed (the stand-in's connections never fail).
package com.google.android.gms.common;

/**
 * Empty, unlike the real class, which carries an error code.
 */
public class ConnectionResult {
}
