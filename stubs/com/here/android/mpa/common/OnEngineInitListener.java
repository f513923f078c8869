/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.common;

public interface OnEngineInitListener {

    enum Error { NONE }

    void onEngineInitializationCompleted(Error error);
}
