/*
 * Checks the text drawn on map pins. Each POI name added to MyBalloonItemizedOverlay must become a
 * LabelMarker whose label shortens prices to whole thousands or millions and leaves other names
 * unchanged.
 */
package com.quadenix.MyRealtor.MapView;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.quadenix.MyRealtor.view.POI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PriceLabelTest {

	@Test
	public void pinsShowPricesInThousandsOrMillionsAndPlacesByName() {
		MapView map = new MapView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
		MyBalloonItemizedOverlay pins = new MyBalloonItemizedOverlay(map, new ColorDrawable());
		String[] names = { "$450,000", "$999,999", "$1,000,000", "$1,895,000", "$12,500,000", "Carmel Library", "$2,400" };
		// Parallel to names. $999,999 gives $999K and $1,895,000 gives $1M, so fractions are
		// dropped, not rounded.
		String[] labels = { "$450K", "$999K", "$1M", "$1M", "$12M", "Carmel Library", "$2K" };
		for (String name : names) {
			pins.addOverlay(new POI(new GeoPoint(41430000, -73680000), "k", name, "k", true));
		}
		assertEquals(names.length, pins.size());
		for (int i = 0; i < names.length; i++) {
			// The item's marker must be the LabelMarker that carries the label text.
			assertEquals(labels[i], ((BalloonItemizedOverlay.LabelMarker) pins.createItem(i).getMarker(0)).text);
		}
	}
}
