package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.util.Vector;

import org.junit.Test;

public class SettingsTest
{
	// a skin previewed: Back keeps the old one, OK keeps it for the title and the board
	@Test
	public void skinChosen()
	{
		title();
		// Settings (38), then the skin preview (44).
		press( new int[] { DOWN, FIRE, DOWN, FIRE } );
		assertEquals( 44, scene() );
		assertEquals( 0, game().previewSkin );
		press( SOFT2 );
		assertEquals( 38, scene() );
		// Back leaves the skin that was set before.
		assertEquals( 2, game().skin );
		press( new int[] { DOWN, FIRE, SOFT1 } );
		assertEquals( 12, scene() );
		assertEquals( 0, game().skin );
		restart();
		assertEquals( 0, game().skin );
		run( 10000 );
		play();
		press( FIRE );
		// The board loads the skin chosen.
		assertEquals( 0, game().loadedSkin );
	}

	// the sound screen turns sound on or off, saved; # does it on any screen
	@Test
	public void soundOnOff()
	{
		title();
		press( new int[] { DOWN, DOWN, DOWN, FIRE } );
		assertEquals( 46, scene() );
		press( FIRE );
		assertFalse( game().sound.soundEnabled );
		// # turns sound back on, then Back returns to the title.
		press( new int[] { FIRE, POUND, SOFT2 } );
		assertEquals( 12, scene() );
		restart();
		assertFalse( game().sound.soundEnabled );
		press( POUND );
		// # works even during the splashes, before the title.
		assertTrue( game().sound.soundEnabled );
		run( 10000 );
		play();
		press( FIRE );
		press( POUND );
		assertFalse( game().sound.soundEnabled );
	}

	// help: its pages, long ones scrolling, and the about page from the JAD
	@Test
	public void helpPages()
	{
		title();
		press( new int[] { DOWN, DOWN, DOWN, DOWN, FIRE } );
		assertEquals( 50, scene() );
		press( FIRE );
		assertEquals( 51, scene() );
		TextBox page = (TextBox) get( widget(), "textBox" );
		assertTrue( page.canScrollDown );
		press( DOWN );
		assertEquals( 1, page.firstLine );
		assertTrue( page.canScrollUp );
		press( UP );
		assertEquals( 0, page.firstLine );
		press( new int[] { SOFT2, DOWN, FIRE } );
		assertEquals( 53, scene() );
		press( new int[] { SOFT2, DOWN, DOWN, FIRE } );
		assertEquals( 54, scene() );
		Vector lines = ( (TextBox) get( widget(), "textBox" ) ).lines;
		// The version and device come from the JAD.
		assertEquals( "v1.0.0", lines.elementAt( 1 ) );
		assertEquals( "Device: Series40", lines.elementAt( 2 ) );
		press( new int[] { SOFT2, SOFT2 } );
		assertEquals( 12, scene() );
	}
}
