/*
 * Robolectric tests of the search screen. They fill the form, read the query string that the
 * search button puts in the SQL extra, and open Results_screen with that intent to check which
 * listings come back. Each test reaches Search_screen the way the app does: it clicks the home
 * screen's start button and builds the activity from the intent that click started. choose and
 * find drive the criteria dialogs by row text. HomeTest.CarmelGeocoder is installed as a shadow,
 * so a current-location lookup gives Carmel.
 */
package com.quadenix.MyRealtor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quadenix.MyRealtor.view.CriteriaView;
import com.quadenix.MyRealtor.view.CriteriaView_Radio_list_row;
import com.quadenix.MyRealtor.view.resultsView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = HomeTest.CarmelGeocoder.class)
public class SearchTest extends AppTest {

	/**
	 * Builds Search_screen from the intent started by the home screen's click, so the screen gets
	 * whatever extras home sends. setup() takes it through create, start and resume, and the
	 * controller is returned so that a test can recreate the screen.
	 */
	ActivityController<Search_screen> openSearchScreen() {
		click(launch(), R.id.Home_Button_Start_New_Serach);
		return Robolectric.buildActivity(Search_screen.class, started()).setup();
	}

	Search_screen openSearch() {
		return openSearchScreen().get();
	}

	/** Opens a criteria's dialog and picks the row with that text. */
	static void choose(Search_screen search, int criteria, String item) {
		// Clicking a criteria opens a list dialog, and the latest dialog is searched for the row
		// with the given text. If no row matches, find gives null and row.button throws a
		// NullPointerException. The assertions require that the pick closes the dialog and shows
		// the label as the criteria's subtext.
		CriteriaView view = search.findViewById(criteria);
		view.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		CriteriaView_Radio_list_row row = find(dialog.getWindow().getDecorView(), item);
		row.button.performClick();
		assertFalse(dialog.isShowing());
		assertEquals(item, view.subText.getText().toString());
	}

