// Stand-in for the Google Maps add-on's OverlayItem: a point with a title, a snippet and its own marker.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	/** The item's own marker, or null when it draws with its overlay's default. */
	public Drawable getMarker(int stateBitset) {
		return marker;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}
}
