package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A scene driven through show, update, paint and hide; subclasses override the on* hooks.
 */
public abstract class Widget {
	// owning scene manager
	public SceneManager owner;
	// active flag
	public boolean active;
	// updates so far
	public byte tickCount;
	// index in the scene table
	public byte sceneIndex;
	// the code that led here
	public byte entryCode;
	// pending transition
	public byte pendingKey = -1;

	// constructor
	public Widget() {super();}

	// set the scene and activate
	public final void show(byte index, byte code) {
		this.sceneIndex = index;
		this.entryCode = code;
		// layout runs before active is set, so paint draws nothing until layout has finished.
		layout();
		this.active = true;
	}

	// update, or perform the pending transition
	public final void update(int timeMillis) {
		// The first three updates pass 0 ms, so time spent loading does not count.
		if (tickCount < 3) {
			timeMillis = 0;
			tickCount++;
		}
		// A pending transition replaces onUpdate for one update and is then cleared to -1.
		if (pendingKey == -1) {
			onUpdate(timeMillis);
		} else {
			if (this.owner != null)
				this.owner.selectTransition(pendingKey);
			pendingKey = -1;
		}
	}

	// deactivate
	public final void hide() {
		active = false;
		onHide();
	}

	// paint
	public final void paint(Graphics g) {
		if (active) draw(g);
	}

	// build the scene
	public void layout() {}

	// update event
	public void onUpdate(int timeMillis) {}

	// paint event
	public void draw(Graphics g) {}

	// pause event
	public void onPause() {}

	// hide event
	public void onHide() {}

	// resume event
	public void onResume() {}

	// event handler
	public void onEvent(int keyCode, int action, byte type) {}
}
