/*
 * Pairs a downloaded image, which may be null, with the URL it was fetched from;
 * ImageBackgrounddownloader builds these.
 */
package JSON;

import android.graphics.drawable.Drawable;

public class URL_Drawable {
	public Drawable image;
	public String url;

	public URL_Drawable(Drawable image, String photo_url) {
		this.image = image;
		this.url = photo_url;
	}
}
