/*
 * One option row for CriteriaView's dialog: it inflates an icon, a text and a radio button into
 * itself and records its owner and position.
 */
package com.quadenix.MyRealtor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quadenix.MyRealtor.R;

public class CriteriaView_Radio_list_row extends LinearLayout{
	public ImageView icon;
	public TextView text;
	public RadioButton button;
	private CriteriaView criteriaview;
	/**
	 * Position of this row's text in the array passed to Buld_View.
	 */
	public int index;
	
	public CriteriaView_Radio_list_row(Context context, CriteriaView criteriaview, int i) {
		super(context);
		setupView(context);
		this.criteriaview = criteriaview;
		index =  i;
	}
	
	private void setupView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The row itself is the parent, so the layout's views become its children and the
		// findViewById calls below find them.
		inflater.inflate(R.layout.radio_list_row, this);
		
		icon =(ImageView)findViewById(R.id.radio_list_icon);
		text = (TextView)findViewById(R.id.radio_list_text);
		button = (RadioButton)findViewById(R.id.radio_list_button);
	}
	public void setText(CharSequence thistext) {
		text.setText(thistext);
	}
	
	public CharSequence getText() {
		return  text.getText();
	}
	
}
