/*
 * Wraps an SDK user context so the data layer can carry it, and unwraps it again for SDK
 * callbacks.
 */
package com.lorvotor.reveal.engine;

import com.lorvotor.reportplus.datalayer.IDataLayerUserContext;
import com.lorvotor.reveal.sdk.api.IRVUserContext;

public class DataLayerUserContext implements IDataLayerUserContext
{
	private final IRVUserContext userContext;
	
	public DataLayerUserContext(IRVUserContext userContext)
	{
		this.userContext = userContext;
	}
	
	public IRVUserContext getUserContext()
	{
		return userContext;
	}
	
	/**
	 * Returns null for null input or for any other IDataLayerUserContext implementation, because
	 * instanceof is false for null.
	 */
	public static IRVUserContext getSdkUserContext(IDataLayerUserContext userContext)
	{
		if (userContext instanceof DataLayerUserContext) 
			return ((DataLayerUserContext)userContext).getUserContext();
		else 
			return null;
	}
}
