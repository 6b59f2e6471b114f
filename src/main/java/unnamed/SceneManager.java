/*
 * Runs a table of scenes read from a byte array. The first byte picks the starting scene, then
 * each scene has a type byte and a list of (code, target scene) transitions. selectTransition only
 * records a target; the switch happens at the next update, which hides the old scene, builds the
 * new one through the factory and shows it. Key events are queued with the soft key handler and
 * dispatched from update, and the paused flag is carried over to each new scene.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class SceneManager
{
	private byte currentId = -1;
	private byte pendingId = -1;
	private byte pendingCode = -1;
	private byte[] sceneTypes;
	private byte[][] transitionKeys;
	private byte[][] transitionTargets;
	private InputHandler sceneFactory;
	private Widget currentScene;
	private SoftKeys softKeys;
	private boolean paused;

	public SceneManager(byte[] data, InputHandler aSceneFactory, SoftKeys aSoftKeys)
	{
		try
		{
			sceneFactory = aSceneFactory;
			softKeys = aSoftKeys;
			DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
			// The starting scene is marked pending, so the first update creates it.
			pendingId = stream.readByte();

			byte length = stream.readByte();
			if (0 < length)
			{
				sceneTypes = new byte[length];
				transitionKeys = new byte[length][];
				transitionTargets = new byte[length][];
				for (int i = 0; i < length; i++)
				{
					sceneTypes[i] = stream.readByte();

					// A scene with no transitions keeps a null entry, which selectTransition
					// checks for.
					byte count = stream.readByte();
					if (0 < count)
					{
						transitionKeys[i] = new byte[count];
						transitionTargets[i] = new byte[count];
						for (int j = 0; j < count; j++)
						{
							transitionKeys[i][j] = stream.readByte();
							transitionTargets[i][j] = stream.readByte();
						}
					}
				}
			}
		}
		catch (IOException e)
		{}
	}

	public final void update(int timeMillis)
	{
		if (pendingId != -1)
		{
			if ((currentId != -1) &&
				(currentScene != null)) {
				currentScene.hide();
			}

			currentScene = sceneFactory.createScene(sceneTypes[pendingId]);
			currentId = pendingId;
			if (currentScene != null) {
				currentScene.owner = this;
				currentScene.show(currentId, pendingCode);
				// A scene created while paused receives onPause at once, matching the state of the
				// scene it replaced.
				if (paused) {
					currentScene.onPause();
				}
			}
			pendingId = -1;
			pendingCode = -1;

			softKeys.dispatchEvents(null);
		} else {
			softKeys.dispatchEvents(currentScene);
		}

		if (currentScene != null) {
			currentScene.update(timeMillis);
		}
	}

	public final void paint(Graphics g, int width, int height)
	{
		if (currentScene != null) {
			currentScene.paint(g);
		}

		if (softKeys != null) {
			softKeys.paint(g, width, height);
		}
	}

	public final void keyPressed(int keyCode, int action, byte type)
	{
		softKeys.queueEvent(keyCode, action, type);
	}

	/**
	 * Searches only the current scene's transitions, and the first matching code wins; an unknown
	 * code is ignored. For example, keys {21, 22} with targets {3, 4} make code 22 schedule scene
	 * 4.
	 */
	public final void selectTransition(byte code)
	{
		if (currentId != -1 && transitionKeys[currentId] != null) {
			for (int i = 0; i < transitionKeys[currentId].length; i++) {
				if (code == transitionKeys[currentId][i]) {
					pendingId = transitionTargets[currentId][i];
					pendingCode = code;
					break;
				}
			}
		}
	}

	public final void setSoftKey(String text, int color, int backgroundColor, byte position)
	{
		if (softKeys != null) {
			softKeys.setCommand(text, color, backgroundColor, position);
		}
	}

	public final void pause()
	{
		// The flag ensures that repeated pause calls reach the scene only once.
		if (!paused) {
			if (currentScene != null) {
				currentScene.onPause();
			}

			paused = true;
		}
	}

	public final void resume()
	{
		if (paused) {
			if (currentScene != null) {
				currentScene.onResume();
			}

			paused = false;
		}
	}
}
