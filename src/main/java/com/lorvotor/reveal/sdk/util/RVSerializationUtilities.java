package com.lorvotor.reveal.sdk.util;

import com.lorvotor.controls.IOUtils;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.ChartVisualizationSettings;
import com.lorvotor.reportplus.dashboardmodel.DashboardChartType;
import com.lorvotor.reportplus.dashboardmodel.DashboardModel;
import com.lorvotor.reportplus.dashboardmodel.DashboardSerializationHelper;
import com.lorvotor.reportplus.dashboardmodel.DataSource;
import com.lorvotor.reportplus.dashboardmodel.GaugeVisualizationSettings;
import com.lorvotor.reportplus.dashboardmodel.SparklineVisualizationSettings;
import com.lorvotor.reportplus.dashboardmodel.TreeMapVisualizationSettings;
import com.lorvotor.reportplus.dashboardmodel.VisualizationSettings;
import com.lorvotor.reportplus.dashboardmodel.Widget;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerException;
import com.lorvotor.reportplus.datalayer.NativeDataLayerUtility;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reveal.sdk.api.model.RVDashboardDocument;
import com.lorvotor.reveal.sdk.api.model.RVDashboardSummary;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Conversions between dashboard streams, model objects, RVDashboardDocument and JSON strings. Data
 * layer failures reach callers as IOException.
 */
public class RVSerializationUtilities {

	/**
	 * Returns a <b>SUMMARY</b> (only the basic info) from dashboard data stream
	 * 
	 * @param rdashStream
	 *            The dashboard data stream. This is usually a file stream or a stream given back from
	 *            <code>IRVDashboardProvider.getDashboard()</code>.
	 * @return A summary of the dashboard with only the basic widget and data source info, suitable for displaying
	 *         on a main screen
	 * @throws IOException If the dashboard could not be loaded
	 */
	public static RVDashboardSummary getDashboardSummary(InputStream rdashStream) throws IOException {
		try {
			DashboardModel model = DashboardSerializationHelper.deserializeDashboard(rdashStream);
			// A null model means the stream held no dashboard. It is reported like any other load
			// failure.
			if (model == null) {
				throw new IOException("Loading dashboard failed, no dashboard found");
			}
			return new RVDashboardSummary(getDashboardModelSummary(model));
		} catch (DataLayerException exc) {
			throw new IOException(exc);
		}
	}

	/**
	 * The dashboard must be non-null. Its JSON map is shallow-copied into a HashMap before the
	 * model is built.
	 */
	public static RVDashboardSummary getDashboardSummary(RVDashboardDocument dashboard) {
		DashboardModel model = new DashboardModel(new HashMap<String, Object>(dashboard.toJson()));
		return new RVDashboardSummary(getDashboardModelSummary(model));
	}

	/**
	 * Loads the full dashboard, unlike getDashboardSummary, with the same failure rules.
	 */
	public static RVDashboardDocument getDashboardDocument(InputStream rdashStream) throws IOException {
		try {
			DashboardModel model = DashboardSerializationHelper.deserializeDashboard(rdashStream);
			if (model == null) {
				throw new IOException("Loading dashboard failed, no dashboard found");
			}
			return new RVDashboardDocument(model.toJson());
		} catch (DataLayerException exc) {
			throw new IOException(exc);
		}
	}

	public static InputStream serializeDashboardDocument(RVDashboardDocument dashboard) throws IOException {
		// serialize
		DashboardModel model = new DashboardModel(new HashMap<String, Object>(dashboard.toJson()));

		// Bytes come from the compressed serializer, so this is not the plain JSON text that
		// toJsonString returns.
		byte[] data = DashboardSerializationHelper.serializeCompressedJsonDashboardBytes(model);

		return new ByteArrayInputStream(data);
	}

	/**
	 * Serializes the specified JSON map, created via RVDashboardDocument.toJson(), into a JSON string
	 * @param json JSON representation of an RVDashboardDocument
	 * @param indented true to pretty print the string, false otherwise
	 * @return A serialized string representing <code>json</code>
	 */
	public static String toJsonString(Map<String, Object> json, boolean indented) throws IOException {
		// A one-element array lets the anonymous callback store the error, since captured locals
		// must be effectively final.
		ReportPlusError[] outputError = new ReportPlusError[1];
		String jsonStr = NativeDataLayerUtility.serializeToJson(new HashMap<String, Object>(json), indented,
			new DataLayerErrorBlock() {
				@Override
				public void invoke(ReportPlusError error) {
					outputError[0] = error;
				}			
			});
		// Checked after the call returns. If the callback fired, the string is never returned.
		checkOutputError(outputError);
		return jsonStr;
	}

	/**
	 * Creates a JSON object from the specified JSON string, can create an RVDashboardDocument by doing:
	 * new RVDashboardDocument (fromJsonString(jsonStr)); 
	 * @param json JSON string from which to create a JSON object
	 * @return A Map created from the json string 
	 */
	public static Map<String, Object> fromJsonString(String json) throws IOException {
		// Same error capture as toJsonString.
		ReportPlusError[] outputError = new ReportPlusError[1];
		Map<String, Object> map = NativeDataLayerUtility.deserializeFromJson(json,
			new DataLayerErrorBlock() {
				@Override
				public void invoke(ReportPlusError error) {
					outputError[0] = error;
				}			
			});
		checkOutputError(outputError);
		return map;
	}
	
