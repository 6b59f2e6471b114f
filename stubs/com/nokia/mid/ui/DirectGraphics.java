// Stand-in for the Nokia UI API's DirectGraphics: draws images, mirrored
// where asked, through MIDP 2.0's Graphics.drawRegion.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DirectGraphics
{
	// manipulation: mirror the image horizontally
	public static final int FLIP_HORIZONTAL = 8192;

	private Graphics g;

	DirectGraphics( Graphics g )
	{
		this.g = g;
	}

	public void drawImage( Image img, int x, int y, int anchor, int manipulation )
	{
		// Unlike Nokia's class, ignores every manipulation but horizontal flip.
		int transform = ( manipulation & FLIP_HORIZONTAL ) != 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
		g.drawRegion( img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor );
	}
}
