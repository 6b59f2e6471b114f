/*
 * Decodes one sprite's binary description. It reads a short image id resolved through
 * ImageResource, then a byte frame count with per-frame rectangle, draw offset and flag fields.
 * Last come a byte sequence count and, for each sequence, a frame time and a byte list. A read
 * error stops decoding and leaves the later fields null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class SpriteFrames
{
	// image data
	public Image image;

	// frame data
	public short [] top;
	public short [] left;
	public short [] bottom;
	public short [] right;
	public short [] offsetY;
	public short [] offsetX;
	public byte [] flags;

	// animation data
	public short [] frameTimes;
	public byte [] [] sequences;

	public final int getWidth( short i )
	{
		// Frame width is the right edge minus the left; for example, left 10 and right 42 give 32.
		return right[i] - left[i];
	}

	public final int getHeight( short i )
	{
		return bottom[i] - top[i];
	}

	public SpriteFrames( byte [] data, ImageResource imgLoader )
	{
		try
		{
			DataInputStream din = new DataInputStream( new ByteArrayInputStream( data ) );

			int i, j;

			// image data
			image = imgLoader.getImage( din.readShort() );

			// frame data
			j = din.readByte();
			top = new short[j];
			left = new short[j];
			bottom = new short[j];
			right = new short[j];
			offsetY = new short[j];
			offsetX = new short[j];
			flags = new byte[j];

			for( i = 0; i < j; i++ )
			{
				// Each frame record is read as six shorts and then one flag byte, 13 bytes in this
				// fixed order.
				top[i] = din.readShort();
				left[i] = din.readShort();
				bottom[i] = din.readShort();
				right[i] = din.readShort();
				offsetY[i] = din.readShort();
				offsetX[i] = din.readShort();
				flags[i] = din.readByte();
			}

			// animation data
			j = din.readByte();
			frameTimes = new short[j];
			sequences = new byte [j] [];

			for( i = 0; i < j; i++ )
			{
				frameTimes[i] = din.readShort();

				// Each sequence is read as a byte length followed by that many single-byte
				// entries.
				sequences[i] = new byte [ din.readByte() ];
				for( int k = 0; k < sequences[i].length; k++ )
					sequences[i][k] = din.readByte();
			}
		}
		catch( IOException e ) { }
	}
}
