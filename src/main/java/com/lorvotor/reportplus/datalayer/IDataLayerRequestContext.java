/*
 * ISecurityLayerService receives this, so credentials are resolved for the user getUserContext
 * returns.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * The context of one request: the user it runs for.
 */
public interface IDataLayerRequestContext
{
    IDataLayerUserContext getUserContext();
}
