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
		byte[] pattern = (byte[]) game().patterns[0].clone();
		press( new int[] { SOFT1, DOWN, DOWN, FIRE } );
		restart();
		run( 10000 );
		press( new int[] { FIRE, FIRE } );
		assertEquals( 14, scene() );
		press( FIRE );
		assertEquals( 21, scene() );
		assertEquals( 10, game().times[0] );
		assertEquals( 2, game().levels[0] );
		assertEquals( 2, game().scoresB[0] );
		assertArrayEquals( pattern, game().patterns[0] );
		press( FIRE );
		wrong();
		press( FIRE );
		wrong();
		assertEquals( 30, scene() );
		press( FIRE );
		assertFalse( game().flagA );
		press( FIRE );
		press( new int[] { FIRE, FIRE } );
		assertEquals( 16, scene() );
	}

	// records 0 to 4 read back what was written
	@Test
	public void recordsReadBack()
	{
		start();
		GameState g = game();
		g.sound.soundEnabled = false;
		g.difficulty = 1;
		g.settings[2] = 9;
		g.scores[3] = 777;
		g.names[3] = "XYZ".toCharArray();
		g.flagA = false;
		g.flagB = true;
		g.gameOver = true;
		g.levelRow = 1;
		g.levelColumn = 1;
		g.lives = 2;
		g.stage = 1;
		g.count = 2;
		g.scoresA[1] = 5;
		g.scoresB[1] = 4;
		g.times[1] = 1234;
		g.levels[1] = 2;
		g.patterns[0] = null;
		g.patterns[1] = new byte[] { 3, 1, 2 };
		for( byte i = 0; i < 5; i++ )
			g.saveRecord( i );
		g.times[0] = 55;
		g.patterns[0] = new byte[] { 2 };
		g.saveRecord( (byte) 3 );

		restart();
		g = game();
		assertFalse( g.sound.soundEnabled );
		assertEquals( 1, g.difficulty );
		assertEquals( 9, g.settings[2] );
		assertEquals( 777, g.scores[3] );
		assertArrayEquals( "XYZ".toCharArray(), g.names[3] );
		assertTrue( g.flagB );
		assertTrue( g.loadRecord( (byte) 4 ) );
		assertEquals( 2, g.count );
		assertEquals( 1, g.levelRow );
		assertEquals( 5, g.scoresA[1] );
		assertEquals( 4, g.scoresB[1] );
		assertEquals( 1234, g.times[1] );
		assertEquals( 2, g.levels[1] );
		assertNull( g.patterns[0] );
		assertArrayEquals( new byte[] { 3, 1, 2 }, g.patterns[1] );
		assertTrue( g.loadRecord( (byte) 3 ) );
		assertEquals( 55, g.times[0] );
		assertArrayEquals( new byte[] { 2 }, g.patterns[0] );
	}
}
