package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static unnamed.Phone.*;

import org.junit.Test;

public class GameTest
{
	// turn card, then the board: watch, repeat, points for each key, one key more each round
	@Test
	public void onePlayerRepeatsTheSequence()
	{
		title();
		play();
		// 21 is the turn card, 22 the board.
		assertEquals( 21, scene() );
		press( FIRE );
		assertEquals( 22, scene() );
		round();
		// 10 points a key: 10 for one key, then 20 more for two.
		assertEquals( 10, game().points[0] );
		assertEquals( 2, game().lengths[0] );
		round();
		assertEquals( 30, game().points[0] );
		assertEquals( 3, game().lengths[0] );
		assertEquals( 22, scene() );
	}

	// the level's points a key, its bonus unless a life was lost in it, its extra lives
	@Test
	public void clearedLevelsGiveBonusAndLives()
	{
		title();
		play();
		press( FIRE );
		clearLevel();
		assertEquals( 21, scene() );
		assertEquals( 1, game().levels[0] );
		// 36 is 1 + 2 + … + 8, ten points for each key repeated, plus the 1000 bonus.
		assertEquals( 10 * 36 + 1000, game().points[0] );
		press( FIRE );
		wrong();
		assertEquals( 2, game().lives[0] );
		press( FIRE );
		clearLevel();
		// A life was lost in level 1, so it gave no bonus; only level 0's 1000 is taken away.
		assertEquals( 10 * ( 36 + 45 ), game().points[0] - 1000 );
		press( FIRE );
		clearLevel();
		// Level 2's bonus is 2000, and clearing it gives back the lost life.
		assertEquals( 10 * ( 36 + 45 + 55 ) + 1000 + 2000, game().points[0] );
		assertEquals( 3, game().lives[0] );
	}

	// a wrong key or five seconds without one cost a life; no lives left is game over
	@Test
	public void lostLivesEndTheGame()
	{
		title();
		play();
		press( FIRE );
		wrong();
		assertEquals( 21, scene() );
		assertEquals( 2, game().lives[0] );
		press( FIRE );
		watch();
		// 5100 is just past the five seconds without a key; 2000 more leave the board.
		run( 5100 );
		run( 2000 );
		assertEquals( 21, scene() );
		assertEquals( 1, game().lives[0] );
		press( FIRE );
		wrong();
		// 30 is game over.
		assertEquals( 30, scene() );
		assertEquals( 0, game().lives[0] );
	}

	// a fixed level stays; past the last level is the all cleared screen
	@Test
	public void fixedLevelStaysAndLastLevelEnds()
	{
		title();
		press( new int[] { FIRE, FIRE, FIRE, DOWN, FIRE, FIRE, FIRE } );
		assertEquals( 1, game().progression );
		clearLevel();
		assertEquals( 21, scene() );
		// A fixed level starts again at 0 with one key.
		assertEquals( 0, game().levels[0] );
		assertEquals( 1, game().lengths[0] );

		title();
		press( new int[] { FIRE, FIRE, FIRE, FIRE, UP, FIRE, FIRE, FIRE, DOWN, FIRE, FIRE } );
		assertEquals( 23, game().levels[0] );
		clearLevel();
		assertEquals( 31, scene() );
		// 100 points a key over 1 to 31 keys: 100 × 496 = 49600, plus 100000.
		assertEquals( 100 * 31 * 32 / 2 + 100000, game().points[0] );
	}

	// the add one variant: the player repeats the sequence, then adds a key of
	// their own, which scores nothing and stays in the sequence
	@Test
	public void addOneKeepsThePlayersKey()
	{
		title();
		press( new int[] { FIRE, FIRE, DOWN, FIRE, FIRE, FIRE, FIRE } );
		assertEquals( 1, game().variant );
		watch();
		assertEquals( 2, game().lengths[0] );
		addOne( 1 );
		assertEquals( 10, game().points[0] );
		assertEquals( 3, game().lengths[0] );
		addOne( 2 );
		assertEquals( 30, game().points[0] );
		wrong();
		assertEquals( 21, scene() );
		assertEquals( 3, game().lengths[0] );
		press( FIRE );
		watch();
		addOne( 3 );
		assertEquals( 5, game().lengths[0] );
		run( 7500 );
		assertEquals( 21, scene() );
		assertEquals( 4, game().lengths[0] );
	}

	// the sequence repeated, then a key other than the one the sequence held
	private static void addOne( int length )
	{
		byte[] pattern = game().patterns[0];
		// One step round the four buttons always differs from the key the sequence held.
		int own = ( pattern[length] + 1 ) % 4;
		answer( 0, length );
		press( BUTTONS[own] );
		run( 1200 );
		// The array was taken before the key, so it sees the player's key written into it.
		assertEquals( own, pattern[length] );
	}

	// the sequence is kept after a lost life and made anew for the next level
	@Test
	public void sequenceKeptUntilLevelCleared()
	{
		title();
		play();
		press( FIRE );
		round();
		byte[] pattern = game().patterns[0];
		wrong();
		press( FIRE );
		// assertEquals on arrays compares the reference: the same array is kept.
		assertEquals( pattern, game().patterns[0] );
		assertEquals( 2, game().lengths[0] );
		clearLevel();
		// Clearing a level drops the sequence, so the next level makes a new one.
		assertNull( game().patterns[0] );
	}
}
