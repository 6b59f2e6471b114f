/*
 * Text layout helpers. getAlignOffset gives a horizontal start within a width, and wrapText splits
 * a string into lines no wider than a pixel width, breaking at spaces and newlines.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextUtil
{
	public static final short getAlignOffset( final String text, final Font font, final byte align, final short width )
	{
		short offsetX = 0;
		switch( align )
		{
			// Align 1 is left, 2 right and 3 centred, and any other value gives 0. For width 100
			// and text 40 px wide, 2 gives 60 and 3 gives 30.
			case 1:
				offsetX = 0;
				break;
			case 2:
				offsetX = (short) ( width - font.stringWidth( text ) );
				break;
			case 3:
				offsetX = (short) ( width - font.stringWidth( text ) >> 1 );
				break;
		}
		return offsetX;
	}

	public static final Vector wrapText( String text, Font font, int width )
	{
		Vector lines = new Vector();
		boolean breakLine = false;
		int marker = 0;
		int backUpPtr = 0;
		int i = 0;
		while( i < text.length() )
		{
			// stays on the same character when the line had to be broken before it
			boolean advance = true;
			// Only spaces, newlines and the last character are break candidates, and the text from
			// marker up to here is measured.
			if( ( ( text.charAt( i ) == ' ' ) || ( text.charAt( i ) == '\n' ) ) || ( i == text.length() - 1 ) )
			{
				if( width < font.substringWidth( text, marker, i - marker ) )
				{
					// On overflow the emitted line ends at backUpPtr, the previous break point.
					if( ( ( text.charAt( i ) == '\n' ) || ( i == text.length() - 1 ) ) )
						advance = false;
					breakLine = true;
				}
				else
				{
					if( ( ( text.charAt( i ) == '\n' ) ) )
					{
						backUpPtr = i;
						breakLine = true;
					}
					else if( ( i == text.length() - 1 ) && marker <= i )
					{
						backUpPtr = text.length();
						breakLine = true;
					}
				}
				if( breakLine )
				{
					lines.addElement( text.substring( marker, backUpPtr ) );
					// marker skips the break character itself, so the next line does not start
					// with it.
					marker = backUpPtr + 1;
					breakLine = false;
				}
				backUpPtr = i;
			}
			if( advance )
				i++;
		}
		return ( lines );
	}
}
