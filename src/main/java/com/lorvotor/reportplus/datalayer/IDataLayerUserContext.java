package com.lorvotor.reportplus.datalayer;

/**
 * The user on whose behalf the data layer runs; the host's implementation carries what it needs.
 */
public interface IDataLayerUserContext
{
}
