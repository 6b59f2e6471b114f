package unnamed;

import com.ixvovio.Simon.SimonMIDlet;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

// MicroEmulator's default phone with no window, running the game as GameThread
// builds it; keys go in as the canvas gets them, time passes in steps.
public final class Phone extends Common
{
	// key codes of MicroEmulator's default phone
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7, POUND = 35;
	// key of each button: 0 bottom, 1 top, 2 right, 3 left
	public static final int[] BUTTONS = { DOWN, UP, RIGHT, LEFT };
	/**
	 * run steps in 50 ms ticks, so run( 120 ) passes 150 ms.
	 */
	public static final int TICK = 50;

	private static Phone phone;
	public static SimonMIDlet midlet;
	public static boolean destroyed;

	private Phone( EmulatorContext context )
	{
		super( context );
		List params = new ArrayList();
		initParams( params, new DeviceEntry( "Default device", null, "org/microemu/device/default/device.xml", true, false ), J2SEDevice.class );
		try
		{
			// The JAD is read from the working directory, so the tests need it built first.
			InputStream in = new FileInputStream( "target/simon.jad" );
			jad.read( in );
			in.close();
		}
		catch( IOException e )
		{
			throw new IllegalStateException( e );
		}
	}

	public void notifyDestroyed( MIDletContext context )
	{
		destroyed = true;
	}

	// a new phone: no records yet, the game started
	public static void start()
	{
		// The phone is built once and reused; start gives it an empty record store.
		if( phone == null )
			phone = new Phone( new EmulatorContext()
			{
				private DisplayComponent displayComponent = new NoUiDisplayComponent();
				private InputMethod inputMethod = new J2SEInputMethod();
				private DeviceDisplay deviceDisplay = new J2SEDeviceDisplay( this );
				private FontManager fontManager = new J2SEFontManager();

				public DisplayComponent getDisplayComponent() { return displayComponent; }
				public InputMethod getDeviceInputMethod() { return inputMethod; }
				public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
				public FontManager getDeviceFontManager() { return fontManager; }
				public InputStream getResourceAsStream( String name ) { return Phone.class.getResourceAsStream( name ); }
				public boolean platformRequest( String url ) { return false; }
			} );
		// In memory, so start forgets saves while restart keeps them.
		phone.setRecordStoreManager( new MemoryRecordStoreManager() );
		restart();
	}

	// the game started again on the same records; its thread is not
	// started, the tests step its loop
	public static void restart()
	{
		destroyed = false;
		midlet = new SimonMIDlet();
		set( midlet, "gameThread", new GameThread( midlet ) );
		GameState.init( midlet );
		// The board scene returns this widget.
		GameState.instance.board = new GameScreen2();
		settle();
	}

	// a new phone, past the splashes to the title
	public static void title()
	{
		start();
		run( 10000 );
	}

	// scene changes that need no time
	public static void settle()
	{
		// 30 updates of no time; a longer chain of scene changes would stop partway.
		for( int i = 0; i < 30; i++ )
			GameState.instance.scenes.update( 0 );
	}

	public static void run( int millis )
	{
		for( int t = 0; t < millis; t += TICK )
			GameState.instance.scenes.update( TICK );
		settle();
	}

	public static void press( int[] keys )
	{
		for( int i = 0; i < keys.length; i++ )
		{
			// A press and a release, then settle, so each key's scene change lands before the next
			// key.
			GameState.instance.canvas.keyPressed( keys[i] );
			GameState.instance.canvas.keyReleased( keys[i] );
			settle();
		}
	}

	public static void press( int key )
	{
		press( new int[] { key } );
	}

	// from the title, a one player game of the first choices: its turn card
	public static void play()
	{
		// Title, mode, variant, progression, level, then the turn card.
		press( new int[] { FIRE, FIRE, FIRE, FIRE, FIRE } );
	}

	// the board shows its sequence until it asks for keys
	public static void watch()
	{
		// Stage 1 is the board asking for keys. After 30 s of game time it gives up without
		// failing.
		for( int t = 0; t < 30000 && ( (Byte) get( widget(), "stage" ) ).byteValue() != 1; t += TICK )
			GameState.instance.scenes.update( TICK );
	}

	// the keys of the current player's sequence, from one place to another,
	// then time to check them
	public static void answer( int from, int to )
	{
		byte[] pattern = GameState.instance.patterns[GameState.instance.player];
		for( int i = from; i < to; i++ )
			press( BUTTONS[pattern[i]] );
		// 600 ms per key plus one more: three keys wait 2400 ms.
		run( 600 * ( to - from + 1 ) );
	}

	// the whole sequence repeated
	public static void round()
	{
		watch();
		answer( 0, GameState.instance.lengths[GameState.instance.player] );
	}

	// rounds until the level is cleared and the board is left
	public static void clearLevel()
	{
		while( scene() == 22 )
		{
			round();
			if( scene() == 22 && ( (Byte) get( widget(), "outcome" ) ).byteValue() == 0 )
				run( 2000 );
		}
	}

	// a wrong first key, and the board left
	public static void wrong()
	{
		watch();
		byte[] pattern = GameState.instance.patterns[GameState.instance.player];
		// One step round the buttons is never the sequence's first key.
		press( BUTTONS[( pattern[0] + 1 ) % 4] );
		run( 3000 );
	}

	public static GameState game()
	{
		return GameState.instance;
	}

	// the index of the scene on screen
	public static int scene()
	{
		return widget().sceneIndex;
	}

	public static Widget widget()
	{
		return (Widget) get( GameState.instance.scenes, "currentScene" );
	}

	public static Object get( Object owner, String name )
	{
		try
		{
			return field( owner, name ).get( owner );
		}
		catch( ReflectiveOperationException e )
		{
			throw new IllegalStateException( e );
		}
	}

	public static void set( Object owner, String name, Object value )
	{
		try
		{
			field( owner, name ).set( owner, value );
		}
		catch( ReflectiveOperationException e )
		{
			throw new IllegalStateException( e );
		}
	}

	private static Field field( Object owner, String name ) throws NoSuchFieldException
	{
		// getDeclaredField searches only the object's own class, not its superclasses.
		Field field = owner.getClass().getDeclaredField( name );
		field.setAccessible( true );
		return field;
	}
}
