/*
 * Checks the results screen past its first page: paging in tens with arrows that stop at the ends,
 * the map tab's price pins plus the user's location, balloons opened by tapping pins, and the area
 * tab's place pins. Taps are a touch down and up just above a pin's point, where its
 * bottom-anchored marker is drawn.
 */
package com.quadenix.MyRealtor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.quadenix.MyRealtor.MapView.BalloonLayout;
import com.quadenix.MyRealtor.MapView.MyBalloonItemizedOverlay;
import com.quadenix.MyRealtor.view.ItemizedOverlayManger;
import com.quadenix.MyRealtor.view.resultsView;

import org.junit.Test;

public class ResultsTest extends AppTest {

	static MapView map(Results_screen results) {
		return results.findViewById(R.id.mapview);
	}

	/** Taps the map just above a point, on its marker. */
	static void tap(MapView map, GeoPoint at) {
		Point p = map.getProjection().toPixels(at, null);
		long now = SystemClock.uptimeMillis();
		// 4 pixels above the point lands on the marker, which is anchored at its bottom centre.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
	}

	static BalloonLayout balloon(MapView map) {
		for (int i = 0; i < map.getChildCount(); i++) {
			// Only a visible balloon counts, since a hidden one stays attached to the map.
			if (map.getChildAt(i) instanceof BalloonLayout && map.getChildAt(i).getVisibility() == View.VISIBLE) {
				return (BalloonLayout) map.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void pagesOfTen() {
		Results_screen results = openList(launch(), R.id.Nearby_For_Sale);
		String first = rows(results).get(0).mlskey;
		// Left on page 1 does nothing. The 24 listings make pages of 10, 10 and 4, and right past
		// page 3 stays there.
		click(results, R.id.crab_left_arrow);
		settle();
		assertEquals(first, rows(results).get(0).mlskey);
		click(results, R.id.crab_right_arrow);
		// The page label changes at once, while the rows load in the background.
		assertEquals("Page 2 of 3", text(results, R.id.crabwalk_index));
		settle(() -> rows(results).size() == 10 && !rows(results).get(0).mlskey.equals(first));
		click(results, R.id.crab_right_arrow);
		settle(() -> rows(results).size() == 4);
		assertEquals("Page 3 of 3", text(results, R.id.crabwalk_index));
		// The map overlay holds only the current page's pins.
		assertEquals(4, results.Result_Overloay.size());
		click(results, R.id.crab_right_arrow);
		settle();
		assertEquals("Page 3 of 3", text(results, R.id.crabwalk_index));
	}

	@Test
	public void mapShowsPricePinsAndUserAroundThem() {
		Results_screen results = openList(launch(), R.id.open_houses);
		click(results, R.id.map_tab);
		settle();
		MapView map = map(results);
		assertEquals(View.GONE, results.findViewById(R.id.search_listings).getVisibility());
		assertTrue(map.isShown());
		assertTrue(map.getWidth() > 0);
		// Map mode has two overlays: the listing pins first, then the user's location, centred on
		// the test fix.
		assertEquals(2, map.getOverlays().size());
		assertSame(results.Result_Overloay, map.getOverlays().get(0));
		ItemizedOverlayManger user = (ItemizedOverlayManger) map.getOverlays().get(1);
		assertEquals((int) (LAT * 1e6), user.getCenter().getLatitudeE6());
		assertEquals(6, results.Result_Overloay.size());
		for (resultsView row : rows(results)) {
			// Every pin must fall inside the map's pixel bounds, so the map is zoomed and centred
			// to fit them.
			Point p = map.getProjection().toPixels(realtor().MLS_Holder.get(row.mlskey).loc, null);
			assertTrue(p.x >= 0 && p.x <= map.getWidth() && p.y >= 0 && p.y <= map.getHeight());
		}

		resultsView row = rows(results).get(5);
		tap(map, realtor().MLS_Holder.get(row.mlskey).loc);
		BalloonLayout balloon = balloon(map);
		assertTrue(texts(balloon).contains(row.price.getText().toString()));
		// The balloon holds a resultsView for the tapped listing, as in the list, and clicking it
		// opens that listing's detail.
		resultsView inBalloon = (resultsView) ((android.view.ViewGroup) balloon.findViewById(R.id.balloon_holder)).getChildAt(0);
		assertEquals(row.mlskey, inBalloon.mlskey);
		inBalloon.performClick();
		Detail_Screen detail = next(Detail_Screen.class);
		assertEquals(row.mlskey, detail.MLSkey);
	}

	@Test
	public void areaShowsNearbyPlaces() {
		Results_screen results = openList(launch(), R.id.Nearby_For_Sale);
		click(results, R.id.area_tab);
		MapView map = map(results);
		// Once fetched, the places form a third overlay, and all 13 also land in POI_Holder.
		settle(() -> map.getOverlays().size() == 3);
		MyBalloonItemizedOverlay places = (MyBalloonItemizedOverlay) map.getOverlays().get(1);
		assertEquals(13, places.size());
		assertEquals(13, realtor().POI_Holder.size());

		GeoPoint station = new GeoPoint(41423967, -73668924);
		tap(map, station);
		assertTrue(texts(balloon(map)).toString(), texts(balloon(map)).contains("Brewster Station"));
		// A second click on the area tab, followed by another tap, must still leave 13 places.
		click(results, R.id.area_tab);
		tap(map, station);
		settle(() -> places.size() == 13);

		click(results, R.id.map_tab);
		// The map tab empties the places overlay and removes it.
		assertEquals(0, places.size());
		assertEquals(2, map.getOverlays().size());
		click(results, R.id.list_tab);
		assertEquals(View.VISIBLE, results.findViewById(R.id.search_listings).getVisibility());
		assertTrue(!map.isShown());
	}
}
