// Builds the game's data files /d.dat and /a.dat from the readable sources in
// src/main/data. Run by the build: java src/build/DataFiles.java <data dir> <output dir>
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class DataFiles
{
	// scene types, as InputHandler creates them
	static final String[] SCENE_TYPES = { "screen", "rule", "board", "name" };

	public static void main( String[] args ) throws IOException
	{
		File dir = new File( args[0] );
		File out = new File( args[1] );
		out.mkdirs();

		// Entries 0 and 1 are the scene and string tables; art lines fill entry 73 and the entries
		// they name.
		TreeMap<Integer, byte[]> entries = new TreeMap<>();
		entries.put( 0, scenes( lines( new File( dir, "scenes.txt" ) ) ) );
		entries.put( 1, strings( lines( new File( dir, "strings.txt" ) ) ) );
		art( lines( new File( dir, "art.txt" ) ), entries );
		// d.dat has 74 slots, 0 to 73. An entry keyed 74 or above is left out, and an empty slot
		// gets offset 0, size 0.
		archive( entries, 74, new File( out, "d.dat" ) );

		TreeMap<Integer, byte[]> tones = new TreeMap<>();
		for( String line : lines( new File( dir, "tones.txt" ) ) )
		{
			// Each line is a number, a space, then the rest as raw ASCII bytes. a.dat has seven
			// slots, so only numbers 0 to 6 are kept.
			String[] f = line.split( " ", 2 );
			tones.put( Integer.parseInt( f[0] ), f[1].getBytes( StandardCharsets.US_ASCII ) );
		}
		archive( tones, 7, new File( out, "a.dat" ) );
	}

	// the lines of a source, without comments and blank lines
	static List<String> lines( File file ) throws IOException
	{
		List<String> lines = new ArrayList<>();
		// Reading as US_ASCII makes any byte outside ASCII fail the read rather than pass through.
		for( String line : Files.readAllLines( file.toPath(), StandardCharsets.US_ASCII ) )
			if( !line.trim().isEmpty() && !line.startsWith( "#" ) )
				lines.add( line.trim() );
		return lines;
	}

	// byte start, byte count; per scene byte type, byte pairs, (byte code, byte target) pairs
	static byte[] scenes( List<String> lines ) throws IOException
	{
		// Without a start line the first scene is 0.
		int start = 0;
		// A later row with the same index replaces the earlier one.
		TreeMap<Integer, String[]> rows = new TreeMap<>();
		for( String line : lines )
		{
			String[] f = line.split( "\\s+" );
			if( f[0].equals( "start" ) )
				start = Integer.parseInt( f[1] );
			else
				rows.put( Integer.parseInt( f[0] ), f );
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream( bytes );
		// The count is the highest index plus one, so rows 0, 1 and 5 give 6, with 2 to 4 left
		// empty. No rows at all makes lastKey throw. writeByte keeps only the low 8 bits.
		int count = rows.lastKey() + 1;
		data.writeByte( start );
		data.writeByte( count );
		for( int i = 0; i < count; i++ )
		{
			String[] f = rows.get( i );
			if( f == null )
			{
				// an index no scene uses
				data.writeByte( 0 );
				data.writeByte( 0 );
				continue;
			}
			// An unknown type name gives indexOf -1, written as the byte 0xFF.
			data.writeByte( List.of( SCENE_TYPES ).indexOf( f[1] ) );
			// Every field after the index and the type is one pair.
			data.writeByte( f.length - 2 );
			for( int j = 2; j < f.length; j++ )
			{
				// A pair reads "code>target", so "3>12" writes 3 then 12.
				String[] pair = f[j].split( ">" );
				data.writeByte( Integer.parseInt( pair[0] ) );
				data.writeByte( Integer.parseInt( pair[1] ) );
			}
		}
		return bytes.toByteArray();
	}

	// short count; per string short offset, short length from the entry's start; the bytes
	static byte[] strings( List<String> lines ) throws IOException
	{
		TreeMap<Integer, byte[]> texts = new TreeMap<>();
		for( String line : lines )
		{
			String[] f = line.split( " ", 2 );
			// A line with only a number gives an empty string. A written \n becomes a newline
			// byte.
			String text = f.length < 2 ? "" : f[1].replace( "\\n", "\n" );
			texts.put( Integer.parseInt( f[0] ), text.getBytes( StandardCharsets.US_ASCII ) );
		}
		int count = texts.lastKey() + 1;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream( bytes );
		data.writeShort( count );
		// Offsets count from the entry's start: the 2-byte count plus 4 bytes per string. With 3
		// strings the first text is at 14.
		int offset = 2 + 4 * count;
		for( int i = 0; i < count; i++ )
		{
			// A missing number gets length 0 at the current offset.
			byte[] text = texts.getOrDefault( i, new byte[0] );
			// writeShort keeps the low 16 bits, so offsets only hold while the entry stays under
			// 65536 bytes.
			data.writeShort( offset );
			data.writeShort( text.length );
			offset += text.length;
		}
		for( int i = 0; i < count; i++ )
			data.write( texts.getOrDefault( i, new byte[0] ) );
		return bytes.toByteArray();
	}

	// the screen size, the placeholder images and the sprites
	static void art( List<String> lines, TreeMap<Integer, byte[]> entries ) throws IOException
	{
		for( String line : lines )
		{
			// The limit of 3 keeps a sprite's whole text, spaces and all, in f[2].
			String[] f = line.split( "\\s+", 3 );
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream( bytes );
			// Entry 73 unless the line names one.
			int entry = 73;
			switch( f[0] )
			{
				case "screen":
					// entry 73: short width, short height
					data.writeShort( Integer.parseInt( f[1] ) );
					data.writeShort( Integer.parseInt( f[2] ) );
					break;
				case "image":
				{
					// a PNG of one plain colour: entry, width, height, colour
					String[] v = line.split( "\\s+" );
					entry = Integer.parseInt( v[1] );
					BufferedImage image = new BufferedImage( Integer.parseInt( v[2] ), Integer.parseInt( v[3] ), BufferedImage.TYPE_INT_RGB );
					// The colour is hex RRGGBB, so ff0000 fills the image with red.
					int colour = Integer.parseInt( v[4], 16 );
					for( int y = 0; y < image.getHeight(); y++ )
						for( int x = 0; x < image.getWidth(); x++ )
							image.setRGB( x, y, colour );
					ImageIO.write( image, "png", bytes );
					break;
				}
				case "sprite":
					entry = Integer.parseInt( f[1] );
					sprite( f[2], data );
					break;
			}
			// A later line for the same entry replaces it.
			entries.put( entry, bytes.toByteArray() );
		}
	}

	// "image frames | sequences": short image entry; byte frame count, per frame shorts
	// top left bottom right offsetY offsetX and byte flag; byte sequence count, per
	// sequence short frame time, byte length, frame bytes
	static void sprite( String text, DataOutputStream data ) throws IOException
	{
		// For example "5 0 0 8 8 0 0 0, 0 8 8 16 0 0 1 | 200 0 1" gives image 5, two frames, and
		// one sequence of 200 with frames 0 and 1.
		String[] parts = text.split( "\\|" );
		String[] head = parts[0].trim().split( "\\s+", 2 );
		data.writeShort( Integer.parseInt( head[0] ) );
		String[] frames = head[1].split( "," );
		data.writeByte( frames.length );
		for( String frame : frames )
		{
			String[] v = frame.trim().split( "\\s+" );
			// The six shorts go out in source order: top left bottom right offsetY offsetX.
			for( int i = 0; i < 6; i++ )
				data.writeShort( Integer.parseInt( v[i] ) );
			data.writeByte( Integer.parseInt( v[6] ) );
		}
		String[] sequences = parts[1].split( "," );
		data.writeByte( sequences.length );
		for( String sequence : sequences )
		{
			String[] v = sequence.trim().split( "\\s+" );
			data.writeShort( Integer.parseInt( v[0] ) );
			data.writeByte( v.length - 1 );
			for( int i = 1; i < v.length; i++ )
				data.writeByte( Integer.parseInt( v[i] ) );
		}
	}

	// int N, N bytes of data, then per entry int offset and short size
	static void archive( TreeMap<Integer, byte[]> entries, int count, File file ) throws IOException
	{
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		int[] offsets = new int[count];
		int[] sizes = new int[count];
		for( int i = 0; i < count; i++ )
		{
			byte[] entry = entries.get( i );
			if( entry == null )
				continue;
			offsets[i] = all.size();
			sizes[i] = entry.length;
			all.write( entry );
		}
		try( DataOutputStream data = new DataOutputStream( new FileOutputStream( file ) ) )
		{
			data.writeInt( all.size() );
			all.writeTo( data );
			for( int i = 0; i < count; i++ )
			{
				data.writeInt( offsets[i] );
				data.writeShort( sizes[i] );
			}
		}
	}
}
