/*
 * Holds one menu entry's display text, returned value and enabled flag. Menu reads and rewrites
 * them through the static accessors, which take the item as an argument.
 */
package unnamed;

public final class MenuItem
{
	private String text;
	private short value;
	private boolean enabled;

	public MenuItem( Menu menu, String text, short value, boolean enabled )
	{
		this.text = text;
		this.value = value;
		this.enabled = enabled;
	}

	public static final String setText( MenuItem item, String text )
	{
		return item.text = text;
	}

	public static final short getValue( MenuItem item )
	{
		return item.value;
	}

	public static final boolean isEnabled( MenuItem item )
	{
		return item.enabled;
	}

	public static final String getText( MenuItem item )
	{
		return item.text;
	}
}
