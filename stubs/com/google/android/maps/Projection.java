// Stand-in for the Google Maps add-on's Projection: a flat mapping between microdegrees and the MapView's pixels.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Maps microdegrees linearly to pixels around the centre, unlike the add-on's Mercator
	 * projection, so points far from the centre are placed differently.
	 */
	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		int w = mapView.getWidth(), h = mapView.getHeight();
		out.x = w / 2 + (int) ((long) (in.getLongitudeE6() - mapView.center.getLongitudeE6()) * w / mapView.lonSpanE6);
		out.y = h / 2 - (int) ((long) (in.getLatitudeE6() - mapView.center.getLatitudeE6()) * h / mapView.latSpanE6);
		return out;
	}

	GeoPoint fromPixels(int x, int y) {
		int w = Math.max(1, mapView.getWidth()), h = Math.max(1, mapView.getHeight());
		return new GeoPoint(mapView.center.getLatitudeE6() - (int) ((long) (y - h / 2) * mapView.latSpanE6 / h),
				mapView.center.getLongitudeE6() + (int) ((long) (x - w / 2) * mapView.lonSpanE6 / w));
	}
}
