/*
 * Outcome of a connection check: a verified flag, an error message and a numeric error code. It is
 * built empty or from a CPJSONObject and written back out with toJson. Each setter returns the
 * value it stores.
 */
package com.lorvotor.reveal.engine.api;

import com.lorvotor.controls.CPJSONObject;

import java.util.HashMap;

public class VerifyCredentialsResponse
{
    public VerifyCredentialsResponse()
    {

    }
    /**
     * json must be non-null; the three fields are read through its resolve methods under the same
     * keys toJson writes.
     */
    public VerifyCredentialsResponse(CPJSONObject json)
    {
        setVerified(json.resolveBoolForKey("verified"));
        setErrorMessage(json.resolveStringForKey("errorMessage"));
        setErrorCode(json.resolveIntegerForKey("errorCode"));
    }

    private boolean _verified;

    public boolean setVerified(boolean value)
    {
        _verified = value;
        return value;
    }

    public boolean getVerified()
    {
        return this._verified;
    }

    private String _errorMessage;

    public String setErrorMessage(String value)
    {
        _errorMessage = value;
        return value;
    }

    public String getErrorMessage()
    {
        return this._errorMessage;
    }

    private int _errorCode;

    public int setErrorCode(int value)
    {
        _errorCode = value;
        return value;
    }

    public int getErrorCode()
    {
        return this._errorCode;
    }


    public HashMap toJson()
    {
        HashMap json = new HashMap();
        json.put("verified", getVerified());
        // verified is always written, but a null message is left out.
        if(getErrorMessage() != null)
        {
            json.put("errorMessage", getErrorMessage());
        }
        // Zero counts as no code, so a response with code 0 serializes with no errorCode entry.
        if(getErrorCode() != 0)
        {
            json.put("errorCode", getErrorCode());
        }
        return json;

    }
}
