/*
 * A ToggleButton subclass that adds nothing; it passes the XML attributes and default style
 * straight to ToggleButton.
 */
package com.quadenix.MyRealtor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class IconToggleButton extends ToggleButton{
	
	public IconToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
				
	
	}



}