	/**
	 * Searches depth-first in child order and returns the first row whose text equals item, or
	 * null when no row in the tree matches.
	 */
	static CriteriaView_Radio_list_row find(View v, String item) {
		if (v instanceof CriteriaView_Radio_list_row && ((CriteriaView_Radio_list_row) v).getText().toString().equals(item)) {
			return (CriteriaView_Radio_list_row) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				CriteriaView_Radio_list_row row = find(((ViewGroup) v).getChildAt(i), item);
				if (row != null) {
					return row;
				}
			}
		}
		return null;
	}

	static void type(Search_screen search, int box, String text) {
		((EditText) search.findViewById(box)).setText(text);
	}

	@Test
	public void searchByPlaceAndCriteriaShowsMatchingListings() {
		Search_screen search = openSearch();
		type(search, R.id.location_text, "Carmel");
		choose(search, R.id.min_price_criteria, "$300,000");
		choose(search, R.id.max_price_criteria, "$1,000,000");
		choose(search, R.id.beds_criteria, "3+ Beds");
		((CheckBox) search.findViewById(R.id.Include_New_Constructions_CheckBox)).setChecked(true);
		click(search, R.id.search_button);

		Intent started = started();
		// The labels become plain numbers: $300,000 becomes 300000 and 3+ Beds becomes br=3.
		// Criteria left unset go as 0, the check boxes go as true or false, and the for-sale tab
		// adds mode=sale.
		assertEquals("loc=Carmel&min_price=300000&max_price=1000000&Tax=0&class=0&br=3&bath_tot=0"
				+ "&Short_Sale=false&Foreclosure=false&New_Constructions=true&mode=sale", started.getStringExtra("SQL"));
		// The search screen finishes itself once it has started the results.
		assertTrue(search.isFinishing());
		Results_screen results = Robolectric.buildActivity(Results_screen.class, started).setup().get();
		// Waits until the three matching listings have rows; comparing them as a set ignores their
		// order.
		settle(() -> results.ListHolder.getChildCount() == 3);
		Set<String> keys = new HashSet<String>();
		for (resultsView row : rows(results)) {
			keys.add(row.mlskey);
		}
		assertEquals(Set.of("4801001", "4801009", "4801019"), keys);
		assertEquals("Search Results", text(results, R.id.ModeText));
	}

	@Test
	public void criteriaLabelsBecomeNumbersAndTypeIndex() {
		Search_screen search = openSearch();
		type(search, R.id.location_text, "Lake Carmel");
		choose(search, R.id.min_price_criteria, "$1m+");
		choose(search, R.id.Taxes_criteria, "under $1,000");
		choose(search, R.id.Property_Type_criteria, "Condominium");
		choose(search, R.id.baths_criteria, "2+ Baths");
		((CheckBox) search.findViewById(R.id.Include_Short_Sale_checkbox)).setChecked(true);
		click(search, R.id.search_button);
		// $1m+ becomes min_price=1000001 with max_price=0, under $1,000 becomes Tax=999, and
		// Condominium is type index 2. The space in the place name is sent as %20, not +.
		assertEquals("loc=Lake%20Carmel&min_price=1000001&max_price=0&Tax=999&class=2&br=0&bath_tot=2"
				+ "&Short_Sale=true&Foreclosure=false&New_Constructions=false&mode=sale", started().getStringExtra("SQL"));
	}

	@Test
	public void searchByMlsNumber() {
		Search_screen search = openSearch();
		click(search, R.id.mls_search_tab);
		assertEquals(View.VISIBLE, search.findViewById(R.id.mls_search_tab_content).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.for_sale_search_tab_content).getVisibility());
		type(search, R.id.mls_id_edit_text, "4801005");
		click(search, R.id.search_button);
		Intent started = started();
		// An MLS search sends only the mode and the number, with a leading "&".
		assertEquals("&mode=mls&ml_num=4801005", started.getStringExtra("SQL"));
		Results_screen results = Robolectric.buildActivity(Results_screen.class, started).setup().get();
		settle(() -> results.ListHolder.getChildCount() == 1);
		assertEquals("4801005", rows(results).get(0).mlskey);
	}

	@Test
	public void invalidSearchesAreRefused() {
		Search_screen search = openSearch();
		// One letter is refused as a place, and "48" is refused as an MLS number.
		type(search, R.id.location_text, "C");
		click(search, R.id.search_button);
		assertEquals("Invalid search.", ShadowToast.getTextOfLatestToast());

		click(search, R.id.mls_search_tab);
		type(search, R.id.mls_id_edit_text, "48");
		click(search, R.id.search_button);
		assertEquals("Invalid search.", ShadowToast.getTextOfLatestToast());
		type(search, R.id.mls_id_edit_text, "48O1005");
		click(search, R.id.search_button);
		// "48O1005" holds a letter O, so parsing it fails. The toast carrying the exception text
		// comes first, and the general refusal comes after it as the latest toast.
		assertTrue(ShadowToast.showedToast("Invalid search num 48O1005 "
				+ "java.lang.NumberFormatException: For input string: \"48O1005\""));
		assertEquals("Invalid search.", ShadowToast.getTextOfLatestToast());
		settle();
		// None of the three refused searches started an activity, even after the looper has
		// settled.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void searchWithNoResultsReturnsToSearchWithMessage() {
		Search_screen search = openSearch();
		type(search, R.id.location_text, "Nowhere");
		click(search, R.id.search_button);
		// With no match, Results_screen finishes at once and starts Search_screen again with
		// noresults set; the new search screen reports that as a toast.
		Results_screen results = next(Results_screen.class);
		assertTrue(results.isFinishing());
		Intent back = started();
		assertTrue(back.getBooleanExtra("noresults", false));
		Robolectric.buildActivity(Search_screen.class, back).setup();
		assertEquals("No Results Found.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void currentLocationFillsTheCity() {
		Search_screen search = openSearch();
		click(search, R.id.use_current_location_button);
		assertEquals("Carmel", text(search, R.id.location_text));
		// When the geocoder finds nothing, the field keeps its earlier text rather than being
		// cleared.
		HomeTest.CarmelGeocoder.found = false;
		click(search, R.id.use_current_location_button);
		assertEquals("Carmel", text(search, R.id.location_text));
	}

	@Test
	public void formSurvivesRotationAndResetEmptiesTheTabInView() {
		ActivityController<Search_screen> controller = openSearchScreen();
		Search_screen first = controller.get();
		type(first, R.id.location_text, "Brewster");
		choose(first, R.id.beds_criteria, "4+ Beds");
		((CheckBox) first.findViewById(R.id.Include_Foreclosure_CheckBox)).setChecked(true);
		// recreate() destroys the activity and builds it again, as a rotation does. The place, the
		// chosen criteria label and the check box must all appear in the new instance.
		Search_screen turned = controller.recreate().get();
		assertEquals("Brewster", text(turned, R.id.location_text));
		assertEquals("4+ Beds", ((CriteriaView) turned.findViewById(R.id.beds_criteria)).subText.getText().toString());
		assertTrue(((CheckBox) turned.findViewById(R.id.Include_Foreclosure_CheckBox)).isChecked());

		type(turned, R.id.mls_id_edit_text, "4801005");
		// Reset empties only the tab in view: on the for-sale tab the MLS number stays, and on the
		// MLS tab the place stays.
		click(turned, R.id.reset_button);
		assertEquals("", text(turned, R.id.location_text));
		assertEquals("4801005", text(turned, R.id.mls_id_edit_text));
		click(turned, R.id.mls_search_tab);
		type(turned, R.id.location_text, "Kent");
		click(turned, R.id.reset_button);
		assertEquals("", text(turned, R.id.mls_id_edit_text));
		assertEquals("Kent", text(turned, R.id.location_text));
	}
}
