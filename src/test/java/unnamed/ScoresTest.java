package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

public class ScoresTest
{
	// a one player game of some rounds, then lost with three wrong keys
	private static void loseGame( int rounds )
	{
		title();
		play();
		press( FIRE );
		for( int i = 0; i < rounds; i++ )
			round();
		wrong();
		for( int i = 0; i < 2; i++ )
		{
			press( FIRE );
			wrong();
		}
		assertEquals( 30, scene() );
		run( 3500 );
	}

	// game over, then three letters for a high score, then the table shows it
	@Test
	public void highScoreNameEntered()
	{
		loseGame( 2 );
		assertEquals( 33, scene() );
		// 2 steps A to B to C, 9 jumps to W then X, and Up, Down, Down turns A into B, A, Z.
		press( new int[] { '2', '2', RIGHT, '9', '9', RIGHT, UP, DOWN, DOWN, SOFT1 } );
		assertEquals( 36, scene() );
		assertArrayEquals( "CXZ".toCharArray(), game().names[5] );
		// 30 takes row six, pushing 20 down to row seven.
		assertEquals( 30, game().scores[5] );
		assertEquals( 20, game().scores[6] );
		// Rows are shown numbered from 1.
		assertEquals( "6. CXZ 30", lines().elementAt( 5 ) );
		press( FIRE );
		assertEquals( 12, scene() );
	}

	// no high score, or the right soft key, and the table stays as it was
	@Test
	public void noNameWithoutHighScore()
	{
		loseGame( 0 );
		assertEquals( 30, scene() );
		press( SOFT2 );
		assertEquals( 36, scene() );
		// 10 is only equal to the lowest, so the table is unchanged.
		assertEquals( 10, game().scores[6] );

		loseGame( 2 );
		assertEquals( 33, scene() );
		press( SOFT2 );
		assertEquals( 36, scene() );
		assertEquals( 10, game().scores[6] );
	}

	// the table from the title: seven rows, kept when the game starts again
	@Test
	public void highScoresKeptAfterRestart()
	{
		title();
		game().addScore( 300, "BOB".toCharArray() );
		restart();
		run( 10000 );
		press( new int[] { DOWN, DOWN, FIRE } );
		assertEquals( 52, scene() );
		assertEquals( 7, lines().size() );
		assertEquals( "3. BOB 300", lines().elementAt( 2 ) );
		assertEquals( "7. AAA 20", lines().elementAt( 6 ) );
		press( SOFT2 );
		assertEquals( 12, scene() );
	}

	// a high score goes above every lower one, which moves down; equal to the
	// lowest is not one
	@Test
	public void highScorePlace()
	{
		title();
		// Equal to the lowest (10) does not qualify; one more does.
		assertFalse( game().qualifiesForScore( 10 ) );
		assertTrue( game().qualifiesForScore( 11 ) );
		game().addScore( 60, "NEW".toCharArray() );
		assertEquals( 4, game().scoreIndex );
		// 60 goes above 50, and the old lowest, 10, falls off.
		int[] scores = { 1000, 500, 250, 100, 60, 50, 20 };
		assertArrayEquals( scores, game().scores );
		game().addScore( 5000, "TOP".toCharArray() );
		assertEquals( 0, game().scoreIndex );
		assertArrayEquals( "NEW".toCharArray(), game().names[5] );
		assertEquals( 50, game().scores[6] );
	}

	// the name's letters: 2 to 9 cycle through theirs, Up and Down step and wrap,
	// the cursor stays within the three letters
	@Test
	public void nameLetters()
	{
		loseGame( 2 );
		// The first press of a key gives its first letter, later presses cycle, so 7 gives P Q R
		// S, then P again.
		press( new int[] { '7', '7', '7', '7' } );
		assertEquals( 'S', letters()[0] );
		press( '7' );
		assertEquals( 'P', letters()[0] );
		press( new int[] { LEFT, DOWN } );
		assertEquals( 'O', letters()[0] );
		press( new int[] { RIGHT, RIGHT, RIGHT, DOWN } );
		assertEquals( 'Z', letters()[2] );
		press( UP );
		assertEquals( 'A', letters()[2] );
		press( '5' );
		// 5 jumps to J, the first letter of its group.
		assertEquals( 'J', letters()[2] );
	}

	private static char[] letters()
	{
		return (char[]) get( widget(), "letters" );
	}

	private static java.util.Vector lines()
	{
		return ( (TextBox) get( widget(), "textBox" ) ).lines;
	}
}
