/*
 * Supplies the photo gallery for a listing's detail screen. The constructor starts background
 * download tasks for the listing's photos. getCount and getView read mImageIds, a list of
 * URL_Drawable entries, so the gallery shows only the entries in that list. Each entry is shown
 * with its drawable and a "Photo n of m" caption, and recycled views are reused through their
 * holders.
 */
package com.quadenix.MyRealtor.view;

import JSON.ImageBackgrounddownloader;
import JSON.URL_Drawable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.quadenix.MyRealtor.Detail_Screen;
import com.quadenix.MyRealtor.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	private Detail_Screen mContext;
	
	public String MLS,mlsid;
	
	public static class ViewHolder{
        public TextView text;
        public ImageView image;
        private View vi;
        
        public ViewHolder(Detail_Screen mContext)
        {
        	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	 vi = inflater.inflate(R.layout.image_gallery_items, null);
        	 text = (TextView)vi.findViewById(R.id.textView1);
             image = (ImageView)vi.findViewById(R.id.image);
             image.setScaleType(ScaleType.FIT_XY);
             
             final float scale = mContext.getResources().getDisplayMetrics().density;
             // Converts 25 and 10 density-independent pixels to pixels with rounding: at density
             // 1.5, 25 gives 37.5 + 0.5 = 38, and 10 gives 15.5, which truncates to 15.
             int mPaddingInPixels = (int) (25 *scale + 0.5f);
             int bPaddingInPixels = (int) (10 *scale + 0.5f);

             vi.setPadding(mPaddingInPixels, 0, mPaddingInPixels, bPaddingInPixels );
             
             // The keyed tag lets a recycled view hand back its holder in getView; the plain tag
             // holds the photo's address for the gallery's click.
             vi.setTag(R.id.image, this);
        }
       
    }

	public ImageAdapter(Detail_Screen listing_detail_Screen) {
		MLS = listing_detail_Screen.this_holder.mls_picture_no;
		mlsid = listing_detail_Screen.this_holder.mlsid;
        int ls = listing_detail_Screen.photo_count;
        // With more than three photos, one task is started for a single photo and a second, made
        // with the extra true flag, is given the full count; with three or fewer, one task gets
        // the count.
        if(ls >3)
        {
        	ImageBackgrounddownloader oneimage = new ImageBackgrounddownloader(this);
        	oneimage.execute(1);
			new ImageBackgrounddownloader(this,true).execute(ls);
		}
		else {
			new ImageBackgrounddownloader(this).execute(ls);
		}
		mContext = listing_detail_Screen;
    }
	
	public ArrayList<URL_Drawable> mImageIds = new ArrayList<URL_Drawable>();

	public int getCount() {
		return mImageIds.size();
	}

	public Object getItem(int position) {
		// Returns the position instead of the photo entry, as getItemId does.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		
	    ViewHolder holder;
		if(convertView==null){
		
			 holder = new ViewHolder(mContext);
		    	
			 
		}
		else
			holder=(ViewHolder)vi.getTag(R.id.image);
		
		 // Example: position 0 with five entries shows "Photo 1 of 5". The total is read on each
		 // call, so it follows entries added later.
		 holder.text.setText("Photo "+(position+1)+" of "+getCount());
	    
		URL_Drawable photo = mImageIds.get(position);
		
	    holder.image.setImageDrawable(photo.image);
	    String photo_url= photo.url;
	    
	    	
	    if(holder.vi != null)
	    	holder.vi.setTag(photo_url);
	    
		// For a recycled view this is the same view that came in as convertView, because its
		// holder was found through that view's tag.
		return holder.vi;
	}

}
