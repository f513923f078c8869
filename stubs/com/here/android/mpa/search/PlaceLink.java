/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.search;

public class PlaceLink extends DiscoveryResult {

    private final Place place;

    PlaceLink(Place place) {
        this.place = place;
    }

    @Override
    public String getTitle() {
        return place.getName();
    }

    @Override
    public String getVicinity() {
        Address address = place.getLocation().getAddress();
        return Address.juntar("<br/>", address.getDistrict(), address.getCity());
    }

    @Override
    public ResultType getResultType() {
        return ResultType.PLACE;
    }

    public PlaceRequest getDetailsRequest() {
        return new PlaceRequest(place);
    }
}
