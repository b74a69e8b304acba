/*
 * Draws no map tiles, unlike the SDK's view. A plain coloured ground, a grey block in place of the
 * logo and two zoom buttons sit under views for the location dot, the markers and the info window.
 * sync rebuilds those views, and onLayout places them through the projection.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK (not served by any registry): a plain view that draws no map. Its
 * children are the map's ground (0), the logo (1) and the zoom buttons, then the location layer,
 * the markers (tap one to reach the marker listeners) and the info window, each placed at its
 * point. A tap elsewhere reaches the map click listener; a drag moves the map.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final View logo;
    private final LinearLayout zoomControls;
    private final ImageView locationView;
    private final List<View> overlayViews = new ArrayList<>();
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float dp = context.getResources().getDisplayMetrics().density;
        View ground = new View(context);
        ground.setBackgroundColor(Color.rgb(0xE9, 0xED, 0xE3));
        addView(ground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        logo = new View(context);
        logo.setBackgroundColor(Color.rgb(0x9A, 0xA7, 0xB0));
        addView(logo, new LayoutParams((int) (48 * dp), (int) (14 * dp), Gravity.LEFT | Gravity.BOTTOM));
        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(zoomButton("+", 1), (int) (40 * dp), (int) (40 * dp));
        zoomControls.addView(zoomButton("-", -1), (int) (40 * dp), (int) (40 * dp));
        LayoutParams zp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
        zp.bottomMargin = (int) (24 * dp);
        addView(zoomControls, zp);
        locationView = new ImageView(context);
        setClickable(true);
    }

    private Button zoomButton(String text, final int step) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setMinWidth(0);
        b.setMinHeight(0);
        b.setMinimumWidth(0);
        b.setMinimumHeight(0);
        b.setPadding(0, 0, 0, 0);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(map.status.target, map.status.zoom + step));
            }
        });
        return b;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Empty, so no scale bar ever appears, while the SDK draws one when asked.
     */
    public void showScaleControl(boolean show) {
    }

    /**
     * Ignores the argument and always moves the logo to the bottom right; the SDK places the logo
     * where it is asked.
     */
    public void setLogoPosition(LogoPosition position) {
        ((LayoutParams) logo.getLayoutParams()).gravity = Gravity.RIGHT | Gravity.BOTTOM;
        requestLayout();
    }

    /**
     * Empty, as is onPause, whereas the SDK's view pauses and resumes its map rendering through
     * these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    /** Brings the child views in line with the map's location layer, markers and info window. */
    void sync() {
        List<View> wanted = new ArrayList<>();
        // Only a dot or the custom icon is drawn here; location mode, direction and accuracy are
        // ignored, though the SDK can show an accuracy circle and a heading.
        if (map.myLocationEnabled && map.myLocationData != null) {
            if (map.myLocationConfiguration != null && map.myLocationConfiguration.customMarker != null) {
                map.myLocationConfiguration.customMarker.showIn(locationView);
            } else {
                ShapeDrawable dot = new ShapeDrawable(new OvalShape());
                dot.getPaint().setColor(Color.rgb(0x2F, 0x7D, 0xE1));
                dot.setIntrinsicWidth(24);
                dot.setIntrinsicHeight(24);
                locationView.setImageDrawable(dot);
            }
            place(locationView, new LatLng(map.myLocationData.latitude, map.myLocationData.longitude), 0, true);
            wanted.add(locationView);
        }
        List<Overlay> overlays = new ArrayList<>(map.overlays);
        Collections.sort(overlays, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.zIndex - b.zIndex;
            }
        });
        for (Overlay overlay : overlays) {
            final Marker marker = (Marker) overlay;
            if (marker.view == null) {
                marker.view = new ImageView(getContext());
                marker.view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        map.markerTapped(marker);
                    }
                });
            }
            marker.icon.showIn((ImageView) marker.view);
            place(marker.view, marker.position, 0, false);
            wanted.add(marker.view);
        }
        if (map.infoWindow != null) {
            place(map.infoWindow.view, map.infoWindow.position, map.infoWindow.yOffset, false);
            wanted.add(map.infoWindow.view);
        }
        for (View v : overlayViews) {
            if (!wanted.contains(v)) {
                removeView(v);
            }
        }
        for (View v : wanted) {
            if (v.getParent() != this) {
                addView(v);
            }
        }
        if (!overlayViews.equals(wanted)) {
            for (View v : wanted) {
                v.bringToFront();
            }
        }
        overlayViews.clear();
        overlayViews.addAll(wanted);
        requestLayout();
    }

    private void place(View v, LatLng position, int yOffset, boolean centred) {
        if (v.getParent() != null && v.getParent() != this) {
            ((android.view.ViewGroup) v.getParent()).removeView(v);
        }
        v.setLayoutParams(new OverlayParams(position, yOffset, centred));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (View v : overlayViews) {
            OverlayParams p = (OverlayParams) v.getLayoutParams();
            Point at = map.getProjection().toScreenLocation(p.position);
            int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
            int x = at.x - w / 2;
            int y = p.centred ? at.y - h / 2 : at.y + p.yOffset - h;
            v.layout(x, y, x + w, y + h);
        }
        if (getWidth() > 0) {
            map.mapLoaded();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles one-finger taps and drags only; the SDK's view also zooms on a pinch or a double
        // tap.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && map.getUiSettings().scrollEnabled
                        && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    dragging = true;
                    map.statusStarted(map.getMapStatus(), BaiduMap.REASON_GESTURE);
                }
                if (dragging) {
                    map.dragBy(event.getX() - lastX, event.getY() - lastY);
                    map.statusChanged(map.getMapStatus());
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.statusFinished(map.getMapStatus());
                } else {
                    map.tapped(map.getProjection().fromScreenLocation(new Point((int) event.getX(), (int) event.getY())));
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    static class OverlayParams extends LayoutParams {
        final LatLng position;
        final int yOffset;
        final boolean centred;

        OverlayParams(LatLng position, int yOffset, boolean centred) {
            super(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            this.position = position;
            this.yOffset = yOffset;
            this.centred = centred;
        }
    }
}
