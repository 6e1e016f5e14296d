package com.lorvotor.reveal.sdk.api.model;

public enum RVSchemaColumnType
{
    /**
     * Represents String value
     */
    TEXT(0),
    /**
     * Represents numeric value
     */
    NUMBER(1),
    /**
     * Represents Date and time value
     */
    DATE_TIME(2),
    /**
     * Represents date only value
     */
    DATE(3),
    /**
     * Represents time only value
     */
    TIME(4);
    
    private int _value;
	RVSchemaColumnType( int value)
    {
        this._value = value;
    }

  public int getValue()
  {
	  return _value;
  }

  /**
   * Maps stored codes 0 to 4 back to constants; any other code, such as 5 or -1, returns null
   * instead of throwing.
   */
  public static RVSchemaColumnType valueOf(int value) {
	    switch(value) {
	      case 0: return TEXT;
	      case 1: return NUMBER;
	      case 2: return DATE_TIME;
	      case 3: return DATE;
	      case 4: return TIME;

	      default: return null;
	    }
	  }
}
