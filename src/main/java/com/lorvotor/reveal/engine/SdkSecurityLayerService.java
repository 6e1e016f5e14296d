/*
 * Turns the credentials an SDK authentication provider returns into the data layer's
 * AuthenticationInfo objects. Both data-layer entry points convert the data-layer user context to
 * the SDK user context. They then ask the provider for an IRVDataSourceCredential and hand it to
 * one private mapper, which picks an AuthenticationInfo subclass by the credential's runtime type.
 * The callback method resolves credentials per data source. The synchronous method resolves them
 * by account id and needs the provider to also implement IRVAuthenticationResolver. The provider
 * is fixed at construction and is the only state.
 */
package com.lorvotor.reveal.engine;

import com.lorvotor.controls.CloudAccountUserInfo;
import com.lorvotor.controls.TokenObject;
import com.lorvotor.controls.TokenState;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.datalayer.AuthenticationAws;
import com.lorvotor.reportplus.datalayer.AuthenticationCredentials;
import com.lorvotor.reportplus.datalayer.AuthenticationEmptyCredentials;
import com.lorvotor.reportplus.datalayer.AuthenticationHeaders;
import com.lorvotor.reportplus.datalayer.AuthenticationInfo;
import com.lorvotor.reportplus.datalayer.AuthenticationKeyPair;
import com.lorvotor.reportplus.datalayer.AuthenticationMicrosoftEntraID;
import com.lorvotor.reportplus.datalayer.AuthenticationPersonalAccessToken;
import com.lorvotor.reportplus.datalayer.AuthenticationToken;
import com.lorvotor.reportplus.datalayer.AuthenticationTwoLeggedOAuth;
import com.lorvotor.reportplus.datalayer.DataLayerAuthenticationInfoSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IDataLayerRequestContext;
import com.lorvotor.reportplus.datalayer.IDataLayerUserContext;
import com.lorvotor.reportplus.datalayer.ISecurityLayerService;
import com.lorvotor.reveal.datasources.DataSourceUtility;
import com.lorvotor.reveal.engine.api.IAuthenticationInfoProvider;
import com.lorvotor.reveal.sdk.api.IRVAuthenticationProvider;
import com.lorvotor.reveal.sdk.api.IRVAuthenticationResolver;
import com.lorvotor.reveal.sdk.api.IRVDataSourceCredential;
import com.lorvotor.reveal.sdk.api.IRVUserContext;
import com.lorvotor.reveal.sdk.api.RVAmazonWebServicesCredentials;
import com.lorvotor.reveal.sdk.api.RVBearerTokenDataSourceCredential;
import com.lorvotor.reveal.sdk.api.RVHeadersDataSourceCredentials;
import com.lorvotor.reveal.sdk.api.RVKeyPairDataSourceCredential;
import com.lorvotor.reveal.sdk.api.RVMicrosoftEntraIDDataSourceCredential;
import com.lorvotor.reveal.sdk.api.RVOAuthDataSourceCredential;
import com.lorvotor.reveal.sdk.api.RVPersonalAccessTokenDataSourceCredential;
import com.lorvotor.reveal.sdk.api.RVUsernamePasswordDataSourceCredential;

import java.util.HashMap;
import java.util.Map;

public class SdkSecurityLayerService implements ISecurityLayerService, IAuthenticationInfoProvider {
	/**
	 * May be null; a null provider yields empty credentials from the callback method and null from
	 * the account-id method.
	 */
	private final IRVAuthenticationProvider authProvider;

	public SdkSecurityLayerService(IRVAuthenticationProvider authProvider) {
		this.authProvider = authProvider;
	}

	@Override
	public void getAuthenticationInfo(IDataLayerContext context, IDataLayerRequestContext requestContext,
			BaseDataSource dataSource, DataLayerAuthenticationInfoSuccessBlock handler, DataLayerErrorBlock errorHandler) {
		// With no provider the handler gets AuthenticationEmptyCredentials rather than null. The
		// error handler is never called here, so exceptions thrown by the provider reach the
		// caller directly.
		if (authProvider == null) {
			handler.invoke(new AuthenticationEmptyCredentials());
			return;
		}

		IRVUserContext sdkUserContext = DataLayerUserContext.getSdkUserContext(requestContext.getUserContext());
		// The data-layer data source is converted to its SDK form before the provider sees it.
		IRVDataSourceCredential credentials = authProvider.resolveCredentials(sdkUserContext,
				DataSourceUtility.createSdkDataSource(dataSource));
		// A null from the provider reaches the handler as null. A credential type the mapper does
		// not recognise gets the same result through the next line.
		if (credentials == null) {
			handler.invoke(null);
			return;
		}
		handler.invoke(getAuthenticationInfo(credentials));
	}

	@Override
	public AuthenticationInfo getAuthenticationInfo(IDataLayerContext context, IDataLayerUserContext userContext,
			String accountId) {
		// Account-id lookup exists only on IRVAuthenticationResolver, so a provider that
		// implements just IRVAuthenticationProvider always gets null here.
		if (authProvider == null || !(authProvider instanceof IRVAuthenticationResolver))
			return null;

		IRVUserContext sdkUserContext = DataLayerUserContext.getSdkUserContext(userContext);
		IRVDataSourceCredential credentials = ((IRVAuthenticationResolver) authProvider).getCredentialsById(sdkUserContext, accountId);
		if (credentials == null)
			return null;
		return getAuthenticationInfo(credentials);
	}

