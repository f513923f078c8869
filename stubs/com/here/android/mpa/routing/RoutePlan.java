/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

public class RoutePlan {

    private final List<GeoCoordinate> waypoints = new ArrayList<>();
    private RouteOptions routeOptions;

    public void addWaypoint(GeoCoordinate waypoint) {
        waypoints.add(waypoint);
    }

    public void setRouteOptions(RouteOptions routeOptions) {
        this.routeOptions = routeOptions;
    }

    List<GeoCoordinate> getWaypoints() {
        return waypoints;
    }
}
