/*
 * Copies exported items in input order while counting widget and dashboard captures; the
 * constructor passes each item through add.
 */
package com.lorvotor.reveal.engine.init;

import java.util.ArrayList;

/**
 * Holds a list of exported items, so we have a summary then a list of items
 *
 */
public class ExportItemsResult {

	ArrayList<ExportItemResult> _items = new ArrayList<ExportItemResult>();
	int _dashboadCaptures = 0;
	int _widgetCaptures = 0;

	public int getDashboadCaptures() {
		return _dashboadCaptures;
	}

	public int getWidgetCaptures() {
		return _widgetCaptures;
	}

	public ArrayList<ExportItemResult> getItems() {
		return _items;
	}

	public ExportItemsResult(ArrayList<ExportItemResult> images) {
		for(int i = 0; i < images.size(); i++)
		{
			add(images.get(i));
		}
	}

	/**
	 * A null-typed item is listed but counted nowhere; types Widet, Dashboard, Widet give two
	 * widget captures and one dashboard capture.
	 */
	private void add(ExportItemResult item) {
		if(item.getType() == ExportItemResult.ExportItemType.Widet)
		{
			_widgetCaptures++;
		}

		if(item.getType() == ExportItemResult.ExportItemType.Dashboard)
		{
			_dashboadCaptures++;
		}
		
		_items.add(item);
	}
    
}
