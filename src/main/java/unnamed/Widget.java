package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
	// owning scene manager
	public SceneManager owner;
	// active flag
	public boolean active;
	// key repeat count
	public byte repeatCount;
	// position
	public byte x;
	public byte y;
	// pending transition
	public byte pendingKey = -1;

	// constructor
	public Widget() {super();}

	// set position and activate
	public final void setPosition(byte px, byte py) {
		this.x = px;
		this.y = py;
		layout();
		this.active = true;
	}

	// update, or perform the pending transition
	public final void handleKey(int keyCode) {
		if (repeatCount < 3) {
			keyCode = 0;
			repeatCount++;
		}
		if (pendingKey == -1) {
			onKey(keyCode);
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

	// update position and size
	public void layout() {}

	// update event
	public void onKey(int keyCode) {}

	// paint event
	public void draw(Graphics g) {}

	// show event
	public void onShow() {}

	// hide event
	public void onHide() {}

	// tick event
	public void onTick() {}

	// event handler
	public void onEvent(int key, int wParam, byte action) {}
}
