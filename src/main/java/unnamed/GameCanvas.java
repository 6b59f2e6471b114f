/*
 * Abstract base for the game's full-screen Nokia canvas.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

public abstract class GameCanvas extends FullCanvas {
	// constructor
	public GameCanvas() {super();}
}
