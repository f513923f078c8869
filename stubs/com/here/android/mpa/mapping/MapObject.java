/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.mapping;

/** Anything the map shows: a marker or a route. */
public abstract class MapObject {
}
