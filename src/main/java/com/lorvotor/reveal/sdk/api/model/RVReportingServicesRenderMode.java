/*
 * Lists the two render modes, each tied to a fixed integer that getValue returns and valueOf(int)
 * maps back.
 */
package com.lorvotor.reveal.sdk.api.model;

public enum RVReportingServicesRenderMode
{
    /**
     * Represents report rendering mode
     */
    REPORT(0),
    /**
     * Represents data rendering mode
     */
    DATA(1);

    private int _value;
    RVReportingServicesRenderMode( int value)
    {
        this._value = value;
    }

  public int getValue() 
  {
	  return _value;
  }


  /**
   * For example, 1 gives DATA; any number other than 0 or 1 gives null instead of throwing.
   */
  public static RVReportingServicesRenderMode valueOf(int value) {
	    switch(value) {
	      case 0: return REPORT;
	      case 1: return DATA;

	      default: return null;
	    }
	  }
}
