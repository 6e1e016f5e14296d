package com.lorvotor.reveal.sdk.api.model;

public class RVSchemaColumn
{
	private String _name;
	private String _label;
	private RVSchemaColumnType _type;

	/**
	 * Arguments are stored unchecked. Example: new RVSchemaColumn("amt", "Amount",
	 * RVSchemaColumnType.NUMBER) gives getType().getValue() == 1.
	 */
	public RVSchemaColumn(String name, String label, RVSchemaColumnType type)
	{
		setName(name);
		setLabel(label);
		setType(type);
	}
	
    /**
     * Set column name
     */
    public String setName(String value) { return _name = value; }
    /**
     * Get column name
     */
    public String getName() { return _name; }

    /**
     * Set column label
     */
    public String setLabel(String value) { return _label = value; }
    /**
     * Get column label
     */
    public String getLabel() { return _label; }

    /**
     * Set column type
     */
    public RVSchemaColumnType setType(RVSchemaColumnType value) { return _type = value; }
    /**
     * Get column type
     */
    public RVSchemaColumnType getType() { return _type; }
}
