/*
 * Builds, on the first getInstance call, one Retrofit client for the nearby-search endpoint and
 * hands its MapService to callers. The base URL is read from places.url at that moment only, so
 * the property must be set before the first call; later changes are not seen. Gson turns each
 * answer into a MapResult, and callbacks are posted to the main looper.
 */
package com.zaltevia.arahkiblat.http;

import android.os.Handler;
import android.os.Looper;

import com.zaltevia.arahkiblat.pojo.MapResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The one client of the Places nearby-search web service. The system property places.url points
 * it at another server, such as the stand-in in stubs/places.
 */
public class HttpMapManager {

    private static HttpMapManager instance;
    private final MapService service;

    private HttpMapManager() {
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("places.url", "https://maps.googleapis.com/maps/api/place/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks touch the views, so they run on the main looper as on a phone.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(MapService.class);
    }

    public static synchronized HttpMapManager getInstance() {
        if (instance == null) {
            instance = new HttpMapManager();
        }
        return instance;
    }

    public MapService getService() {
        return service;
    }

    public interface MapService {
        /**
         * Relative path, resolved under the base URL, which Retrofit requires to end in a slash.
         */
        @GET("nearbysearch/json")
        Call<MapResult> getListMasjid(@QueryMap Map<String, String> data);
    }
}
