/*
 * Plays one Simon round on a four-button board. A per-player pattern of 31 values from 0 to 3 is
 * replayed key by key in a watch stage, and in an imitate stage the player's keys are matched
 * against it, one step per 500 ms beat in onUpdate. Keys from onEvent are appended to inputBuffer
 * and consumed by onUpdate, which scores matches, ends the round on a mismatch or a 5 second
 * silence, and grows the sequence until it reaches maxLength. Shared data lives in
 * GameState.instance, indexed by the current player. A pause menu built by openMenu replaces play
 * until it is closed, and updatePrompt refreshes the hint after every update and event.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameScreen2 extends Widget
{
	/**
	 * Selects whether onEvent and onUpdate drive play or the pause menu.
	 */
	private byte mode;
	public static final byte MODE_INGAME = 0;
	public static final byte MODE_INMENU = 1;
	public static final byte GAMEOVER_SUCCESS = 0;
	public static final byte GAMEOVER_INVALID = -1;
	public static final byte STAGE_WATCH = 0;
	public static final byte STAGE_IMITATE = 1;
	/**
	 * Button images indexed by [pressed state][button]: row 0 is drawn while slotPressed for that
	 * button is 0, and row 1 while it is 1.
	 */
	private Sprite[][] sprites = new Sprite[2][4];
	private Sprite centerSprite;
	private Sprite bgSprite = null;
	private Sprite iconSprite;
	private Sprite flashSprite;
	/**
	 * Per button, 1 while it shows lit; onUpdate clears it once more than 200 ms have passed.
	 */
	private byte[] slotPressed = new byte[4];
	private int[] slotTimers = new int[4];
	/**
	 * Keys waiting to be checked, in order. They come from the pattern in the watch stage and from
	 * key presses in the imitate stage; lastInputIndex is the last slot written and inputIndex the
	 * next slot to check.
	 */
	private byte[] inputBuffer = new byte[31];
	/**
	 * GAMEOVER_INVALID while the round runs; GAMEOVER_SUCCESS or 1, meaning failure, once it has
	 * ended.
	 */
	private byte outcome = GAMEOVER_INVALID;
	private byte stage;
	/**
	 * Milliseconds since a key was last checked; past 5000 with no key waiting, the round fails.
	 */
	private int inputTimeout;
	/**
	 * Gathers time toward the next 500 ms step.
	 */
	private int waitTimer;
	/**
	 * Time the result has been shown, counted only after the round ends.
	 */
	private int resultTimer;
	private byte inputIndex;
	/**
	 * Sequence length that wins the level, 8 plus the level index.
	 */
	private byte maxLength;
	private byte lastInputIndex = -1;
	private Menu menu;
	private byte selectSoftKey = 0;
	private byte selectKey = -1;
	private byte menuSoftKey = 0;
	private byte menuKey = -1;
	private int stepPoints;
	private int bonusPoints;
	private int bonusLives;
	private String menuLabel;
	private String pausedPrompt;
	private String watchPrompt;
	private String repeatPrompt;
	private String addOnePrompt;
	private String keyPrompt;
	private String playerPrompt;
	private String hintText;
	private int hintWidth;
	private short scoreBoxX;
	private short scoreBoxY;
	private short lengthBoxX;
	private short lengthBoxY;
	private short boxWidth;
	private short boxHeight;
	private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * Points earned in the current imitate pass. They join the player's total only when the whole
	 * pass is matched, and they are dropped on pause.
	 */
	private int pendingPoints;

	/**
	 * Indexed by level. With 24 entries in each table, levels run from 0 to 23, so maxLength runs
	 * from 8 to 31 and fits the 31-entry buffers.
	 */
	public final int[] pointsPerLevel = {
		10, 10, 10, 10, 10, 10,
		25, 25, 25, 25, 25, 25,
		50, 50, 50, 50, 50, 50,
			 50, 50, 50, 50, 50,
		100
		};

	/**
	 * Added once per won level, and only if this player had no miss.
	 */
	public final int[] bonusPerLevel = {
		1000, 1500, 2000, 2500, 3000, 3500,
		5000, 6000, 7000, 8000, 9000, 10000,
			15000, 20000, 25000, 30000, 35000,
			40000, 45000, 50000, 55000, 60000,
			65000, 100000
		};

	/**
	 * Lives granted whenever the level is won, with or without misses.
	 */
	public final int[] bonusLivesPerLevel = {
		0, 0, 1, 0, 0, 1,
		0, 0, 1, 0, 0, 1,
		0, 0, 1, 0, 0, 1,
			0, 0, 1, 0, 3,
			0
		};

	public GameScreen2()
	{
		// Each box is a third of the width less a 1 pixel margin on each side; on a 128 pixel
		// screen that is 128 / 3 - 2 = 40.
		boxWidth = (short)(GameState.instance.screenWidth / 3 - 1 - 1);
		boxHeight = (short)(font.getHeight() + 1);
		lengthBoxX = 1;
		lengthBoxY = 1;
		// The score box sits at the right edge, 1 pixel in.
		scoreBoxX = (short)(GameState.instance.screenWidth - 1 - boxWidth);
		scoreBoxY = 1;

		menuLabel = GameState.instance.strings.getString((short)108);
		pausedPrompt = GameState.instance.strings.getString((short)110);
		watchPrompt = GameState.instance.strings.getString((short)103);
		repeatPrompt = GameState.instance.strings.getString((short)104);
		addOnePrompt = GameState.instance.strings.getString((short)105);
		keyPrompt = GameState.instance.strings.getString((short)106);
		playerPrompt = GameState.instance.strings.getString((short)107);

		iconSprite = new Sprite(GameState.instance.sprites.getSprite(
			(short)68));
	}

	/**
	 * Restores per-round state to a fresh watch stage with new buffers. Sprites loaded in the
	 * constructor and by layout are kept, but the center and flash images are dropped and are set
	 * again by layout or by the round's result.
	 */
	public final void reset()
	{
		stage = STAGE_WATCH;
		mode = MODE_INGAME;
		resultTimer = (waitTimer = inputTimeout = inputIndex = 0);
		maxLength = 0;
		outcome = GAMEOVER_INVALID;
		bonusLives = bonusPoints = stepPoints = pendingPoints = 0;
		lastInputIndex = -1;
		inputBuffer = null;
		slotPressed = null;
		slotTimers = null;

		slotPressed = new byte[4];
		slotTimers = new int[4];
		inputBuffer = new byte[31];

		centerSprite = null;
		flashSprite = null;
	}

	public final void layout()
	{
		// Button and board images are reloaded only on first layout or when the skin changed since
		// the last load, and sprites.reset runs before the new images are fetched.
		if ((GameState.instance.loadedSkin != GameState.instance.skin) ||
			(bgSprite == null))
		{
			GameState.instance.loadedSkin = GameState.instance.skin;
			GameState.instance.sprites.reset();
			for (int i = 0; i < 2; i++)
			{
				for (int j = 0; j < 4; j++)
				{
					sprites[i][j] = new Sprite(GameState.instance.sprites.getSprite(
						GameState.buttonSprites[GameState.instance.skin][i][j]));
				}
			}
			bgSprite = new Sprite(GameState.instance.sprites.getSprite(
				GameState.boardSprites[GameState.instance.skin]));
		}

		// A negative entry means this skin has no center image.
		if (0 <= GameState.centerSprites[GameState.instance.skin])
		{
			centerSprite = new Sprite(GameState.instance.sprites.getSprite(
				GameState.centerSprites[GameState.instance.skin]));
		}

		// generate the full pattern for this player on first use
		if (GameState.instance.patterns[GameState.instance.player] == null)
		{
			GameState.instance.patterns[GameState.instance.player] = new byte[31];
			for (int i = 0; i < 31; i++)
			{
				// The remainder of nextInt can be from -3 to 3, and taking its magnitude yields a
				// button number from 0 to 3.
				int k = GameState.instance.random.nextInt() % 4;
				int n;
				if (k < 0) n = -k;
				else n = k;
				GameState.instance.patterns[GameState.instance.player][i] = (byte)n;
			}
		}

		// Example: at level 0 each matched key is worth 10, a clean win adds 1000 and no lives,
		// and the target length is 8.
		stepPoints = pointsPerLevel[GameState.instance.levels[GameState.instance.player]];
		bonusPoints = bonusPerLevel[GameState.instance.levels[GameState.instance.player]];
		bonusLives = bonusLivesPerLevel[GameState.instance.levels[GameState.instance.player]];
		maxLength = (byte)(8 + GameState.instance.levels[GameState.instance.player]);

		// Without an owner there are no soft keys to set, so only the prompt is refreshed.
		if (owner != null)
		{
			owner.setSoftKey(menuLabel, -1, -16777216, menuSoftKey);
		}
		updatePrompt();
	}

	/**
	 * Advances play by timeMillis. It releases lit buttons, checks one key every 500 ms while the
	 * round runs, and once a result has shown for more than 1.5 s it sets pendingKey.
	 */
	public final void onUpdate(int timeMillis)
	{
		if (mode == MODE_INGAME)
		{
			for (int i = 0; i < 4; i++)
			{
				if (slotPressed[i] == 1)
				{
					slotTimers[i] += timeMillis;
					if (200 < slotTimers[i])
					{
						slotTimers[i] = 0;
						slotPressed[i] = 0;
					}
				}
			}

			if (outcome == GAMEOVER_INVALID)
			{
				// In the watch stage, each update queues the next pattern key until all keys of
				// the current length are queued, so the replay below always finds a match.
				if ((stage == STAGE_WATCH) && (lastInputIndex + 1 < GameState.instance.lengths[GameState.instance.player]))
				{
					inputBuffer[(++lastInputIndex)] = GameState.instance.patterns[GameState.instance.player][lastInputIndex];
				}
				waitTimer += timeMillis;
				inputTimeout += timeMillis;
				// Only one key is checked per step, and subtracting 500 instead of zeroing keeps
				// the beat steady when updates arrive late.
				if (500 < waitTimer)
				{
					// Steps continue until inputIndex reaches the current length; past that, the
					// pass is complete.
					if (inputIndex < GameState.instance.lengths[GameState.instance.player])
					{
						waitTimer -= 500;
						// True only when a key is queued and not yet checked.
						if (inputIndex <= lastInputIndex)
						{
							inputTimeout = 0;
							byte key = inputBuffer[inputIndex];
							boolean countable = true;
							// in variant 1 the last key of the sequence is chosen by the player
							if ((GameState.instance.variant == 1) &&
								(stage == STAGE_IMITATE) &&
								(inputIndex == GameState.instance.lengths[GameState.instance.player] - 1))
							{
								// Writing the player's key into the pattern makes it match below
								// and keeps it as part of the sequence, but it earns no step
								// points.
								GameState.instance.patterns[GameState.instance.player][inputIndex] = key;
								countable = false;
							}
							byte match = GameState.instance.patterns[GameState.instance.player][inputIndex];
							if (key == match)
							{
								if ((stage == STAGE_IMITATE) && countable)
								{
									pendingPoints += stepPoints;
								}
								// Lights the matched button and plays its tone; inputIndex moves
								// on only after a match.
								slotPressed[match] = 1;
								GameState.instance.sound.play(GameState.instance.buttonTones[match], true);
								inputIndex += 1;
							}
							else
							{
								// Outcome 1 marks a failure. It triggers sound, vibration, the
								// failure image and the lights, then flags the player as having
								// missed, which withholds the level bonus.
								outcome = 1;
								GameState.instance.sound.play((byte)1, true);
								GameState.instance.sound.vibrate();
								flashSprite = new Sprite(GameState.instance.sprites.getSprite((short)16));
								try
								{
									// Errors from the light control are swallowed, so the round
									// still ends.
									DeviceControl.setLights(1, 56);
								}
								catch (IllegalArgumentException ex)
								{ }
								catch (Exception ex)
								{ }
								GameState.instance.missed[GameState.instance.player] = true;
								if (GameState.instance.variant == 1)
								{
									// In variant 1 the length was already raised to include the
									// key the player was to add, so a failure takes that key back.
									GameState.instance.lengths[GameState.instance.player] -= 1;
								}
							}
						}
						else if (5000 < inputTimeout)
						{
							// A silence of more than 5 seconds fails the round the same way a
							// wrong key does. The watch stage always queues keys ahead of the
							// checks, so this case only arises while imitating.
							outcome = 1;
							GameState.instance.sound.play((byte)1, true);
							GameState.instance.sound.vibrate();
							flashSprite = new Sprite(GameState.instance.sprites.getSprite((short)16));
							try
							{
								DeviceControl.setLights(1, 56);
							}
							catch (IllegalArgumentException ex)
							{ }
							catch (Exception ex)
							{ }
							GameState.instance.missed[GameState.instance.player] = true;
							if (GameState.instance.variant == 1)
							{
								GameState.instance.lengths[GameState.instance.player] -= 1;
							}
						}
					}
					else
					{
						// A full pass is done, so the points from the imitate stage are committed.
						if (stage == STAGE_IMITATE)
						{
							GameState.instance.points[GameState.instance.player] += pendingPoints;
							pendingPoints = 0;
						}
						// Reaching maxLength in the imitate stage wins the level: success
						// feedback, the no-miss bonus and any bonus lives.
						if ((stage == STAGE_IMITATE) && (GameState.instance.lengths[GameState.instance.player] == maxLength))
						{
							outcome = GAMEOVER_SUCCESS;
							GameState.instance.sound.play((byte)0, true);
							flashSprite = new Sprite(GameState.instance.sprites.getSprite((short)18));
							try
							{
								DeviceControl.setLights(1, 55);
							}
							catch (IllegalArgumentException ex)
							{ }
							catch (Exception ex)
							{ }
							if (!GameState.instance.missed[GameState.instance.player])
							{
								GameState.instance.points[GameState.instance.player] += bonusPoints;
							}
							GameState.instance.lives[GameState.instance.player] += bonusLives;
						}
						else
						{
							// Otherwise the next pass starts again from the first key.
							inputIndex = 0;
							lastInputIndex = -1;
							waitTimer = 0;
							// Variant 0 alternates watch and imitate, adding one key and saving
							// after each imitated pass. For example, length 3 is shown and
							// repeated, then length 4 is shown.
							if (GameState.instance.variant == 0)
							{
								if (stage == STAGE_WATCH)
								{
									stage = STAGE_IMITATE;
								}
								else
								{
									stage = STAGE_WATCH;
									GameState.instance.lengths[GameState.instance.player] += 1;
									GameState.instance.saveGame();
								}
							}
							else
							{
								// Variant 1 shows the sequence once and then stays in the imitate
								// stage, adding one key per pass up to maxLength and saving each
								// time.
								if (stage == STAGE_WATCH)
								{
									stage = STAGE_IMITATE;
								}
								if (GameState.instance.lengths[GameState.instance.player] < maxLength)
								{
									GameState.instance.lengths[GameState.instance.player] += 1;
								}
								GameState.instance.saveGame();
							}
						}
					}
				}
			}
			else
			{
				resultTimer += timeMillis;
				if (1500 < resultTimer)
				{
					if (outcome == GAMEOVER_SUCCESS)
					{
						// A win discards the pattern so that layout generates a fresh one for the
						// next level.
						GameState.instance.patterns[GameState.instance.player] = null;
						pendingKey = 21;
					}
					else
					{
						pendingKey = 22;
					}
				}
			}
		}
		updatePrompt();
	}

	/**
	 * Draws back to front: background fill, center and board images, the four buttons, the length
	 * and score boxes, the lives icons, the hint, any result image, and the menu on top.
	 */
	public final void draw(Graphics g)
	{
		g.setColor(GameState.backgroundColors[GameState.instance.skin]);
		g.fillRect(0, 0, GameState.instance.screenWidth, GameState.instance.screenHeight);
		int centerX = GameState.instance.screenWidth >> 1;
		int centerY = GameState.instance.screenHeight >> 1;
		if (centerSprite != null)
		{
			centerSprite.draw(g, centerX, centerY);
		}
		if (bgSprite != null)
		{
			bgSprite.draw(g, centerX, centerY);
		}
		for (int i = 0; i < 4; i++)
		{
			// slotPressed holds 0 or 1, which picks the image row.
			sprites[slotPressed[i]][i].draw(g, centerX, centerY);
		}

		g.setFont(font);
		// -16777216 has all RGB bits zero, so the box is black, and -1 then gives white text.
		g.setColor(-16777216);
		g.fillRect(lengthBoxX, lengthBoxY, boxWidth, boxHeight);
		g.setColor(-1);
		g.drawString(GameState.instance.lengths[GameState.instance.player] + "/" + maxLength,
			lengthBoxX + (boxWidth >> 1), lengthBoxY + 1, Graphics.TOP | Graphics.HCENTER);

		// Up to three icons show the remaining lives; lives beyond three appear as a "+n" label
		// after the icons.
		int extraLives = GameState.instance.lives[GameState.instance.player] - 3;
		// The row is centered: its width is the three icons plus gaps, widened by a character and
		// a gap when there are extra lives.
		int labelX = 4 + iconSprite.getFrameWidth() * 3;
		if (0 < extraLives) labelX += 3 + font.charWidth('0');
		labelX = GameState.instance.screenWidth - labelX >> 1;
		for (int i = 0; i < 3; i++)
		{
			if (i < GameState.instance.lives[GameState.instance.player]) iconSprite.setSequence((byte)0);
			else iconSprite.setSequence((byte)1);
			iconSprite.draw(g, labelX, 2);
			labelX += iconSprite.getFrameWidth() + 2;
		}
		if (0 < extraLives)
		{
			int[] extraColors = {-1, -1, -16777216, -1, -1};
			// There is one color per skin, so the skin index must be below 5.
			g.setColor(extraColors[GameState.instance.skin]);
			g.drawString("+" + extraLives, labelX, 1, Graphics.TOP | Graphics.LEFT);
		}

		int score = GameState.instance.points[GameState.instance.player] + pendingPoints;
		// Capped so that the score fits in six digits.
		if (999999 < score) score = 999999;
		g.setColor(-16777216);
		g.fillRect(scoreBoxX, scoreBoxY, boxWidth, boxHeight);
		g.setColor(-1);
		g.drawString(Integer.toString(score), scoreBoxX + (boxWidth >> 1), scoreBoxY + 1, Graphics.TOP | Graphics.HCENTER);

		// Copied to a local so that the null check and the drawing use the same string.
		String hint = hintText;
		if (hint != null)
		{
			// The hint box is the cached text width plus 1 pixel on each side, centered and placed
			// just above the bottom edge.
			int w = 1 + hintWidth + 1;
			int h = 1 + font.getHeight();
			int x = GameState.instance.screenWidth - w >> 1;
			int y = GameState.instance.screenHeight - 1 - h;
			g.setColor(-16777216);
			g.fillRect(x, y, w, h);
			g.setColor(-1);
			g.drawString(hint, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
		}

		if (flashSprite != null)
		{
			flashSprite.draw(g, GameState.instance.screenWidth >> 1, GameState.instance.screenHeight >> 1);
		}

		Menu view = menu;
		if (view != null)
		{
			g.setColor(-16777216);
			// The menu backdrop covers the middle half of the screen in each direction.
			g.fillRoundRect(GameState.instance.screenWidth >> 2,
				GameState.instance.screenHeight >> 2,
				GameState.instance.screenWidth >> 1,
				GameState.instance.screenHeight >> 1, 2, 2);
			view.paint(g);
		}
	}

	public final void onHide()
	{
		if (owner != null)
		{
			// Both soft key positions, 0 and 1, are cleared when the screen is hidden.
			owner.setSoftKey(null, 0, 0, (byte)0);
			owner.setSoftKey(null, 0, 0, (byte)1);
		}
	}

	/**
	 * Handles only events of type 0. In play, # toggles sound, direction or number keys queue a
	 * button during the imitate stage, and the menu key or action -20 opens the pause menu. In the
	 * menu, up and down move the selection, and the select key, fire or action -20 acts on it.
	 */
	public final void onEvent(int keyCode, int action, byte type)
	{
		if (type == 0)
		{
			if (mode == MODE_INGAME)
			{
				if (keyCode == Canvas.KEY_POUND)
				{
					GameState.instance.sound.setSoundEnabled(!GameState.instance.sound.soundEnabled);
				}
				else if ((stage == STAGE_IMITATE) && (lastInputIndex < 30))
				{
					// The check lastInputIndex < 30 keeps the pre-increment inside the 31 entries.
					// Up or 2 maps to button 1, right or 6 to button 2, left or 4 to button 3, and
					// down or 8 to button 0.
					if ((action == Canvas.UP) ||
						(keyCode == Canvas.KEY_NUM2))
					{
						inputBuffer[(++lastInputIndex)] = 1;
					}
					else if ((action == Canvas.RIGHT) ||
						(keyCode == Canvas.KEY_NUM6))
					{
						inputBuffer[(++lastInputIndex)] = 2;
					}
					else if ((action == Canvas.LEFT) ||
						(keyCode == Canvas.KEY_NUM4))
					{
						inputBuffer[(++lastInputIndex)] = 3;
					}
					else if ((action == Canvas.DOWN) ||
						(keyCode == Canvas.KEY_NUM8))
					{
						inputBuffer[(++lastInputIndex)] = 0;
					}
				}
				// This is checked even after a button key, so any key whose action matches the
				// menu key opens the menu.
				if ((action == menuKey) ||
					(action == -20))
				{
					openMenu();
				}
			}
			else
			{
				if (menu != null)
				{
					if ((action != selectKey) &&
						(action != Canvas.FIRE) &&
						(action != -20))
					{
						if (action == Canvas.UP)
						{
							menu.selectPrevious();
						}
						else if (action == Canvas.DOWN)
						{
							menu.selectNext();
						}
					}
					else
					{
						short selected = menu.getSelectedValue();
						if (0 <= selected)
						{
							boolean done = false;
							// Action -20 always closes the menu, whatever item is selected.
							if ((selected == 109) ||
								(action == -20))
							{
								done = true;
							}
							else if (selected == 113)
							{
								// Turning sound on plays a tone as feedback. The second item, at
								// index 1, is then relabeled to the new state while its value
								// stays 113.
								if (GameState.instance.sound.soundEnabled)
								{
									GameState.instance.sound.setSoundEnabled(false);
								}
								else
								{
									GameState.instance.sound.setSoundEnabled(true);
									GameState.instance.sound.play((byte)2, false);
								}
								menu.setItemText((short)1, GameState.instance.sound.soundEnabled ? (short)113 : (short)114);
							}
							else if (selected == 111)
							{
								// Unlike the sound item, this item also closes the menu.
								done = true;
								pendingKey = 16;
							}
							if (done)
							{
								// Closing saves record 0, returns to play and restores the in-game
								// soft keys: the select key is cleared and the menu label is put
								// back.
								GameState.instance.saveRecord((byte)0);
								mode = MODE_INGAME;
								menu = null;
								if (owner != null)
								{
									owner.setSoftKey(null, 0, 0, selectSoftKey);
									owner.setSoftKey(menuLabel, -1, -16777216, menuSoftKey);
								}
							}
						}
					}
				}
			}
		}
		updatePrompt();
	}

	/**
	 * Switches to menu mode. It sets the lights to level 0, builds a three-item menu whose values
	 * are 109, 113 and 111, with the middle item labeled by the sound state, and replaces the menu
	 * soft key with a select key.
	 */
	private final void openMenu()
	{
		try
		{
			DeviceControl.setLights(1, 0);
		}
		catch (IllegalArgumentException ex) { }
		catch (Exception ex) { }
		mode = MODE_INMENU;
		Menu view = new Menu(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), GameState.instance.screenWidth, GameState.instance.screenHeight);
		view.addItem((short)109, (short)109, true);

		view.addItem(GameState.instance.sound.soundEnabled ? (short)113 : (short)114, (short)113, true);
		view.addItem((short)111, (short)111, true);

		view.align = 3;
		view.padding = 3;
		if (owner != null)
		{
			owner.setSoftKey(null, 0, 0, menuSoftKey);
			owner.setSoftKey(GameState.instance.strings.getString((short)112), -1, -16777216, selectSoftKey);
		}
		menu = view;
		updatePrompt();
	}

	/**
	 * Pausing abandons the current pass. A variant 1 imitate pass gives back the key that was to
	 * be added, the stage returns to watch, unsaved points are dropped, and the menu opens.
	 */
	public final void onPause()
	{
		if ((outcome == GAMEOVER_INVALID) && (GameState.instance.variant == 1) &&
			(stage == STAGE_IMITATE))
		{
			GameState.instance.lengths[GameState.instance.player] -= 1;
		}

		stage = STAGE_WATCH;
		pendingPoints = 0;
		openMenu();
	}

	public final void onResume()
	{
		// Restarts the pass from its first key.
		inputIndex = 0;
		lastInputIndex = -1;
		waitTimer = 0;
	}

	/**
	 * Chooses the hint for the current mode, stage and variant, and caches its pixel width for
	 * draw. In variant 1 the prompt counts keys until the last one, which the player adds; with
	 * length 4, inputIndex 3 gives the add prompt and inputIndex 1 gives the key prompt with 2.
	 */
	private final void updatePrompt()
	{
		String prompt = null;
		if (mode == MODE_INGAME)
		{
			if (stage == STAGE_WATCH)
			{
				prompt = watchPrompt;
			}
			else if (stage == STAGE_IMITATE)
			{
				if (GameState.instance.variant == 0)
				{
					if (GameState.instance.multiplayer)
					{
						prompt = playerPrompt + " " + (GameState.instance.player + 1);
					}
					else
					{
						prompt = repeatPrompt;
					}
				}
				else if (GameState.instance.variant == 1)
				{
					if (GameState.instance.lengths[GameState.instance.player] - 1 <= inputIndex)
					{
						prompt = addOnePrompt;
					}
					else
					{
						prompt = keyPrompt + " " + (inputIndex + 1);
					}
				}
			}
		}
		else if (mode == MODE_INMENU)
		{
			prompt = pausedPrompt;
		}

		hintText = prompt;
		if (hintText != null)
		{
			hintWidth = font.stringWidth(hintText);
		}
	}
}
