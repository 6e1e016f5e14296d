/*
 * Lists the kinds of SharePoint item, each tied to a fixed integer that getValue returns and
 * valueOf(int) maps back to the constant.
 */
package com.lorvotor.reveal.sdk.api.model;

/**
 * Type of SharePoint item
 */
public enum RVSharePointItemType
{
    /**
     * SharePoint Site
     */
    SITE(0),
    /**
     * SharePoint List
     */
    LIST(1),
    /**
     * SharePoint List Item
     */
    LIST_ITEM(2),
    /**
     * SharePoint People
     */
    PEOPLE(3);

    private int _value;
	
	RVSharePointItemType( int value)
    {
        this._value = value;
    }

  public int getValue()
  {
	  return _value;
  }
  /**
   * Reverses getValue; for example, 2 gives LIST_ITEM, while any value outside 0 to 3 gives null
   * instead of throwing.
   */
  public static RVSharePointItemType valueOf(int value) {
	    switch(value) {
	      case 0: return SITE;
	      case 1: return LIST;
	      case 2: return LIST_ITEM;
	      case 3: return PEOPLE;
	      default: return null;
	    }
	  }


}
