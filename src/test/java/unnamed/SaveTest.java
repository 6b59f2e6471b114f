/*
 * Tests saving through the emulator's in-memory record store, which restart keeps and only start
 * replaces. One test quits a game from the pause menu, restarts and continues it; the other writes
 * records 0 to 4 directly, restarts and reads each back.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

public class SaveTest
{
	// a game left is offered again after a restart, with its score, lives and
	// sequence; its end clears the save
	@Test
	public void continueSavedGame()
	{
		title();
		play();
		press( FIRE );
		round();
		wrong();
		press( FIRE );
		// Cloned, so the later comparison checks the loaded contents rather than this same array.
		byte[] pattern = (byte[]) game().patterns[0].clone();
		// Quit from the pause menu, which saves the single player game.
		press( new int[] { SOFT1, DOWN, DOWN, FIRE } );
		restart();
		run( 10000 );
		// Two presses from the title reach scene 14, the offer to continue, where a new game
		// reaches 16.
		press( new int[] { FIRE, FIRE } );
		assertEquals( 14, scene() );
		press( FIRE );
		assertEquals( 21, scene() );
		assertEquals( 10, game().points[0] );
		assertEquals( 2, game().lives[0] );
		assertEquals( 2, game().lengths[0] );
		assertArrayEquals( pattern, game().patterns[0] );
		press( FIRE );
		wrong();
		press( FIRE );
		// Two lost lives on top of the earlier one end the game.
		wrong();
		assertEquals( 30, scene() );
		press( FIRE );
		assertFalse( game().singleSaved );
		press( FIRE );
		press( new int[] { FIRE, FIRE } );
		// With the save cleared, the same presses no longer offer to continue.
		assertEquals( 16, scene() );
	}

	// records 0 to 4 read back what was written
	@Test
	public void recordsReadBack()
	{
		start();
		GameState g = game();
		g.sound.soundEnabled = false;
		g.skin = 1;
		g.buttonTones[2] = 9;
		g.scores[3] = 777;
		g.names[3] = "XYZ".toCharArray();
		g.singleSaved = false;
		g.multiSaved = true;
		g.multiplayer = true;
		g.variant = 1;
		g.progression = 1;
		g.startLevel = 2;
		g.player = 1;
		g.playerCount = 2;
		g.levels[1] = 5;
		g.lengths[1] = 4;
		g.points[1] = 1234;
		g.lives[1] = 2;
		g.patterns[0] = null;
		g.patterns[1] = new byte[] { 3, 1, 2 };
		for( byte i = 0; i < 5; i++ )
			g.saveRecord( i );
		g.points[0] = 55;
		g.patterns[0] = new byte[] { 2 };
		// Record 3 is written again after the changes, so loading it must give the newer values
		// while record 4 keeps the older ones.
		g.saveRecord( (byte) 3 );

		restart();
		g = game();
		// These settings are read back by restart itself, without any loadRecord call.
		assertFalse( g.sound.soundEnabled );
		assertEquals( 1, g.skin );
		assertEquals( 9, g.buttonTones[2] );
		assertEquals( 777, g.scores[3] );
		assertArrayEquals( "XYZ".toCharArray(), g.names[3] );
		assertTrue( g.multiSaved );
		assertTrue( g.loadRecord( (byte) 4 ) );
		assertEquals( 2, g.playerCount );
		assertEquals( 1, g.variant );
		assertEquals( 5, g.levels[1] );
		assertEquals( 4, g.lengths[1] );
		assertEquals( 1234, g.points[1] );
		assertEquals( 2, g.lives[1] );
		assertNull( g.patterns[0] );
		assertArrayEquals( new byte[] { 3, 1, 2 }, g.patterns[1] );
		assertTrue( g.loadRecord( (byte) 3 ) );
		assertEquals( 55, g.points[0] );
		assertArrayEquals( new byte[] { 2 }, g.patterns[0] );
	}
}
