// Stand-in for the Nokia UI API's DirectUtils: hands out the DirectGraphics
// of a MIDP Graphics.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public final class DirectUtils
{
	public static DirectGraphics getDirectGraphics( Graphics g )
	{
		return new DirectGraphics( g );
	}
}
