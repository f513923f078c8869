/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.List;

/** A straight route through the waypoints. */
public class Route {

    private final List<GeoCoordinate> waypoints;

    Route(List<GeoCoordinate> waypoints) {
        this.waypoints = waypoints;
    }

    public GeoBoundingBox getBoundingBox() {
        double norte = -90, sul = 90, oeste = 180, leste = -180;
        for (GeoCoordinate ponto : waypoints) {
            norte = Math.max(norte, ponto.getLatitude());
            sul = Math.min(sul, ponto.getLatitude());
            oeste = Math.min(oeste, ponto.getLongitude());
            leste = Math.max(leste, ponto.getLongitude());
        }
        return new GeoBoundingBox(new GeoCoordinate(norte, oeste), new GeoCoordinate(sul, leste));
    }
}
