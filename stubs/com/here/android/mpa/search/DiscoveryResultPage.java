/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.search;

import java.util.List;

public class DiscoveryResultPage {

    private final List<DiscoveryResult> items;

    DiscoveryResultPage(List<DiscoveryResult> items) {
        this.items = items;
    }

    public List<DiscoveryResult> getItems() {
        return items;
    }
}
