/*
 * Checks the splash activity. While its progress dialog shows, it registers the location listener
 * and fetches settings and open houses; it then starts home and finishes itself. Other tests cover
 * registering the device id only once, quitting with a toast when offline, recreation during the
 * splash, and launching with every location provider off.
 */
package com.quadenix.MyRealtor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTest {

	@Test
	public void launchFetchesSettingsWaitsForOpenHousesAndOpensHome() {
		ActivityController<MyRealtorActivity> splash = Robolectric.buildActivity(MyRealtorActivity.class).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The Realtor's listener must be registered while the splash is up.
		assertTrue(shadowOf(lm).getRequestLocationUpdateListeners().contains(realtor().LocationListener));

		Home_screen home = next(Home_screen.class);
		assertFalse(dialog.isShowing());
		assertTrue(splash.get().isFinishing());
		assertEquals(6, realtor().Upcoming_Open_Houses_data.Count);
		assertEquals("KW101", realtor().Settings.app_brokercode);
		assertEquals("Dana Whitfield\nLicensed Real Estate Broker", text(home, R.id.textView1));

		String id = realtor().uniqueID;
		// The id is stored under PREF_UNIQUE_ID and must reach the server's registered set.
		assertEquals(id, app.getSharedPreferences("PREF_UNIQUE_ID", 0).getString("PREF_UNIQUE_ID", null));
		settle(() -> server.registered.contains(id));
	}

	@Test
	public void deviceIdIsRegisteredOnce() {
		launch();
		String id = realtor().uniqueID;
		settle(() -> server.registered.contains(id));
		// After the in-memory id is cleared, registering again must bring back the same id and not
		// send a second registration.
		Realtor.getInstance(app).uniqueID = null;
		realtor().id_Reg(app);
		settle();
		assertEquals(id, realtor().uniqueID);
		assertEquals(1, server.registered.stream().filter(id::equals).count());
	}

	@Test
	public void offlineShowsNotOnlineAndCloses() {
		setOnline(false);
		MyRealtorActivity a = Robolectric.buildActivity(MyRealtorActivity.class).setup().get();
		assertEquals("Not Online", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// Offline, no progress dialog appears and settings are never fetched.
		assertNull(ShadowDialog.getLatestDialog());
		settle();
		assertNull(realtor().Settings.app_brokername);
	}

	@Test
	public void rotatingDuringSplashOpensHomeOnceTheDataIsIn() {
		// recreate acts as a rotation during the splash. Home must not start before the data
		// arrives, and must start exactly once after, which the final null check confirms.
		MyRealtorActivity turned = Robolectric.buildActivity(MyRealtorActivity.class).setup().recreate().get();
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		next(Home_screen.class);
		assertTrue(turned.isFinishing());
		settle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void launchWithLocationOffStillOpensHome() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Disables every provider before launch; home must still open without any fix.
		for (String provider : lm.getAllProviders()) {
			shadowOf(lm).setProviderEnabled(provider, false);
		}
		Robolectric.buildActivity(MyRealtorActivity.class).setup();
		next(Home_screen.class);
	}
}
