/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.search;

public class Place {

    private final String name;
    private final Location location;

    Place(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }
}
