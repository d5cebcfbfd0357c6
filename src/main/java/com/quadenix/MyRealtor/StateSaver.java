/*
 * Holds screen state carried across configuration changes, including the search form values.
 */
package com.quadenix.MyRealtor;

import com.quadenix.MyRealtor.Settings.SearchSettings;

public class StateSaver {	
	public boolean showSplashScreen = false;
	public boolean Admin = false;
	protected int Search_View_ID = 0;
	public SearchSettings Search_settings=new SearchSettings();
}
