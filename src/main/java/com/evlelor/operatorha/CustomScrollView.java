/*
 * A ScrollView subclass whose only constructor passes the context through.
 */
package com.evlelor.operatorha;

import android.content.Context;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView{

	public CustomScrollView(Context context) {
	    super(context);
	}

}
