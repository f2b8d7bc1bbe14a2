/*
 * Holds page, grid and colour settings, which the constructor fills with fixed defaults. It also
 * reads lists of lines from tagged sections through AppContext.IconLoader.openSectionReader. Page
 * names are always read; form names are wrapped in FormName objects and read only when
 * AppConfig.isHomeKeyEnabled() returns true at construction. getFormNames returns the names of the
 * forms still marked enabled.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.util.Vector;

public final class PageSettings
{
	public Dimension size;
	public int gridSpacing;
	public Color gridColor;
	public int snapDistance;
	public Color guideColor;
	public Color backgroundColor;
	public Image backgroundImage;

	public File file;
	/**
	 * Strings read from the "pa pages" section, in file order.
	 */
	public Vector pageNames;

	public Color pageBorderColor;
	public Color pageFillColor;
	public Color textColor;
	public Color highlightColor;
	public Color lineColor;
	public Color selectionColor;
	public int gridMargin;
	
	public boolean formsEnabled;
	/**
	 * Stays null unless formsEnabled was true at construction, and getFormNames needs it to be
	 * set.
	 */
	public Vector formNames;  // of type FormName
	public String formPrefix;
	public String formSuffix;
	
	public PageSettings()
	{
		size = new Dimension(760, 500);
		gridSpacing = 100;
		gridColor = new Color(0, 0, 255);
		snapDistance = 200;
		guideColor = new Color(0, 255, 0);
		backgroundColor = new Color(250, 250, 250);
		backgroundImage = null;
		file = null;
		
		// load static config data
		pageNames = new Vector();

		loadList(pageNames, "pa pages", false);
		
		pageBorderColor = new Color(255, 255, 255);
		pageFillColor = new Color(0, 0, 0);
		textColor = new Color(0, 0, 0);
		highlightColor = new Color(255, 255, 0);
		lineColor = new Color(0, 0, 255);
		selectionColor = new Color(0, 0, 255);
		gridMargin = 20;
		
		formsEnabled = AppConfig.isHomeKeyEnabled();
		
		if (formsEnabled)
		{	
			formNames = new Vector();
			loadList(formNames, "pa forms", true);
			
			formPrefix = "";
			formSuffix = "";
		}
	}
	
	// reads the lines between "#start <tag>" and "#end <tag>" into the container
	private void loadList(Vector container, String tag, boolean useFormName)
	{
		try
		{
			BufferedReader br = AppContext.IconLoader.openSectionReader("#start " + tag);
			
			String line = br.readLine();
			String endTag = "#end " + tag;
			
			// Stops at the matching "#end <tag>" line or at the end of the stream, so a missing
			// end tag reads to the end.
			while ((line != null) && !line.equals(endTag))
			{
				if (useFormName)
					container.add(new FormName(line));
				else
					container.add(line);
				
				line = br.readLine();
			}
			
			br.close();
		}
		catch (Exception e)
		{
			// A read failure is only printed; the container keeps whatever lines were added before
			// it.
			e.printStackTrace();
		}
	}
	
	public final Vector getFormNames()
	{
		Vector v = new Vector();
		FormName fn;
		
		for (int i = 0; i < formNames.size(); i++)
		{
			fn = (FormName)formNames.get(i);
			
			// The result holds name strings, not FormName objects, in their stored order.
			if (fn.enabled) v.add(fn.name);
		}
		
		return v;
	}
	
	static final class FormName
	{
		public String name;
		/**
		 * Starts true for every name that is read.
		 */
		public boolean enabled;
	
		FormName(String name)
		{
			this.name = name;
			this.enabled = true;
		}
	
		/**
		 * Lets lists show the entry by its name.
		 */
		public final String toString()
		{
			return name;
		}
	}
}
