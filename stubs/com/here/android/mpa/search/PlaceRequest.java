/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.search;

/** The details of a place found by a search. */
public class PlaceRequest {

    private final Place place;

    PlaceRequest(Place place) {
        this.place = place;
    }

    public ErrorCode execute(ResultListener<Place> listener) {
        Gazetteer.responder(listener, place, ErrorCode.NONE);
        return ErrorCode.NONE;
    }
}
