/*
 * Runs one menu, dialog or timed splash at a time. The scene is picked by `sceneIndex`, and the
 * screen ends by setting `finished` together with a `pendingKey` result. `layout` must run first,
 * because it sets the font, sprites, menu, text box, soft keys and the flags that `onUpdate`,
 * `draw` and `onEvent` read. `onUpdate` adds each delta to `elapsed` and advances sprite
 * animations; it ends the screen once `timeout` passes or a skip has been flagged. `onEvent` turns
 * key actions into menu moves, text scrolling, `GameState` changes and `pendingKey` values. `draw`
 * paints the layers in order: background, sprites, text box, menu, hint lines.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A screen which major gameplay elements or menu choices pause at until the user chooses an option
 * or presses a key once the animations for the screen has finished.
 *
 * Menu choices generally indicate the state to set the game to (via the pendingKey field in the Widget)
 * as an ordinal.
 */
public final class GameScreen extends Widget {

	/**
	 * Once true, `onUpdate` stops counting time and `onEvent` ignores all input. Every path that
	 * sets it also leaves the screen's result in `pendingKey`.
	 */
	private boolean finished;
	/**
	 * Running total of every delta passed to `onUpdate` while unfinished. It is compared with
	 * `timeout` and `skipDelay`, which use the same units.
	 */
	private int elapsed;
	/**
	 * -1 means the screen never ends on its own. Otherwise `onUpdate` ends it with `pendingKey` 0
	 * once `elapsed` is strictly greater, so 2000 fires on the first tick where the total reaches
	 * 2001 or more.
	 */
	private int timeout = -1;
	/**
	 * -1 disables the check. Otherwise a confirm press arriving after `elapsed` has passed this
	 * value sets `timedOut`.
	 */
	private int skipDelay = -1;
	/**
	 * Set by `onEvent` and consumed by the next `onUpdate`, which then finishes the screen with
	 * `pendingKey` 0.
	 */
	private boolean timedOut;

	/**
	 * Parallel to `spriteX` and `spriteY`: `sprites[i]` is drawn centred on those coordinates as
	 * `draw` passes them. Null slots are skipped by both `onUpdate` and `draw`.
	 */
	private Sprite[] sprites;
	private short[] spriteX;
	private short[] spriteY;
	/**
	 * `menu` and `textBox` are built by `layout` only for scenes that need them. `draw` and
	 * `onEvent` test both for null before use.
	 */
	private Menu menu;
	private TextBox textBox;
	private Font font;
	/**
	 * Filled over the whole screen at the start of every `draw`. It stays black unless scenes 3 to
	 * 6 or 44 set another colour.
	 */
	private int backgroundColor = 0xff000000;
	/**
	 * When true, action -1 no longer counts as confirm; only FIRE does.
	 */
	private boolean inputBlocked;
	/**
	 * When true, the back action -2 is ignored.
	 */
	private boolean dialogOpen;
	/**
	 * When true, action -20 finishes the screen with a per-scene result.
	 */
	private boolean menuShown;

	/**
	 * Wrapped hint lines from `setTextLines`. `draw` anchors the first line's bottom edge at
	 * `textY` and places each following line one font height lower.
	 */
	private Vector textLines;
	private short textY;

	/**
	 * Puts string 0 on soft key slot 1. `owner` must be non-null here because it is not checked.
	 */
	public final void setBackSoftKey() {
		owner.setSoftKey(GameState.instance.strings.getString((short) 0), -1, 0xff000000, (byte) 1);
	}

	/**
	 * Slot 1 gets string 0 and slot 0 gets string 117. Every call in `layout` is guarded by an
	 * `owner` null check.
	 */
	public final void setSoftKeys() {
		owner.setSoftKey(GameState.instance.strings.getString((short) 0), -1, 0xff000000, (byte) 1);
		owner.setSoftKey(GameState.instance.strings.getString((short) 117), -1, 0xff000000, (byte) 0);
	}

