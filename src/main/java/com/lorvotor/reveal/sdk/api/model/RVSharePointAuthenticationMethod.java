package com.lorvotor.reveal.sdk.api.model;

/**
 * Specifies authentication method to connect to SharePoint server.
 */
public enum RVSharePointAuthenticationMethod 
{
    /**
     * Windows NTLM authentication
     */
    WINDOWS(0),
    /**
     * Form based authentication
     */
    FORM(1),
    /**
     * Office365 authentication
     */
    OFFICE365(2),
    /**
     * Authentication window
     */
    WEB_LOGIN(3);

    private int _value;
	
	RVSharePointAuthenticationMethod( int value)
    {
        this._value = value;
    }

  public int getValue()
  {
	  return _value;
  }

  /**
   * Inverse of getValue for codes 0 to 3; any other code returns null, so callers must handle a
   * missing method.
   */
  public static RVSharePointAuthenticationMethod valueOf(int value) {
	    switch(value) {
	      case 0: return WINDOWS;
	      case 1: return FORM;
	      case 2: return OFFICE365;
	      case 3: return WEB_LOGIN;
	      default: return null;
	    }
	  }

}
