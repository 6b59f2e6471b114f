/*
 * Centres the shared game screen on the device canvas and hands painting and key events to
 * GameState's scene handler. Presses, repeats and releases are tagged 0, 1 and 2. Hiding and
 * showing the canvas pause and restart the midlet.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDletStateChangeException;

public final class GameCanvas2 extends GameCanvas
{
	public final void paint( Graphics g )
	{
		// Halving the spare width and height with >>1 centres the fixed-size screen, and the clip
		// keeps drawing inside it.
		g.translate( ( getWidth() - GameState.instance.screenWidth ) >> 1, ( getHeight() - GameState.instance.screenHeight ) >> 1 );
		g.setClip( 0, 0, GameState.instance.screenWidth, GameState.instance.screenHeight );
		GameState.instance.scenes.paint( g, GameState.instance.screenWidth, GameState.instance.screenHeight );
	}

	public final void keyPressed( int keyCode )
	{
		GameState.instance.scenes.keyPressed( keyCode, getGameAction( keyCode ), (byte) 0 );
	}

	public final void keyRepeated( int keyCode )
	{
		GameState.instance.scenes.keyPressed( keyCode, getGameAction( keyCode ), (byte) 1 );
	}

	public final void keyReleased( int keyCode )
	{
		GameState.instance.scenes.keyPressed( keyCode, getGameAction( keyCode ), (byte) 2 );
	}

	public final void hideNotify()
	{
		GameState.instance.midlet.pauseApp();
	}

	public final void showNotify()
	{
		try
		{
			// A state-change exception from startApp is swallowed here.
			GameState.instance.midlet.startApp();
		}
		catch( MIDletStateChangeException e ) { }
	}
}