	/**
	 * Layout the screen elements according to the type of screen.
	 */
	public final void layout() {
		// Runs before any `getSprite` call below, so the shared sprite store is reset before this
		// scene's sheets are fetched.
		GameState.instance.sprites.reset();
		// Sheet ids for this scene. After the switch they become `Sprite` objects in the field of
		// the same name; the local stays null for scenes without images.
		short[] sprites = null;
		short titleY;
		// `titleY` is a sixth of the screen height and `menuMarginY` is one and a half times that.
		// For a height of 208: `titleY` = 34 and `menuMarginY` = 34 + 17 = 51. Menus and text
		// boxes start at `menuMarginY` and take the height below it.
		short menuMarginY = (short) ((titleY = (short) (GameState.instance.screenHeight / 6)) + (titleY >> 1));
		// Reassigned on every layout. `draw` and `setTextLines` both depend on it, so it must be
		// set before the switch calls `setTextLines`.
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		switch (sceneIndex) {
			case 0:
				// Scene 0 finishes at once. Scenes 1, 2, 7, 8, 10, 11, 34 and 35 only preset
				// `pendingKey` and otherwise lay out nothing.
				finished = true;
				pendingKey = 0;
				break;

			case 1:
				pendingKey = 0;
				break;

			case 2:
				pendingKey = 0;
				break;

			case 3:
				try {
					// Any exception from the device lights call is swallowed, so the splash still
					// lays out on devices that reject it.
					DeviceControl.setLights(1, 12);
				} catch (IllegalArgumentException ex) {
				} catch (Exception ex) {
				}
				// Timed splash: one centred sprite on a fixed background, ended by `onUpdate` once
				// `elapsed` passes 2000. Cases 4 and 5 follow the same pattern with other sheets
				// and colours.
				backgroundColor = 0xffffffff;
				sprites = new short[] { 3 };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { (short) (GameState.instance.screenHeight >> 1) };
				timeout = 2000;
				break;

			case 4:
				backgroundColor = 0xff351da0;
				sprites = new short[] { 7 };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { (short) (GameState.instance.screenHeight >> 1) };
				timeout = 2000;
				break;

			case 5:
				backgroundColor = 0xffffffff;
				sprites = new short[] { 9 };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { (short) (GameState.instance.screenHeight >> 1) };
				timeout = 2000;
				break;

			case 6:
				// Builds the board for the current skin from seven layers: centre, board, the four
				// button sheets from `buttonSprites[skin][0]`, and a seventh sheet from an inline
				// table. Only the seventh sits at quarter height; the others are centred. That
				// table has five entries, so `skin` must be 0 to 4.
				backgroundColor = GameState.backgroundColors[GameState.instance.skin];
				sprites = new short[] { GameState.centerSprites[GameState.instance.skin], GameState.boardSprites[GameState.instance.skin],
					GameState.buttonSprites[GameState.instance.skin][0][0], GameState.buttonSprites[GameState.instance.skin][0][1],
					GameState.buttonSprites[GameState.instance.skin][0][2], GameState.buttonSprites[GameState.instance.skin][0][3],
					(new short[] { 24, 24, 46, 46, 46 })[GameState.instance.skin] };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1), (short) (GameState.instance.screenWidth >> 1),
					(short) (GameState.instance.screenWidth >> 1), (short) (GameState.instance.screenWidth >> 1),
					(short) (GameState.instance.screenWidth >> 1), (short) (GameState.instance.screenWidth >> 1),
					(short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { (short) (GameState.instance.screenHeight >> 1), (short) (GameState.instance.screenHeight >> 1),
					(short) (GameState.instance.screenHeight >> 1), (short) (GameState.instance.screenHeight >> 1),
					(short) (GameState.instance.screenHeight >> 1), (short) (GameState.instance.screenHeight >> 1),
					(short) (GameState.instance.screenHeight >> 2) };
				timeout = 2000;
				break;

			case 7:
				pendingKey = 0;
				break;

			case 8:
				pendingKey = 1;
				break;

			case 10:
				pendingKey = 0;
				break;

			case 11:
				pendingKey = 2;
				break;

			case 12:
				try {
					DeviceControl.setLights(1, 0);
				} catch (IllegalArgumentException ex) {
				} catch (Exception ex) {
				}
				// Main menu: the title plus six items, each with text id equal to its value.
				// `onEvent` maps values 8, 9, 10, 11, 12 and 56 to `pendingKey` 5 to 10; back or
				// -20 give 16.
				sprites = new short[] { GameState.titleSprites[GameState.instance.skin] };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { titleY };
				menu = new Menu(font, GameState.instance.screenWidth,
					(short) (GameState.instance.screenHeight - menuMarginY), new Sprite(
						GameState.instance.sprites.getSprite((short) 5)));
				menu.addItem((short) 8, (short) 8, true);
				menu.addItem((short) 9, (short) 9, true);
				menu.addItem((short) 10, (short) 10, true);
				menu.addItem((short) 11, (short) 11, true);
				menu.addItem((short) 12, (short) 12, true);
				menu.addItem((short) 56, (short) 56, true);
				menu.align = 3;
				menu.y = menuMarginY;
				if (owner != null) {
					owner.setSoftKey(GameState.instance.strings.getString((short) 117), -1, 0xff000000, (byte) 0);
					owner.setSoftKey("Exit", -1, 0xff000000, (byte) 1);
				}
				// Clears the stored pattern of each current player, from index 0 up to
				// `playerCount` - 1.
				for (int i = 0; i < GameState.instance.playerCount; i++) {
					GameState.instance.patterns[i] = null;
				}
				menuShown = true;
				break;

			case 13:
				// Mode menu: value 20 clears `GameState.multiplayer` and value 21 sets it. Both
				// then finish with `pendingKey` 0.
				sprites = new short[] { GameState.titleSprites[GameState.instance.skin] };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { titleY };
				menu = new Menu(font, GameState.instance.screenWidth,
					(short) (GameState.instance.screenHeight - menuMarginY));
				menu.addItem((short) 20, (short) 20, true);
				menu.addItem((short) 21, (short) 21, true);
				menu.align = 3;
				menu.y = menuMarginY;
				if (owner != null) {
					setSoftKeys();
				}
				menuShown = true;
				break;

			case 14:
				// The menu appears only if a save exists for the current mode. Otherwise the
				// screen finishes at once: `pendingKey` is 17 when `entryCode` is 17; in every
				// other case play starts from player 0 with `pendingKey` 0.
				if (!GameState.instance.multiplayer && GameState.instance.singleSaved ||
					GameState.instance.multiplayer && GameState.instance.multiSaved) {
					sprites = new short[] { GameState.titleSprites[GameState.instance.skin] };
					spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
					spriteY = new short[] { titleY };
					menu = new Menu(font, GameState.instance.screenWidth,
						(short) (GameState.instance.screenHeight - menuMarginY));
					menu.addItem((short) 24, (short) 24, true);
					menu.addItem((short) 22, (short) 22, true);
					menu.align = 3;
					menu.y = menuMarginY;
					if (owner != null) {
						setSoftKeys();
					}
					menuShown = true;
					// Shows hint 25 straight away; this is the same text `onEvent` shows when
					// value 24 is selected.
					setTextLines(GameState.instance.strings.getString((short) 25));
					break;
				}
				finished = true;
				if (entryCode == 17) {
					pendingKey = 17;
					break;
				}
				pendingKey = 0;
				GameState.instance.player = 0;
				break;

			case 15:
				// Single player finishes at once. Unless `entryCode` is 17, it first resets slot 0
				// to one player with 0 points, 3 lives, no pattern, no miss and length 1.
				if (!GameState.instance.multiplayer) {
					finished = true;
					if (entryCode == 17) {
						pendingKey = 17;
						break;
					}
					// reset to a single player
					GameState.instance.playerCount = 1;
					GameState.instance.points[0] = 0;
					GameState.instance.lives[0] = 3;
					GameState.instance.patterns[0] = null;
					GameState.instance.missed[0] = false;
					GameState.instance.lengths[0] = 1;
					pendingKey = 0;
					break;
				}
				// Multiplayer needs at least two players, so a leftover count of 1 becomes 2.
				if (GameState.instance.playerCount < 2) GameState.instance.playerCount = 2;
				sprites = new short[] { GameState.titleSprites[GameState.instance.skin] };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { titleY };
				menu = new Menu(font, GameState.instance.screenWidth,
					(short) (GameState.instance.screenHeight - menuMarginY));
				// The item's text id follows the count while its value stays 63: 2 players show
				// text 63, 3 show 64 and 4 show 65.
				menu.addItem((short) (63 + GameState.instance.playerCount - 2), (short) 63, true);
				menu.addItem((short) 66, (short) 66, true);
				menu.align = 3;
				menu.y = menuMarginY;
				// `selectNext` runs once before display, so the selection starts one step past the
				// menu's initial one.
				menu.selectNext();
				if (owner != null) {
					setSoftKeys();
				}
				menuShown = true;
				break;

			case 16:
				// Values 26 and 28 set `GameState.variant` to 0 and 1. Hint 27 is shown before the
				// first selection change.
				sprites = new short[] { GameState.titleSprites[GameState.instance.skin] };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { titleY };
				menu = new Menu(font, GameState.instance.screenWidth,
					(short) (GameState.instance.screenHeight - menuMarginY));
				menu.addItem((short) 26, (short) 26, true);
				menu.addItem((short) 28, (short) 28, true);
				menu.align = 3;
				menu.y = menuMarginY;
				if (owner != null) {
					setSoftKeys();
				}
				setTextLines(GameState.instance.strings.getString((short) 27));
				menuShown = true;
				break;

			case 17:
				// Values 30 and 32 set `GameState.progression` to 0 and 1. Hint 31 is shown before
				// the first selection change.
				sprites = new short[] { GameState.titleSprites[GameState.instance.skin] };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { titleY };
				menu = new Menu(font, GameState.instance.screenWidth,
					(short) (GameState.instance.screenHeight - menuMarginY));
				menu.addItem((short) 30, (short) 30, true);
				menu.addItem((short) 32, (short) 32, true);
				menu.align = 3;
				menu.y = menuMarginY;
				if (owner != null) {
					setSoftKeys();
				}
				setTextLines(GameState.instance.strings.getString((short) 31));
				menuShown = true;
				break;

			case 18:
				sprites = new short[] { GameState.titleSprites[GameState.instance.skin] };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { titleY };
				menu = new Menu(font, GameState.instance.screenWidth,
					(short) (GameState.instance.screenHeight - menuMarginY));
				// `onEvent` cycles `startLevel` through 0 to 3, so this item's text runs from 35
				// to 38. Value 43 applies the chosen start level to every player.
				menu.addItem((short) (35 + GameState.instance.startLevel), (short) 35, true);
				menu.addItem((short) 43, (short) 43, true);
				menu.align = 3;
				menu.y = menuMarginY;
				menu.selectNext();
				if (owner != null) {
					setSoftKeys();
				}
				menuShown = true;
				break;

			case 21:
				try {
					// Status dialog for the current player. It shows a heading, the 1-based player
					// number, points, `levels` plus 8 (so level 0 reads 8), and lives. Lives of 1
					// or fewer use string 48; more use string 49.
					DeviceControl.setLights(1, 0);
				} catch (IllegalArgumentException ex) {
				} catch (Exception ex) {
				}
				sprites = new short[] { GameState.titleSprites[GameState.instance.skin] };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { titleY };
				textBox = new TextBox(font, GameState.instance.screenWidth,
					(short) (GameState.instance.screenHeight - menuMarginY - 2), new Sprite(
						GameState.instance.sprites.getSprite((short) 5)));
				textBox.setText(GameState.instance.strings.getString((short) 44) + "\n");
				textBox.setText(GameState.instance.strings.getString((short) 45) + " " + (GameState.instance.player + 1) + "\n\n");
				textBox.setText(GameState.instance.points[GameState.instance.player] + " " +
					GameState.instance.strings.getString((short) 46) + "\n");
				textBox.setText((GameState.instance.levels[GameState.instance.player] + 8) + " " +
					GameState.instance.strings.getString((short) 47) + "\n");
				if (GameState.instance.lives[GameState.instance.player] <= 1) {
					textBox.setText(GameState.instance.lives[GameState.instance.player] + " " +
						GameState.instance.strings.getString((short) 48) + "\n");
				} else {
					textBox.setText(GameState.instance.lives[GameState.instance.player] + " " +
						GameState.instance.strings.getString((short) 49) + "\n");
				}
				textBox.align = 3;
				textBox.y = menuMarginY;
				if (owner != null) {
					owner.setSoftKey("OK", -1, 0xff000000, (byte) 0);
				}
				// Blocks back; only confirm leaves this dialog, with `pendingKey` 0.
				dialogOpen = true;
				break;

			case 29:
				try {
					DeviceControl.setLights(1, 0);
				} catch (IllegalArgumentException ex) {
				} catch (Exception ex) {
				}
				// Multiplayer results list. A single-player game shows nothing here and finishes
				// at once with `pendingKey` 0.
				if (GameState.instance.multiplayer) {
					sprites = new short[] { GameState.titleSprites[GameState.instance.skin] };
					spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
					spriteY = new short[] { titleY };
					textBox = new TextBox(font, GameState.instance.screenWidth,
						(short) (GameState.instance.screenHeight - (menuMarginY + font.getHeight())), new Sprite(
							GameState.instance.sprites.getSprite((short) 5)));
					textBox.setText(GameState.instance.strings.getString((short) 101) + "\n\n");

					// player indices ordered by descending time
					byte[] order = new byte[GameState.instance.playerCount];
					for (byte i = 0; i < GameState.instance.playerCount; i++) {
						order[i] = i;
					}

					// Bubble sort on `points`, highest first. Swaps happen only on strictly
					// smaller points, so tied players keep lower indices first. Example: points
					// {5, 9, 7} yield order {1, 2, 0}, listed as players 2, 3 and 1.
					boolean changed = true;
					while (changed) {
						changed = false;
						for (int i = 0; i < GameState.instance.playerCount - 1; i++) {
							if (GameState.instance.points[order[i]] < GameState.instance.points[order[i + 1]]) {
								// The XOR swap is valid because `i` and `i + 1` are always
								// different slots.
								order[i] ^= order[i + 1];
								order[i + 1] ^= order[i];
								order[i] ^= order[i + 1];
								changed = true;
							}
						}
					}

					for (int i = 0; i < order.length; i++) {
						textBox.setText(GameState.instance.strings.getString((short) 102) + " " + (order[i] + 1) + ": " +
							GameState.instance.points[order[i]]);
					}
					textBox.align = 3;
					textBox.y = menuMarginY;
					// Uses `owner` without a null check.
					owner.setSoftKey(GameState.instance.strings.getString((short) 1), -1, 0xff000000, (byte) 0);
					dialogOpen = true;
					break;
				}
				finished = true;
				pendingKey = 0;
				break;

			case 30:
			case 31:
				try {
					DeviceControl.setLights(1, 0);
				} catch (IllegalArgumentException ex) {
				} catch (Exception ex) {
				}
				// Scene 31 shows sheet 22 and scene 30 shows sheet 20.
				if (sceneIndex == 31) {
					sprites = new short[] { 22 };
				} else {
					sprites = new short[] { 20 };
				}
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { (short) (GameState.instance.screenHeight >> 1) };
				boolean showOK = false;
				if (GameState.instance.multiplayer) {
					// In multiplayer, a text box without a frame sprite shows string 98 and the
					// player number. Its top is at three quarters of the height minus 8, which is
					// 148 for a height of 208.
					textBox = new TextBox((short) 98, font, GameState.instance.screenWidth,
						(short) (GameState.instance.screenHeight >> 1), null);
					textBox.setText(" " + (GameState.instance.player + 1));
					textBox.align = 3;
					textBox.y = (short) (((GameState.instance.screenHeight >> 2) * 3) - 8);
					owner.setSoftKey("", -1, 0xff000000, (byte) 0);
					showOK = true;
				} else if (GameState.instance.qualifiesForScore(GameState.instance.points[0])) {
					showOK = true;
					owner.setSoftKey("", -1, 0xff000000, (byte) 0);
				} else {
					if (owner != null) {
						owner.setSoftKey(GameState.instance.strings.getString((short) 99), -1, 0xff000000, (byte) 0);
						owner.setSoftKey(GameState.instance.strings.getString((short) 100), -1, 0xff000000, (byte) 1);
					}
					menuShown = true;
				}
				if (showOK) {
					// On the timed path the screen ends by itself after 3000. Action -1 and back
					// are ignored, so only FIRE confirms.
					skipDelay = 500;
					timeout = 3000;
					inputBlocked = true;
					dialogOpen = true;
				}
				break;

			case 34:
			case 35:
				pendingKey = 0;
				break;

			case 36:
			case 52:
				sprites = new short[] { GameState.titleSprites[GameState.instance.skin] };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { titleY };
				// high score table
				textBox = new TextBox(font, GameState.instance.screenWidth,
					(short) (GameState.instance.screenHeight - menuMarginY), new Sprite(
						GameState.instance.sprites.getSprite((short) 5)));
				textBox.align = 3;
				textBox.y = menuMarginY;
				textBox.color = 0xfff8a728;
				for (int i = 0; i < 7; i++) {
					StringBuffer score = new StringBuffer();
					score.append(i + 1);
					score.append(". ");
					for (int j = 0; j < 3; j++) {
						score.append(GameState.instance.names[i][j]);
					}
					score.append(' ');
					score.append(GameState.instance.scores[i]);
					textBox.setText(score.toString());
				}
				if (sceneIndex == 36) {
					// A negative `scoreIndex` gives an OK-only dialog that closes after 10000.
					if (GameState.instance.scoreIndex < 0) {
						owner.setSoftKey(GameState.instance.strings.getString((short) 1), -1, 0xff000000, (byte) 0);
						dialogOpen = true;
						timeout = 10000;
						break;
					}
					owner.setSoftKey(GameState.instance.strings.getString((short) 95), -1, 0xff000000, (byte) 1);
					menuShown = true;
					owner.setSoftKey(GameState.instance.strings.getString((short) 1), -1, 0xff000000, (byte) 0);
					// Otherwise both soft keys appear and `scoreIndex` is reset to -1. A later
					// layout of scene 36 therefore takes the dialog branch.
					GameState.instance.scoreIndex = -1;
					break;
				}
				// Scene 52 shows the same table with only the back key; back leaves with
				// `pendingKey` 0.
				setBackSoftKey();
				menuShown = true;
				break;

			case 37:
				// Finishes at once: `pendingKey` is 17 when `entryCode` is 17 or 30, and 25 for
				// any other `entryCode`.
				finished = true;
				if (entryCode != 17 && entryCode != 30) {
					pendingKey = 25;
					break;
				}
				pendingKey = 17;
				break;

			case 38:
				// Skin menu: `onEvent` maps values 69, 70 and 71 to `previewSkin` 2, 0 and 1.
				sprites = new short[] { GameState.titleSprites[GameState.instance.skin] };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { titleY };
				menu = new Menu(font, GameState.instance.screenWidth,
					(short) (GameState.instance.screenHeight - menuMarginY));
				menu.addItem((short) 69, (short) 69, true);
				menu.addItem((short) 70, (short) 70, true);
				menu.addItem((short) 71, (short) 71, true);
				menu.align = 3;
				menu.y = menuMarginY;
				if (owner != null) {
					setSoftKeys();
				}
				menuShown = true;
				break;

			case 44:
				// Preview of `previewSkin` using the first six layers of scene 6. Confirming with
				// action -1 makes it the active skin.
				backgroundColor = GameState.backgroundColors[GameState.instance.previewSkin];
				sprites = new short[] { GameState.centerSprites[GameState.instance.previewSkin], GameState.boardSprites[GameState.instance.previewSkin],
					GameState.buttonSprites[GameState.instance.previewSkin][0][0], GameState.buttonSprites[GameState.instance.previewSkin][0][1],
					GameState.buttonSprites[GameState.instance.previewSkin][0][2], GameState.buttonSprites[GameState.instance.previewSkin][0][3] };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1), (short) (GameState.instance.screenWidth >> 1),
					(short) (GameState.instance.screenWidth >> 1), (short) (GameState.instance.screenWidth >> 1),
					(short) (GameState.instance.screenWidth >> 1), (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { (short) (GameState.instance.screenHeight >> 1), (short) (GameState.instance.screenHeight >> 1),
					(short) (GameState.instance.screenHeight >> 1), (short) (GameState.instance.screenHeight >> 1),
					(short) (GameState.instance.screenHeight >> 1), (short) (GameState.instance.screenHeight >> 1) };
				owner.setSoftKey(GameState.instance.strings.getString((short) 0), -1, 0xff000000, (byte) 1);
				menuShown = true;
				owner.setSoftKey(GameState.instance.strings.getString((short) 2), -1, 0xff000000, (byte) 0);
				break;

			case 46:
				sprites = new short[] { GameState.titleSprites[GameState.instance.skin] };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { titleY };
				menu = new Menu(font, GameState.instance.screenWidth,
					(short) (GameState.instance.screenHeight - menuMarginY));
				// A single item whose value is always 50; its text is 50 with sound on and 51 with
				// sound off. `onEvent` rewrites it after each toggle.
				menu.addItem(GameState.instance.sound.soundEnabled ? (short) 50 : (short) 51, (short) 50, true);
				menu.align = 3;
				menu.y = menuMarginY;
				if (owner != null) {
					setSoftKeys();
				}
				menuShown = true;
				break;

			case 50:
				// Values 54, 55 and 57 lead to `pendingKey` 31, 32 and 33.
				sprites = new short[] { GameState.titleSprites[GameState.instance.skin] };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { titleY };
				menu = new Menu(font, GameState.instance.screenWidth,
					(short) (GameState.instance.screenHeight - menuMarginY));
				menu.addItem((short) 54, (short) 54, true);
				menu.addItem((short) 55, (short) 55, true);
				menu.addItem((short) 57, (short) 57, true);
				menu.align = 3;
				menu.y = menuMarginY;
				if (owner != null) {
					setSoftKeys();
				}
				menuShown = true;
				break;

			case 51:
				sprites = new short[] { GameState.titleSprites[GameState.instance.skin] };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { titleY };
				// A fullscreen alert type text box
				textBox = new TextBox((short) 59, font, GameState.instance.screenWidth,
					(short) (GameState.instance.screenHeight - (menuMarginY + font.getHeight())), new Sprite(
						GameState.instance.sprites.getSprite((short) 5)));
				textBox.align = 1;
				textBox.y = menuMarginY;
				if (owner != null) {
					setBackSoftKey();
				}
				menuShown = true;
				break;

			case 53:
				sprites = new short[] { GameState.titleSprites[GameState.instance.skin] };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { titleY };
				// A fullscreen alert type text box
				textBox = new TextBox((short) 62, font, GameState.instance.screenWidth,
					(short) (GameState.instance.screenHeight - (menuMarginY + font.getHeight())), new Sprite(
						GameState.instance.sprites.getSprite((short) 5)));
				textBox.align = 1;
				textBox.y = menuMarginY;
				setBackSoftKey();
				menuShown = true;
				break;

			case 54:
				sprites = new short[] { GameState.titleSprites[GameState.instance.skin] };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { titleY };
				// about box with version and device
				textBox = new TextBox(font, GameState.instance.screenWidth,
					(short) (GameState.instance.screenHeight - (menuMarginY + font.getHeight())), new Sprite(
						GameState.instance.sprites.getSprite((short) 5)));
				// `getAppProperty` reads named attributes from the application descriptor or
				// manifest. An absent attribute returns null, which string concatenation prints as
				// "null".
				textBox.setText(GameState.instance.strings.getString((short) 60) + "\nv" +
					GameState.instance.midlet.getAppProperty("MIDlet-Version") + "\nDevice: " +
					GameState.instance.midlet.getAppProperty("Ixvovio-DeviceID") + "\n\n $Name: SMN_20050110_J2 $");
				textBox.align = 1;
				textBox.y = menuMarginY;
				setBackSoftKey();
				menuShown = true;
				break;

			case 55:
				sprites = new short[] { GameState.titleSprites[GameState.instance.skin] };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { titleY };
				// A fullscreen alert type text box
				textBox = new TextBox((short) 61, font, GameState.instance.screenWidth,
					(short) (GameState.instance.screenHeight - (menuMarginY + font.getHeight())), new Sprite(
						GameState.instance.sprites.getSprite((short) 5)));
				textBox.align = 1;
				textBox.y = menuMarginY;
				setBackSoftKey();
				menuShown = true;
				break;

			case 57:
				// Exit confirmation: a frameless text box starting at half height. Confirm gives
				// `pendingKey` 23; back or -20 give 24.
				sprites = new short[] { GameState.titleSprites[GameState.instance.skin] };
				spriteX = new short[] { (short) (GameState.instance.screenWidth >> 1) };
				spriteY = new short[] { titleY };
				textBox = new TextBox(font, GameState.instance.screenWidth,
					(short) (GameState.instance.screenHeight - (menuMarginY + font.getHeight())), null);
				textBox.setText("Are you sure \n you want to Exit?");
				textBox.align = 3;
				textBox.y = (short) (GameState.instance.screenHeight >> 1);
				if (owner != null) {
					owner.setSoftKey(GameState.instance.strings.getString((short) 6), -1, 0xff000000, (byte) 1);
					owner.setSoftKey(GameState.instance.strings.getString((short) 7), -1, 0xff000000, (byte) 0);
				}
				menuShown = true;
				break;

			default:
				break;
		}

		// create a Sprite for each sheet id; negative ids leave an empty slot
		if (sprites != null) {
			// The field is replaced only when the scene supplied ids. Scenes without images leave
			// it as it was.
			this.sprites = new Sprite[sprites.length];
			for (int i = 0; i < this.sprites.length; i++) {
				// A negative id leaves its slot null, so `draw` and `onUpdate` skip it.
				if (0 <= sprites[i]) {
					this.sprites[i] = new Sprite(GameState.instance.sprites.getSprite(sprites[i]));
				}
			}
		}
	}