	/**
	 * Creates an RVDashboardDocument from a JSON string that represents a dashboard
	 * @param dashboardJson The JSON representation of a dashboard.  Can be generated by doing: toJsonString(dashboard.toJson(), false);
	 * @return The dashboard created from the JSON string
	 */
	public static RVDashboardDocument getDashboardFromJsonString(String dashboardJson) throws IOException {
		// Parse errors surface here as IOException before any document is built.
		Map<String, Object> json = fromJsonString(dashboardJson);
		return new RVDashboardDocument(json);
	}
	
	/**
	 * Only the last error the callback reported is kept. An IOException native error is rethrown
	 * unchanged. Anything else, including null, is wrapped with its text in the message.
	 */
	private static void checkOutputError(ReportPlusError[] outputError) throws IOException {
		if (outputError[0] != null) {
			Exception exc = outputError[0].getNativeError();
			if (exc instanceof IOException) {
				throw (IOException) exc;
			}
			throw new IOException("JSON serialization failed: " + exc, exc);
		}		
	}

	/**
	 * Builds a reduced model for listings: header fields, each widget's title, spans and
	 * type-specific visual settings, and each data source's provider. Everything else keeps the
	 * new model's defaults.
	 */
	private static Map<String, Object> getDashboardModelSummary(DashboardModel model) {
		DashboardModel summary = new DashboardModel();
		summary.setTitle(model.getTitle());
		summary.setUseAutoLayout(model.getUseAutoLayout());
		summary.setThemeName(model.getThemeName());
		summary.setFormatVersion(model.getFormatVersion());

		// A null list in the source simply yields no entries.
		if (model.getWidgets() != null) {
			for (Widget w : model.getWidgets()) {
				Widget sw = new Widget();
				sw.setTitle(w.getTitle());
				sw.setRowSpan(w.getRowSpan());
				sw.setColumnSpan(w.getColumnSpan());
				VisualizationSettings vs = w.getVisualizationSettings();
				if (vs != null) {
					// filling the type chart type settings brushIndex etc...
					VisualizationSettings svs = getEmptyVisualizationSettings(vs);
					copyVisualizationSettingsSummary(vs, svs);
					sw.setVisualizationSettings(svs);
				}
				// Widget order is kept, so summary indexes match the source.
				summary.getWidgets().add(sw);
			}
		}

		if (model.getDataSources() != null) {
			for (BaseDataSource ds : model.getDataSources()) {
				// we need what type of datasource this is without the specific settings
				BaseDataSource sds = new DataSource();
				sds.setProvider(ds.getProvider());
				summary.getDataSources().add(sds);
			}
		}

		return summary.toJson();
	}

	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		IOUtils.copy(in, out);
	}

	// --------------------------- Private methods ------------------------------------------------------------------..............................//
	// This sub creates an empty instance of the visualization settings, and lets us copy the necessary visualization
	// settings summary into it
	private static VisualizationSettings getEmptyVisualizationSettings(VisualizationSettings vs) {
		// Only the _type entry is carried over, so fromJson builds the same settings subclass with
		// default values. The casts in copyVisualizationSettingsSummary depend on this.
		HashMap json = vs.toJson();
		HashMap typeJson = new HashMap();
		typeJson.put("_type", json.get("_type"));
		VisualizationSettings summary = VisualizationSettings.fromJson(typeJson);

		return summary;
	}

	private static void copyVisualizationSettingsSummary(VisualizationSettings source, VisualizationSettings target) {
		// copy the generic settings
		target.setVisualizationType(source.getVisualizationType());

		// each type has additional settings that will be needed
		if (source instanceof ChartVisualizationSettings) {
			ChartVisualizationSettings sc = (ChartVisualizationSettings) source;
			ChartVisualizationSettings tc = (ChartVisualizationSettings) target;

			tc.setChartType(sc.getChartType());
			tc.setAllSeries(sc.getAllSeries());
			tc.setBrushOffsetIndex(sc.getBrushOffsetIndex());
			tc.setLeftAxisFields(sc.getLeftAxisFields());
			tc.setRightAxisFields(sc.getRightAxisFields());
			tc.setSeries(sc.getSeries());

			// Composite sub-types are copied only for COMPOSITE charts. Other chart types keep the
			// defaults.
			if (sc.getChartType() == DashboardChartType.COMPOSITE) {
				tc.setCompositeChartType1(sc.getCompositeChartType1());
				tc.setCompositeChartType2(sc.getCompositeChartType2());
				tc.setCompositeChartTypesSwapped(sc.getCompositeChartTypesSwapped());
			}
		} else if (source instanceof TreeMapVisualizationSettings) {
			TreeMapVisualizationSettings st = (TreeMapVisualizationSettings) source;
			TreeMapVisualizationSettings tt = (TreeMapVisualizationSettings) target;

			tt.setBrushOffsetIndex(st.getBrushOffsetIndex());
		} else if (source instanceof GaugeVisualizationSettings) {
			GaugeVisualizationSettings sg = (GaugeVisualizationSettings) source;
			GaugeVisualizationSettings tg = (GaugeVisualizationSettings) target;

			tg.setViewType(sg.getViewType());
		} else if (source instanceof SparklineVisualizationSettings) {
			SparklineVisualizationSettings ss = (SparklineVisualizationSettings) source;
			SparklineVisualizationSettings ts = (SparklineVisualizationSettings) target;

			ts.setChartType(ss.getChartType());
		}
	}
}
