/*
 * Key strings shared by code that stores and reads these settings; changing a value changes the
 * key under which data is stored and looked up.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * Names of provider settings and of the properties that an OData item keeps.
 */
public class SettingsConstants
{
	public static final String oData_Url = "Url";
	public static final String oData_EntityType = "EntityType";
	public static final String oData_FunctionQName = "FunctionQName";
}
