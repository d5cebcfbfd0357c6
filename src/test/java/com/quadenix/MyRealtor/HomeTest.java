/*
 * Checks the home screen and the screens behind its Contact Me and About Us buttons. A shadow
 * Geocoder, installed for this class through Config, answers reverse lookups with one fixed
 * address or with null. It also records whether it ran on the main thread, so the contact form's
 * location line can be checked in both forms.
 */
package com.quadenix.MyRealtor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Config(shadows = HomeTest.CarmelGeocoder.class)
public class HomeTest extends AppTest {

	/** The device's geocoder, answering for Carmel, or null, as one with no match does, while found is false. */
	@Implements(Geocoder.class)
	public static class CarmelGeocoder {
		/**
		 * Reset to true before every test by AppTest.device, so setting it false affects only the
		 * rest of that test.
		 */
		static boolean found;
		static boolean onMainThread;

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			// Recorded on every call, so a test can assert the lookup ran off the main thread.
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
			if (!found) {
				// Null, as a geocoder with no match returns; the test below expects the form to
				// fall back to raw coordinates.
				return null;
			}
			Address a = new Address(Locale.US);
			a.setAddressLine(0, "40 Gleneida Ave");
			a.setLocality("Carmel");
			a.setAdminArea("NY");
			a.setPostalCode("10512");
			return Collections.singletonList(a);
		}
	}

	@Test
	public void homeShowsBrokerPhotosAndEightButtons() {
		Home_screen home = launch();
		assertEquals("Dana Whitfield\nLicensed Real Estate Broker", text(home, R.id.textView1));
		// Both images load in the background, so the test waits until each view has a drawable.
		settle(() -> ((ImageView) home.findViewById(R.id.ImageView01)).getDrawable() != null
				&& ((ImageView) home.findViewById(R.id.Realtor_photo)).getDrawable() != null);
		// The two arrays are parallel: the button at index i must show the label at index i.
		int[] buttons = { R.id.Home_Button_Start_New_Serach, R.id.Nearby_For_Sale, R.id.open_houses, R.id.Nearby_For_Rent,
				R.id.out_listings, R.id.my_favs, R.id.Home_Button_Contact_Me, R.id.about_us };
		String[] labels = { "New Search", "Nearby Homes For Sale", "Upcoming Open Houses", "Nearby Rentals",
				"Our Listings", "My Favorites", "Contact Me", "About Us" };
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(labels[i], text(home, buttons[i]));
		}
	}

	@Test
	public void contactMeSendsEmailToBrokerWithUserDetails() {
		Home_screen home = launch();
		click(home, R.id.Home_Button_Contact_Me);
		Request_showing_screen form = next(Request_showing_screen.class);
		assertEquals("Dana Whitfield", text(form, R.id.request_text_Name));
		// Lets the background lookup finish before the form is filled and sent.
		settle();
		assertFalse(CarmelGeocoder.onMainThread);
		((EditText) form.findViewById(R.id.User_name)).setText("Pat Buyer");
		((EditText) form.findViewById(R.id.Phone_number)).setText("8455550100");
		((EditText) form.findViewById(R.id.NotesView)).setText("Weekend viewing please.");
		click(form, R.id.request_button_Send);

		// The send intent is wrapped in a chooser. Its inner SEND intent carries the address,
		// subject and body.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("office@hudsongate.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Mobile App - Information Requested", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.startsWith("Weekend viewing please."));
		assertTrue(body, body.contains("User Name: Pat Buyer"));
		assertTrue(body, body.contains("User Telephone number: 8455550100"));
		assertTrue(body, body.contains("User Current Location: 40 Gleneida Ave, Carmel, NY, 10512"));
		// The body must include the device id kept by the Realtor.
		assertTrue(body, body.contains("ID: " + realtor().uniqueID));

		click(form, R.id.Call_agent);
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:8455550142", call.getDataString());

		// With no geocoder match, the location line falls back to latitude, a comma and longitude
		// as doubles, here 41.4301, -73.6801, followed by a newline.
		CarmelGeocoder.found = false;
		click(home, R.id.Home_Button_Contact_Me);
		form = next(Request_showing_screen.class);
		settle();
		click(form, R.id.request_button_Send);
		body = shadowOf(app).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains("User Current Location: " + LAT + ", " + LNG + "\n"));
	}

	@Test
	public void aboutUsShowsBrokerText() {
		Home_screen home = launch();
		click(home, R.id.about_us);
		About_us about = next(About_us.class);
		WebView web = about.findViewById(R.id.Web_view);
		// About Us loads its HTML with loadDataWithBaseURL rather than from a URL, so the shadow's
		// last loaded data is checked.
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertNotNull(html);
		assertTrue(html, html.contains("<h2>About My Realtor</h2>"));
	}
}
