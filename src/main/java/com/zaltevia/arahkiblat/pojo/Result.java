/*
 * Gson target for one place, nesting coordinates under geometry.location as the JSON does. Absent
 * objects and strings stay null and absent numbers stay 0.0, so a place without geometry gives
 * null from getGeometry.
 */
package com.zaltevia.arahkiblat.pojo;

/** One place of a nearby-search answer. */
public class Result {

    private String name;
    private String vicinity;
    private Geometry geometry;

    public String getName() {
        return name;
    }

    public String getVicinity() {
        return vicinity;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public static class Geometry {
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    public static class Location {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
