/*
 * Holds the game's one shared state and stores it in the record store named "d". init builds the
 * single instance. Its constructor opens the data and sound archives, creates the canvas, scene
 * manager, image, sprite, string and sound helpers, reads the screen size, and then calls
 * openRecords. Five records are kept: settings, highscores, saved-game flags, a one-player game
 * and a multiplayer game, with record index i stored at record id i + 1. saveRecord and loadRecord
 * each use one byte layout per index, so a field added to one must be added to the other in the
 * same place.
 */
package unnamed;

import com.ixvovio.Simon.SimonMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameState {
	// instance
	public static GameState instance;
	// midlet
	public SimonMIDlet midlet;
	// canvas
	public GameCanvas2 canvas;
	// data file
	public ResourceArchive dataFile;
	// tones file
	public ResourceArchive soundFile;
	// screen width
	public short screenWidth;
	// screen height
	public short screenHeight;
	// scene manager
	public SceneManager scenes;
	// image resource
	public ImageResource images;
	// sprite cache
	public SpriteCache sprites;
	// string table
	public StringTable strings;
	// random number generator
	public Random random = new Random();

	// skin
	public byte skin = 2;
	// skin whose sprites are loaded
	public byte loadedSkin = -1;
	// tone per button
	public byte[] buttonTones = {3, 4, 5, 6};
	// highscores
	public int[] scores = {1000, 500, 250, 100, 50, 20, 10};
	// highscore names
	public char[][] names = {{'A', 'A', 'A'}, {'A', 'A', 'A'}, {'A', 'A', 'A'}, {'A', 'A', 'A'}, {'A', 'A', 'A'}, {'A', 'A', 'A'}, {'A', 'A', 'A'}};
	// player's highscore index
	public byte scoreIndex = -1;
	// skin being previewed
	public byte previewSkin;
	// variant: 0 repeat, 1 add one
	public byte variant;
	// progression: 0 rising levels, 1 fixed
	public byte progression;
	// starting level choice
	public byte startLevel;
	// current player
	public byte player;
	/**
	 * Bounds the per-player loop in record 4; the per-player arrays below hold four entries.
	 */
	public byte playerCount;
	/**
	 * Chooses between record 4 with multiSaved and record 3 with singleSaved in saveGame and
	 * clearSavedGame.
	 */
	public boolean multiplayer;
	// player score
	public int[] points = new int[4];
	// player lives
	public byte[] lives = new byte[4];
	// sequence
	public byte[][] patterns = new byte[4][];
	// a key missed in this level
	public boolean[] missed = new boolean[4];
	// player level
	public byte[] levels = new byte[4];
	// sequence length
	public byte[] lengths = new byte[4];
	// saved one player and multiplayer games
	public boolean singleSaved;
	public boolean multiSaved;
	// button sprites per skin, up and pressed
	public static final short[][][] buttonSprites = {{{30, 34, 38, 42}, {32, 36, 40, 44}}, {{30, 34, 38, 42}, {32, 36, 40, 44}}, {{52, 56, 60, 64}, {54, 58, 62, 66}}};
	// center sprite per skin
	public static final short[] centerSprites = {-1, 70, -1};
	// title sprite per skin
	public static final short[] titleSprites = {28, 72, 50};
	// board sprite per skin
	public static final short[] boardSprites = {26, 26, 48};
	// background color per skin
	public static final int[] backgroundColors = {0, 0, -481496};
	// level of each starting choice
	public static final byte[] startLevels = {0, 6, 12, 23};
	// current board
	public GameScreen2 board = null;
	/**
	 * Replaces any earlier instance; other classes reach the state through GameState.instance, so
	 * this must run before any of them.
	 */
	public final static void init(SimonMIDlet midlet) {instance = new GameState(midlet);}
	/**
	 * With createIfNecessary false, a missing store throws, and records stays null.
	 */
	public final void openRecords() {
		RecordStore records = null;
		try {records = RecordStore.openRecordStore("d", false);} catch (RecordStoreException e) {}
		// On first run, saves indices 0 to 4 in order, so each index equals the current record
		// count and is appended as a new record holding the default field values.
		if (records == null) {
			for (byte i = 0; i < 5; ++i) saveRecord(i);
		} else {
			// Only settings, highscores and the saved-game flags are read here.
			loadRecord((byte)0);
			loadRecord((byte)1);
			loadRecord((byte)2);
		}
	}

	/**
	 * Serializes one record by index into a byte buffer and then stores it. An index outside 0 to
	 * 4 writes an empty record.
	 */
	public final void saveRecord(byte index) {
		try {
			ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
			DataOutputStream stream = new DataOutputStream(bufferStream);
			switch (index) {
			case 0:
				stream.writeBoolean(sound.soundEnabled);
				stream.writeByte(skin);
				stream.writeByte(buttonTones[0]);
				stream.writeByte(buttonTones[1]);
				stream.writeByte(buttonTones[2]);
				stream.writeByte(buttonTones[3]);
				break;
			case 1:
				for (int i = 0; i < 7; ++i) {
					stream.writeInt(scores[i]);
					for (int j = 0; j < 3; ++j) stream.writeChar(names[i][j]);
				}
				break;
			case 2:
				stream.writeBoolean(singleSaved);
				stream.writeBoolean(multiSaved);
				break;
			case 3:
				stream.writeBoolean(multiplayer);
				stream.writeByte(variant);
				stream.writeByte(progression);
				stream.writeByte(startLevel);
				stream.writeByte(player);
				stream.writeByte(playerCount);
				stream.writeByte(levels[0]);
				stream.writeByte(lengths[0]);
				stream.writeInt(points[0]);
				// A length byte of -1 marks a null sequence, and loadRecord reads it back as null.
				if (patterns[0] != null) {
					stream.writeByte(patterns[0].length);
					for (byte i = 0; i < patterns[0].length; ++i) stream.writeByte(patterns[0][i]);
				} else stream.writeByte(-1);
				stream.writeByte(lives[0]);
				break;
			case 4:
				stream.writeBoolean(multiplayer);
				stream.writeByte(variant);
				stream.writeByte(progression);
				stream.writeByte(startLevel);
				stream.writeByte(player);
				stream.writeByte(playerCount);
				// Only the first playerCount players are written, and loadRecord reads back the
				// same count.
				for (int i = 0; i < playerCount; ++i) {
					stream.writeByte(levels[i]);
					stream.writeByte(lengths[i]);
					stream.writeInt(points[i]);
					if (patterns[i] != null) {
						stream.writeByte(patterns[i].length);
						for (byte j = 0; j < patterns[i].length; ++j) stream.writeByte(patterns[i][j]);
					} else stream.writeByte(-1);
					stream.writeByte(lives[i]);
				}
				break;
			}

			try {
				RecordStore records;
				byte[] data;
				if ((records = RecordStore.openRecordStore("d", true)) == null || (data = bufferStream.toByteArray()) == null) return;
				// Record ids start at 1, so index i maps to id i + 1. An existing record is
				// overwritten, an index equal to the count is appended, and a higher index is not
				// stored.
				if (index < records.getNumRecords()) records.setRecord(index + 1, data, 0, data.length);
				else if (index == records.getNumRecords()) records.addRecord(data, 0, data.length); 
			} catch (RecordStoreException e) {}
		} catch (IOException e) {}
	}

	/**
	 * Returns false when the store is missing or empty, the record id does not exist (which
	 * getRecord reports as a RecordStoreException), or a read fails. Fields read before a failure
	 * keep their new values.
	 */
	public final boolean loadRecord(byte index) {
		try {
			RecordStore records;
			byte[] data;
			if ((records = RecordStore.openRecordStore("d", false)) != null && 0 < records.getNumRecords() && (data = records.getRecord(index + 1)) != null) {
				DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
				try {
					switch (index) {
					case 0:
						sound.setSoundEnabled(stream.readBoolean());
						// The stored skin may differ from the current one, so loadedSkin is
						// cleared to no longer match skin.
						loadedSkin = -1;
						skin = stream.readByte();
						buttonTones[0] = stream.readByte();
						buttonTones[1] = stream.readByte();
						buttonTones[2] = stream.readByte();
						buttonTones[3] = stream.readByte();
						break;
					case 1:
						for (int i = 0; i < 7; ++i) {
							scores[i] = stream.readInt();
							for (int j = 0; j < 3; ++j) names[i][j] = stream.readChar();
						}
						break;
					case 2:
						singleSaved = stream.readBoolean();
						multiSaved = stream.readBoolean();
						break;
					case 3:
						multiplayer = stream.readBoolean();
						variant = stream.readByte();
						progression = stream.readByte();
						startLevel = stream.readByte();
						player = stream.readByte();
						playerCount = stream.readByte();
						levels[0] = stream.readByte();
						lengths[0] = stream.readByte();
						points[0] = stream.readInt();
						byte lengthA;
						// A negative length byte restores a null sequence, matching the -1 written
						// by saveRecord.
						if (0 <= (lengthA = stream.readByte())) {
							patterns[0] = new byte[lengthA];
							for (byte i = 0; i < patterns[0].length; ++i) patterns[0][i] = stream.readByte();
						} else patterns[0] = null;
						lives[0] = stream.readByte();
						break;
					case 4:
						multiplayer = stream.readBoolean();
						variant = stream.readByte();
						progression = stream.readByte();
						startLevel = stream.readByte();
						player = stream.readByte();
						playerCount = stream.readByte();
						for (int i = 0; i < playerCount; ++i) {
							levels[i] = stream.readByte();
							lengths[i] = stream.readByte();
							points[i] = stream.readInt();
							byte lengthB;
							if (0 <= (lengthB = stream.readByte())) {
								patterns[i] = new byte[lengthB];
								for (byte j = 0; j < patterns[i].length; ++j) patterns[i][j] = stream.readByte();
							} else patterns[i] = null;
							lives[i] = stream.readByte();
						}
						break;
					}
				} catch (IOException e) {return false;}
			} else return false;
		} catch (RecordStoreException e) {return false;}
		return true;
	}

	/**
	 * The flag is set before record 2 is written, so the stored flags include this save.
	 */
	public final void saveGame() {
		if (instance.multiplayer) {
			instance.saveRecord((byte)4);
			instance.multiSaved = true;
		} else {
			instance.saveRecord((byte)3);
			instance.singleSaved = true;
		}
		instance.saveRecord((byte)2);
	}

	public final void clearSavedGame() {
		if (instance.multiplayer) instance.multiSaved = false;
		else instance.singleSaved = false;
		instance.saveRecord((byte)2);
	}

	/**
	 * The value must beat the lowest of the seven scores. With scores[6] at 10, a value of 10 does
	 * not qualify but 11 does.
	 */
	public final boolean qualifiesForScore(int value) {
		if (scores[6] < value) return true;
		return false;
	}

	/**
	 * Inserts into the descending list from the bottom. Each lower entry is shifted down one slot
	 * and the new value is written in its place, and the old seventh entry falls off. For example,
	 * with {1000,500,250,100,50,20,10} and value 300, the loop runs for i = 6 down to 2 and stops
	 * at 500. The list becomes {1000,500,300,250,100,50,20} and scoreIndex becomes 2.
	 */
	public final void addScore(int value, char[] name) {
		for (byte i = 6; 0 <= i && scores[i] < value; --i) {
			if (i < 6) {
				scores[i + 1] = scores[i];
				// Name arrays move by reference, and the new entry holds the passed array itself.
				names[i + 1] = names[i];
			}
			scores[i] = value;
			names[i] = name;
			scoreIndex = i;
		}
		// The highscores record is written even when value did not place and the list is
		// unchanged.
		saveRecord((byte)1);
	}

	/**
	 * openRecords runs last because reading and writing record 0 use sound, which must already
	 * exist.
	 */
	private GameState(SimonMIDlet midlet) {
		super();
		this.midlet = midlet;
		canvas = new GameCanvas2();
		dataFile = new ResourceArchive("/d.dat", (short)74);
		soundFile = new ResourceArchive("/a.dat", (short)7);
		scenes = new SceneManager(dataFile.getEntry((short)0), new InputHandler(), new SoftKeys(null));
		images = new ImageResource(dataFile);
		sprites = new SpriteCache(dataFile, images);
		strings = new StringTable(dataFile, (short)1);
		// Maps sound slots 0 to 6 to entries of the sound archive.
		short[] sounds = {4, 5, 6, 0, 1, 2, 3};
		sound = new SoundPlayer(soundFile, sounds);
		soundFile = null;
		sound.vibrationEnabled = false;
		// Entry 73 of the data archive begins with the screen width and height as two shorts. If
		// the read fails, both stay 0.
		DataInputStream stream = new DataInputStream(new ByteArrayInputStream(dataFile.getEntry((short)73)));
		try {
			screenWidth = stream.readShort();
			screenHeight = stream.readShort();
		} catch (IOException e) {}

		openRecords();
	}

	public SoundPlayer sound;
}
