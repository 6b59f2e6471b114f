/*
 * Draws and animates one frame of a sprite sheet. sequence and frame pick a frame id from the
 * sheet, advance steps through frames using per-sequence timing, and draw shows the chosen frame
 * by clipping the whole sheet image to that frame's rectangle.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

public final class Sprite
{
	private short imageWidth;
	private SpriteFrames sheet;
	public byte sequence;
	public byte frame;
	public byte hidden;
	private int frameTimer;

	public Sprite(SpriteFrames aSheet)
	{
		sheet = aSheet;
		imageWidth = ((short)sheet.image.getWidth());
	}

	public final int getFrameWidth()
	{
		return sheet.getWidth(sheet.sequences[sequence][frame]);
	}

	public final int getFrameHeight()
	{
		return sheet.getHeight(sheet.sequences[sequence][frame]);
	}

	public final void advance(int timeMillis)
	{
		short time = sheet.frameTimes[sequence];
		// A frame time of 0 or less keeps the sequence static. A large step skips several frames:
		// with 100 ms frames and 250 ms gathered, two frames pass and 50 ms carries over, wrapping
		// to frame 0 after the last frame.
		if (0 < time)
		{
			frameTimer += timeMillis;
			while (time < frameTimer)
			{
				frameTimer -= time;
				if (sheet.sequences[sequence].length <= frame + 1) {
					frame = 0;
				} else {
					frame = (byte)(frame + 1);
				}
			}
		}
	}

	public final void setSequence(byte index)
	{
		// The animation restarts only when the sequence changes, so callers can set it every frame
		// without resetting it.
		if (index != sequence)
		{
			frame = 0;
			sequence = index;
		}
	}

	public final void draw(Graphics target, int x, int y)
	{
		if (hidden != 0) {
			return;
		}
		int firstColumn = 0;
		int lastColumn = 0;

		byte frameId = sheet.sequences[sequence][frame];

		// The caller's clip is saved as inclusive bounds and restored at the end.
		int saveClipX = target.getClipX();
		int saveClipY = target.getClipY();
		int saveClipXMax = saveClipX + target.getClipWidth() - 1;
		int saveClipYMax = saveClipY + target.getClipHeight() - 1;

		int yPosition = y - sheet.offsetY[frameId];
		int firstRow = yPosition + sheet.top[frameId];
		int lastRow = yPosition + sheet.bottom[frameId];
		int xPosition;
		// frames flagged 1 are drawn mirrored horizontally
		if (sheet.flags[frameId] == 1) {
			xPosition = x - (imageWidth - sheet.offsetX[frameId]);
			firstColumn = xPosition + (imageWidth - sheet.right[frameId]);
			lastColumn = xPosition + (imageWidth - sheet.left[frameId] - 1);
		} else {
			// Example: x 50, offsetX 10, left 20 and right 39 place the sheet at 40 and the frame
			// in columns 60 to 79.
			xPosition = x - sheet.offsetX[frameId];
			firstColumn = xPosition + sheet.left[frameId];
			lastColumn = xPosition + sheet.right[frameId];
		}

		// Frames lying wholly outside the clip are skipped.
		if ((lastRow < saveClipY) ||
			(lastColumn < saveClipX) ||
			(saveClipXMax < firstColumn) ||
			(saveClipYMax < firstRow))
		{
			return;
		}

		int l = firstColumn < saveClipX ? saveClipX : firstColumn;
		int t = firstRow < saveClipY ? saveClipY : firstRow;
		int r = saveClipXMax < lastColumn ? saveClipXMax : lastColumn;
		int b = saveClipYMax < lastRow ? saveClipYMax : lastRow;

		// The clip becomes the frame rectangle cut to the old clip, so drawing the full sheet at
		// xPosition, yPosition shows only this frame.
		target.setClip(l, t, r - l + 1, b - t + 1);

		DirectUtils.getDirectGraphics(target).drawImage(sheet.image,
			xPosition,
			yPosition, Graphics.TOP | Graphics.LEFT, sheet.flags[frameId] == 1 ?
			DirectGraphics.FLIP_HORIZONTAL : 0);
		target.setClip(saveClipX, saveClipY, saveClipXMax - saveClipX + 1, saveClipYMax - saveClipY + 1);
	}
}
