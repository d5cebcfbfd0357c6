/*
 * Tests of how one listing record becomes display text, and of how the shared Realtor pages its
 * lists and orders its loads. The parsing tests build their record through parse, which gives
 * every key a default value and then lets the test override only the keys it checks. The last two
 * tests work on the object from realtor() directly. They check page counts against a list's Count,
 * and they check that Load waits first for app settings and then for a location reading, with only
 * the latest request going ahead once a location arrives.
 */
package com.quadenix.MyRealtor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.location.Location;
import android.view.View;

import com.quadenix.MyRealtor.view.Json_to_View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class RulesTest extends AppTest {

	/** Parses one listing record as the lists do, with the given fields over a plain record. */
	Json_to_View parse(String... fields) throws JSONException {
		JSONObject r = new JSONObject();
		// These keys get a dummy "x" so that each one is present. The numeric and flag keys below
		// get real values: a 3-bed, 2-bath ranch at $450,000, with a "null" open house date, zero
		// photos and every sale flag "N".
		for (String f : new String[] { "mlskey", "mls_no", "mls_picture_no", "mlsid", "property_listing_date",
				"property_year_built", "property_marketing", "office_name", "property_address", "property_town",
				"property_state", "property_zipcode", "property_open_house_time" }) {
			r.put(f, "x");
		}
		r.put("property_price", "450000").put("property_taxes", "9000").put("property_type", "0")
				.put("property_style", "Ranch").put("property_bedrooms", "3").put("property_bathrooms", "2")
				.put("property_open_house_date", "null").put("property_total_photos_count", "0")
				.put("property_foreclose", "N").put("property_short_sale", "N").put("property_new_construction", "N")
				.put("property_latitude", "41.4").put("property_longitude", "-73.6");
		// Arguments are read as key, value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException at the last key. JSONObject.put replaces values, so a
		// pair overrides a default or an earlier pair with the same key.
		for (int i = 0; i < fields.length; i += 2) {
			r.put(fields[i], fields[i + 1]);
		}
		Json_to_View hold = new Json_to_View(r, realtor());
		hold.decodeview();
		return hold;
	}

	/**
	 * Gives today's date moved by offset days, as yyyy-MM-dd in the default time zone; for
	 * example, day(-2) is two days ago. Calendar.add carries the change across month and year
	 * ends.
	 */
	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void pricesAndTaxesAreWholeDollars() throws JSONException {
		// 1234.56 is expected as $1,235, so prices are rounded to whole dollars rather than
		// truncated, and they are shown with thousands separators.
		Json_to_View hold = parse("property_price", "1234.56", "property_taxes", "10960");
		assertEquals("$1,235", hold.price);
		assertEquals("$10,960", hold.property_taxes);
	}

	@Test
	public void bedsAndBathsLine() throws JSONException {
		// Zero bedrooms drops the beds part. A bath count of 2.5 leaves " | " with nothing after
		// it. A "null" bedroom count with zero baths gives an empty line, so changing the
		// separators means changing all four expected strings.
		assertEquals(" - 3 Beds | 2 Bath", parse().bed_bath);
		assertEquals(" - 2 Bath", parse("property_bedrooms", "0").bed_bath);
		assertEquals(" - 4 Beds | ", parse("property_bedrooms", "4", "property_bathrooms", "2.5").bed_bath);
		assertEquals("", parse("property_bedrooms", "null", "property_bathrooms", "0").bed_bath);
	}

	@Test
	public void openHouseShowsFromTodayOn() throws JSONException {
		// Today's date counts as upcoming. Past dates and text that is not a date hide the label.
		// The default "null" date leaves the label text empty.
		assertEquals(View.VISIBLE, parse("property_open_house_date", day(0)).Open_house_setVisibility);
		Json_to_View timed = parse("property_open_house_date", day(3) + " 13:00:00.0", "property_open_house_time", "1 PM");
		assertEquals(View.VISIBLE, timed.Open_house_setVisibility);
		// " - 1 PM" is exactly seven characters, so this checks that the time text is appended
		// after the date with " - " and nothing after it.
		assertEquals(" - 1 PM", timed.Open_house.substring(timed.Open_house.length() - 7));
		assertEquals(View.GONE, parse("property_open_house_date", day(-2)).Open_house_setVisibility);
		assertEquals(View.GONE, parse("property_open_house_date", "soon!!").Open_house_setVisibility);
		assertEquals("", parse().Open_house);
	}

	@Test
	public void propertyTypeAndInfoLine() throws JSONException {
		// The type is an index: "2" gives Condominium and "8" gives Home Owner Association. The
		// style follows after " / ", an empty style drops the separator, and a "null" type leaves
		// only the style.
		assertEquals("Condominium / Ranch", parse("property_type", "2").Property_info);
		assertEquals("Home Owner Association", parse("property_type", "8", "property_style", "").Property_info);
		assertEquals("Ranch", parse("property_type", "null").Property_info);
	}

	@Test
	public void photoCount() throws JSONException {
		assertEquals("4 Photos", parse("mlskey", "k4", "property_total_photos_count", "4").photo_count_st);
		// Parsing also stores the count under the record's mlskey in Photo_count, which is read
		// here through realtor() after parsing.
		assertEquals(Integer.valueOf(4), realtor().Photo_count.get("k4"));
		// A count that is not a number gives "No Photos" rather than an error.
		assertEquals("No Photos", parse("property_total_photos_count", "none").photo_count_st);
	}

	@Test
	public void pagesOfTenRoundUp() {
		Realtor r = realtor();
		// Pages hold ten listings and round up: 25 gives 3, 20 gives exactly 2, and 0 gives 0. The
		// list id 0 also gives 0.
		r.For_Sale_data.Count = 25;
		assertEquals(3, r.getPages(Realtor.For_Sale));
		r.For_Sale_data.Count = 20;
		assertEquals(2, r.getPages(Realtor.For_Sale));
		r.For_Sale_data.Count = 0;
		assertEquals(0, r.getPages(Realtor.For_Sale));
		assertEquals(0, r.getPages(0));
	}

	@Test
	public void loadsWaitForSettingsAndOnlyTheLatestWaitsForAFix() {
		Realtor r = realtor();
		// Without app settings, Load records the requested list in loadaftersetings for later.
		r.Load(Realtor.For_Rent);
		assertEquals(Realtor.For_Rent, r.loadaftersetings);
		r.HaveAppSetings = true;
		// With settings present, the For_Sale and then For_Rent requests both wait: settle() alone
		// leaves Count at 0, because no location has arrived yet.
		r.Load(Realtor.For_Sale);
		r.Load(Realtor.For_Rent);
		settle();
		assertEquals(0, r.For_Rent_data.Count);
		Location here = new Location("gps");
		here.setLatitude(LAT);
		here.setLongitude(LNG);
		// Once a location arrives, only For_Rent, the later request, loads its 8 listings;
		// For_Sale stays empty, with Have_data false.
		r.LocationListener.onLocationChanged(here);
		settle(() -> r.For_Rent_data.Count == 8);
		assertEquals(0, r.For_Sale_data.Count);
		assertFalse(r.For_Sale_data.Have_data);
	}
}
