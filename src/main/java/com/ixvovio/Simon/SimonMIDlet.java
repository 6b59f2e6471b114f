/*
 * Runs the MIDlet lifecycle around one game thread: the first startApp creates and starts it,
 * later calls resume it, pauseApp marks it paused, and quit or destroyApp sets the exit state,
 * wakes it and tells the platform the MIDlet is finished.
 */
package com.ixvovio.Simon;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameThread;

public class SimonMIDlet  extends MIDlet
{
	private GameThread gameThread = null;
	public Display display = null;

	public final void quit()
	{
		if (gameThread != null)
		{
			gameThread.state = GameThread.EVENT_EXIT;
			// wake the thread if it waits in a pause
			synchronized (gameThread)
			{
				// The loop may be blocked in wait() on this object, so it needs a notify before it
				// can see the exit state.
				gameThread.notify();
			}
			gameThread = null;
		}
		notifyDestroyed();
	}

	public final void startApp()
		throws MIDletStateChangeException
	{
		if (display == null) display = Display.getDisplay(this);
		if (gameThread == null)
		{
			gameThread = new GameThread(this);
			if (gameThread != null) gameThread.start();
			else quit();
		}
		else gameThread.resumeGame();
	}

	public final void pauseApp()
	{
		if (gameThread != null)
		{
			gameThread.state = GameThread.EVENT_PAUSE;
			gameThread.pause();
		}
	}

	public final void destroyApp(boolean force)
		throws MIDletStateChangeException
	{
		quit();
	}
}
