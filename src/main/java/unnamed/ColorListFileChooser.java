package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 *
 * Gives access to a shared file chooser for .dfp files.
 *
 */
public final class ColorListFileChooser
{
	/**
	 * Created on first use and then shared, so the chooser keeps its last directory between calls.
	 */
	private static ColorListFileChooser instance = null;
	
    private JFileChooser chooser;
	
	public static final ColorListFileChooser getInstance()
	{
		if (instance == null) instance = new ColorListFileChooser();
		
		return instance;
	}
	
	public ColorListFileChooser()
	{
        chooser = FileChooserFactory.createChooser();
        
        // Only the .dfp filter is offered; there is no "all files" choice.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(new FileFilter()
        {
        	public final boolean accept(File f)
        	{
        		boolean accept = false;
        		
        		// Directories are accepted so the user can navigate into them.
        		if (f.isDirectory())
        			accept = true;
        		else
        		{
        			// check to see if the file ends with the DFP extension
        			String fileName = f.getName().toUpperCase();
        			// The comparison ignores case, so "plan.Dfp" is accepted.
        			accept = fileName.endsWith(".DFP");
        		}
        		
        		return accept;
        	}
        	
        	public final String getDescription()
        	{
        		return ChooserNames.names[3];
        	}
        });
	}
	
	public final File chooseSaveFile(Component parent)
	{
    	File file = null;
		String fileName;
    	
		// show the save dialog in parent
    	int result = chooser.showSaveDialog(parent);
    	
    	// if user chose a file, check to see if the
    	// selected filename has the required extension;
		// if not add it to the end
    	if (
			(result == JFileChooser.APPROVE_OPTION) &&
			(chooser.getSelectedFile() != null)
		   )
    	{
    		fileName = chooser.getSelectedFile().getPath();
			
    		// A lowercase extension is appended: "plan" becomes "plan.dfp", while "plan.DFP" is
    		// kept as is.
    		if (!fileName.toUpperCase().endsWith(".DFP"))
    		{
				fileName = fileName + ".dfp";
    		}
			
			file = new File(fileName);
    	}
    	
    	return file;
	}
	
	/**
	 * Returns null when the user cancels. Unlike saving, no extension is added.
	 */
	public final File chooseOpenFile(Component parent)
	{
    	File file = null;
    	
    	// parent dialog, also sets the hierarchy for swing to use
    	// when placing the new window on the screen
    	int result = chooser.showOpenDialog(parent);
    	
    	// extract the selected file from the file chooser if they
    	// clicked OK
    	if (result == JFileChooser.APPROVE_OPTION)
    	{
    		file = chooser.getSelectedFile();
    	}
    	
    	return file;
	}
}
