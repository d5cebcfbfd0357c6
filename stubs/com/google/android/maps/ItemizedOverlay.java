// Stand-in for the Google Maps add-on's ItemizedOverlay: a list of OverlayItems drawn with their markers;
// a tap that hits an item's marker calls onTap(index).
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth(), h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		List<Item> fresh = new ArrayList<Item>();
		for (int i = 0; i < size(); i++) {
			fresh.add(createItem(i));
		}
		items = fresh;
	}

	protected boolean onTap(int index) {
		return false;
	}

	private Drawable markerOf(Item item) {
		return item.getMarker(0) != null ? item.getMarker(0) : defaultMarker;
	}

	/**
	 * The shadow pass draws nothing here, whereas the Maps add-on's ItemizedOverlay also draws a
	 * shadow for each marker in that pass.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		for (Item item : items) {
			Point p = mapView.getProjection().toPixels(item.getPoint(), null);
			canvas.save();
			canvas.translate(p.x, p.y);
			markerOf(item).draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTap(GeoPoint tapped, MapView mapView) {
		Point t = mapView.getProjection().toPixels(tapped, null);
		for (int i = items.size() - 1; i >= 0; i--) {
			Point p = mapView.getProjection().toPixels(items.get(i).getPoint(), null);
			Rect bounds = new Rect(markerOf(items.get(i)).getBounds());
			bounds.offset(p.x, p.y);
			if (bounds.contains(t.x, t.y)) {
				return onTap(i);
			}
		}
		return false;
	}

	public GeoPoint getCenter() {
		int[] b = bounds();
		return new GeoPoint((b[0] + b[1]) / 2, (b[2] + b[3]) / 2);
	}

	public int getLatSpanE6() {
		int[] b = bounds();
		return b[1] - b[0];
	}

	public int getLonSpanE6() {
		int[] b = bounds();
		return b[3] - b[2];
	}

	/** The items' smallest and largest latitude and longitude; all 0 when there are none. */
	private int[] bounds() {
		if (items.isEmpty()) {
			return new int[4];
		}
		int[] b = { Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE };
		for (Item item : items) {
			GeoPoint p = item.getPoint();
			b[0] = Math.min(b[0], p.getLatitudeE6());
			b[1] = Math.max(b[1], p.getLatitudeE6());
			b[2] = Math.min(b[2], p.getLongitudeE6());
			b[3] = Math.max(b[3], p.getLongitudeE6());
		}
		return b;
	}
}
