/*
 * Adapts an SDK data provider to the data layer's in-memory data service. For each request it
 * converts the data-layer item to an SDK in-memory item and asks the provider for data with the
 * unwrapped SDK user context. It then hands the data to the success callback as a row iterator.
 * Schema requests take the same path and pass on only the iterator's converted schema. Callbacks
 * run synchronously, before the task handle is returned.
 */
package com.lorvotor.reveal.engine;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerObjectSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerSchemaSuccessBlock;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IDataLayerUserContext;
import com.lorvotor.reportplus.datalayer.IInMemoryDataIterator;
import com.lorvotor.reportplus.datalayer.IInMemoryDataService;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reportplus.datalayer.TableSchemaColumn;
import com.lorvotor.reportplus.datalayer.api.TaskHandle;
import com.lorvotor.reveal.datasources.DataSourceUtility;
import com.lorvotor.reveal.sdk.api.IRVDataProvider;
import com.lorvotor.reveal.sdk.api.IRVInMemoryData;
import com.lorvotor.reveal.sdk.api.model.RVInMemoryDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVSchemaColumn;

import java.util.ArrayList;
import java.util.Iterator;

public class SdkInMemoryDataService implements IInMemoryDataService
{
	private final IRVDataProvider dataProvider;
	
	public SdkInMemoryDataService(IRVDataProvider dataProvider)
	{
		this.dataProvider = dataProvider;
	}
	
	@Override
	public TaskHandle getDataIterator(IDataLayerContext context, IDataLayerUserContext userContext,
			BaseDataSource ds, BaseDataSourceItem dsItem, DataLayerObjectSuccessBlock handler,
			DataLayerErrorBlock errorHandler)
	{
		// Because of the cast, only items that convert to RVInMemoryDataSourceItem get past this
		// line.
		RVInMemoryDataSourceItem sdkDataSourceItem = (RVInMemoryDataSourceItem)DataSourceUtility.createSdkDataSourceItem(dsItem, ds, null);
		// A user context not built by DataLayerUserContext reaches the provider as a null SDK
		// context.
		IRVInMemoryData data = dataProvider.getData(DataLayerUserContext.getSdkUserContext(userContext), sdkDataSourceItem);
		// Null data reports an error and returns a null handle instead of a TaskHandle.
		if (data == null)
		{
			errorHandler.invoke(new ReportPlusError("No data provided"));
			return null;
		}
		
		SdkDataIteratorAdapter iterator = new SdkDataIteratorAdapter(data);
		handler.invoke(iterator);
		// The handler has already run by now, so the returned handle stands for work that is
		// finished.
		return new TaskHandle();
	}

	@Override
	public TaskHandle getSchema(IDataLayerContext context, IDataLayerUserContext userContext, BaseDataSource ds,
			BaseDataSourceItem dsItem, DataLayerSchemaSuccessBlock handler, DataLayerErrorBlock errorHandler)
	{
		// A schema request also calls the provider's getData; the wrapper passes only the
		// iterator's schema to the schema handler.
		return this.getDataIterator(context, userContext, ds, dsItem, new DataLayerObjectSuccessBlock()
		{
			@Override
			public void invoke(Object value)
			{
				handler.invoke(((IInMemoryDataIterator)value).getSchema());
			}
		}, errorHandler);
	}
	
	/**
	 * Forward-only cursor: current is null until the first moveNext returns true, so getCurrent
	 * must follow a successful moveNext.
	 */
	private static class SdkDataIteratorAdapter implements IInMemoryDataIterator
	{
		private final ArrayList<TableSchemaColumn> schema;
		private final Iterator<Iterable<Object>> iterator;
		private Iterable<Object> current;
		
		public SdkDataIteratorAdapter(IRVInMemoryData data)
		{
			// The schema is converted once here, while rows are read one by one from the
			// provider's iterable.
			this.iterator = data.getData().iterator();
			this.schema = createEngineSchema(data.getSchema());
		}
		
		private static ArrayList<TableSchemaColumn> createEngineSchema(Iterable<RVSchemaColumn> sdkSchema)
		{
			ArrayList<TableSchemaColumn> engineSchema = new ArrayList<>();
			for (RVSchemaColumn sdkColumn : sdkSchema)
			{
				TableSchemaColumn column = new TableSchemaColumn();
				column.setName(sdkColumn.getName());
				column.setLabel(sdkColumn.getLabel());
				column.setType(DataSourceUtility.convertToDashboardDataType(sdkColumn.getType()));
				engineSchema.add(column);
			}
			
			return engineSchema;
		}
		
		@Override
		public ArrayList<TableSchemaColumn> getSchema()
		{
			return this.schema;
		}

		@SuppressWarnings("unchecked")
		@Override
		public ArrayList getCurrent()
		{
			// Copies the current row's cells into a new list on each call; a row iterable of ("a",
			// 1) gives the ArrayList [a, 1].
			ArrayList actualList = new ArrayList();
			current.iterator().forEachRemaining(actualList::add);
			return actualList;
		}

		@Override
		public boolean moveNext()
		{
			// When the rows run out it returns false and leaves current at the last row.
			if (iterator.hasNext())
			{
				current = iterator.next();
				return true;
			}
			
			return false;
		}
	}

}
