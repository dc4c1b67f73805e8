/*
 * Backs a fixed three-page pager: positions 0 and 1 build LayoutOne and LayoutTwo, and every other
 * position falls through to LayoutThird, each page built with the stored context.
 */
package com.evlelor.operatorha;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The three pages of DateCounter: GPRS, WiFi and both.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private final Context context;

	public ViewPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return LayoutOne.newInstance(context);
		case 1:
			return LayoutTwo.newInstance(context);
		default:
			return LayoutThird.newInstance(context);
		}
	}

	@Override
	public int getCount() {
		return 3;
	}
}
