/*
 * Wraps another IDashboardTheme, forwards every colour getter to it, and adds JSON serialisation
 * of the resulting palette.
 */
package com.lorvotor.reveal.engine.export;

import com.lorvotor.reportplus.datalayer.JsonUtility;
import com.lorvotor.reveal.sdk.api.IDashboardTheme;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

public class ExportInternalTheme implements IDashboardTheme {

	/**
	 * Must be non-null; every getter dereferences it.
	 */
	IDashboardTheme _fromTheme;

	public ExportInternalTheme(IDashboardTheme fromTheme) {
		_fromTheme = fromTheme;
	}

	@Override
	public int getBrandingColor() {
		return _fromTheme.getBrandingColor();
	}

	@Override
	public int getBrandGreenColor() {
		return _fromTheme.getBrandGreenColor();
	}

	@Override
	public int getBrandRedColor() {
		return _fromTheme.getBrandRedColor();
	}

	@Override
	public int getNeutralColor() {
		return _fromTheme.getNeutralColor();
	}

	@Override
	public int[] getSeriesColor() {
		return _fromTheme.getSeriesColor();
	}

	
	/**
	 * Scalar colours are saved as their int values, while series colours are saved as CSS-style
	 * rgb strings.
	 */
	public HashMap toJson() {
		HashMap json = new HashMap();
		
		JsonUtility.saveObject(json, "BrandingColor", getBrandingColor());
		JsonUtility.saveObject(json, "BrandGreenColor", getBrandGreenColor());
		JsonUtility.saveObject(json, "BrandRedColor", getBrandRedColor());
		JsonUtility.saveObject(json, "NeutralColor", getNeutralColor());
		JsonUtility.saveStringList(json, "SeriesColor", getRgbStrings());
		return json;
	}

	/**
	 * new Color(int) uses only the low 24 bits, so alpha is dropped; for example 0x112233 becomes
	 * "rgb(17, 34, 51)". A null series array yields an empty list.
	 */
	private ArrayList<String> getRgbStrings() {
		ArrayList<String> series = new ArrayList<String>();
		int[] currentSeries = getSeriesColor();
		if (currentSeries != null)
		{
			for (int i = 0; i < currentSeries.length; i++)
			{
				Color color = new Color(currentSeries[i]);
				series.add(String.format("rgb(%1$s, %2$s, %3$s)", color.getRed(), color.getGreen(), color.getBlue()));
			}
		}

		return series;
	}
}
