package com.lorvotor.reveal.sdk.api.model;

import com.lorvotor.reportplus.dashboardmodel.GlobalFilter;
import com.lorvotor.reportplus.dashboardmodel.GlobalFilterSelectedItem;
import com.lorvotor.reportplus.dashboardmodel.TabularGlobalFilter;

import java.util.ArrayList;

/**
 * Represents a dashboard global filter. 
 */
public class RVDashboardFilter implements IRVDashboardFilter
{
	/**
	 * Initializes a new instance of {@link RVDashboardFilter}. 
	 * @param title The title of the filter that can be displayed. 
	 * @param id The ID of the filter. 
	 */
	public RVDashboardFilter(String title, String id)
	{
		setTitle(title);
		setId(id);
	}
	
	/**
	 * Builds a tabular filter on fieldId. The field id also becomes this filter's title, while its
	 * id stays null.
	 */
	public RVDashboardFilter(String fieldId, ArrayList<Object> values)
	{
		this(fieldId, (String)null);

		// A null or empty fieldId leaves _filterModel unset.
		if(fieldId != null && fieldId.length() > 0)
		{
			TabularGlobalFilter filterModel = new TabularGlobalFilter();
			filterModel.setId(fieldId);
			filterModel.setSelectedFieldName(fieldId);
			filterModel.setTitle(fieldId);
			
			if(values != null)
			{
				// Adds one selected item per value, in list order. A null list yields a filter
				// with no selections.
				for(int i = 0; i < values.size(); i ++)
				{
					GlobalFilterSelectedItem selectedItem = new GlobalFilterSelectedItem();
					selectedItem.getFieldValues().setObjectValue(fieldId, values.get(i));
					filterModel.getSelectedItems().add(selectedItem);
				}
			}
			
			this._filterModel = filterModel;
		}
	}
	
	/**
	 * Returns the title of the filter. 
	 */
	private String setTitle(String value)
	{
		this._title = value;
		return value;
	}
	public String getTitle()
	{
		return _title;
	}
	private String _title;

	/*
	 * Returns the underlying Dashboard Model Filter
	 */
	GlobalFilter _filterModel;

	/**
	*  Returns ID of the filter. 
	*/
	private String setId(String value)
	{
		this._id = value;
		return value;
	}
	public String getId()
	{
		return _id;
	}
	private String _id;
}
