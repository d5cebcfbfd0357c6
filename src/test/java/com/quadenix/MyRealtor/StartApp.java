/*
 * Launches the home screen and prints its app name, the textView1 text and each of eight buttons'
 * labels, in a fixed order, one line each.
 */
package com.quadenix.MyRealtor;

import org.junit.Test;

/**
 * The start command (see README): starts the stand-ins, puts the device online, launches the
 * manifest's launcher activity, runs the main looper until it has started the home screen, opens
 * it and prints what it shows. Not part of the test run.
 */
public class StartApp extends AppTest {

	@Test
	public void start() {
		Home_screen home = launch();
		System.out.println("== " + home.getString(R.string.app_name) + " ==");
		System.out.println(text(home, R.id.textView1));
		for (int id : new int[] { R.id.Home_Button_Start_New_Serach, R.id.Nearby_For_Sale, R.id.open_houses,
				R.id.Nearby_For_Rent, R.id.out_listings, R.id.my_favs, R.id.Home_Button_Contact_Me, R.id.about_us }) {
			System.out.println("[ " + text(home, id) + " ]");
		}
	}
}
