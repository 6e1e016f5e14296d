/*
 * Adapts an SDK REST URL resolver to the data layer. It converts the data-layer item to its SDK
 * form and rejects anything that is not a REST item, logging a warning. Otherwise it passes the
 * unwrapped SDK user context and the item to the SDK resolver.
 */
package com.lorvotor.reveal.engine;

import com.lorvotor.controls.ILogger;
import com.lorvotor.controls.ILoggerFactory;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IDataLayerUserContext;
import com.lorvotor.reportplus.datalayer.IRestUrlResolver;
import com.lorvotor.reveal.datasources.DataSourceUtility;
import com.lorvotor.reveal.sdk.api.IRVRestUrlResolver;
import com.lorvotor.reveal.sdk.api.IRVUserContext;
import com.lorvotor.reveal.sdk.api.model.RVDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVRESTDataSourceItem;

public class SdkRestUrlResolver implements IRestUrlResolver
{
	private final IRVRestUrlResolver resolver;
	private final ILogger logger;
	
	public SdkRestUrlResolver(ILoggerFactory loggerFactory, IRVRestUrlResolver resolver)
	{
		// The logger is fetched here, so loggerFactory must not be null; the assembler builds this
		// class only when it has an SDK resolver.
		this.logger = loggerFactory.getLogger("RestUrlResolver");
		this.resolver = resolver;
	}
	
	@Override
	public String resolveRestUrl(IDataLayerContext context, IDataLayerUserContext userContext,
			BaseDataSource ds, BaseDataSourceItem dsItem)
	{
		RVDataSourceItem sdkDsItem = DataSourceUtility.createSdkDataSourceItem(dsItem, ds, null);
		if (!(sdkDsItem instanceof RVRESTDataSourceItem))
		{
			logger.warn("Unexpected data source item received to resolve REST URL: " + (sdkDsItem == null ? null : sdkDsItem.getClass().getSimpleName()));
			return null;
		}
		
		IRVUserContext sdkUserContext = DataLayerUserContext.getSdkUserContext(userContext);
		// The SDK context is null when userContext was not built by DataLayerUserContext; a null
		// resolver gives a null URL.
		return this.resolver == null ? null : this.resolver.resolveRestUrl(sdkUserContext, (RVRESTDataSourceItem)sdkDsItem);
	}

}
