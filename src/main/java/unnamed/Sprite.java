package unnamed;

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
		return sheet.getWidth(sheet.commands[sequence][frame]);
	}

	public final int getFrameHeight()
	{
		return sheet.getHeight(sheet.commands[sequence][frame]);
	}

	public final void advance(int timeMillis)
	{
		short time = sheet.indices[sequence];
		if (0 < time)
		{
			frameTimer += timeMillis;
			while (time < frameTimer)
			{
				frameTimer -= time;
				byte nextIndex = 0;
				if (sheet.commands[sequence].length <= frame + 1) {
					nextIndex = 0;
				} else {
					nextIndex = (byte)(frame + 1);
				}
				frame = nextIndex;
			}
		}
	}

	public final void setSequence(byte type)
	{
		if (type != sequence)
		{
			byte frameIndex = 0;
			frame = frameIndex;
			sequence = type;
		}
	}

	public final void draw(Graphics target, int x, int y)
	{
		if (hidden != 0) {
			return;
		}
		int firstColumn = 0;
		int lastColumn = 0;

		byte cmd = sheet.commands[sequence][frame];

		int saveClipX = target.getClipX();
		int saveClipY = target.getClipY();
		int saveClipXMax = saveClipX + target.getClipWidth() - 1;
		int saveClipYMax = saveClipY + target.getClipHeight() - 1;

		int yPosition = y - sheet.offsetX[cmd];
		int firstRow = yPosition + sheet.top[cmd];
		int lastRow = yPosition + sheet.bottom[cmd];
		int xPosition;
		// frames flagged 1 are drawn mirrored horizontally
		if (sheet.flags[cmd] == 1) {
			xPosition = x - (imageWidth - sheet.offsetY[cmd]);
			firstColumn = xPosition + (imageWidth - sheet.right[cmd]);
			lastColumn = xPosition + (imageWidth - sheet.left[cmd] - 1);
		} else {
			xPosition = x - sheet.offsetY[cmd];
			firstColumn = xPosition + sheet.left[cmd];
			lastColumn = xPosition + sheet.right[cmd];
		}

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

		target.setClip(l, t, r - l + 1, b - t + 1);

		DirectUtils.getDirectGraphics(target).drawImage(sheet.image,
			xPosition,
			yPosition, 20, sheet.flags[cmd] == 1 ?
			8192 : 0);
		target.setClip(saveClipX, saveClipY, saveClipXMax - saveClipX + 1, saveClipYMax - saveClipY + 1);
	}
}