	/**
	 * Time counts only until the screen finishes. A pending skip or an exceeded `timeout` ends it
	 * with `pendingKey` 0 before any animation step, so sprites do not advance on the closing
	 * tick.
	 */
	public final void onUpdate(int delta) {
		if (!finished) {
			elapsed += delta;
			if (timedOut || timeout != -1 && timeout < elapsed) {
				finished = true;
				pendingKey = 0;
				return;
			}
			// update the animations
			if (sprites != null) {
				for (int i = 0; i < sprites.length; i++) {
					if (sprites[i] != null) {
						sprites[i].advance(delta);
					}
				}
			}
		}
	}

	/**
	 * Clears both soft key slots by passing null text, so this screen's labels don't outlive it.
	 */
	public final void onHide() {
		if (owner != null) {
			owner.setSoftKey(null, 0, 0, (byte) 0);
			owner.setSoftKey(null, 0, 0, (byte) 1);
		}
	}

	/**
	 * Later layers paint over earlier ones, so the menu and hint text sit above the sprites and
	 * the text box.
	 */
	public final void draw(Graphics g) {
		// re-paint background color
		g.setColor(backgroundColor);
		g.fillRect(0, 0, GameState.instance.screenWidth, GameState.instance.screenHeight);
		// draw sprites
		if (sprites != null) {
			for (int i = 0; i < sprites.length; i++) {
				if (sprites[i] != null) {
					sprites[i].draw(g, spriteX[i], spriteY[i]);
				}
			}
		}
		// draw dialog
		if (textBox != null) {
			textBox.paint(g);
		}
		// draw menu
		if (menu != null) {
			menu.paint(g);
		}
		// draw hint text
		Vector textLines;
		// The field is read once, so the loop keeps using a single `Vector` even if `setTextLines`
		// replaces it.
		if ((textLines = this.textLines) != null) {
			g.setFont(font);
			g.setColor(0xffe0e0e0);
			short y = textY;
			for (int i = 0; i < textLines.size(); i++) {
				g.drawString((String) textLines.elementAt(i), GameState.instance.screenWidth >> 1, y, Graphics.BOTTOM | Graphics.HCENTER);
				y += font.getHeight();
			}
		}
	}

