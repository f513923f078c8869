/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

/** The address of the gazetteer's nearest place, if one lies within MAX_DISTANCIA metres. */
public class ReverseGeocodeRequest {

    private static final double MAX_DISTANCIA = 20000;
    private final GeoCoordinate coordinate;

    public ReverseGeocodeRequest(GeoCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    public ErrorCode execute(ResultListener<Address> listener) {
        Place perto = null;
        double menor = MAX_DISTANCIA;
        for (Place place : Gazetteer.lugares()) {
            double distancia = coordinate.distanceTo(place.getLocation().getCoordinate());
            if (distancia <= menor) {
                perto = place;
                menor = distancia;
            }
        }
        ErrorCode erro = perto == null ? ErrorCode.NOT_FOUND : ErrorCode.NONE;
        Gazetteer.responder(listener, perto == null ? null : perto.getLocation().getAddress(), erro);
        return erro;
    }
}
