package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

public class PauseTest
{
	// the left soft key or losing the screen opens the pause menu: continue,
	// sound on or off, quit to the title
	@Test
	public void pauseMenu()
	{
		title();
		play();
		press( FIRE );
		watch();
		press( SOFT1 );
		assertEquals( 1, mode() );
		// Time while paused costs no life, even past the five second limit.
		run( 6000 );
		assertEquals( 3, game().lives[0] );
		press( new int[] { DOWN, FIRE } );
		assertFalse( game().sound.soundEnabled );
		press( new int[] { UP, FIRE } );
		assertEquals( 0, mode() );

		// The canvas hidden, as the platform does, pauses the game.
		game().canvas.hideNotify();
		assertEquals( 1, mode() );
		game().canvas.showNotify();
		press( FIRE );
		assertEquals( 0, mode() );
		assertEquals( 22, scene() );

		press( new int[] { SOFT1, DOWN, DOWN, FIRE } );
		assertEquals( 12, scene() );
		// Quitting from the pause menu saves the one player game.
		assertTrue( game().singleSaved );
		restart();
		// The sound setting survives a restart.
		assertFalse( game().sound.soundEnabled );
	}

	private static int mode()
	{
		return ( (Byte) get( widget(), "mode" ) ).intValue();
	}
}
