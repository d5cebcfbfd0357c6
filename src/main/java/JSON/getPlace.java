/*
 * Runs one Google Places nearby search in the background around a given Location and puts each
 * returned place on a map overlay. onPreExecute builds the request URL on the UI thread,
 * doInBackground downloads and parses the response, and onPostExecute hands an OK response to
 * HandlJason and then refreshes the Results_screen. Place details are cached by id in
 * realtor.POI_Holder, which is shared with the rest of the app. Markers go to the
 * MyBalloonItemizedOverlay passed in.
 */
package JSON;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.quadenix.MyRealtor.MapView.MyBalloonItemizedOverlay;
import com.quadenix.MyRealtor.Realtor;
import com.quadenix.MyRealtor.Results_screen;
import com.quadenix.MyRealtor.view.Json_to_View;
import com.quadenix.MyRealtor.view.LocationTools;
import com.quadenix.MyRealtor.view.POI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Boolean parameters given to execute are ignored; the request URL comes only from the fields
 * set in the constructor and onPreExecute.
 */
public class getPlace extends AsyncTask<Boolean, Integer, JSONObject> {

	/**
	 * Centre of the search, and the point each place's distance is measured from.
	 */
	private Location location;
    private String url;
    private String urlBase;
    private String key="YOUR_PLACES_API_KEY";
    /**
     * Sent as the radius query parameter.
     */
    private int radius = 2000;
    private String poi_name="";
    private MyBalloonItemizedOverlay  poiOverloay;
    private Results_screen results_screen;
    private Realtor realtor;
    private String types;

    //constructor
	public getPlace(Realtor realtor,Location location,String types,MyBalloonItemizedOverlay itemizedOverlay,Results_screen results_screen) {

		this.location=location;
		// The base URL can be overridden with the places.search.url system property. The trailing
		// ?&sensor=false lets onPreExecute append every further parameter with a leading &.
		urlBase=System.getProperty("places.search.url", "https://maps.googleapis.com/maps/api/place/search/json")+"?&sensor=false";
	    this.types=types;
	    poiOverloay=itemizedOverlay;
	    this.results_screen=results_screen;
	    this.realtor=realtor;
		
	}
	@Override
	protected JSONObject doInBackground(Boolean... params) {
		// url stays null if onPreExecute could not encode types, and GetJason then returns null at
		// once.
		return GetJason(url);
	}

	JSONObject GetJason(String url)
	{
		StringBuilder builder = new StringBuilder();
		DefaultHttpClient client = new DefaultHttpClient();
		JSONObject json=null;
		if(url==null)
			return null;
		HttpGet urlget = new HttpGet(url);
		
		// Only a 200 status fills builder. Any other status, or a caught protocol or I/O error,
		// leaves builder empty, so the method returns null.
		try {
			HttpResponse response = client.execute(urlget);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
				new InputStreamReader(content));
				String line;
				// Lines are joined without separators, which the JSON parser tolerates.
				while ((line = reader.readLine()) != null) {
				    builder.append(line);
				}
				content.close();

			} else {
			    Log.e("Test", "Failed to download file");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Shutdown runs after both success and caught failures, so the client's connections are
		// released either way.
		client.getConnectionManager().shutdown();
		
		
			// A body of zero or one character is skipped and json stays null. A body that does not
			// parse as a JSON object is logged and also yields null.
			if(builder.length()>1){
				try {
					json = new JSONObject(builder.toString());
				} catch (JSONException e) {
				Log.e("Test", "Failed to Create  JSON array with string "+builder.toString());
				e.printStackTrace();
				}				
			}

		return json;
	}

	protected void onPostExecute(JSONObject json) {
		if(json!=null){
			String status="";
			try {
				status = json.getString("status");
				Log.d("Test", "onPostExecute status: "+status);
			} catch (JSONException e) {
				e.printStackTrace();
			}           
			// If status is missing, it stays empty and the results are not handled. contains also
			// accepts any longer status text that includes OK.
			if(status.contains("OK")){
				HandlJason(json);
			}
		}
		else
			Log.d("Test", "onPostExecute recived null json");

		// The screen is refreshed whether or not any place was added.
		results_screen.refresh();
	}
	private void HandlJason(JSONObject json){
		try {
			JSONArray  results;
			HashMap<String, String> data = new HashMap<String, String>();
			ArrayList<Float> Closest=new ArrayList<Float>();
			Log.d("Test", "output :");
			JSONObject geometry;
			JSONObject thisPOI;
			JSONObject locationPOI;
			Location thisloc;
			String HTMLStings="";
			// All attribution strings are joined with no separator and attached to every POI from
			// this response.
			JSONArray html_results=json.getJSONArray("html_attributions");
			for(int i=0;html_results.length()>i;i++){
				String thisHTMLSting=(String) html_results.get(i);
				HTMLStings=HTMLStings+thisHTMLSting;
			}
			results=json.getJSONArray("results");
			Log.d("Test", types+" output : "+results.length());
			for(int i=0;results.length()>i;i++){
				thisPOI=results.getJSONObject(i);
				geometry=thisPOI.getJSONObject("geometry");
				
				locationPOI =geometry.getJSONObject("location");
				double lat =locationPOI.getDouble("lat");
				double lng =locationPOI.getDouble("lng");
				// GeoPoint takes microdegrees, so a latitude of 40.5 becomes 40500000; the cast
				// drops any remaining fraction.
				GeoPoint gp=new GeoPoint((int)(lat*1E6),(int)(lng*1E6));
				thisloc=LocationTools.GeotoLoc(gp);
				// Straight-line distance in metres from the search centre, collected in Closest.
				float thisdist=thisloc.distanceTo(location);
				Closest.add(thisdist);
				String id=thisPOI.getString("id");
				String name=thisPOI.getString("name");
				POI poiToAdd=new POI(gp,id,name,HTMLStings,false);
				// Only the first Json_to_View seen for an id is kept. A marker is still added to
				// the overlay for every result, repeats included.
				if(!realtor.POI_Holder.containsKey(id)){

					Json_to_View jsonview;
					jsonview=new Json_to_View(thisPOI);
					realtor.POI_Holder.put(id, jsonview);//save POI Details

				}
				
				String newPIO=thisloc.getLatitude()+","+thisloc.getLongitude();
				Log.w("Test", "new "+types+" PIO: "+newPIO);

				poiOverloay.addOverlay(poiToAdd);
			}  
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	protected void onPreExecute() {
		try {
			// Only types is URL-encoded. The coordinates and radius are appended in their default
			// string forms.
			url=urlBase+"&location="+location.getLatitude()+","+location.getLongitude()+"&radius="+radius+"&types="+URLEncoder.encode(types, "UTF-8")+"&key="+key;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

}
