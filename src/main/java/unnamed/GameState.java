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
	// timer
	public GameCanvas2 timer;
	// data file
	public ResourceArchive dataFile;
	// temp file
	public ResourceArchive tempFile;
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

	// difficulty
	public byte difficulty = 2;
	// selection
	public byte selection = -1;
	// game settings
	public byte[] settings = {3, 4, 5, 6};
	// highscores
	public int[] scores = {1000, 500, 250, 100, 50, 20, 10};
	// highscore names
	public char[][] names = {{'A', 'A', 'A'}, {'A', 'A', 'A'}, {'A', 'A', 'A'}, {'A', 'A', 'A'}, {'A', 'A', 'A'}, {'A', 'A', 'A'}, {'A', 'A', 'A'}};
	// player's highscore index
	public byte scoreIndex = -1;
	// sequence length
	public byte moves;
	// current stage
	public byte levelRow;
	// current substage
	public byte levelColumn;
	// player lives
	public byte lives;
	public byte stage;
	public byte count;
	public boolean gameOver;
	// player score
	public int[] times = new int[4];
	public byte[] levels = new byte[4];
	// sequence
	public byte[][] patterns = new byte[4][];
	// sequence done
	public boolean[] done = new boolean[4];
	public byte[] scoresA = new byte[4];
	public byte[] scoresB = new byte[4];
	public boolean flagA;
	public boolean flagB;
	// button x coordinates
	public static final short[][][] buttonX = {{{30, 34, 38, 42}, {32, 36, 40, 44}}, {{30, 34, 38, 42}, {32, 36, 40, 44}}, {{52, 56, 60, 64}, {54, 58, 62, 66}}};
	// button y coordinates
	public static final short[] buttonY = {-1, 70, -1};
	// column ids
	public static final short[] columnIds = {28, 72, 50};
	// slot icon ids
	public static final short[] slotIds = {26, 26, 48};
	// slot colors
	public static final int[] slotColors = {0, 0, -481496};
	// column offsets
	public static final byte[] columnOffsets = {0, 6, 12, 23};
	// current dialog
	public GameScreen2 dialog = null;
	public final static void init(SimonMIDlet midlet) {instance = new GameState(midlet);}
	public final void openRecords() {
		RecordStore records = null;
		try {records = RecordStore.openRecordStore("d", false);} catch (RecordStoreException e) {}
		if (records == null) {
			for (byte i = 0; i < 5; ++i) saveRecord(i);
		} else {
			loadRecord((byte)0);
			loadRecord((byte)1);
			loadRecord((byte)2);
		}
	}

	public final void saveRecord(byte index) {
		try {
			ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
			DataOutputStream stream = new DataOutputStream(bufferStream);
			switch (index) {
			case 0:
				stream.writeBoolean(sound.soundEnabled);
				stream.writeByte(difficulty);
				stream.writeByte(settings[0]);
				stream.writeByte(settings[1]);
				stream.writeByte(settings[2]);
				stream.writeByte(settings[3]);
				break;
			case 1:
				for (int i = 0; i < 7; ++i) {
					stream.writeInt(scores[i]);
					for (int j = 0; j < 3; ++j) stream.writeChar(names[i][j]);
				}
				break;
			case 2:
				stream.writeBoolean(flagA);
				stream.writeBoolean(flagB);
				break;
			case 3:
				stream.writeBoolean(gameOver);
				stream.writeByte(levelRow);
				stream.writeByte(levelColumn);
				stream.writeByte(lives);
				stream.writeByte(stage);
				stream.writeByte(count);
				stream.writeByte(scoresA[0]);
				stream.writeByte(scoresB[0]);
				stream.writeInt(times[0]);
				if (patterns[0] != null) {
					stream.writeByte(patterns[0].length);
					for (byte i = 0; i < patterns[0].length; ++i) stream.writeByte(patterns[0][i]);
				} else stream.writeByte(-1);
				stream.writeByte(levels[0]);
				break;
			case 4:
				stream.writeBoolean(gameOver);
				stream.writeByte(levelRow);
				stream.writeByte(levelColumn);
				stream.writeByte(lives);
				stream.writeByte(stage);
				stream.writeByte(count);
				for (int i = 0; i < count; ++i) {
					stream.writeByte(scoresA[i]);
					stream.writeByte(scoresB[i]);
					stream.writeInt(times[i]);
					if (patterns[i] != null) {
						stream.writeByte(patterns[i].length);
						for (byte j = 0; j < patterns[i].length; ++j) stream.writeByte(patterns[i][j]);
					} else stream.writeByte(-1);
					stream.writeByte(levels[i]);
				}
				break;
			}

			try {
				RecordStore records;
				byte[] data;
				if ((records = RecordStore.openRecordStore("d", true)) == null || (data = bufferStream.toByteArray()) == null) return;
				if (index < records.getNumRecords()) records.setRecord(index + 1, data, 0, data.length);
				else if (index == records.getNumRecords()) records.addRecord(data, 0, data.length); 
			} catch (RecordStoreException e) {}
		} catch (IOException e) {}
	}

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
						selection = -1;
						difficulty = stream.readByte();
						settings[0] = stream.readByte();
						settings[1] = stream.readByte();
						settings[2] = stream.readByte();
						settings[3] = stream.readByte();
						break;
					case 1:
						for (int i = 0; i < 7; ++i) {
							scores[i] = stream.readInt();
							for (int j = 0; j < 3; ++j) names[i][j] = stream.readChar();
						}
						break;
					case 2:
						flagA = stream.readBoolean();
						flagB = stream.readBoolean();
						break;
					case 3:
						gameOver = stream.readBoolean();
						levelRow = stream.readByte();
						levelColumn = stream.readByte();
						lives = stream.readByte();
						stage = stream.readByte();
						count = stream.readByte();
						scoresA[0] = stream.readByte();
						scoresB[0] = stream.readByte();
						times[0] = stream.readInt();
						byte lengthA;
						if (0 <= (lengthA = stream.readByte())) {
							patterns[0] = new byte[lengthA];
							for (byte i = 0; i < patterns[0].length; ++i) patterns[0][i] = stream.readByte();
						} else patterns[0] = null;
						levels[0] = stream.readByte();
						break;
					case 4:
						gameOver = stream.readBoolean();
						levelRow = stream.readByte();
						levelColumn = stream.readByte();
						lives = stream.readByte();
						stage = stream.readByte();
						count = stream.readByte();
						for (int i = 0; i < count; ++i) {
							scoresA[i] = stream.readByte();
							scoresB[i] = stream.readByte();
							times[i] = stream.readInt();
							byte lengthB;
							if (0 <= (lengthB = stream.readByte())) {
								patterns[i] = new byte[lengthB];
								for (byte j = 0; j < patterns[i].length; ++j) patterns[i][j] = stream.readByte();
							} else patterns[i] = null;
							levels[i] = stream.readByte();
						}
						break;
					}
				} catch (IOException e) {return false;}
			} else return false;
		} catch (RecordStoreException e) {return false;}
		return true;
	}

	public final void markLevelDone() {
		if (instance.gameOver) {
			instance.saveRecord((byte)4);
			instance.flagB = true;
		} else {
			instance.saveRecord((byte)3);
			instance.flagA = true;
		}
		instance.saveRecord((byte)2);
	}

	public final void clearLevelFlag() {
		if (instance.gameOver) instance.flagB = false;
		else instance.flagA = false;
		instance.saveRecord((byte)2);
	}

	public final boolean qualifiesForScore(int value) {
		if (scores[6] < value) return true;
		return false;
	}

	public final void addScore(int value, char[] name) {
		for (byte i = 6; 0 <= i && scores[i] < value; --i) {
			if (i < 6) {
				scores[i + 1] = scores[i];
				names[i + 1] = names[i];
			}
			scores[i] = value;
			names[i] = name;
			scoreIndex = i;
		}
		saveRecord((byte)1);
	}

	private GameState(SimonMIDlet midlet) {
		super();
		this.midlet = midlet;
		timer = new GameCanvas2();
		dataFile = new ResourceArchive("/d.dat", (short)74);
		tempFile = new ResourceArchive("/a.dat", (short)7);
		scenes = new SceneManager(dataFile.getEntry((short)0), new InputHandler(), new SoftKeys(null));
		images = new ImageResource(dataFile);
		sprites = new SpriteCache(dataFile, images);
		strings = new StringTable(dataFile, (short)1);
		short[] sounds = {4, 5, 6, 0, 1, 2, 3};
		sound = new SoundPlayer(tempFile, sounds);
		tempFile = null;
		sound.vibrationEnabled = false;
		DataInputStream stream = new DataInputStream(new ByteArrayInputStream(dataFile.getEntry((short)73)));
		try {
			screenWidth = stream.readShort();
			screenHeight = stream.readShort();
		} catch (IOException e) {}

		openRecords();
	}

	public SoundPlayer sound;
}
