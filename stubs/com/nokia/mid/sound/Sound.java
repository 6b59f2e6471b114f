// Stand-in for the Nokia Sound API: the host has no tone player, so a sound
// only keeps its state, playing from play() until stop().
package com.nokia.mid.sound;

public final class Sound
{
	public static final int SOUND_PLAYING = 0;
	public static final int SOUND_STOPPED = 1;

	private int state = SOUND_STOPPED;

	public Sound( byte[] data, int type )
	{
	}

	public void play( int loop )
	{
		state = SOUND_PLAYING;
	}

	public void stop()
	{
		state = SOUND_STOPPED;
	}

	public int getState()
	{
		return state;
	}
}
