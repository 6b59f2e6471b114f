/*
 * Parses archive entries on first request and keeps the results in a vector searched linearly by
 * key. Subclasses supply parse, and a null parse result is cached like any other.
 */
package unnamed;

import java.util.Vector;

public abstract class ResourceCache
{
	private ResourceArchive loader;
	private Vector cache = new Vector();

	public ResourceCache( ResourceArchive loader )
	{
		this.loader = loader;
	}

	public abstract Object parse( byte [] data );

	public final Object get( short key )
	{
		// check cache
		for( int i = 0; i < cache.size(); i++ )
		{
			CacheEntry entry;
			if( ( entry = (CacheEntry) cache.elementAt( i ) ).key == key )
				return entry.value;
		}

		// not in cache, load it now
		byte [] data;
		// A null entry means the key was out of range, and nothing is cached.
		if( ( data = loader.getEntry( key ) ) != null )
		{
			CacheEntry entry = new CacheEntry( this, key, parse( data ) );
			cache.addElement( entry );
			return entry.value;
		}
		else
			return null;
	}

	public final void clear()
	{
		cache.removeAllElements();
	}
}
