/*
 * A Gallery subclass whose single constructor passes the context and XML attributes straight to
 * Gallery, adding no behaviour of its own.
 */
package com.quadenix.MyRealtor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class ReducedVelocityGallery extends Gallery {

	/**
	 * @param context
	 * @param attrs
	 */
	public ReducedVelocityGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
