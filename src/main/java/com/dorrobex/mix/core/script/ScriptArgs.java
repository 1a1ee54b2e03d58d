/*
 * Turns a stored value and integer type into a short tagged string, which toString also returns.
 */
package com.dorrobex.mix.core.script;

public abstract class ScriptArgs {

	protected String value;
	protected int type;

	// Encodes the value behind a one-character type tag
	public final String serialize()
	{
		StringBuilder sb = new StringBuilder();
		// E.g. type 4 with "12" gives "n12"; type 5 keeps only the first character, so an empty
		// value throws; type 6 drops the value.
		switch (type)
		{
				case 1:
					{
						sb.append('s');
						sb.append(value);
					}
					break;
				case 4:
					{
						sb.append('n');
						sb.append(value);
					}
					break;
				case 5:
					{
						sb.append(value.charAt(0));
					}
					break;
				case 6:
					{
						sb.append('N');
					}
					break;
				default:
					{
						sb.append('J');
						sb.append(value);
					}
					break;
		}

		return sb.toString();
	}
    
	@Override
    public String toString() 
    {
    	return serialize();
    }
}
