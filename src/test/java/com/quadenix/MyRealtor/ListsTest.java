/*
 * Checks each list the home screen opens: open houses, nearby sales and rentals, the broker's own
 * listings and favourites. It checks row counts, page labels and row fields against the test
 * server's data. It also checks how lists depend on location: a list asked for before any fix
 * waits for the first one, and moving far enough clears the nearby lists so they reload.
 */
package com.quadenix.MyRealtor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quadenix.MyRealtor.view.resultsView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ListsTest extends AppTest {

	@Test
	public void upcomingOpenHouses() {
		Results_screen results = openList(launch(), R.id.open_houses);
		assertEquals("Upcoming Open Houses", text(results, R.id.ModeText));
		assertEquals(6, rows(results).size());
		for (resultsView row : rows(results)) {
			assertEquals(View.VISIBLE, row.Open_house.getVisibility());
		}
		// Open houses hide the area tab and the property-page checkbox.
		assertEquals(View.GONE, results.findViewById(R.id.area_tab).getVisibility());
		assertEquals(View.GONE, results.findViewById(R.id.cb_proppage).getVisibility());
	}

	@Test
	public void nearbyHomesForSale() {
		Results_screen results = openList(launch(), R.id.Nearby_For_Sale);
		assertEquals("Homes For Sale Near you", text(results, R.id.ModeText));
		assertEquals(10, rows(results).size());
		assertEquals("Page 1 of 3", text(results, R.id.crabwalk_index));
		for (resultsView row : rows(results)) {
			// Each price is a dollar sign and 7 to 9 digits or commas; $689,000 has 7.
			assertTrue(row.price.getText().toString(), row.price.getText().toString().matches("\\$[\\d,]{7,9}"));
		}
	}

	@Test
	public void nearbyRentals() {
		Results_screen results = openList(launch(), R.id.Nearby_For_Rent);
		assertEquals(8, rows(results).size());
		for (resultsView row : rows(results)) {
			assertTrue(row.Property_info.getText().toString().startsWith("Rental / "));
		}
	}

	@Test
	public void ourListingsAreTheBrokersOffice() {
		Results_screen results = openList(launch(), R.id.out_listings);
		assertEquals("Page 1 of 2", text(results, R.id.crabwalk_index));
		for (resultsView row : rows(results)) {
			// Each row's listing, looked up in MLS_Holder by its key, must belong to the broker's
			// office.
			assertEquals("Hudson Gate Realty", realtor().MLS_Holder.get(row.mlskey).office_name);
		}
		click(results, R.id.crab_right_arrow);
		// The second page holds the remaining five listings.
		settle(() -> results.ListHolder.getChildCount() == 5);
		assertEquals(View.GONE, results.findViewById(R.id.area_tab).getVisibility());
	}

	@Test
	public void savedListingShowsInMyFavorites() {
		Home_screen home = launch();
		Results_screen results = openList(home, R.id.Nearby_For_Rent);
		String key = rows(results).get(2).mlskey;
		rows(results).get(2).performClick();
		Detail_Screen detail = next(Detail_Screen.class);
		click(detail, R.id.save_to_favs);
		// The save reports with a toast, which is awaited.
		settle(() -> "Saved Property to Favorites".equals(ShadowToast.getTextOfLatestToast()));

		Results_screen favs = openList(home, R.id.my_favs);
		assertEquals("My Favorites", text(favs, R.id.ModeText));
		assertEquals(1, rows(favs).size());
		assertEquals(key, rows(favs).get(0).mlskey);
	}

	@Test
	public void noFavoritesYetGoesBackToSearch() {
		click(launch(), R.id.my_favs);
		Results_screen results = next(Results_screen.class);
		// With no favourites, the results screen finishes at once and the app goes to search with
		// a toast.
		assertTrue(results.isFinishing());
		next(Search_screen.class);
		assertEquals("No Results Found.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstFixStartsTheListThatWaitedForIt() {
		Robolectric.buildActivity(MyRealtorActivity.class).setup();
		Home_screen home = next(Home_screen.class);
		click(home, R.id.Nearby_For_Sale);
		settle();
		// Before any fix, the click leaves home waiting with its progress bar shown and nothing
		// fetched.
		assertEquals(View.VISIBLE, home.progressBar.getVisibility());
		assertEquals(0, realtor().For_Sale_data.Count);

		fix(LAT, LNG);
		// The first fix both fetches the 24 sale listings and opens the results screen.
		Results_screen results = next(Results_screen.class);
		assertEquals(24, realtor().For_Sale_data.Count);
		assertEquals(View.GONE, home.progressBar.getVisibility());
	}

	@Test
	public void movingFarClearsLocationListsSoTheyReload() {
		Home_screen home = launch();
		openList(home, R.id.Nearby_For_Rent);
		openList(home, R.id.open_houses);
		// Moving 0.003 degrees of latitude keeps the rental list, while 0.009 clears it. Open
		// houses stay loaded either way.
		fix(LAT + 0.003, LNG);
		assertEquals(8, realtor().For_Rent_data.Count);
		fix(LAT + 0.009, LNG);
		assertEquals(0, realtor().For_Rent_data.Count);
		assertEquals(6, realtor().Upcoming_Open_Houses_data.Count);
		openList(home, R.id.Nearby_For_Rent);
		assertEquals(8, realtor().For_Rent_data.Count);
	}
}
