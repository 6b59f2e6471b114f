// Stand-in for the Nokia UI API's DeviceControl: the phone's backlight and
// vibra are devices the host does not have, so both calls do nothing.
package com.nokia.mid.ui;

public final class DeviceControl
{
	public static void setLights( int num, int level )
	{
	}

	public static void startVibra( int freq, long duration )
	{
	}
}
