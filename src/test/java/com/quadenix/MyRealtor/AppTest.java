/*
 * Base of the Robolectric app tests. Before each test it starts one shared listings server from
 * stubs/data, clears the Realtor singleton by reflection, marks the device online and lets the
 * geocoder find a match. Helpers then drive the app as a user would: launch starts the splash
 * activity, next waits for the intent the app starts, checks its target and builds that activity
 * from it, and settle pumps the main looper while background work lands. started takes intents one
 * at a time, so tests must open screens in the order the app starts them.
 */
package com.quadenix.MyRealtor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadenix.MyRealtor.view.resultsView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/**
 * Runs the app as a device would: the stand-ins from stubs/ answer for the listings server and
 * Places, the device is online, and each screen is opened from the intent the previous one started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** Carmel, NY: the town the stand-in's listings and places are around. */
	static final double LAT = 41.4301, LNG = -73.6801;
	/**
	 * Static, so the server is started once and shared by every test in the run.
	 */
	static StandInServer server;
	Application app;

	@Before
	public void device() throws Exception {
		if (server == null) {
			server = new StandInServer(new File("stubs/data")).start();
		}
		// Clears the private static singleton, so a test never picks up the Realtor instance left
		// by an earlier test.
		Field singleton = Realtor.class.getDeclaredField("singleton");
		singleton.setAccessible(true);
		singleton.set(null, null);
		app = RuntimeEnvironment.getApplication();
		setOnline(true);
		// Tests that turn found off rely on it being reset here.
		HomeTest.CarmelGeocoder.found = true;
	}

	void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline is modelled as null active network info; online is a connected Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	Realtor realtor() {
		return Realtor.getInstance(app);
	}

	/** Runs the main looper, with its clock, while background tasks finish, until done holds. */
	static void settle(BooleanSupplier done) {
		// Gives up with an AssertionError after 20 seconds. Each pass advances the paused main
		// looper's clock by 100 ms, which runs posted and delayed work, then sleeps 5 ms so
		// background threads can progress before done is checked again.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// A final idle runs anything posted by the work that made done true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets every fetch in flight land. */
	static void settle() {
		// Pumps the looper for 400 ms of real time; used where no condition marks the end.
		long until = System.currentTimeMillis() + 400;
		settle(() -> System.currentTimeMillis() > until);
	}

	void fix(double lat, double lng) {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		loc.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Delivers the fix to registered listeners, then idles the main looper so their reactions
		// run before this returns.
		shadowOf(lm).simulateLocation(loc);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches the app from its launcher activity and opens the home screen it starts. */
	Home_screen launch() {
		Robolectric.buildActivity(MyRealtorActivity.class).setup();
		Home_screen home = next(Home_screen.class);
		// Sent only after home is built, so the fix arrives while home is showing.
		// firstFixStartsTheListThatWaitedForIt skips launch to click a list before any fix.
		fix(LAT, LNG);
		return home;
	}

	/** Waits for the next screen the app starts, checks its class and opens it. */
	<T extends Activity> T next(Class<T> screen) {
		Intent intent = started();
		// Fails if the app started a different screen than expected; the intent is consumed either
		// way.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits for the next intent the app starts. */
	Intent started() {
		Intent[] found = new Intent[1];
		// The array lets the lambda hand back the intent it takes. Polling goes on until one
		// appears or settle times out.
		settle(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
		return found[0];
	}

	/** Clicks a home button and opens the results screen it starts, once its first page is shown. */
	Results_screen openList(Home_screen home, int button) {
		click(home, button);
		Results_screen results = next(Results_screen.class);
		// Waits only until the first row is added, not until the page is full.
		settle(() -> results.ListHolder.getChildCount() > 0);
		return results;
	}

	/** The rows the results screen shows. */
	static List<resultsView> rows(Results_screen results) {
		List<resultsView> rows = new ArrayList<resultsView>();
		for (int i = 0; i < results.ListHolder.getChildCount(); i++) {
			rows.add((resultsView) results.ListHolder.getChildAt(i));
		}
		return rows;
	}

	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The visible texts under a view, in order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// Hidden or gone views are skipped along with all their children. The walk is depth-first,
		// so texts come out in layout order.
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
