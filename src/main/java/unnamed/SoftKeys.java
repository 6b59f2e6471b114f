/*
 * Carries soft-key presses to widgets through a two-buffer event queue. With a canvas, the two
 * slots become LCDUI commands, and commandAction queues their action codes. With a null canvas,
 * raw key codes -6 and -7 are turned into the same actions, and paint draws the labels itself.
 * queueEvent fills the current buffer under the object lock. dispatchEvents swaps buffers under
 * the lock and delivers outside it, so handlers can queue new events without losing them.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SoftKeys implements CommandListener {
	// game canvas
	private GameCanvas canvas;
	// commands
	private Command[] commands = new Command[2];
	// colors
	private int[] labelColors = new int[2];
	private int[] backColors = new int[2];
	// label widths
	private int[] labelWidths = new int[2];
	// event buffer
	private byte[][] eventTypes = new byte[2][16];
	/**
	 * Parallel arrays: the buffer index and event position select one event's type, key and
	 * action.
	 */
	private int[][] eventKeys = new int[2][16];
	private int[][] eventActions = new int[2][16];
	// buffer index
	private byte bufferIndex;
	// event buffer size
	private byte eventCount;
	// font
	private Font font;
	// font height
	private int fontHeight;
	// event codes
	private static final int[] softKeyCodes = {-1, -2};

	// constructor
	public SoftKeys(GameCanvas canvas) {
		// Font and height are read once here for label measurement and painting.
		super();
		this.canvas = canvas;
		if (this.canvas != null) this.canvas.setCommandListener(this);
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		fontHeight = font.getHeight();
	}

	// dispatch events to the specified widget
	public final void dispatchEvents(Widget target) {
		// The filled buffer is captured and the other buffer made current in one locked step.
		// Events queued during delivery land in the fresh buffer and wait for the next call.
		int bufferOffset;
		byte size;
		synchronized (this) {
			size = eventCount;
			eventCount = 0;
			bufferOffset = bufferIndex;
			bufferIndex = (byte)(bufferIndex == 0 ? 1 : 0);
		}
		if (target != null && 0 <= bufferOffset)
			for (int i = 0; i < size; ++i)
				target.onEvent(eventKeys[bufferOffset][i], eventActions[bufferOffset][i], eventTypes[bufferOffset][i]);
	}

	// queue an event
	public final void queueEvent(int keyCode, int action, byte type) {
		if (this.canvas == null) {
			// Translated keys get keyCode 0 and action -1 or -2, the same event commandAction
			// queues, so widgets see one form in either mode.
			if (keyCode == -6) {keyCode = 0; action = -1;}
			else if (keyCode == -7) {keyCode = 0; action = -2;}
		}
		// Each buffer holds at most 16 events, and further events before the next dispatch are
		// dropped.
		if (this.eventCount < 16) {
			synchronized (this) {
				eventKeys[bufferIndex][this.eventCount] = keyCode;
				eventActions[bufferIndex][this.eventCount] = action;
				eventTypes[bufferIndex][this.eventCount] = type;
				this.eventCount++;
			}
		}
	}

	// sets a command on or off
	public final void setCommand(String label, int labelColor, int backColor, byte index) {
		// Slot 0 is an OK command on the left and slot 1 a BACK command on the right. A null label
		// clears the slot.
		if (0 <= index && index < 2) {
			if (this.canvas != null && commands[index] != null) this.canvas.removeCommand(commands[index]);
			Command command = null;
			if (label != null) {
				command = new Command(label, (index == 0 ? Command.OK : Command.BACK), 1);
				if (this.canvas != null) this.canvas.addCommand(command);
				// The label width is cached so paint can size the label box without measuring
				// again.
				labelWidths[index] = font.stringWidth(label);
			}
			commands[index] = command;
			labelColors[index] = labelColor;
			backColors[index] = backColor;
		}
	}

	// command action event
	public final void commandAction(Command command, Displayable screen) {
		if (screen == this.canvas)
			for (int i = 0; i < 2; ++i)
				if (command == commands[i]) {
					// Maps command slot 0 to action -1 and slot 1 to action -2.
					queueEvent(0, softKeyCodes[i], (byte)0);
					return;
				}
	}

	// draw soft keys
	public final void paint(Graphics g, int width, int height) {
		// Draws only without a canvas; with a canvas, labels are shown as commands.
		if (this.canvas == null) {
			g.setFont(this.font);
			Command command;
			int labelHeight = 1 + fontHeight;
			// The label box is one pixel taller than the font and sits one pixel above the bottom
			// edge. With a height of 208 and a font height of 14, the box is 15 high at y = 192.
			int y = height - 1 - labelHeight;
			if ((command = commands[0]) != null) {
				int labelWidth = 1 + labelWidths[0] + 1;
				int x = 1;
				g.setColor(backColors[0]);
				g.fillRect(x, y, labelWidth, labelHeight);
				g.setColor(labelColors[0]);
				g.drawString(command.getLabel(), x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
			}
			if ((command = commands[1]) != null) {
				int labelWidth = 1 + labelWidths[1] + 1;
				// The right label is right-aligned with a one-pixel margin.
				int x = width - 1 - labelWidth;
				g.setColor(backColors[1]);
				g.fillRect(x, y, labelWidth, labelHeight);
				g.setColor(labelColors[1]);
				g.drawString(command.getLabel(), x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
