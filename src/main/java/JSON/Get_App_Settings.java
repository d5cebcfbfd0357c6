/*
 * Downloads the app's broker settings keyed by the package name and copies the first
 * "My_Properties" record into realtor.Settings. It then marks the settings as present and starts
 * the Realtor's deferred load. No holder is set and onPostExecute is replaced, so none of
 * JsonDownload's holder or caching logic runs.
 */
package JSON;

import android.util.Log;

import com.quadenix.MyRealtor.MyRealtorActivity;
import com.quadenix.MyRealtor.Realtor;

import org.json.JSONException;
import org.json.JSONObject;

public class Get_App_Settings extends JsonDownload {

	public Get_App_Settings(MyRealtorActivity myRealtorActivity, Realtor realtor) {
		this.realtor = realtor;
	}

	@Override
	protected void onPreExecute() {
		// super.onPreExecute is not called, so the base comes from cgiBase directly rather than
		// from the static CGI_BASE.
		this.url = JsonDownload.cgiBase() + "/app_setting.php?app_id="
				+ realtor.Settings.PACKAGE_NAME;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result != null) {
			JSONObject json = (JSONObject) result;
			try {
				Handel(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A missing key throws JSONException before the flag is set. A partial response therefore
	 * leaves HaveAppSetings unchanged and Load uncalled, while fields copied before the failure
	 * keep their new values.
	 */
	private void Handel(JSONObject data) throws JSONException {
		Log.i(TAG, data.toString(1));
		JSONObject ls_data = data.getJSONArray("My_Properties").getJSONObject(0);
		realtor.Settings.app_aboutus = ls_data.getString("app_aboutus");
		realtor.Settings.app_brokercode = ls_data.getString("app_brokercode");
		realtor.Settings.app_brokertelephone = ls_data
				.getString("app_brokertelephone");
		realtor.Settings.app_brokeremail = ls_data.getString("app_brokeremail");
		realtor.Settings.app_brokername = ls_data.getString("app_brokername");
		realtor.Settings.app_brokertittle = ls_data.getString("app_brokertittle");
		realtor.Settings.app_brokerphotourl = ls_data.getString("app_brokerphotourl");
		realtor.Settings.app_brokerlogourl = ls_data.getString("app_brokerlogourl");
		realtor.Settings.app_mls = ls_data.getString("app_mls");
		realtor.Settings.app_mortgagetelephone = ls_data.getString("app_mortgagetelephone");
		// The flag is set before Load, so it already reads true during that call.
		realtor.HaveAppSetings = true;
		realtor.Load(realtor.loadaftersetings);	
	}
}
