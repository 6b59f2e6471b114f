/*
 * Loads a packed resource file into memory when constructed. The file holds an int byte length,
 * the concatenated entry bytes, then count pairs of int offset and short size. getEntry copies one
 * entry out by index.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class ResourceArchive
{
	// ARRAYS
	public byte [] data;

	private final int [] offsets;
	private final short [] sizes;

	// DATA
	private final short count;

	public ResourceArchive( String fileName, short count )
	{
		// num entries
		this.count = count;

		// init arrays
		offsets = new int [this.count];
		sizes = new short [this.count];

		try
		{
			DataInputStream din = new DataInputStream( getClass().getResourceAsStream( fileName ) );

			// load entry data
			data = new byte [din.readInt()];
			din.readFully( data );

			// load entry metadata
			for( int i = 0; i < count; i++ )
			{
				offsets[i] = din.readInt();
				sizes[i] = din.readShort();
			}
		}
		catch( IOException e ) { }
	}

	// get entry data
	public final byte [] getEntry( short index )
	{
		byte [] entry = null;

		// An index outside 0..count-1 returns null, which ResourceCache takes as a missing
		// resource.
		if( 0 <= index && index < count )
		{
			entry = new byte [sizes[index]];
			System.arraycopy( data, offsets[index], entry, 0, entry.length );
		}

		return entry;
	}
}
