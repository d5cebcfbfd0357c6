/*
 * Shows web content in a zoomable WebView. A url extra is loaded directly. Without one, the about
 * text from realtor.Settings is used, either as a URL or as inline HTML.
 */
package com.quadenix.MyRealtor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class About_us extends Activity {

	//Vars
	private Realtor realtor;
	private Intent Mesage_Intent;
	
	
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.aboutus);
		realtor=Realtor.getInstance(this);
		
		WebView wv=(WebView)findViewById(R.id.Web_view);
		WebSettings webSettings = wv.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);     
           
		Mesage_Intent = getIntent();
		// Detail_Screen.openPic sends picture links through this extra.
		if(Mesage_Intent.hasExtra("url")){
			String MyURL=Mesage_Intent.getStringExtra	("url")	;
			wv.loadUrl(MyURL);
		}
		else{
		String MyText=realtor.Settings.app_aboutus;
				if(MyText.contains("http://") || MyText.contains("https://"))
					wv.loadUrl(MyText);
				else {
					MyText=MyText.replace("_appName_", getString(R.string.app_name));
					
					wv.loadDataWithBaseURL("", MyText, "text/html", "UTF-8", "");
				}
		}
	}
	
}
