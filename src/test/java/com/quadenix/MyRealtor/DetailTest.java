/*
 * Checks the listing detail screen opened from the open-house list: its fields and tabs, the photo
 * gallery and full-size viewer, and the buttons that dial, email, search or go back to the map.
 * Each test launches the app, opens the upcoming open houses, waits for all six rows and clicks
 * one, so row indexes follow the order the list shows.
 */
package com.quadenix.MyRealtor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DetailTest extends AppTest {

	Home_screen home;

	/** Opens the detail screen of one of the upcoming open houses, in date order. */
	Detail_Screen openHouse(int row) {
		home = launch();
		Results_screen results = openList(home, R.id.open_houses);
		// Waits for all six rows, since openList returns after the first.
		settle(() -> results.ListHolder.getChildCount() == 6);
		rows(results).get(row).performClick();
		return next(Detail_Screen.class);
	}

	@Test
	public void detailShowsListingPhotosAndFeatures() {
		Detail_Screen detail = openHouse(0);
		assertEquals("Thursday, Jan 10 - 1:00 PM - 3:00 PM", text(detail, R.id.Open_house));
		assertEquals("972 Kelly Rd, Mahopac, NY, 10541", text(detail, R.id.TextView03));
		assertEquals("Single Family / Ranch", text(detail, R.id.Property_info_line));
		assertEquals("$689,000", text(detail, R.id.TextView02));
		assertEquals(" - 2 Beds | 3 Bath", text(detail, R.id.TextView01));
		assertEquals(View.VISIBLE, detail.listing_Description.getVisibility());
		assertTrue(text(detail, R.id.description).startsWith("Sunny colonial with a new kitchen"));
		assertEquals(View.GONE, detail.listing_Features.getVisibility());
		assertTrue(text(detail, R.id.Desclamer).endsWith("not guaranteed. Listing courtesy of Lakeside Homes"));

		// The features tab hides the description. The first feature row is the address and the
		// last is the MLS number.
		click(detail, R.id.Feats_tab);
		assertEquals(View.GONE, detail.listing_Description.getVisibility());
		List<String> features = texts(detail.standard_features);
		assertEquals("Address: 972 Kelly Rd", features.get(0));
		assertTrue(features.contains("Taxes: $10,960"));
		assertTrue(features.contains("Next Open house: Thursday, Jan 10 - 1:00 PM - 3:00 PM"));
		assertEquals("MLS #: 4801002", features.get(features.size() - 1));

		Gallery gallery = detail.findViewById(R.id.gallery);
		// The adapter fills as photos load, so the count is awaited before asking for a view.
		settle(() -> gallery.getAdapter().getCount() == 6);
		View photo = gallery.getAdapter().getView(2, null, gallery);
		assertEquals("Photo 3 of 6", texts(photo).get(0));
		// Position 2 is the third photo. The URL's photo_num is zero-based while the caption is
		// one-based.
		gallery.performItemClick(photo, 2, 2);
		Intent full = started();
		String url = full.getStringExtra("url");
		assertTrue(url, url.endsWith("/Image.php?MLS=HGMLS&mls_num=4801002&photo_num=2"));
		// Passing the old view back as convertView must return that same view, relabelled for
		// position 3.
		assertSame(photo, gallery.getAdapter().getView(3, photo, gallery));
		assertEquals("Photo 4 of 6", texts(photo).get(0));
		// The full-size photo opens in About_us, whose WebView must load the URL from the intent's
		// url extra.
		About_us viewer = Robolectric.buildActivity(About_us.class, full).setup().get();
		assertEquals(url, shadowOf((WebView) viewer.findViewById(R.id.Web_view)).getLastLoadedUrl());
	}

	@Test
	public void shortMarketingTextOpensOnFeatures() {
		Detail_Screen detail = openHouse(2);
		assertEquals("4801010", detail.MLSkey);
		// For this listing the description tab is hidden and the features open first.
		assertEquals(View.GONE, detail.Dec_tab.getVisibility());
		assertEquals(View.VISIBLE, detail.listing_Features.getVisibility());
	}

	@Test
	public void detailButtons() {
		Detail_Screen detail = openHouse(0);
		click(detail, R.id.call_agent);
		// Dial intents are started at click time, so they are taken straight from the queue.
		assertEquals("tel:8455550142", shadowOf(app).getNextStartedActivity().getDataString());
		click(detail, R.id.call_MP);
		assertEquals("tel:8455550199", shadowOf(app).getNextStartedActivity().getDataString());

		click(detail, R.id.conact_Showing);
		Request_showing_screen request = next(Request_showing_screen.class);
		assertEquals("I would like more information about the property at 972 Kelly Rd, Mahopac, NY, 10541"
				+ " (MLS #4801002), Single Family / Ranch, listed at $689,000.", text(request, R.id.NotesView));
		click(request, R.id.request_button_Send);
		// The mail is wrapped in a chooser; the inner send intent is read from its EXTRA_INTENT.
		Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Mobile App - Information Requested for Property (MLS : 4801002)",
				mail.getStringExtra(Intent.EXTRA_SUBJECT));

		click(detail, R.id.get_search);
		next(Search_screen.class);

		click(detail, R.id.view_on_map);
		// View on map finishes the detail screen and starts the results screen with a query for
		// this MLS number. That screen must then show exactly one row.
		assertTrue(detail.isFinishing());
		Intent onMap = started();
		assertEquals("ml_num=4801002", onMap.getStringExtra("SQL"));
		Results_screen results = Robolectric.buildActivity(Results_screen.class, onMap).setup().get();
		settle(() -> results.ListHolder.getChildCount() == 1);
		assertEquals("4801002", rows(results).get(0).mlskey);
	}
}
