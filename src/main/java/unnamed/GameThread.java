/*
 * Runs the game loop on its own thread. It builds the shared GameState and the board, shows the
 * canvas, and then repeatedly measures elapsed time, updates the scenes and repaints until state
 * becomes EVENT_EXIT. pause and resumeGame, called by the MIDlet, change the volatile state and
 * pause or resume the scenes, and a paused loop waits on this object until it is notified.
 */
package unnamed;

import com.ixvovio.Simon.SimonMIDlet;

import java.util.Calendar;

import javax.microedition.lcdui.Display;

public final class GameThread extends Thread
{
	public static final byte EVENT_EXIT = 1;
	public static final byte EVENT_PAUSE = 2;
	public static final byte EVENT_RESUME = 0;

	private SimonMIDlet midlet;

	/**
	 * Written by the MIDlet's thread and read by the loop, hence volatile.
	 */
	public volatile byte state;

	/**
	 * Starts at the threshold, so the lights flash on the first frame in which time advances.
	 */
	private long lightsMillis = 15000L;

	public GameThread(SimonMIDlet midlet)
	{
		this.midlet = midlet;
	}

	public final void run()
	{
		GameState.init(midlet);

		GameState.instance.board = new GameScreen2();
		Display.getDisplay(midlet).setCurrent(GameState.instance.canvas);
		long oldTime = Calendar.getInstance().getTime().getTime();
		while (state != EVENT_EXIT)
		{
			boolean pause = (state == EVENT_PAUSE);
			while (pause)
			{
				synchronized (this)
				{
					try
					{
						// checked under the lock, so a resume can't slip in before the wait
						if (state == EVENT_PAUSE) wait();
					}
					catch (InterruptedException ex)
					{ }
				}
				pause = (state == EVENT_PAUSE);
			}
			long time = Calendar.getInstance().getTime().getTime();
			long deltaTime = time - oldTime;
			// If the clock steps backwards, the frame gets a zero step instead of a negative one.
			if (deltaTime < 0) deltaTime = 0;
			lightsMillis += deltaTime;
			// every 15 seconds
			if (lightsMillis > 15000L)
			{
				GameState.instance.sound.flashLights();
				lightsMillis = 0L;
			}
			GameState.instance.scenes.update((int)deltaTime);
			GameState.instance.canvas.repaint();
			// serviceRepaints returns only after the pending paint is done, so the next update
			// starts after this frame is drawn.
			GameState.instance.canvas.serviceRepaints();
			oldTime = time;
		}
	}

	public final void pause()
	{
		state = EVENT_PAUSE;

		if (GameState.instance != null && GameState.instance.scenes != null)
		{
			GameState.instance.scenes.pause();
		}
	}

	public final void resumeGame()
	{
		if (GameState.instance != null && GameState.instance.scenes != null)
		{
			GameState.instance.scenes.resume();
		}
		// The state is set before notify and under the lock, so the waiting loop rechecks it and
		// leaves the pause.
		state = EVENT_RESUME;
		synchronized (this)
		{
			notify();
		}
	}
}
