/*
 * Shows an info balloon over a tapped map pin, and builds the pins' labelled markers. onTap reuses
 * a single BalloonLayout and places it so its bottom centre sits on the item's screen point. The
 * balloon's one click listener passes the index saved by the latest tap to onBalloonTap. GetDrabal
 * wraps the default marker in a LabelMarker and anchors it at its bottom centre, so the pin and
 * its label are drawn from one drawable.
 */
package com.quadenix.MyRealtor.MapView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.quadenix.MyRealtor.view.POI;

/**
 * Base of the map's pin overlays: a tap on a pin shows a BalloonLayout with that item's listing or
 * place above it; a tap on the balloon goes to onBalloonTap.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	private final Drawable defaultMarker;
	private final MapView mapView;
	private BalloonLayout balloonView;
	/**
	 * Index of the last tapped item. The balloon's single click listener reads it, so a tap on the
	 * balloon always reports the item tapped most recently.
	 */
	private int currentIndex;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.defaultMarker = defaultMarker;
		this.mapView = mapView;
	}

	/**
	 * Called when the balloon of the item at index is tapped.
	 */
	protected boolean onBalloonTap(int index) {
		// Returns false, leaving the tap unhandled, unless overridden.
		return false;
	}

	@Override
	protected boolean onTap(int index) {
		currentIndex = index;
		Item item = createItem(index);
		// The balloon is built once, sized from the marker's height. Later taps detach it and add
		// it back with new margins rather than building another.
		if (balloonView == null) {
			balloonView = new BalloonLayout(mapView.getContext(), defaultMarker.getIntrinsicHeight());
			balloonView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBalloonTap(currentIndex);
				}
			});
		} else {
			mapView.removeView(balloonView);
		}
		// The balloon holds the same view as the list row: the id is the key of MLS_Holder or
		// POI_Holder.
		balloonView.setText(item instanceof POI ? ((POI) item).id : null);
		// Measuring with UNSPECIFIED gives the balloon's natural size, which the margins below
		// need before it is laid out.
		balloonView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		Point p = mapView.getProjection().toPixels(item.getPoint(), null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Centres the balloon on the pin and puts its bottom on the pin's point, clamped at 0 so
		// it never starts past the map's left or top edge. For example, a pin at (30, 50) under a
		// 200x120 balloon gets margins (0, 0), since 30-100 and 50-120 are both negative.
		params.leftMargin = Math.max(0, p.x - balloonView.getMeasuredWidth() / 2);
		params.topMargin = Math.max(0, p.y - balloonView.getMeasuredHeight());
		mapView.addView(balloonView, params);
		balloonView.setVisibility(View.VISIBLE);
		// True marks the tap as handled.
		return true;
	}

	protected void hideBalloon() {
		if (balloonView != null) {
			balloonView.setVisibility(View.GONE);
		}
	}

	/**
	 * The marker for one pin: the overlay's default marker with text (a price label or a place's
	 * name) drawn over it, anchored at its bottom centre like the default.
	 */
	protected Drawable GetDrabal(String text) {
		return boundCenterBottom(new LabelMarker(defaultMarker, text));
	}

	/**
	 * The default marker with a text label on a white box above it.
	 */
	public static class LabelMarker extends Drawable {
		public final String text;
		private final Drawable marker;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		LabelMarker(Drawable marker, String text) {
			this.marker = marker;
			// A null text becomes empty, so measuring and drawing need no null checks.
			this.text = text == null ? "" : text;
			paint.setTextSize(14);
			paint.setTextAlign(Paint.Align.CENTER);
		}

		@Override
		public int getIntrinsicWidth() {
			// Wide enough for whichever is wider: the marker, or the label plus 8 pixels. A label
			// that measures 60 gives 68.
			return Math.max(marker.getIntrinsicWidth(), (int) paint.measureText(text) + 8);
		}

		@Override
		public int getIntrinsicHeight() {
			// The extra 20 pixels above the marker hold the label box.
			return marker.getIntrinsicHeight() + 20;
		}

		@Override
		public void draw(Canvas canvas) {
			// The marker is given its own size on every draw, centred on the bottom of these
			// bounds. The white box then fills the full width in the 20 pixels above it, and the
			// text baseline sits 5 pixels above the marker's top.
			int cx = getBounds().centerX(), bottom = getBounds().bottom;
			int mw = marker.getIntrinsicWidth(), mh = marker.getIntrinsicHeight();
			marker.setBounds(cx - mw / 2, bottom - mh, cx - mw / 2 + mw, bottom);
			marker.draw(canvas);
			paint.setColor(Color.WHITE);
			canvas.drawRect(getBounds().left, bottom - mh - 20, getBounds().right, bottom - mh, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(text, cx, bottom - mh - 5, paint);
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
		}

		@Override
		public int getOpacity() {
			// TRANSLUCENT because only parts of the bounds are painted.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
