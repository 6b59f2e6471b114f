package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import com.ixvovio.Simon.SimonMIDlet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StartTest
{
	// the MIDlet's own thread shows the splashes, the board demo and the title
	@Test
	public void startShowsSplashesThenTitle() throws Exception
	{
		start();
		// Cleared so the check below waits for the state startApp builds.
		GameState.instance = null;
		SimonMIDlet game = new SimonMIDlet();
		game.startApp();
		List seen = new ArrayList();
		// Wall clock time, as the MIDlet's own thread runs here.
		long end = System.currentTimeMillis() + 20000;
		while( !seen.contains( 12 ) && System.currentTimeMillis() < end )
		{
			// A scene is noted only when it differs from the last one seen.
			if( GameState.instance != null && GameState.instance.scenes != null && get( GameState.instance.scenes, "currentScene" ) != null
				&& ( seen.isEmpty() || !seen.get( seen.size() - 1 ).equals( (int) scene() ) ) )
				seen.add( (int) scene() );
			Thread.sleep( 2 );
		}
		Thread thread = (Thread) get( game, "gameThread" );
		game.destroyApp( true );
		thread.join();
		// Only the splashes and the title are kept, so their order is checked whatever comes
		// between.
		seen.retainAll( Arrays.asList( 3, 4, 5, 6, 12 ) );
		assertEquals( Arrays.asList( 3, 4, 5, 6, 12 ), seen );
		assertTrue( destroyed );
	}

	// ended while paused, the game's thread ends too
	@Test
	public void destroyWhilePausedEndsTheThread() throws Exception
	{
		start();
		GameState.instance = null;
		SimonMIDlet game = new SimonMIDlet();
		game.startApp();
		Thread thread = (Thread) get( game, "gameThread" );
		while( GameState.instance == null || widget() == null )
			Thread.sleep( 2 );
		game.pauseApp();
		// Time for the thread to see the pause before destroyApp.
		Thread.sleep( 500 );
		game.destroyApp( true );
		// The time limit makes a thread that never ends fail the test instead of hanging it.
		thread.join( 2000 );
		assertTrue( !thread.isAlive() );
	}

	// a scene with no pairs stays where it is when it emits a code
	@Test
	public void sceneWithNoPairsStays()
	{
		start();
		// Start 0, count 1, scene 0 a screen with no pairs.
		SceneManager scenes = new SceneManager( new byte[] { 0, 1, InputHandler.SCENE_SCREEN, 0 }, new InputHandler(), new SoftKeys( null ) );
		for( int i = 0; i < 5; i++ )
			scenes.update( 0 );
		assertEquals( 0, ( (Widget) get( scenes, "currentScene" ) ).sceneIndex );
	}

	// six items, each opening its screen, and back to the title
	@Test
	public void titleItemsOpenTheirScreens()
	{
		title();
		int[] screens = { 13, 38, 52, 46, 50, 57 };
		for( int i = 0; i < screens.length; i++ )
		{
			for( int j = 0; j < i; j++ )
				press( DOWN );
			press( FIRE );
			assertEquals( screens[i], scene() );
			press( SOFT2 );
			assertEquals( 12, scene() );
		}
	}

	// Up and Down wrap; the left soft key picks; the right one asks to exit
	@Test
	public void titleMenuWrapsAndPicks()
	{
		title();
		// Up from the first item wraps to the last, 57.
		press( UP );
		press( SOFT1 );
		assertEquals( 57, scene() );
		press( SOFT2 );
		press( new int[] { UP, DOWN, DOWN, SOFT1 } );
		assertEquals( 38, scene() );
		// Back to the title, then the right soft key asks to exit (57).
		press( new int[] { SOFT2, SOFT2 } );
		assertEquals( 57, scene() );
	}

	// Yes ends the game, No returns to the title
	@Test
	public void exitAsks()
	{
		title();
		press( SOFT2 );
		// The second right soft key is No.
		press( SOFT2 );
		assertEquals( 12, scene() );
		assertTrue( !destroyed );
		press( SOFT2 );
		press( SOFT1 );
		assertTrue( destroyed );
	}
}
