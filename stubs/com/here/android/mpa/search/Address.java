/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.search;

public class Address {

    private final String street, houseNumber, district, city;

    Address(String street, String houseNumber, String district, String city) {
        this.street = street;
        this.houseNumber = houseNumber;
        this.district = district;
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return city;
    }

    /** The label: street, number, district and city, the parts there are. */
    public String getText() {
        return juntar(", ", street, houseNumber, district, city);
    }

    static String juntar(String separador, String... partes) {
        StringBuilder texto = new StringBuilder();
        for (String parte : partes) {
            if (!parte.isEmpty()) {
                texto.append(texto.length() > 0 ? separador : "").append(parte);
            }
        }
        return texto.toString();
    }
}
