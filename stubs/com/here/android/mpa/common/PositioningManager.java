/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands the fixes of Android's LocationManager (GPS and network providers: the device's part,
 * the host's location service) to the listeners, on the main thread.
 */
public class PositioningManager {

    public enum LocationMethod { GPS_NETWORK }

    public enum LocationStatus { AVAILABLE }

    public interface OnPositionChangedListener {
        void onPositionUpdated(LocationMethod method, GeoPosition position, boolean mapMatched);

        void onPositionFixChanged(LocationMethod method, LocationStatus status);
    }

    private static PositioningManager instance;
    private final Context contexto;
    private final List<WeakReference<OnPositionChangedListener>> listeners = new ArrayList<>();
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            GeoPosition posicao = new GeoPosition(new GeoCoordinate(location.getLatitude(),
                    location.getLongitude(), location.getAltitude()));
            for (WeakReference<OnPositionChangedListener> ref : new ArrayList<>(listeners)) {
                OnPositionChangedListener listener = ref.get();
                if (listener != null) {
                    // In this stub mapMatched is always false and onPositionFixChanged is never
                    // called. The HERE SDK reports fix status changes through it.
                    listener.onPositionUpdated(LocationMethod.GPS_NETWORK, posicao, false);
                }
            }
        }
    };

    private PositioningManager(Context contexto) {
        this.contexto = contexto;
    }

    /** Started with the engine (MapFragment.init): one manager for each application. */
    public static synchronized void iniciar(Context contexto) {
        Context app = contexto.getApplicationContext();
        if (instance == null || instance.contexto != app) {
            instance = new PositioningManager(app);
        }
    }

    public static synchronized PositioningManager getInstance() {
        return instance;
    }

    public void addListener(WeakReference<OnPositionChangedListener> listener) {
        listeners.add(listener);
    }

    public void removeListener(OnPositionChangedListener listener) {
        listeners.removeIf(ref -> ref.get() == listener);
    }

    /**
     * The method argument is ignored. Both GPS and network updates are always requested, and true
     * is returned, whereas the HERE SDK picks its sources by method.
     */
    public boolean start(LocationMethod method) {
        LocationManager manager = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener, Looper.getMainLooper());
        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener, Looper.getMainLooper());
        return true;
    }

    public boolean stop() {
        ((LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        return true;
    }
}
