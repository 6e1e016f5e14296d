/*
 * Fixed default colour palette for dashboards, given as packed int colour values. getSeriesColor
 * allocates a new array on each call, so a caller can change it without affecting later calls.
 */
package com.lorvotor.reveal.engine.export;

import com.lorvotor.reveal.sdk.api.IDashboardTheme;

public class DefaultDashboardTheme implements IDashboardTheme {
	@Override
	public int getBrandingColor() {
		return -1226087;
	}

	@Override
	public int getBrandGreenColor() {
		return -8271997;
	}

	@Override
	public int getBrandRedColor() {
		return -1348759;
	}

	@Override
	public int getNeutralColor() {
		return 0x1000000;
	}

	@Override
	public int[] getSeriesColor() {
		return new int[]{
				-10842935,
				-6501276,
				-30107,
				-5667351,
				-18611,
				-1023342,
				-10177033,
				-6190977,
				-7941963,
				-2174009};
	}
}
