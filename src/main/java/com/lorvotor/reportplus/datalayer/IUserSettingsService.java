/*
 * The host's lookup of a user's limits, keyed by the user context.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * Gives the limits (UserSettings) that apply to a user.
 */
public interface IUserSettingsService
{
    UserSettings getUserSettings(IDataLayerUserContext userContext);
}
