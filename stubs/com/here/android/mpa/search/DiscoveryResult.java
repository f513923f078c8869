/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.search;

public abstract class DiscoveryResult {

    public enum ResultType { PLACE }

    public abstract String getTitle();

    /** District and city, one a line ("<br/>"). */
    public abstract String getVicinity();

    public abstract ResultType getResultType();
}
