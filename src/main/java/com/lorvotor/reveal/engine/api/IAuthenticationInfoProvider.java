/*
 * One-method callback that supplies AuthenticationInfo for a given data layer context, user
 * context and provider name.
 */
package com.lorvotor.reveal.engine.api;

import com.lorvotor.reportplus.datalayer.AuthenticationInfo;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IDataLayerUserContext;

public interface IAuthenticationInfoProvider
{
    AuthenticationInfo getAuthenticationInfo(IDataLayerContext aDatalayerContext, IDataLayerUserContext aUserContext, String provider);

}
