// Stand-in for the Google Maps add-on's MapView: no tiles; it draws its overlays over a plain background
// on a flat projection, and hands a tap to its overlays as the geographic point under the finger.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	GeoPoint center = new GeoPoint(0, 0);
	int latSpanE6 = 10000;
	int lonSpanE6 = 10000;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
	}

	/**
	 * Satellite imagery, built-in zoom controls and tile preloading do nothing here. The add-on's
	 * MapView switches its imagery, shows zoom buttons and fetches tiles.
	 */
	public void setSatellite(boolean on) {
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void preLoad() {
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = projection.fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(p, this)) {
					return true;
				}
			}
		}
		return true;
	}
}
