/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.routing;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class RouteManager {

    public enum Error { NONE }

    public interface Listener {
        void onProgress(int percent);

        void onCalculateRouteFinished(Error error, List<RouteResult> results);
    }

    /** Calls back later on the main thread, as the real service does. */
    public Error calculateRoute(RoutePlan plan, final Listener listener) {
        final List<RouteResult> results = Collections.singletonList(new RouteResult(new Route(plan.getWaypoints())));
        new Handler(Looper.getMainLooper()).post(() -> listener.onCalculateRouteFinished(Error.NONE, results));
        return Error.NONE;
    }
}
