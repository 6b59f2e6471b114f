package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.util.Vector;

import org.junit.Test;

public class SetupTest
{
	// multiplayer: players, variant, progression, starting level with its hint,
	// then Back steps out one screen at a time to the title
	@Test
	public void setupStepsInAndBackOut()
	{
		title();
		press( new int[] { FIRE, DOWN, FIRE } );
		assertEquals( 15, scene() );
		// Up wraps from 2 to 4, and each press of Fire steps the count: 4, 2, 3.
		press( new int[] { UP, FIRE, FIRE } );
		assertEquals( 4, game().playerCount );
		press( FIRE );
		assertEquals( 2, game().playerCount );
		press( FIRE );
		assertEquals( 3, game().playerCount );
		press( new int[] { DOWN, FIRE, DOWN, FIRE, DOWN, FIRE } );
		assertEquals( 18, scene() );
		assertEquals( 1, game().variant );
		assertEquals( 1, game().progression );
		press( new int[] { UP, FIRE } );
		assertEquals( 1, game().startLevel );
		// The hint names the chosen level's sequence length.
		assertTrue( hint().startsWith( "Sequences of 14 keys" ) );
		int[] back = { 17, 16, 15, 13, 12 };
		for( int i = 0; i < back.length; i++ )
		{
			press( SOFT2 );
			assertEquals( back[i], scene() );
		}
	}

	// one player passes the players screen, both ways
	@Test
	public void onePlayerSkipsPlayers()
	{
		title();
		press( new int[] { FIRE, FIRE } );
		// One player goes from the mode screen (13) straight to the variant screen (16), passing
		// players (15).
		assertEquals( 16, scene() );
		assertEquals( 1, game().playerCount );
		press( SOFT2 );
		assertEquals( 13, scene() );
	}

	// Start sets every player up at the chosen level
	@Test
	public void startSetsPlayersUp()
	{
		title();
		press( new int[] { FIRE, DOWN, FIRE, UP, FIRE, DOWN, FIRE, FIRE, FIRE, UP, FIRE, FIRE, DOWN, FIRE } );
		assertEquals( 21, scene() );
		assertEquals( 3, game().playerCount );
		for( int i = 0; i < 3; i++ )
		{
			// Every player starts at the chosen level with three lives and one key.
			assertEquals( 12, game().levels[i] );
			assertEquals( 3, game().lives[i] );
			assertEquals( 1, game().lengths[i] );
		}
		assertEquals( 0, game().player );
	}

	private static String hint()
	{
		Vector lines = (Vector) get( widget(), "textLines" );
		return (String) lines.elementAt( 0 );
	}
}
