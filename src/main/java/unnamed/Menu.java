/*
 * A scrolling, selectable list of text items built on TextBox. addItem stores MenuItems in the
 * inherited lines vector. selectNext and selectPrevious move the highlight with wraparound and
 * pass over disabled entries. paint draws an optional title, then only the visible window of
 * items, coloured by state, with up and down arrows from the indicator sprite when scrolling is
 * possible.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Menu extends TextBox
{
	// MENU ITEMS
	public byte selectedIndex = -1;

	// COLOURS
	public int titleColor = 0xFF0000FF;
	public int normalColor = 0xFFFFFFFF;
	public int selectedColor = 0xFFF8A728;
	public int disabledColor = 0xFF808080;

	// MISC
	private String title;

	public Menu( Font font, short width, short height )
	{
		super( font, width, height, null );
	}

	public Menu( Font font, short width, short height, Sprite indicator )
	{
		super( font, width, height, indicator );
	}

	/**
	 * The first enabled item added becomes the selection. lineCount follows the item count but is
	 * capped at maxLines, the height of the visible window.
	 */
	public final void addItem( short stringID, short value, boolean enabled )
	{
		if( selectedIndex < 0 && enabled )
			selectedIndex = (byte) lines.size();
		lines.addElement( new MenuItem( this, GameState.instance.strings.getString( stringID ), value, enabled ) );

		if( ( lineCount = (short) lines.size() ) > maxLines )
			lineCount = maxLines;

		updateScrollFlags();
	}

	public final void setItemText( short item, short stringID )
	{
		if( item < lines.size() )
			MenuItem.setText( (MenuItem) lines.elementAt( item ), GameState.instance.strings.getString( stringID ) );
	}

	public final short getSelectedValue()
	{
		return MenuItem.getValue( (MenuItem) lines.elementAt( selectedIndex ) );
	}

	/**
	 * Stepping past the last item wraps to the top and resets the window. The recursive call
	 * repeats the step until it lands on an enabled item.
	 */
	public final void selectNext()
	{
		if( selectedIndex + 1 < lines.size() )
		{
			selectedIndex++;
			// An index equal to firstLine + lineCount has just left the visible window, so the
			// window moves down one line.
			if( selectedIndex == firstLine + lineCount )
				scrollDown();
		}
		else
		{
			selectedIndex = 0;
			firstLine = 0;
		}

		if( !MenuItem.isEnabled( (MenuItem) lines.elementAt( selectedIndex ) ) )
			selectNext();
	}

	public final void selectPrevious()
	{
		if( 0 <= selectedIndex - 1 )
		{
			selectedIndex--;

			if( selectedIndex == firstLine )
				scrollUp();
		}
		else
		{
			selectedIndex = (byte) ( lines.size() - 1 );
			// Wrapping to the last item shows the final lineCount items; for example, 8 items with
			// 5 visible put firstLine at 3.
			firstLine = (short) ( lines.size() - lineCount );
		}

		if( !MenuItem.isEnabled( (MenuItem) lines.elementAt( selectedIndex ) ) )
			selectPrevious();
	}

	public final void paint( Graphics g )
	{
		// draw scroll indicator
		if( indicator != null && canScrollUp )
		{
			indicator.setSequence( (byte) 0 );
			indicator.draw( g, x + ( width >> 1 ), y - 4 );
		}

		// draw items
		int j;
		short sx;
		int sy;

		g.setFont( font );

		sy = 0;
		// sy starts below the title when there is one. Padding 0 replaces it with the box's y, 2
		// puts the items against the bottom of height, and 3 halves that gap to centre them. For
		// example, 4 items at 12+2 px in a 100 px box give 44, or 22 with padding 3.
		if( title != null )
			sy = font.getHeight() + lineSpacing;

		switch( padding )
		{
			case 0:
				sy = y;
				break;
			case 2:
			case 3:
				j = ( font.getHeight() + lineSpacing ) * lines.size();
				sy = height - j;
				if( padding == 3 )
					sy >>= 1;
				break;
		}

		// draw title
		sx = x;
		// With align 0 the text starts at the box's x. Other values take TextUtil's offset, which
		// is measured from 0, not from x.
		if( title != null )
		{
			if( align != 0 )
				sx = TextUtil.getAlignOffset( title, font, align, width );

			g.setColor( titleColor );
			g.drawString( title, sx, sy, Graphics.TOP | Graphics.LEFT );

			sy += font.getHeight() + lineSpacing;
		}

		// for each text line
		for( int i = firstLine; i < firstLine + lineCount; i++ )
		{
			// Only lines firstLine through firstLine + lineCount - 1 are drawn.
			String text = MenuItem.getText( (MenuItem) lines.elementAt( i ) );

			// horizontal offset
			if( align != 0 )
				sx = TextUtil.getAlignOffset( text, font, align, width );

			// set text color
			if( MenuItem.isEnabled( (MenuItem) lines.elementAt( i ) ) )
			{
				if( i == selectedIndex )
					g.setColor( selectedColor );
				else
					g.setColor( normalColor );
			}
			else
				g.setColor( disabledColor );

			// draw line
			g.drawString( text, sx, sy, Graphics.TOP | Graphics.LEFT );

			// vertical offset
			sy += font.getHeight() + lineSpacing;
		}

		// draw scroll indicator
		if( indicator != null && canScrollDown )
		{
			indicator.setSequence( (byte) 1 );
			// The down arrow is drawn near the bottom edge, raised by bottomMargin less 2 and then
			// 4 more pixels.
			indicator.draw( g, x + ( width >> 1 ), y + height - ( bottomMargin - 2 ) - 4 );
		}
	}
}
