/*
 * Builds a plain vertical list of text rows. Callers append one row per addfeture call, and rows
 * appear in call order. The constructor nests a vertical holder_List inside an intermediate
 * LinearLayout, and every row is added to holder_List.
 */
package com.quadenix.MyRealtor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadenix.MyRealtor.R;

/**
 * 
 * 
 * @category LDP Subsection builder
 */
public class LdpSubsection  extends LinearLayout{

	public static int MAX_TO_SHOW = 5;
	private Context context;
	private LinearLayout holder_List;
	boolean expanded;
	
	public LdpSubsection(Context c, AttributeSet attrs){
		super(c,attrs);
		LinearLayout holder = new LinearLayout(c);
		holder_List = new LinearLayout(c);
		holder_List.setOrientation(LinearLayout.VERTICAL);
		this.context = c;
		
		holder.addView(holder_List);
		this.addView(holder);

	}
	
	public void addfeture(String name , String value){
		TextView row = new TextView(context);
		row.setTextColor(this.getResources().getColor(R.color.dark_black));
		// A null value gives a bare label row, so callers pass " " with null to get a blank spacer
		// line.
		if(value != null){
			row.setText(name +": " + value);
		}else{
			row.setText(name);
		}
		holder_List.addView(row);
		
	}
	
}
