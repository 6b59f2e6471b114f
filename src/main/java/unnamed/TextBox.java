/*
 * Wraps text into lines with TextUtil to fit the width and shows a window of up to maxLines lines
 * starting at firstLine. When an indicator sprite is given, space equal to its frame height plus 2
 * is kept at the top and bottom. The indicator is drawn at either edge when scrolling that way is
 * possible.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextBox {
	// wrapped text
	public Vector lines = new Vector();
	// top scrolling margin
	public short topMargin;
	// bottom scrolling margin
	public short bottomMargin;
	// width
	public short width;
	// height
	public short height;
	// area height
	public short areaHeight;
	// first line to paint
	public short firstLine;
	// line count
	public short lineCount;
	// maximum lines to paint
	public short maxLines;
	// up arrow visible
	public boolean canScrollUp;
	// down arrow visible
	public boolean canScrollDown;
	// position
	public short x;
	public short y;
	// align
	public byte align;
	// padding
	public byte padding;
	// line spacing
	public byte lineSpacing;
	// scroll indicator
	public Sprite indicator;
	// font
	public Font font;
	// text color
	public int color = -1;

	// scroll down
	public final void scrollDown() {
		int count = lines.size() - maxLines;
		if (0 < count)
			if (firstLine + 1 <= count)
				firstLine++;
		updateScrollFlags();
	}

	// scroll up
	public final void scrollUp() {
		if (0 <= firstLine - 1)
			firstLine--;
		updateScrollFlags();
	}

	// update scrolling flags
	public final void updateScrollFlags() {
		canScrollUp = 0 < firstLine;
		// Down is possible while the last visible line index is below the last line index.
		canScrollDown = firstLine + maxLines - 1 < lines.size() - 1;
	}

	// constructor
	public TextBox(Font font, short width, short height, Sprite indicator) {
		super();
		this.font = font;
		this.width = width;
		this.height = height;
		this.indicator = indicator;
		if (this.indicator != null) {
			topMargin = (short)(this.indicator.getFrameHeight() + 2);
			this.indicator.setSequence((byte)1);
			bottomMargin = (short)(this.indicator.getFrameHeight() + 2);
		}
		areaHeight = (short)(this.height - topMargin - bottomMargin);
		// Lines that fit the area. With a height of 208, no indicator, a font height of 13 and
		// spacing 0, that is 16 lines.
		maxLines = (short)(areaHeight / (this.font.getHeight() + lineSpacing));
	}

	// constructor
	public TextBox(short stringIndex, Font font, short width, short height, Sprite indicator) {
		this(font, width, height, indicator);
		setText(GameState.instance.strings.getString(stringIndex));
	}

	// wrap the specified text
	public final void setText(String text) {
		if (text != null) {
			// New lines are appended after any existing ones rather than replacing them.
			Vector textLines = TextUtil.wrapText(text, font, width);
			for (int i = 0; i < textLines.size(); i++)
				lines.addElement(textLines.elementAt(i));
			lineCount = (short)lines.size();
			// lineCount caps how many lines paint draws from firstLine.
			if (lineCount > maxLines)
				lineCount = maxLines;
		}
		updateScrollFlags();
	}

	// paint the text
	public void paint(Graphics g) {
		g.setFont(font);
		g.setColor(color);
		if (indicator != null && canScrollUp) {
			indicator.setSequence((byte)0);
			indicator.draw(g, x + (width >> 1), y);
		}
		// Lines start below the top margin, relative to y.
		int currentY = topMargin;
		for (int i = firstLine; i < (firstLine + lineCount); i++) {
			String line = (String)lines.elementAt(i);
			g.drawString(line, x + TextUtil.getAlignOffset(line, font, align, width), y + currentY, Graphics.TOP | Graphics.LEFT);
			currentY += font.getHeight() + lineSpacing;
		}
		if (indicator != null && canScrollDown) {
			indicator.setSequence((byte)1);
			// The down indicator is drawn at y + height - bottomMargin + 2.
			indicator.draw(g, x + (width >> 1), y + height - (bottomMargin - 2));
		}
	}
}
