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
	private byte[] sceneIds;
	private byte[][] transitionKeys;
	private byte[][] transitionTargets;
	private InputHandler sceneFactory;
	private Widget currentScene;
	private SoftKeys isDown;
	private boolean paused;

	public SceneManager(byte[] data, InputHandler aSceneFactory, SoftKeys aSoftKeys)
	{
		try
		{
			sceneFactory = aSceneFactory;
			isDown = aSoftKeys;
			DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
			pendingId = stream.readByte();

			byte length = stream.readByte();
			if (0 < length)
			{
				sceneIds = new byte[length];
				transitionKeys = new byte[length][];
				transitionTargets = new byte[length][];
				for (int i = 0; i < length; i++)
				{
					sceneIds[i] = stream.readByte();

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
		byte nextId = pendingId;
		if (nextId != -1)
		{
			if ((currentId != -1) &&
				(currentScene != null)) {
				currentScene.hide();
			}

			currentScene = sceneFactory.createScene((byte)sceneIds[pendingId]);
			currentId = nextId;
			if (currentScene != null) {
				currentScene.owner = this;
				currentScene.setPosition(currentId, pendingCode);
				if (paused) {
					currentScene.onShow();
				}
			}
			pendingId = -1;
			pendingCode = -1;

			isDown.dispatchEvents(null);
		} else {
			isDown.dispatchEvents(currentScene);
		}

		if (currentScene != null) {
			currentScene.handleKey(timeMillis);
		}
	}

	public final void paint(Graphics g, int x, int y)
	{
		if (currentScene != null) {
			currentScene.paint(g);
		}

		if (isDown != null) {
			isDown.paint(g, x, y);
		}
	}

	public final void keyPressed(int keyCode, int type, byte op)
	{
		isDown.queueEvent(keyCode, type, op);
	}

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
		if (isDown != null) {
			isDown.setCommand(text, color, backgroundColor, position);
		}
	}

	public final void pause()
	{
		if (!paused) {
			if (currentScene != null) {
				currentScene.onShow();
			}

			paused = true;
		}
	}

	public final void resume()
	{
		if (paused) {
			if (currentScene != null) {
				currentScene.onTick();
			}

			paused = false;
		}
	}
}
