package com.lorvotor.reveal.sdk.util;

import com.lorvotor.controls.NativeStringUtility;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.datalayer.DashboardModelUtils;
import com.lorvotor.reveal.datasources.DataSourceUtility;
import com.lorvotor.reveal.sdk.api.model.RVDashboardDataSource;

/**
 * General purpose utility class for performing common operations on RV model objects
 */
public class RVModelUtilities {
	/**
	 * Gets the unique identifier for the data source
	 * @param ds The data source definition
	 * @return A unique identifying string for the data source
	 */
	public static String getUniqueIdentifier(RVDashboardDataSource ds) {
		// Null in, null out, with no conversion attempted.
		if (ds == null)
			return null;
		
		// The identifier is computed from the model-layer form, so the SDK object is converted
		// first.
		BaseDataSource modelDs = DataSourceUtility.convertToModelDataSource(ds);
		
		return DashboardModelUtils.getUniqueDataSourceIdentifierForCredentials(modelDs);
	}
	
	/**
	 * Encodes a query parameter (after the '?' sign in the URL) for use in a proper URL, ex. encodeQueryParam("foo.bar")
	 * @param value The value to encode
	 * @return The encoded string
	 */
	public static String encodeQueryParam(String value) {
		// Null passes through as null rather than becoming an empty string.
		if (value == null) return null;

		return NativeStringUtility.encodeURIQueryParam(value);
	}
	
	/**
	 * Encodes a path segment for use in a proper URL, ex. encodePathSegment("foo.bar")
	 * @param value The value to encode
	 * @return The encoded string
	 */
	public static String encodePathSegment(String value) {
		if (value == null) return null;
		// Same null rule as encodeQueryParam.
		return NativeStringUtility.encodeURIPathSegment(value);
	}
}
