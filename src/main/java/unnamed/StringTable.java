/*
 * Reads a string table from one archive entry: a count, then an offset and length short per
 * string. getString rewinds the shared stream to the start of the entry, skips to the offset and
 * decodes the bytes with the platform default encoding. If parsing fails, count stays 0 and
 * lookups return null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class StringTable {
	// string table entries
	private StringTableEntry[] entries;
	// data input stream
	private DataInputStream stream;
	// number of strings
	private short count;

	// constructor
	public StringTable(ResourceArchive archive, short index) {
		super();
		try {
			stream = new DataInputStream(new ByteArrayInputStream(archive.getEntry(index)));
			count = stream.readShort();
			entries = new StringTableEntry[count];
			for (int i = 0; i < count; i++)
				entries[i] = new StringTableEntry(this, stream.readShort(), stream.readShort());
		} catch (IOException e) {
		} catch (RuntimeException e) {
		}
	}

	// returns the string at the specified index
	public final String getString(short index) {
		try {
			// An index at or past count gives null.
			if (index >= count) return null;
			short offset = entries[index].offset;
			short length = entries[index].length;
			// Nothing marks the stream, so reset goes back to the entry start, and offsets are
			// counted from the start including the header.
			stream.reset();
			stream.skip(offset);
			byte[] data = new byte[length];
			stream.read(data, 0, length);
			return new String(data);
		} catch (IOException e) {
			return null;
		}
	}
}
