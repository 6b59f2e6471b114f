/*
 * Caches SpriteFrames parsed from archive entries, which get their images through the shared
 * ImageResource. reset empties both this cache and that loader.
 */
package unnamed;

public final class SpriteCache extends ResourceCache
{
	private ImageResource imageLoader;

	public SpriteCache( ResourceArchive resLoader, ImageResource imgLoader )
	{
		super( resLoader );
		imageLoader = imgLoader;
	}

	public final SpriteFrames getSprite( short key )
	{
		return (SpriteFrames) get( key );
	}

	public final void reset()
	{
		clear();
		imageLoader.reset();
	}

	public final Object parse( byte [] data )
	{
		return new SpriteFrames( data, imageLoader );
	}
}
