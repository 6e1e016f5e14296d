package com.lorvotor.reportplus.datalayer;

import java.util.HashMap;

/**
 * What the expression editor shows of an expression, as JSON.
 */
public class EditorExpressionInfo
{
    private final HashMap json;

    public EditorExpressionInfo(HashMap json)
    {
        this.json = json;
    }

    public HashMap toJson()
    {
        return json;
    }
}
