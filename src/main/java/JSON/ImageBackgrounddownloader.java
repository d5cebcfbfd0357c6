/*
 * Downloads listing photos in the background and delivers them either to a single ImageView or to
 * an ImageAdapter's list. In single-URL mode one image is fetched. Otherwise execute must receive
 * the photo count as its first parameter, and photos 0 to count-1 (or from 1 when skipFirst is
 * set) are fetched through Image.php using the MLS number and mlsid. Each download becomes a
 * URL_Drawable, or null if it failed.
 */
package JSON;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.quadenix.MyRealtor.view.ImageAdapter;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ImageBackgrounddownloader extends AsyncTask {
	private static final String TAG = "Test";
	private ImageView image;
	private ImageAdapter imageAdapter = null;
	/**
	 * Passed as inSampleSize. Every constructor sets it to 1 except the mls/ImageView one, which
	 * keeps 8 and so decodes each side at one eighth.
	 */
	private int Sample = 8;
	private boolean skipFirst=false;
	private String url = null;
	private String mls;
	private String mlsid;

	public ImageBackgrounddownloader(ImageView image,String url) {
		this.image = image;
		this.url = url;
		this.Sample = 1;
	}

	public ImageBackgrounddownloader(ImageAdapter imageAdapter) {
		this.imageAdapter = imageAdapter;
		this.mls = imageAdapter.MLS;
		this.Sample = 1;
		this.mlsid = imageAdapter.mlsid;
	}

	public ImageBackgrounddownloader(ImageAdapter imageAdapter, boolean skipFirst) {
		this.imageAdapter = imageAdapter;
		this.mls = imageAdapter.MLS;
		this.mlsid = imageAdapter.mlsid;
		this.Sample = 1;
		this.skipFirst = skipFirst;
	}
	
	public ImageBackgrounddownloader(String mls, ImageView image,String mlsid) {
		this.mls = mls;
		this.image = image;
		this.mlsid = mlsid;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The first entry is null when its download failed, hence the check before setting the
		// ImageView.
		ArrayList<URL_Drawable> list = (ArrayList<URL_Drawable>) result;
		if (!list.isEmpty()) {
			if (image != null) {
				if(list.get(0)!=null && list.get(0).image!=null){
					image.setImageDrawable(list.get(0).image);
				}
			}
			if (imageAdapter != null) {
				imageAdapter.mImageIds.addAll(list);
				imageAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		ArrayList<URL_Drawable> retruenlist = new ArrayList<URL_Drawable>();
		if(this.url!=null){
				retruenlist.add(LoadImageFromWebOperations(this.url));
		}else{
			// In this mode execute needs a count argument, or this line throws. Example: len 5
			// with skipFirst fetches photos 1 to 4.
			int len = (Integer) params[0];
			Log.i(TAG,"IMG list len = "+len);
			if(this.skipFirst){
				for (int ll = 1; ll <= len-1; ll++) {
					retruenlist.add(mls_to_Drawable(ll));
				}
			}else{
				for (int ll = 0; ll <= len-1; ll++) {
					retruenlist.add(mls_to_Drawable(ll));
				}
			}
		}
		return retruenlist;
	}

	private URL_Drawable mls_to_Drawable(int pos) {
		String photo_url=JsonDownload.cgiBase() + "/Image.php?"+"MLS="+ mlsid + "&mls_num="+ this.mls + "&photo_num=" + pos;
		Log.i(TAG,photo_url);
		return LoadImageFromWebOperations(photo_url);
	}

	public URL_Drawable LoadImageFromWebOperations(String url) {
		URL_Drawable drawable;
		try {
			// Any failure here, whether in the URL, the network or decoding, is caught below and
			// yields null instead of an exception.
			InputStream is = (InputStream) new URL(url).getContent();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = Sample;
			Drawable d = Drawable.createFromResourceStream(null, null, is,
					"src name", options);
			is.close();
			drawable = new URL_Drawable(d,url);
		} catch (Exception e) {
			Log.i(TAG,"Error Downloaed Drawable "+e);
			drawable = null;
		}
		return drawable;
	}
}
