/*
 * Callback that receives the credentials a resolver produced for a data source.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * Receives the credentials resolved for a data source (null when there are none).
 */
public interface DataLayerAuthenticationInfoSuccessBlock
{
    void invoke(AuthenticationInfo authenticationInfo);
}
