/*
 * Shows a three-letter name entry for a one-player highscore. It draws the board sprite, a prompt
 * and the letters with a blinking cursor. layout leaves at once for multiplayer games or scores
 * that do not place, by setting pendingKey to 1, which Widget.update turns into a scene
 * transition. Keys edit the letter under the cursor. Soft action -1 stores the score through
 * addScore and sets pendingKey to 0, while action -2 sets pendingKey to 1 without storing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class NameEntryScreen extends Widget {
	// title
	private TextBox textBox;
	// sprite
	private Sprite sprite;
	// sprite y coordinate
	private int spriteY = GameState.instance.screenHeight / 5;
	// current character offset
	private byte cursorIndex;
	// elapsed time
	private int elapsed;
	// flag
	private boolean finished;

	// name
	private char[] letters = {'A', 'A', 'A'};

	// constructor
	public NameEntryScreen() {
		super();
	}

	// update position and size
	public final void layout() {
		// finished also stops onUpdate, draw and onEvent from doing anything on this screen.
		if (GameState.instance.multiplayer || !GameState.instance.qualifiesForScore(GameState.instance.points[0])) {
			finished = true;
			pendingKey = 1;
			return;
		}
		// Clears the sprite cache before loading the board sprite for the current skin.
		GameState.instance.sprites.reset();
		sprite = new Sprite(GameState.instance.sprites.getSprite(GameState.boardSprites[GameState.instance.skin]));
		textBox = new TextBox((short)97, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), GameState.instance.screenWidth, GameState.instance.screenHeight, null);
		textBox.align = 3;
		textBox.y = (short)(GameState.instance.screenHeight / 3);
		textBox.color = -481496;
		if (this.owner != null) {
			// Sets the labels for soft keys 0 and 1 from string entries 2 and 96.
			this.owner.setSoftKey(GameState.instance.strings.getString((short)2), -1, -16777216, (byte)0);
			this.owner.setSoftKey(GameState.instance.strings.getString((short)96), -1, -16777216, (byte)1);
		}
	}

	// update
	public final void onUpdate(int timeMillis) {if (!finished) elapsed += timeMillis;}

	// hide
	public final void onHide() {
		if (this.owner != null) {
			this.owner.setSoftKey(null, 0, 0, (byte)0);
			this.owner.setSoftKey(null, 0, 0, (byte)1);
		}
	}

	// paint
	public final void draw(Graphics g) {
		// The letters sit with their bottom at three quarters of the screen height.
		int y = (GameState.instance.screenHeight >> 2) * 3;
		if (!finished) {
			g.setColor(-16777216);
			g.fillRect(0, 0, GameState.instance.screenWidth, GameState.instance.screenHeight);
			if (sprite != null) sprite.draw(g, GameState.instance.screenWidth >> 1, spriteY);
			if (textBox != null) textBox.paint(g);
			Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
			g.setFont(font);
			g.setColor(-481496);
			int width = font.charWidth('A');
			// Centres three letters with a one-letter gap between each, five character widths in
			// all.
			int x = (GameState.instance.screenWidth - (width * 5)) >> 1;
			for (byte i = 0; i < 3; ++i) {
				String text = new String();
				// The cursor letter alternates every 512 ms between an underscore and the letter.
				// An elapsed value of 600 has bit 512 set, so the letter shows.
				if (i == cursorIndex && (elapsed & 512) == 0) text += '_';
				else text += letters[i];
				g.drawString(text, x, y, Graphics.BOTTOM | Graphics.LEFT);
				x += width << 1;
			}
		}
	}

	// key event
	public final void onEvent(int keyCode, int action, byte type) {
		// Letter keys act on event types 0 and 1, but the soft actions act only on type 0.
		if (!finished)
			if (type == 0 || type == 1) {
				// number keys 2 to 9 cycle through their letters
				if (Canvas.KEY_NUM2 <= keyCode && keyCode <= Canvas.KEY_NUM9) {
					char[][] keys = {
							  {'A', 'B'}
							, {'D', 'E'}
							, {'G', 'H'}
							, {'J', 'K'}
							, {'M', 'N'}
							, {'P', 'Q', 'R'}
							, {'T', 'U'}
							, {'W', 'X', 'Y'}};
					int i = keyCode - Canvas.KEY_NUM2;
					int j = 0;
					// Each list holds every letter of a key except its last, and reaching the last
					// is done by incrementing. On key 2 the letter goes A to B to C, and C is not
					// in the list, so it wraps to A. Key 7 cycles P, Q, R, S.
					for (; j < keys[i].length; ++j) if (letters[cursorIndex] == keys[i][j]) {++letters[cursorIndex]; break;}
					if (j == keys[i].length) letters[cursorIndex] = keys[i][0];
				} else if (action == Canvas.UP) {
					// UP and DOWN step through A to Z and wrap at both ends.
					if ('Z' < ++letters[cursorIndex])
						letters[cursorIndex] = 'A';
				} else if (action == Canvas.DOWN) {
					if (--letters[cursorIndex] < 'A')
						letters[cursorIndex] = 'Z';
				} else if (action == Canvas.LEFT) {
					if (0 < cursorIndex) --cursorIndex;
				} else if (action == Canvas.RIGHT) {
					if (cursorIndex < 2) ++cursorIndex;
				} else if (type == 0) {
					if (action == -1) {
						// Only player 0 is scored, because multiplayer games never reach this
						// point.
						GameState.instance.addScore(GameState.instance.points[0], letters);
						pendingKey = 0;
					} else if (action == -2) pendingKey = 1;
				}
			}
	}
}
