// Stand-in for Google Play services (ads): plain, serving no ads; it logs under the tag Ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    /**
     * Only logs; the real call starts the ads SDK.
     */
    public static void initialize(Context context, String applicationId) {
        Log.i("Ads", "initialize " + applicationId);
    }
}
