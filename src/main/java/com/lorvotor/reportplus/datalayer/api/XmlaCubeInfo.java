/*
 * Wraps a map and returns that same map from toJson, without copying or validating it.
 */
package com.lorvotor.reportplus.datalayer.api;

import java.util.HashMap;

/**
 * What the XMLA editor shows of a cube, as JSON.
 */
public class XmlaCubeInfo
{
    private final HashMap json;

    public XmlaCubeInfo(HashMap json)
    {
        this.json = json;
    }

    public HashMap toJson()
    {
        return json;
    }
}
