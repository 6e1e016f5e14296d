package com.lorvotor.reveal.engine.init;

import com.lorvotor.reveal.sdk.api.IDashboardTheme;

/**
 * The default theme
 *
 */
public class DefaultDashboardTheme implements IDashboardTheme {

	/** Neutral color */
	@Override
	public int getNeutralColor() {
		// Unlike the other colors here, the top byte of this value is not 0xFF.
		return 0x1000000;
	}

	/** Brand red color */
	@Override
	public int getBrandRedColor() {
		return 0xFFEB6B69;
	}

	/** Brand green color */
	@Override
	public int getBrandGreenColor() {
		return 0xFF81C783;
	}

	/** Branding color */
	@Override
	public int getBrandingColor() {
		return 0xFFED4A99;
	}

	/** Colors used for the chart series */
	@Override
	public int[] getSeriesColor() {
		// A new array is built on each call, so a caller that changes it does not affect later
		// calls.
		return new int[] {
			0xff5a8cc9, 0xff9ccc64, 0xffff8a65, 0xffa985e9, 0xffffb74d, 0xfff06292, 0xff64b5f7, 0xffa1887f, 0xff86d0b5, 0xffded3c7
		};
	}
}
