package unnamed;

public final class InputHandler
{
	// scene types of the scene table
	public static final byte SCENE_SCREEN = 0;
	public static final byte SCENE_RULE = 1;
	public static final byte SCENE_BOARD = 2;
	public static final byte SCENE_NAME = 3;

	// creates the widget of a scene type
	public final Widget createScene( byte type )
	{
		// Any other type, SCENE_SCREEN included, falls to GameScreen.
		switch( type )
		{
			case SCENE_RULE:
				return new GameStateUpdater();
			case SCENE_BOARD:
				// The board is one shared widget, reset each time it is shown.
				GameState.instance.board.reset();
				return GameState.instance.board;
			case SCENE_NAME:
				return new NameEntryScreen();
		}
		return new GameScreen();
	}
}
