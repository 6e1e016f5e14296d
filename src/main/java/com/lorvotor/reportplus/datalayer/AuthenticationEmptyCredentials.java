package com.lorvotor.reportplus.datalayer;

/**
 * No credentials: the data source is reached anonymously.
 */
public class AuthenticationEmptyCredentials extends AuthenticationInfo
{
}
