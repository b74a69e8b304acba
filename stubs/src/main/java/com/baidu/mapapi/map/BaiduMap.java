/*
 * Holds the state behind a MapView: markers, info window, location layer and status. It calls the
 * registered listeners, but unlike the SDK it renders nothing itself. Each overlay change goes to
 * MapView.sync, and each move ends in a layout pass of the view.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK (not served by any registry): the map of a MapView. It keeps the
 * markers, the info window, the location layer and the status, and calls the registered listeners
 * (status changes and map loading after the change, as the SDK does; taps and drags at once).
 */
public class BaiduMap {
    static final int REASON_GESTURE = 1;
    static final int REASON_DEVELOPER_ANIMATION = 3;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    final List<Overlay> overlays = new ArrayList<>();
    InfoWindow infoWindow;
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration;
    MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12, null);
    private float maxZoom = 21, minZoom = 4;
    private boolean loaded;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMapClickListener clickListener;
    private final List<OnMarkerClickListener> markerListeners = new ArrayList<>();

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        changed();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        changed();
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded) {
            postLoaded();
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerListeners.contains(listener)) {
            markerListeners.add(listener);
        }
    }

    public void removeMarkerClickListener(OnMarkerClickListener listener) {
        markerListeners.remove(listener);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        overlays.add(overlay);
        changed();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            changed();
        }
    }

    /** Removes every marker and the info window; the location layer stays. */
    public void clear() {
        overlays.clear();
        infoWindow = null;
        changed();
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        changed();
    }

    /** The current status, with the box the view shows. */
    public MapStatus getMapStatus() {
        return new MapStatus(status.target, status.zoom, projection.visibleBounds());
    }

    public void setMapStatus(MapStatusUpdate update) {
        move(update);
    }

    /**
     * Jumps at once, exactly like setMapStatus, whereas the SDK animates the move over time;
     * listeners still hear start, change and finish, all from one posted task.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        move(update);
    }

    private void move(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        final MapStatus from = getMapStatus();
        LatLng target = update.target != null ? update.target : status.target;
        float zoom = Float.isNaN(update.zoom) ? status.zoom : update.zoom;
        if (update.bounds != null) {
            target = update.bounds.getCenter();
            zoom = projection.zoomToFit(update.bounds);
        }
        status = new MapStatus(target, Math.max(minZoom, Math.min(maxZoom, zoom)), null);
        view.requestLayout();
        final MapStatus to = getMapStatus();
        handler.post(new Runnable() {
            @Override
            public void run() {
                statusStarted(from, REASON_DEVELOPER_ANIMATION);
                statusChanged(to);
                statusFinished(to);
            }
        });
    }

    void statusStarted(MapStatus from, int reason) {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(from);
            statusListener.onMapStatusChangeStart(from, reason);
        }
    }

    void statusChanged(MapStatus to) {
        if (statusListener != null) {
            statusListener.onMapStatusChange(to);
        }
    }

    void statusFinished(MapStatus to) {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(to);
        }
    }

    /** A drag of the map by (dx, dy) pixels. */
    void dragBy(float dx, float dy) {
        status = new MapStatus(projection.dragTarget(dx, dy), status.zoom, null);
        view.requestLayout();
    }

    void tapped(LatLng position) {
        if (clickListener != null) {
            clickListener.onMapClick(position);
        }
    }

    void markerTapped(Marker marker) {
        for (OnMarkerClickListener listener : new ArrayList<>(markerListeners)) {
            if (listener.onMarkerClick(marker)) {
                return;
            }
        }
    }

    void mapLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (loadedCallback != null) {
            postLoaded();
        }
    }

    private void postLoaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadedCallback.onMapLoaded();
            }
        });
    }

    int topZIndex() {
        int top = 0;
        for (Overlay overlay : overlays) {
            top = Math.max(top, overlay.zIndex);
        }
        return top;
    }

    int width() {
        return view.mapWidth();
    }

    int height() {
        return view.mapHeight();
    }

    void changed() {
        view.sync();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng position);

        /**
         * Never called in this stub, since its map draws no labelled places; the SDK calls it when
         * such a place of the base map is tapped.
         */
        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