	/**
	 * Only type 0 and type 1 events are handled. Scrolling and selection moves respond to both
	 * types; the pound toggle, -20, back and confirm need type 0. The branches form one else-if
	 * chain, so each event triggers at most one of them.
	 */
	public final void onEvent(int keyCode, int action, byte type) {
		if (!finished) {
			boolean updateHint = false;
			if (type == 0 || type == 1) {
				boolean updateMenu = false;
				// '#' toggles the sound
				if (type == 0 && keyCode == Canvas.KEY_POUND) {
					GameState.instance.sound.setSoundEnabled(!GameState.instance.sound.soundEnabled);
					// Only scene 46 shows the sound item, so only there does the label need
					// rewriting after the toggle.
					if (sceneIndex == 46) {
						updateMenu = true;
					}
				}
				// When both exist, up and down scroll the text box and move the menu selection
				// together; a selection move may change the hint.
				if (action == Canvas.UP) {
					if (textBox != null) {
						textBox.scrollUp();
					}
					if (menu != null) {
						menu.selectPrevious();
						updateHint = true;
					}
				} else if (action == Canvas.DOWN) {
					if (textBox != null) {
						textBox.scrollDown();
					}
					if (menu != null) {
						menu.selectNext();
						updateHint = true;
					}
				} else if (menuShown && action == -20 && type == 0) {
					finished = true;
					switch (sceneIndex) {
						case 12:
							pendingKey = 16;
							break;
						case 30:
						case 31:
						case 36:
							pendingKey = 20;
							break;
						case 57:
							pendingKey = 24;
							break;
						default:
							pendingKey = 17;
							break;
					}
				} else if (!dialogOpen && action == -2 && type == 0) {
					// move to the previous screen
					switch (sceneIndex) {
						case 12:
							finished = true;
							pendingKey = 16;
							break;
						case 13:
						case 14:
						case 15:
						case 16:
						case 17:
						case 18:
						case 37:
						case 38:
						case 39:
						case 40:
						case 41:
						case 42:
						case 44:
						case 50:
						case 51:
						case 53:
						case 54:
						case 55:
							finished = true;
							pendingKey = 17;
							break;
						case 30:
						case 31:
							finished = true;
							pendingKey = 20;
							break;
						case 36:
							finished = true;
							pendingKey = 20;
							break;
						case 46:
							// Writes record 0 before leaving, so sound changes made on this screen
							// are stored.
							GameState.instance.saveRecord((byte) 0);
							finished = true;
							pendingKey = 17;
							break;
						case 52:
							finished = true;
							pendingKey = 0;
							break;
						case 57:
							finished = true;
							pendingKey = 24;
							break;
						default:
							break;
					}
				} else if ((!inputBlocked && action == -1 || action == Canvas.FIRE) && type == 0) {
					// A press after `skipDelay` flags the next `onUpdate` to finish, even in
					// scenes whose switch branch below does nothing.
					if (skipDelay != -1 && skipDelay < elapsed) {
						timedOut = true;
					}

					// if the user has made their choice of item, move onto whatever they selected
					switch (sceneIndex) {
						case 12:
							if (menu != null) {
								switch (menu.getSelectedValue()) {
									case 8:
										finished = true;
										pendingKey = 5;
										break;
									case 9:
										finished = true;
										pendingKey = 6;
										break;
									case 10:
										finished = true;
										pendingKey = 7;
										break;
									case 11:
										finished = true;
										pendingKey = 8;
										break;
									case 12:
										finished = true;
										pendingKey = 9;
										break;
									case 56:
										finished = true;
										pendingKey = 10;
										break;
									default:
										break;
								}
							}
							break;

						case 13:
							if (menu != null) {
								switch (menu.getSelectedValue()) {
									case 20:
										finished = true;
										pendingKey = 0;
										GameState.instance.multiplayer = false;
										break;
									case 21:
										finished = true;
										pendingKey = 0;
										GameState.instance.multiplayer = true;
										break;
									default:
										break;
								}
							}
							break;

						case 14:
							if (menu != null) {
								switch (menu.getSelectedValue()) {
									case 22:
										GameState.instance.player = 0;
										finished = true;
										pendingKey = 0;
										break;
									case 24:
										// Continue loads record 4 in multiplayer and record 3
										// otherwise, then leaves with `pendingKey` 18.
										if (GameState.instance.multiplayer) {
											GameState.instance.loadRecord((byte) 4);
										} else {
											GameState.instance.loadRecord((byte) 3);
										}
										finished = true;
										pendingKey = 18;
										break;
									default:
										break;
								}
							}
							break;

						case 15:
							if (menu != null) {
								switch (menu.getSelectedValue()) {
									case 63:
										// cycle between 2 and 4 players
										if (4 < ++GameState.instance.playerCount) {
											GameState.instance.playerCount = 2;
										}
										menu.setItemText((short) 0, (short) (63 + GameState.instance.playerCount - 2));
										break;
									case 66:
										// Start resets each active player to 0 points, 3 lives, no
										// pattern, no miss and length 1.
										for (int i = 0; i < GameState.instance.playerCount; i++) {
											GameState.instance.points[i] = 0;
											GameState.instance.lives[i] = 3;
											GameState.instance.patterns[i] = null;
											GameState.instance.missed[i] = false;
											GameState.instance.lengths[i] = 1;
										}
										finished = true;
										pendingKey = 0;
										break;
									default:
										break;
								}
							}
							break;

						case 16:
							if (menu != null) {
								switch (menu.getSelectedValue()) {
									case 26:
										finished = true;
										GameState.instance.variant = 0;
										pendingKey = 0;
										break;
									case 28:
										finished = true;
										GameState.instance.variant = 1;
										pendingKey = 0;
										break;
									default:
										break;
								}
							}
							break;

						case 17:
							if (menu != null) {
								switch (menu.getSelectedValue()) {
									case 30:
										finished = true;
										GameState.instance.progression = 0;
										pendingKey = 0;
										break;
									case 32:
										finished = true;
										GameState.instance.progression = 1;
										pendingKey = 0;
										break;
									case 34:
										finished = true;
										pendingKey = 0;
										break;
									default:
										break;
								}
							}
							break;

						case 18:
							if (menu != null) {
								switch (menu.getSelectedValue()) {
									case 35:
										// The count wraps after 3, so `startLevel` cycles 0, 1, 2,
										// 3, 0; the new text and hint follow it.
										if (4 <= ++GameState.instance.startLevel) {
											GameState.instance.startLevel = 0;
										}
										menu.setItemText((short) 0, (short) (35 + GameState.instance.startLevel));
										updateHint = true;
										break;
									case 43:
										for (int i = 0; i < GameState.instance.playerCount; i++) {
											// Each active player's level becomes
											// `startLevels[startLevel]`.
											GameState.instance.levels[i] = GameState.startLevels[GameState.instance.startLevel];
										}
										finished = true;
										pendingKey = 0;
										break;
									default:
										break;
								}
							}
							break;

						case 21:
						case 29:
						case 30:
						case 31:
						case 36:
							// These dialogs have no menu, so any confirm ends them with
							// `pendingKey` 0.
							finished = true;
							pendingKey = 0;
							break;

						case 37:
							if (menu != null) {
								switch (menu.getSelectedValue()) {
									case 67:
										finished = true;
										pendingKey = 25;
										break;
									case 68:
										finished = true;
										pendingKey = 26;
										break;
									default:
										break;
								}
							}
							break;

						case 38:
							if (menu != null) {
								short selected = menu.getSelectedValue();
								int skin = -1;
								switch (selected) {
									case 69:
										skin = 2;
										break;
									case 70:
										skin = 0;
										break;
									case 71:
										skin = 1;
										break;
									default:
										break;
								}
								// Any other selected value leaves `skin` at -1 and keeps the
								// screen open.
								if (0 <= skin) {
									GameState.instance.previewSkin = (byte) skin;
									finished = true;
									pendingKey = 0;
								}
							}
							break;

						case 44:
							// FIRE alone does nothing here; only action -1 commits. The old skin
							// is kept in `loadedSkin`, the preview becomes `skin`, record 0 is
							// saved and `pendingKey` becomes 30.
							if (action == -1) {
								GameState.instance.loadedSkin = GameState.instance.skin;
								GameState.instance.skin = GameState.instance.previewSkin;
								GameState.instance.saveRecord((byte) 0);
								finished = true;
								pendingKey = 30;
							}
							break;

						case 46:
							if (menu != null) {
								switch (menu.getSelectedValue()) {
									case 50:
										// Turning sound on also plays sound id 2. Either way the
										// item label is refreshed below.
										if (GameState.instance.sound.soundEnabled) {
											GameState.instance.sound.setSoundEnabled(false);
										} else {
											GameState.instance.sound.setSoundEnabled(true);
											GameState.instance.sound.play((byte) 2, false);
										}
										updateMenu = true;
										break;
									default:
										break;
								}
							}
							break;

						case 50:
							if (menu != null) {
								switch (menu.getSelectedValue()) {
									case 54:
										finished = true;
										pendingKey = 31;
										break;
									case 55:
										finished = true;
										pendingKey = 32;
										break;
									case 57:
										finished = true;
										pendingKey = 33;
										break;
									case 58:
										finished = true;
										pendingKey = 34;
										break;
									default:
										break;
								}
							}
							break;

						case 57:
							// Confirming the exit question gives `pendingKey` 23.
							finished = true;
							pendingKey = 23;
							break;

						default:
							break;
					}
				}
				// refresh the sound item text
				if (updateMenu) {
					// `updateMenu` is set only in scene 46, which always has a menu, so `menu` is
					// non-null here.
					menu.setItemText((short) 0, GameState.instance.sound.soundEnabled ? (short) 50 : (short) 51);
				}
			}
			// show the hint for the selected item
			if (updateHint) {
				// `updateHint` is set only after a menu move or a scene-18 level change, so `menu`
				// exists in each branch below. Scenes 14, 16 and 17 map each selected value to the
				// hint id one above it. The early returns skip nothing, because no code follows
				// the switch.
				switch (sceneIndex) {
					case 14: {
						short selected = menu.getSelectedValue();
						// A negative selected value leaves the current hint unchanged.
						if (0 <= selected) {
							switch (selected) {
								case 22:
									setTextLines(GameState.instance.strings.getString((short) 23));
									break;
								case 24:
									setTextLines(GameState.instance.strings.getString((short) 25));
									break;
								default:
									break;
							}
						}
						return;
					}
					case 16: {
						short selected = menu.getSelectedValue();
						if (0 <= selected) {
							switch (selected) {
								case 26:
									setTextLines(GameState.instance.strings.getString((short) 27));
									break;
								case 28:
									setTextLines(GameState.instance.strings.getString((short) 29));
									break;
								default:
									break;
							}
						}
						return;
					}
					case 17: {
						short selected = menu.getSelectedValue();
						if (0 <= selected) {
							switch (selected) {
								case 30:
									setTextLines(GameState.instance.strings.getString((short) 31));
									break;
								case 32:
									setTextLines(GameState.instance.strings.getString((short) 33));
									break;
								default:
									break;
							}
						}
						return;
					}
					case 18: {
						short selected = menu.getSelectedValue();
						if (0 <= selected) {
							switch (selected) {
								case 35: {
									byte[] hints = { 39, 40, 41, 42 };
									// The hint comes from the level table, so `startLevel` 2 shows
									// string 41.
									setTextLines(GameState.instance.strings.getString(hints[GameState.instance.startLevel]));
									return;
								}
								default:
									// Selecting the start item in scene 18 clears the hint.
									setTextLines(null);
									break;
							}
						}
						break;
					}
					default:
						break;
				}
			}
		}
	}

	/**
	 * Wraps `hint` to the screen width minus a 5-pixel margin on each side, and sets `textY` so
	 * the block sits near the bottom. With height 208, font height 14 and 2 lines: `textY` = 207 -
	 * 42 = 165, so the line bottoms fall at 165 and 179. A null hint clears the lines and leaves
	 * `textY` as it was.
	 */
	private final void setTextLines(String hint) {
		Vector lines = null;
		if (hint != null) {
			int w = GameState.instance.screenWidth - 5 - 5;
			lines = TextUtil.wrapText(hint, font, w);
			textY = (short) (GameState.instance.screenHeight - 1 - font.getHeight() * (lines.size() + 1));
		}
		textLines = lines;
	}
}
