/*
 * Pairs a resource key with its parsed value for ResourceCache lookups.
 */
package unnamed;

public final class CacheEntry
{
	public final short key;
	public final Object value;

	public CacheEntry( ResourceCache cache, short key, Object value )
	{
		this.key = key;
		this.value = value;
	}
}
