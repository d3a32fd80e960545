/*
 * Mutable holder for one String, which stays null until it is set.
 */
package app.data;

public class StringHolder
{
	String value;

	public StringHolder()
	{

	}

	public StringHolder(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
