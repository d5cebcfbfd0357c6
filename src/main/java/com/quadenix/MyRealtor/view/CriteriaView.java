/*
 * A row that shows a label and the chosen option, and opens a dialog of radio rows when tapped.
 * The constructor reads the dialog title and item array from custom XML attributes, builds one
 * CriteriaView_Radio_list_row per item into a scrolling holder, and creates the dialog. Picking a
 * row dismisses the dialog and copies that row's text into subText. curent_index maps that text
 * back to its position through the map that Buld_View fills.
 */
package com.quadenix.MyRealtor.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadenix.MyRealtor.R;

import java.util.HashMap;

public class CriteriaView extends LinearLayout {
	public TextView MaineText; 
	public TextView subText;
	private Context context;
	/**
	 * Maps each option text to its index; curent_index looks up subText's text here, so the shown
	 * text must be one of the items.
	 */
	private HashMap<String, Integer> map =new HashMap<String, Integer>();
	private ScrollView sv;
	private LinearLayout Holder;
	private android.view.WindowManager.LayoutParams lp;
	public Dialog d;
	public CriteriaView(Context context, AttributeSet attrs) {

		super(context,attrs);
		this.context = context;
		MaineText= new TextView(context);
		subText= new TextView(context);
		MaineText.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1));
		subText.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1));
		subText.setGravity(Gravity.RIGHT);
		String dialogTitle =attrs.getAttributeValue("http://schemas.android.com/apk/res-auto" ,"dialogTitle");
		if(dialogTitle != null)
			MaineText.setText(dialogTitle);
			MaineText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			MaineText.setGravity(Gravity.CENTER_VERTICAL);
			MaineText.setTextColor(getResources().getColor(R.color.grey));
			subText.setTextColor(getResources().getColor(R.color.grey));
			subText.setText("No Min");
		
		addView(MaineText);
		addView(subText);
		setMinimumHeight(40) ;
		
		

		

		
		setOnClickListener(CreateDilog);
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		sv=new ScrollView(context);
		lp = new WindowManager.LayoutParams();
		Holder=new LinearLayout(context);
		Holder.setOrientation(LinearLayout.VERTICAL);
	 
		 // Falls back to R.array.radii when no dialogItems attribute is set.
		 String[] items = getResources().getStringArray( attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto" ,"dialogItems",R.array.radii));
		 Log.i("Test", "getIndexCount -> "+items.length);
		Buld_View(items);
		sv.addView(Holder);
		// A throwaway dialog is created only to copy its default window attributes into lp. Those
		// attributes get wrap-content size and are applied to the real dialog built around the
		// scroll view.
		d = adb.setView(new View(context)).create();
		lp.copyFrom(d.getWindow().getAttributes());
		lp.width=LayoutParams.WRAP_CONTENT;
		lp.height=LayoutParams.WRAP_CONTENT;
		d =adb.setView(sv).create();
		d.getWindow().setAttributes(lp);
		if(dialogTitle != null)
			d.setTitle(dialogTitle+"  ");
		


	
	}
	
	/**
	 * items must hold at least one item, since items[0] becomes the shown value and the initial
	 * selection is index 0. Each text maps to its index, and a repeated text keeps the later
	 * index.
	 */
	public void Buld_View(String [] items)
	{
		Holder.removeAllViews();
		subText.setText(items[0]);
		for (int i = 0; i < items.length; i++) 
		{
		CriteriaView_Radio_list_row temp=new  CriteriaView_Radio_list_row(context,this,i);
		 String thistext = items[i];
		 map.put(thistext, i);
		temp.setText(thistext);
		temp.button.setOnClickListener(ReturenDilog);
		Holder.addView(temp);
		}
	}
	
	private OnClickListener CreateDilog= new OnClickListener() {
		
		public void onClick(View v) {
			
			d.show();
		}
	};
	private OnClickListener ReturenDilog= new OnClickListener() {
		
		public void onClick(View v) {
			d.dismiss();
			RadioButton tempbuton= (RadioButton) v;
			// Unchecking at once leaves no button checked, so the next opening of the dialog shows
			// every row unselected.
			tempbuton.setChecked(false);
			// The button sits two levels below its row in the inflated layout, so the second
			// parent is the row that holds the text.
			CriteriaView_Radio_list_row temp= (CriteriaView_Radio_list_row) tempbuton.getParent().getParent();
			subText.setText(temp.getText());
		    
			
		}
	};

	public int curent_index()
	{
		// Example: with items {"No Min", "$100K"} and "$100K" picked, this returns 1.
		return map.get(subText.getText());
	}

}
