/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

/** Finds the gazetteer's places whose name or street holds the text, inside the search area. */
public class SearchRequest {

    private final String query;
    private GeoCoordinate center;
    private int radius;

    public SearchRequest(String query) {
        this.query = query;
    }

    public SearchRequest setSearchArea(GeoCoordinate center, int radius) {
        this.center = center;
        this.radius = radius;
        return this;
    }

    public ErrorCode execute(ResultListener<DiscoveryResultPage> listener) {
        String texto = normalizar(query);
        if (texto.isEmpty()) {
            Gazetteer.responder(listener, null, ErrorCode.BAD_REQUEST);
            return ErrorCode.BAD_REQUEST;
        }
        List<DiscoveryResult> items = new ArrayList<>();
        for (Place place : Gazetteer.lugares()) {
            boolean naArea = center == null
                    || center.distanceTo(place.getLocation().getCoordinate()) <= radius;
            if (naArea && (normalizar(place.getName()).contains(texto)
                    || normalizar(place.getLocation().getAddress().getStreet()).contains(texto))) {
                items.add(new PlaceLink(place));
            }
        }
        Gazetteer.responder(listener, new DiscoveryResultPage(items), ErrorCode.NONE);
        return ErrorCode.NONE;
    }

    private static String normalizar(String texto) {
        return Normalizer.normalize(texto.trim(), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toLowerCase();
    }
}
