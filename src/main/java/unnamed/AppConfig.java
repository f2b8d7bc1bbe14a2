/*
 * Holds process-wide static settings: the locale, the edition, feature switches and resource names
 * built from them. Most switches return fixed values. Many others derive from isHomeEdition and
 * isSpecialEdition, so those two answers decide the edition suffix, the folder, the key tables and
 * the dependent feature flags. The language and country fields are shared mutable state, changed
 * only through setLocale. The page count is read from a file on first use and then cached.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public final class AppConfig
{
	private static String version = "6.0 - 22.08.2005";
	private static String language = "ger";
	private static String country = "DE";
	/**
	 * The value -1 means the count has not been read yet. getPageCount replaces it with the parsed
	 * value or with 0. If the file itself holds -1, the marker stays in place and the file is read
	 * again on the next call.
	 */
	private static int pageCount = -1;

	public final static void resetLocale()
	{
		// Restores the same pair the fields are initialised with.
		AppConfig.setLocale("ger", "DE");
	}

	/**
	 * Nothing is validated here. A null country is later appended by StringBuffer as the text
	 * "null", for example "index_null.htm".
	 */
	public final static void setLocale(String language, String country)
	{
		AppConfig.language = language;
		AppConfig.country = country;
	}

	public final static String getVersion()
	{
		return AppConfig.version;
	}

	public final static String getLanguage()
	{
		return AppConfig.language;
	}

	public final static String getCountry()
	{
		return AppConfig.country;
	}

	public final static boolean isTrialBuild()
	{
		return false;
	}

	public final static boolean isHomeEdition()
	{
		return false;
	}

	public final static boolean isSpecialEdition()
	{
		return true;
	}

	public final static boolean isOnlineEnabled()
	{
		return false;
	}

	public final static boolean isDemoLocked()
	{
		return false;
	}

	public final static boolean isDebugEnabled()
	{
		return false;
	}

	public final static int getPageCount()
	{
		// read once from data/xpage.db; any failure yields 0
		if (AppConfig.pageCount == -1)
		{
			try
			{
				BufferedReader commentReader;
				// The relative path resolves against the working directory. On an empty file
				// readLine returns null, parseInt then throws, and the catch stores 0.
				String currentLine = (commentReader = new BufferedReader(new FileReader(new File("data", "xpage.db")))).readLine();
				// The reader is closed before parsing, so a malformed number still leaves it
				// closed.
				commentReader.close();

				// parseInt does not trim, so a first line of "12" gives 12, while " 12" throws and
				// yields 0.
				AppConfig.pageCount = Integer.parseInt(currentLine);
			}
			catch (Exception exception)
			{
				AppConfig.pageCount = 0;
			}
		}

		return AppConfig.pageCount;
	}

	/**
	 * Because isSpecialEdition returns true, this gives "_SE". Otherwise it would be "_" plus the
	 * country, for example "_DE".
	 */
	public final static String getEditionSuffix()
	{
		if (AppConfig.isSpecialEdition())
		{
			return "_SE";
		}
		else
		{
			return new StringBuffer("_").append(AppConfig.country).toString();
		}
	}

	/**
	 * The special edition is tested before the home edition, so "spc" wins if both report true.
	 */
	public final static String getEditionFolder()
	{
		if (AppConfig.isSpecialEdition())
		{
			return "spc";
		}
		else
			if (AppConfig.isHomeEdition())
			{
				return "hm";
			}
			else
			{
				return "prf";
			}
	}

	public final static boolean isStandardEdition()
	{

		// True only when neither the special nor the home edition applies. Several methods below
		// repeat this exact condition.
		return AppConfig.isSpecialEdition() || AppConfig.isHomeEdition() ? false : true;
	}

	public final static boolean isPrintEnabled()
	{
		return false;
	}

	public final static boolean isSaveEnabled()
	{
		return true;
	}

	public final static boolean isExportDisabled()
	{
		return false;
	}

	public final static boolean isUndoEnabled()
	{
		return true;
	}

	public final static boolean isProEnabled()
	{
		// This is the exact complement of isStandardEdition.
		return AppConfig.isHomeEdition() || AppConfig.isSpecialEdition();
	}

	public final static boolean isRedoEnabled()
	{
		return true;
	}

	public final static boolean isPlainEdition()
	{

		return AppConfig.isHomeEdition() || AppConfig.isSpecialEdition() ? false : true;
	}

	public final static boolean isLanMode()
	{

		return AppConfig.isHomeEdition() || AppConfig.isSpecialEdition() ? false : true;
	}

	public final static boolean isNotSpecialEdition()
	{
		return AppConfig.isSpecialEdition() ? false : true;
	}

	public final static boolean isSoundOn()
	{
		return true;
	}

	public final static boolean isGridVisible()
	{
		return true;
	}

	public final static boolean isZoomEnabled()
	{
		return true;
	}

	public final static boolean isRulerVisible()
	{
		return true;
	}

	public final static boolean isClipboardEnabled()
	{
		return true;
	}

	public final static boolean isSnapEnabled()
	{
		return true;
	}

	public final static boolean isHomeKeyEnabled()
	{
		return true;
	}

	public final static boolean isEndKeyEnabled()
	{
		return AppConfig.isHomeEdition() || AppConfig.isSpecialEdition() ? false : true;
	}

	public final static boolean isLeftKeyEnabled()
	{

		return AppConfig.isHomeEdition() || AppConfig.isSpecialEdition() ? false : true;
	}

	public final static boolean isRightKeyEnabled()
	{
		return true;
	}

	public final static boolean isDownKeyEnabled()
	{
		return true;
	}

	public final static boolean isUpKeyEnabled()
	{
		return AppConfig.isHomeEdition() || AppConfig.isSpecialEdition() ? false : true;
	}

	public final static boolean isLockEnabled()
	{
		return true;
	}

	public final static boolean isNonHomeEdition()
	{
		return AppConfig.isSpecialEdition() || AppConfig.isHomeEdition() ? false : true;
	}

	public final static boolean isAutosaveEnabled()
	{
		return AppConfig.isHomeEdition() || AppConfig.isSpecialEdition() ? false : true;
	}

	public final static boolean isFullscreen()
	{
		return false;
	}

	public final static boolean isTitleShown()
	{
		return true;
	}

	public final static boolean isHelpDisabled()
	{
		return false;
	}

	public final static boolean isMenuShown()
	{
		return true;
	}

	public final static boolean isTooltipEnabled()
	{
		return AppConfig.isHomeEdition() || AppConfig.isSpecialEdition() ? false : true;
	}

	public final static boolean isExtendedEnabled()
	{
		return AppConfig.isHomeEdition() || AppConfig.isSpecialEdition() ? false : true;
	}

	public final static boolean isToolbarShown()
	{
		return AppConfig.isHomeEdition() || AppConfig.isSpecialEdition() ? false : true;
	}

	public final static boolean isWizardEnabled()
	{
		return AppConfig.isHomeEdition() || AppConfig.isSpecialEdition() ? false : true;
	}

	public final static boolean isHintEnabled()
	{
		return AppConfig.isHomeEdition() || AppConfig.isSpecialEdition() ? false : true;
	}

	public final static boolean isAboutShown()
	{
		return true;
	}

	public final static String getSplashName()
	{
		// With the current edition this yields "splash_SE.jpg". A non-special edition with country
		// DE would give "splash_DE.jpg". The three methods below follow the same pattern.
		return new StringBuffer("splash").append(AppConfig.getEditionSuffix()).append(".jpg").toString();
	}

	public final static String getInfoName()
	{
		return new StringBuffer("info").append(AppConfig.getEditionSuffix()).append(".jpg").toString();
	}

	public final static String getWelcomeName()
	{
		return new StringBuffer("welcome").append(AppConfig.getEditionSuffix()).append(".jpg").toString();
	}

	public final static String getBannerName()
	{
		return new StringBuffer("banner").append(AppConfig.getEditionSuffix()).append(".jpg").toString();
	}

	public final static String getIndexPageName()
	{
		// Uses the country rather than the edition suffix, so the result is "index_DE.htm" even in
		// the special edition.
		return new StringBuffer("index_").append(AppConfig.getCountry()).append(".htm").toString();
	}

	public final static boolean isRegistrationRequired()
	{
		return AppConfig.isHomeEdition() || AppConfig.isSpecialEdition() ? false : true;
	}

	/**
	 * Picks one of three arrays by edition, testing home first. A new array is built on each call,
	 * so a caller that changes its copy does not affect later calls.
	 */
	public final static byte[] getPrimaryKeyTable()
	{
		if (AppConfig.isHomeEdition())
		{
			return new byte[] {1, 3, 6, 7, -1, 16, -1, 17, -1, 8, 9, 10, 11, 12, 13};
		}
		else
			if (AppConfig.isSpecialEdition())
			{
				return new byte[] {1, 2, 3, 4, 6, 7, -1, 16, -1, 17, -1, 8, 9, 10, 11, 12, 13};
			}
			else
			{
				return new byte[] {1, 2, 3, 4, 6, 7, 24, -1, 16, -1, 19, -1, 17, -1, 8, 9, 10, 11, 12, 13, -1, 21, -1, 22};
			}
	}

	/**
	 * Chosen in the same order as getPrimaryKeyTable. Each call likewise returns a freshly built
	 * array.
	 */
	public final static byte[] getSecondaryKeyTable()
	{
		if (AppConfig.isHomeEdition())
		{
			return new byte[] {1, 3, 6, 7, -1, 16, -1, 17, -1, 8, 9, 10, 11, 12, 13};
		}
		else
			if (AppConfig.isSpecialEdition())
			{
				return new byte[] {1, 2, 3, 7, -1, 16, -1, 17, -1, 8, 9, 10, 11, 12, 13};
			}
			else
			{
				return new byte[] {1, 2, 3, 4, 6, 7, -1, 16, -1, 19, -1, 17, -1, 8, 9, 10, 11, 12, 13};
			}
	}

	/**
	 * A null argument or any level other than -2 selects ".txtimg.jpg". Only -2 selects
	 * ".txtimg.gif".
	 */
	public static final String getImageExtension(FilterSettings filterSettings)
	{
		return filterSettings != null && filterSettings.level == -2 ? ".txtimg.gif" : ".txtimg.jpg";
	}

	/**
	 * Returns whichever of the two extensions getImageExtension did not pick for the same
	 * settings.
	 */
	public static final String getAltImageExtension(FilterSettings filterSettings)
	{
		return filterSettings != null && filterSettings.level == -2 ? ".txtimg.jpg" : ".txtimg.gif";
	}

	/**
	 * Accepts either extension, whichever getImageExtension chose. A null fileName throws
	 * NullPointerException.
	 */
	public static final boolean isTextImage(String fileName)
	{
		return fileName.endsWith(".txtimg.gif") || fileName.endsWith(".txtimg.jpg");
	}

	/**
	 * The name is resolved relative to the working directory, as in getPageCount.
	 */
	public static final boolean isDevMarkerPresent()
	{
		return new File("xisINdev").exists();
	}
}
