/*
 * Builds the pop-up balloon for a map marker and fills it with the result card of the listing or
 * point of interest that has a given id. The constructor inflates the balloon layout once and
 * keeps its holder. setText clears that holder and adds cards built from the shared Realtor's
 * MLS_Holder and POI_Holder maps.
 */
package com.quadenix.MyRealtor.MapView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quadenix.MyRealtor.R;
import com.quadenix.MyRealtor.Realtor;
import com.quadenix.MyRealtor.view.Json_to_View;
import com.quadenix.MyRealtor.view.resultsView;

public class BalloonLayout extends FrameLayout{
	private final LinearLayout layout;
	private Context context;
	private LinearLayout balloon_holder;
	private Realtor realtor;

    public BalloonLayout(Context context, int balloonBottomOffset) {
        super(context);
        this.context = context;
        realtor = Realtor.getInstance(context);
        // Raises the balloon by balloonBottomOffset pixels and leaves 10 pixels at each side.
        setPadding(10, 0, 10, balloonBottomOffset);

   
        layout = new LinearLayout(context);
        layout.setVisibility(VISIBLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.balloon, layout);
        
        balloon_holder = (LinearLayout) root.findViewById(R.id.balloon_holder);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.NO_GRAVITY;
        addView(layout, params);
        

    }
    
    public void setText(String id)
    {
    	layout.setVisibility(VISIBLE);
    	// Clearing first means each call shows only the cards for the new id, not cards left from
    	// an earlier one.
    	balloon_holder.removeAllViews();
    	
    	// Both maps are checked, so an id in both gives two cards, and an id in neither leaves the
    	// balloon visible but empty.
    	if(realtor.MLS_Holder.containsKey(id))
    	{
    		Json_to_View jsonview = realtor.MLS_Holder.get(id);
    		resultsView view = jsonview.get_resultsView(context,false);
    		view.border.setBackgroundColor(getResources().getColor(R.color.white));
    		balloon_holder.addView(view);
    	}
    	
    	if(realtor.POI_Holder.containsKey(id))
    	{
    		Json_to_View jsonview = realtor.POI_Holder.get(id);
    		resultsView view = jsonview.get_resultsView(context,false);
    		view.border.setBackgroundColor(getResources().getColor(R.color.white));
    		balloon_holder.addView(view);
    	}
    	
    	
    }
}
