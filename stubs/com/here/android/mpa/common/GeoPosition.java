/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.common;

public class GeoPosition {

    private final GeoCoordinate coordinate;

    public GeoPosition(GeoCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    public GeoCoordinate getCoordinate() {
        return coordinate;
    }
}
