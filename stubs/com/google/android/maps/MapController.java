// Stand-in for the Google Maps add-on's MapController: moves the centre and span of its MapView.
package com.google.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * The centre moves at once here, whereas the add-on's MapController pans to the point with an
	 * animation.
	 */
	public void animateTo(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}

	public boolean zoomToSpan(int latSpanE6, int lonSpanE6) {
		if (latSpanE6 > 0) {
			mapView.latSpanE6 = latSpanE6;
		}
		if (lonSpanE6 > 0) {
			mapView.lonSpanE6 = lonSpanE6;
		}
		mapView.invalidate();
		return true;
	}
}
