/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.common;

public class GeoCoordinate {

    private static final double RAIO_TERRA = 6371000;
    private final double latitude, longitude, altitude;

    public GeoCoordinate(double latitude, double longitude) {
        this(latitude, longitude, 0);
    }

    /**
     * This stub stores out-of-range latitudes and longitudes as given; the HERE SDK constructor
     * throws IllegalArgumentException for them.
     */
    public GeoCoordinate(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public GeoCoordinate(GeoCoordinate outra) {
        this(outra.latitude, outra.longitude, outra.altitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Great-circle distance in metres. */
    public double distanceTo(GeoCoordinate outra) {
        double dLat = Math.toRadians(outra.latitude - latitude);
        double dLng = Math.toRadians(outra.longitude - longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude))
                * Math.cos(Math.toRadians(outra.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * RAIO_TERRA * Math.asin(Math.sqrt(a));
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude + ", altitude: " + altitude;
    }
}
