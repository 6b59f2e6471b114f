package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import java.util.Vector;

import org.junit.Test;

public class MultiplayerTest
{
	// turns pass from player to player, a player with no lives drops out, and
	// the results order the players by score
	@Test
	public void turnsDropOutsAndResults()
	{
		title();
		press( new int[] { FIRE, DOWN, FIRE, FIRE, FIRE, FIRE, FIRE } );
		assertEquals( 2, game().playerCount );
		assertEquals( 0, turn() );
		round();
		wrong();
		assertEquals( 1, turn() );
		wrong();
		assertEquals( 0, turn() );
		wrong();
		assertEquals( 1, turn() );
		clearLevel();
		assertEquals( 0, turn() );
		assertEquals( 1, game().levels[1] );
		wrong();
		assertEquals( 30, scene() );
		// 3500 leaves the game over card for the next player's turn.
		run( 3500 );
		assertEquals( 1, turn() );
		wrong();
		assertEquals( 1, turn() );
		wrong();
		assertEquals( 30, scene() );
		run( 3500 );
		// 29 is the results screen.
		assertEquals( 29, scene() );
		Vector lines = ( (TextBox) get( widget(), "textBox" ) ).lines;
		// The highest score comes first. Player 2 cleared level 0 after a lost life, so 10 × 36
		// with no bonus.
		assertEquals( "Player 2: 360", lines.elementAt( 2 ) );
		assertEquals( "Player 1: 10", lines.elementAt( 3 ) );
		press( FIRE );
		assertEquals( 36, scene() );
		press( FIRE );
		assertEquals( 12, scene() );
	}

	// the player of the turn card, then the board
	private static int turn()
	{
		assertEquals( 21, scene() );
		int player = game().player;
		press( FIRE );
		assertEquals( 22, scene() );
		return player;
	}
}
