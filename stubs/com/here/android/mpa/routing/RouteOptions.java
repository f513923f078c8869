/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.routing;

public class RouteOptions {

    public enum TransportMode { CAR }

    public enum Type { FASTEST }

    private TransportMode transportMode;
    private Type routeType;

    public void setTransportMode(TransportMode transportMode) {
        this.transportMode = transportMode;
    }

    public void setRouteType(Type routeType) {
        this.routeType = routeType;
    }
}
