/*
 * Implementations build their map by extending the one super.toJson returns with their own keys.
 */
package com.lorvotor.reportplus.dashboardmodel;

import java.util.HashMap;

/**
 * An object with a JSON form, as a HashMap/ArrayList tree.
 */
public interface IJSONSerializable
{
    HashMap toJson();
}
