package com.evlelor.operatorha;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets the app font on a whole view tree.
 */
public class Utils {

	private final Typeface face;

	public Utils(Context context) {
		// The typeface is read from the asset once per Utils and shared by every view it sets.
		face = Typeface.createFromAsset(context.getAssets(), "fonts/adob2.otf");
	}

	/**
	 * Walks the tree under root and sets the font on every TextView (Buttons and EditTexts
	 * included).
	 */
	public void overrideFonts(Context context, View root) {
		// Recurses to any depth. Leaves that are not TextViews are left as they are.
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				overrideFonts(context, group.getChildAt(i));
			}
		} else if (root instanceof TextView) {
			((TextView) root).setTypeface(face);
		}
	}
}