	/**
	 * Maps each supported SDK credential type to its data-layer counterpart by copying its fields.
	 * Any other type, or a null bearer token, returns null.
	 */
	private static AuthenticationInfo getAuthenticationInfo(IRVDataSourceCredential credentials) {
		if (credentials instanceof RVUsernamePasswordDataSourceCredential) {
			RVUsernamePasswordDataSourceCredential userpass = (RVUsernamePasswordDataSourceCredential) credentials;
			AuthenticationCredentials dlCredentials = new AuthenticationCredentials();
			dlCredentials.setUser(userpass.getUserName());
			dlCredentials.setPassword(userpass.getPassword());
			dlCredentials.setDomain(userpass.getDomain());
			return dlCredentials;
		} else if (credentials instanceof RVBearerTokenDataSourceCredential) {
			RVBearerTokenDataSourceCredential bearerTokenCreds = (RVBearerTokenDataSourceCredential) credentials;
			String token = bearerTokenCreds.getToken();
			// Without a token there is nothing to authenticate with, so the result is null and
			// callers pass null on.
			if (token == null)
				return null;

			final String userId = bearerTokenCreds.getUserId();

			TokenObject requestsToken = new TokenObject();
			requestsToken.setAccessToken(token);

			// 10 * 60 * 60 * 1000 is 36,000,000 ms, which fits in int before it is added to the
			// long clock value.
			requestsToken.setExpirationTime(System.currentTimeMillis() + (10 * 60 * 60 * 1000)); // set up for 10 hours

			TokenState tokenState = new TokenState(null);
			// The anonymous user info returns the captured userId, which can be null when the
			// credential has none.
			tokenState.setUserInfo(new CloudAccountUserInfo() {
				public String getUserId() {
					return userId;
				}
			});
			// For example, userId "u1" gives "u1"; a null userId falls back to the token string
			// itself.
			tokenState.setAdditionalIdentifier(userId != null ? userId : token);
			tokenState.setToken(requestsToken);

			AuthenticationToken authToken = new AuthenticationToken();
			authToken.setTokenState(tokenState);

			return authToken;
		}
		else if (credentials instanceof RVAmazonWebServicesCredentials) {
			RVAmazonWebServicesCredentials awsCred = (RVAmazonWebServicesCredentials) credentials;

    		return new AuthenticationAws(awsCred.getKey(), awsCred.getSecret(), awsCred.getSessionToken());
    	}
    	else if (credentials instanceof RVHeadersDataSourceCredentials) {
    		RVHeadersDataSourceCredentials headersCred = (RVHeadersDataSourceCredentials)credentials;
    		Map<String, String> credentialHeaders = headersCred.getHeaders();
    		// A null header map becomes an empty one. Otherwise the entries are copied into a new
    		// HashMap, so later changes to the credential's map do not reach
    		// AuthenticationHeaders.
    		HashMap<String, String> headers = (credentialHeaders == null)
    				? new HashMap<String, String>()
    				: new HashMap<String, String>(credentialHeaders);

    		return new AuthenticationHeaders(headers);
    	}
    	else if (credentials instanceof RVPersonalAccessTokenDataSourceCredential) {
    		RVPersonalAccessTokenDataSourceCredential patCred = (RVPersonalAccessTokenDataSourceCredential)credentials;

    		return new AuthenticationPersonalAccessToken(patCred.getToken());
    	}
    	else if (credentials instanceof RVOAuthDataSourceCredential) {
    		RVOAuthDataSourceCredential oauthCred = (RVOAuthDataSourceCredential)credentials;

    		return new AuthenticationTwoLeggedOAuth(oauthCred.getClientId(), oauthCred.getClientSecret());
    	}
    	else if (credentials instanceof RVMicrosoftEntraIDDataSourceCredential) {
    		RVMicrosoftEntraIDDataSourceCredential entraCred = (RVMicrosoftEntraIDDataSourceCredential) credentials;
    		return new AuthenticationMicrosoftEntraID(entraCred.getTenantId(), entraCred.getClientId(), entraCred.getClientSecret());
    	}
    	else if (credentials instanceof RVKeyPairDataSourceCredential) {
    		RVKeyPairDataSourceCredential keyPairCred = (RVKeyPairDataSourceCredential) credentials;

    		return new AuthenticationKeyPair(keyPairCred.getUserName(), keyPairCred.getPrivateKey());
    	}

		return null;
	}

	/**
	 * Returns null when no SDK user context can be derived from the request.
	 */
	public String getUserId(IDataLayerContext context, IDataLayerRequestContext requestContext) {
		IRVUserContext sdkUserContext = DataLayerUserContext.getSdkUserContext(requestContext.getUserContext());
		return sdkUserContext != null ? sdkUserContext.getUserId() : null;
	}
}
