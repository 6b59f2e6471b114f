/*
 * Plays preloaded Nokia Sound objects built from archive entries, one at a time. play stops the
 * current sound before starting another, and does not restart the same index while it is still
 * playing unless forced. It also wraps vibration and the backlight through DeviceControl.
 */
package unnamed;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

public final class SoundPlayer {
	// sound
	private Sound[] sounds;
	// current sound
	private Sound currentSound;
	// sound settings
	public boolean soundEnabled = true;
	public boolean vibrationEnabled = true;
	// current sound index
	private int currentIndex;

	// constructor
	public SoundPlayer(ResourceArchive archive, short[] indices) {
		super();
		if (indices == null) return;
		sounds = new Sound[indices.length];
		for (int i = 0; i < sounds.length; i++)
			if (0 <= indices[i]) {
				byte[] data = archive.getEntry(indices[i]);
				sounds[i] = new Sound(data, 1);
			}
	}

	// set sound enabled
	public final void setSoundEnabled(boolean value) {
		if (!value && currentSound != null)
			if (currentSound.getState() == Sound.SOUND_PLAYING) currentSound.stop();
		soundEnabled = value;
	}

	// play a sound
	public final void play(byte index, boolean force) {
		if (!soundEnabled) return;
		// Repeating the current index is skipped only while it is still playing and force is
		// false.
		if (!force && index == currentIndex && currentSound != null)
			if (currentSound.getState() == Sound.SOUND_PLAYING)
				return;
		if (sounds[index] == null) return;
		if (currentSound != null)
			if (currentSound.getState() == Sound.SOUND_PLAYING)
				currentSound.stop();
		currentSound = sounds[index];
		currentSound.play(1);
		currentIndex = index;
	}

	// vibrate
	public final void vibrate() {
		if (!vibrationEnabled) return;
		// A failed vibration start is ignored.
		try {DeviceControl.startVibra(50, 500);} catch (IllegalStateException e) {}
	}

	// flash backlight
	public final void flashLights() {
		DeviceControl.setLights(0, 100);
	}
}
