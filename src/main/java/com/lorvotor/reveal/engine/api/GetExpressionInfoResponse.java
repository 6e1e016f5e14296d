/*
 * Holds one of two answers to an expression info lookup, chosen by which constructor is used: an
 * editor expression string or an EditorExpressionInfo. toJson serializes whichever one is present.
 */
package com.lorvotor.reveal.engine.api;

import com.lorvotor.reportplus.datalayer.EditorExpressionInfo;

import java.util.HashMap;

public class GetExpressionInfoResponse
{
    private String editorExpression;
    private EditorExpressionInfo info;

    public GetExpressionInfoResponse(String editorExpression)
    {
        this.editorExpression = editorExpression;
    }
    public GetExpressionInfoResponse(EditorExpressionInfo info)
    {
        this.info = info;
    }
    public String getEditorExpression()
    {
        return editorExpression;
    }
    public EditorExpressionInfo getInfo()
    {
        return info;
    }

    public HashMap toJson()
    {
        // The string form wins: when it is set, a one-entry map under "EditorExpression" is
        // returned; otherwise info's own JSON is, which throws if that constructor got null.
        if (editorExpression != null)
        {
            HashMap json = new HashMap();
            json.put("EditorExpression", editorExpression);
            return json;
        }
        else
        {
            return info.toJson();
        }
    }
}
