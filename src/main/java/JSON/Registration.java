/*
 * Sends the device's uniqueID to Registration.php in a GET request and only logs the reply;
 * nothing is parsed or stored. The ID is captured when the task is built, while the base URL is
 * read in onPreExecute.
 */
package JSON;

import android.os.AsyncTask;
import android.util.Log;

import com.quadenix.MyRealtor.Realtor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Registration extends AsyncTask {

	private static final String TAG = "Test";
	public static String CGI_BASE;
	private String url;
	private String id;
	private String urlpram;
	private Realtor realtor;

	public Registration(Realtor realtor) {
		this.realtor = realtor;
		this.id = this.realtor.uniqueID;
		// Begins with "&", so the query reads "Registration.php?&ID=...", with an empty slot
		// before ID.
		this.urlpram = "&ID=" + id;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Writes this class's own static CGI_BASE, which is separate from JsonDownload's field of
		// the same name.
		CGI_BASE = JsonDownload.cgiBase();
		url = CGI_BASE + "/Registration.php?" + this.urlpram;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result != null) {
			Log.i(TAG, "Url got " + result);
		} else {
			Log.i(TAG, "Url got null");
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Both exceptions are printed and turned into a null result, which onPostExecute logs as
		// "Url got null".
		try {
			return download_URL();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String download_URL() throws MalformedURLException, IOException {
		Log.i(TAG, url);
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);
			InputStream in = response.getEntity().getContent();
			InputStreamReader is = new InputStreamReader(in);

			StringBuilder total = new StringBuilder();
			String urlLine = "";
			BufferedReader br = new BufferedReader(is);
			// The reply is joined without line breaks before it is logged.
			while ((urlLine = br.readLine()) != null) {
				total.append(urlLine);
			}
			in.close();
			return total.toString();
		} finally {
			// Releases the client's connections whether the request succeeds or throws.
			client.getConnectionManager().shutdown();
		}
	}
}
