/*
 * Unit tests that check text wrapping against measured font widths, and a menu's scrolling and
 * wrap-around selection; each test starts the phone first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class TextTest
{
	/**
	 * Both tests share one small proportional font, so their widths and line heights match what
	 * wrapping and the menu measure.
	 */
	private static final Font FONT = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL );

	// lines break at the last space that fits, and at each line break
	@Test
	public void textWraps()
	{
		Phone.start();
		// This width fits exactly "one two", so "three" must go to a second line.
		int width = FONT.stringWidth( "one two" );
		assertEquals( Arrays.asList( "one two", "three" ), TextUtil.wrapText( "one two three", FONT, width ) );
		assertEquals( Arrays.asList( "one", "two three" ), TextUtil.wrapText( "one\ntwo three", FONT, 200 ) );
		assertEquals( Arrays.asList( "one", "", "two" ), TextUtil.wrapText( "one\n\ntwo", FONT, 200 ) );
		// Each wrapped line of string 59 must measure no wider than the 176-pixel limit.
		Vector lines = TextUtil.wrapText( Phone.game().strings.getString( (short) 59 ), FONT, 176 );
		for( int i = 0; i < lines.size(); i++ )
			assertTrue( FONT.stringWidth( (String) lines.elementAt( i ) ) <= 176 );
	}

	// a menu taller than its box scrolls with the selection and wraps at both ends,
	// passing disabled items
	@Test
	public void menuScrollsAndWraps()
	{
		Phone.start();
		// The box is three font lines tall, so three of the five items are visible at once.
		Menu menu = new Menu( FONT, (short) 176, (short) ( 3 * FONT.getHeight() ) );
		for( short i = 0; i < 5; i++ )
			menu.addItem( (short) ( 8 + i ), i, i != 3 );
		assertEquals( 3, menu.maxLines );
		menu.selectNext();
		menu.selectNext();
		assertEquals( 0, menu.firstLine );
		menu.selectNext();
		// Selection skips item 3 and lands on 4, so firstLine moves to 2 to show items 2 to 4.
		assertEquals( 4, menu.getSelectedValue() );
		assertEquals( 2, menu.firstLine );
		assertFalse( menu.canScrollDown );
		menu.selectNext();
		// Moving past the last item wraps to the first, and the view scrolls back to the top.
		assertEquals( 0, menu.getSelectedValue() );
		assertEquals( 0, menu.firstLine );
		menu.selectPrevious();
		assertEquals( 4, menu.getSelectedValue() );
		assertEquals( 2, menu.firstLine );
		assertTrue( menu.canScrollUp );
		menu.selectPrevious();
		// Moving back from 4 skips item 3 again.
		assertEquals( 2, menu.getSelectedValue() );
	}
}
