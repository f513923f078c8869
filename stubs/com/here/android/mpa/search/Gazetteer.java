/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.search;

import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoCoordinate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The places the search stand-in knows, from gazetteer.tsv: name, street, number, district, city,
 * latitude and longitude, tab-separated, one place a line.
 */
final class Gazetteer {

    private static List<Place> lugares;

    private Gazetteer() {
    }

    static synchronized List<Place> lugares() {
        if (lugares == null) {
            lugares = new ArrayList<>();
            try (BufferedReader leitor = new BufferedReader(new InputStreamReader(
                    Gazetteer.class.getResourceAsStream("gazetteer.tsv"), StandardCharsets.UTF_8))) {
                String linha;
                while ((linha = leitor.readLine()) != null) {
                    String[] c = linha.split("\t", -1);
                    GeoCoordinate ponto = new GeoCoordinate(Double.parseDouble(c[5]), Double.parseDouble(c[6]));
                    lugares.add(new Place(c[0], new Location(ponto, new Address(c[1], c[2], c[3], c[4]))));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return lugares;
    }

    /** Listeners are called back later on the main thread, as the real services do. */
    static <T> void responder(final ResultListener<T> listener, final T resultado, final ErrorCode erro) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onCompleted(resultado, erro));
    }
}
