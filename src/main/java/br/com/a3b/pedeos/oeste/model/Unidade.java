package br.com.a3b.pedeos.oeste.model;

/** A unit shown on the map. */
public class Unidade {

    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
