/*
 * A KeyboardView subclass that adds no behaviour; its one constructor lets a layout inflate it
 * with attributes.
 */
package com.evlelor.operatorha;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dialer's on-screen keyboard view.
 */
public class CustomKeyboardView extends android.inputmethodservice.KeyboardView {

	public CustomKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
