package unnamed;

/**
 * Holds one string's byte offset and length; the table argument is not kept.
 */
public final class StringTableEntry {
	// entry offset
	public short offset;
	// entry length
	public short length;

	// constructor
	public StringTableEntry(StringTable table, short offset, short length) {
		super();
		this.offset = offset;
		this.length = length;
	}
}
