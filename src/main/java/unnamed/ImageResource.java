package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Caches images decoded from archive entries by index.
 */
public final class ImageResource extends ResourceCache {
	// constructor
	public ImageResource(ResourceArchive archive) {
		super(archive);
	}

	// returns the image at the specified index
	public final Image getImage(short index) {
		return (Image)get(index);
	}

	// clears the cache
	public final void reset() {
		clear();
	}

	// parses the specified resource
	public final Object parse(byte[] data) {
		// The entry bytes must be in an image format that createImage accepts.
		return Image.createImage(data, 0, data.length);
	}
}
