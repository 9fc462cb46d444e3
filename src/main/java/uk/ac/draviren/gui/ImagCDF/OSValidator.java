/*
 * Works out the host operating system once, when the class loads, from the lowercased "os.name"
 * property. Every instance reads the same shared static value, so all of them report the same
 * result.
 */
package uk.ac.draviren.gui.ImagCDF;

public class
OSValidator
{
	enum OS {Windows, Unix, Mac, Solaris, Unknown};

	private static String
		os_property = System.getProperty("os.name").toLowerCase();
	private static OS
		os;

	static
	{
		// Checks run in order and the first substring match wins; a name that matches none of them
		// is Unknown.
		if (os_property.indexOf("win") >= 0)
		{
			os = OS.Windows;
		}
		else if (os_property.indexOf("mac") >= 0)
		{
			os = OS.Mac;
		}
		else if ((os_property.indexOf("nix") >= 0)
				|| (os_property.indexOf("nux") >= 0)
				|| (os_property.indexOf("aix") >= 0))
		{
			os = OS.Unix;
		}
		else if (os_property.indexOf("sunos") >= 0)
		{
			os = OS.Solaris;
		}
		else
		{
			os = OS.Unknown;
		}
	}

	public OS
	getOS()
	{
		return os;
	}

	public boolean
	isWindows()
	{
	        return (os == OS.Windows);
	}

	public boolean
	isMac()
	{
	        return (os == OS.Mac);
	}

	public boolean
	isUnix()
	{
		return (os == OS.Unix);
	}

	public boolean
	isSolaris()
	{
		return (os == OS.Solaris);
	}

	public boolean
	isUnknown()
	{
		return (os == OS.Unknown);
	}
}
