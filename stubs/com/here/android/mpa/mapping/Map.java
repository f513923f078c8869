/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

/** The map's state (center, zoom, objects); drawing it is the renderer's part, not rebuilt here. */
public class Map {

    public enum Animation { NONE }

    private GeoCoordinate center = new GeoCoordinate(0, 0);
    private double zoomLevel;
    private final List<MapObject> mapObjects = new ArrayList<>();
    private final PositionIndicator positionIndicator = new PositionIndicator();

    public void setCenter(GeoCoordinate center, Animation animation) {
        this.center = center;
    }

    public GeoCoordinate getCenter() {
        return center;
    }

    public void setZoomLevel(double zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public double getZoomLevel() {
        return zoomLevel;
    }

    /** Centers on the box, at the zoom level whose tile width (360 / 2^zoom degrees) holds it. */
    public void zoomTo(GeoBoundingBox box, Animation animation, float orientation) {
        center = box.getCenter();
        zoomLevel = Math.log(360 / Math.max(box.getSpan(), 1e-6)) / Math.log(2);
    }

    public boolean addMapObject(MapObject object) {
        return mapObjects.add(object);
    }

    public boolean removeMapObject(MapObject object) {
        return mapObjects.remove(object);
    }

    public List<MapObject> getMapObjects() {
        return mapObjects;
    }

    public PositionIndicator getPositionIndicator() {
        return positionIndicator;
    }
}
