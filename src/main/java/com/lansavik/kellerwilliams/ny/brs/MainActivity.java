/*
 * Activity whose onCreate only defers to Activity and sets no content view.
 */
package com.lansavik.kellerwilliams.ny.brs;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
