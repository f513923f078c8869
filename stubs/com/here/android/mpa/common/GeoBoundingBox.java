/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.common;

public class GeoBoundingBox {

    private final GeoCoordinate topLeft, bottomRight;

    public GeoBoundingBox(GeoCoordinate topLeft, GeoCoordinate bottomRight) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    public GeoCoordinate getCenter() {
        return new GeoCoordinate((topLeft.getLatitude() + bottomRight.getLatitude()) / 2,
                (topLeft.getLongitude() + bottomRight.getLongitude()) / 2);
    }

    /** The larger of the two spans, in degrees. */
    public double getSpan() {
        return Math.max(topLeft.getLatitude() - bottomRight.getLatitude(),
                bottomRight.getLongitude() - topLeft.getLongitude());
    }
}
