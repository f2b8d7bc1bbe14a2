/*
 * Wraps one TreePath for drag and drop under a JVM-local object flavor, so the path reference
 * itself is handed over inside the same JVM.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Arrays;

import javax.swing.tree.TreePath;

public final class TreeFlavors implements Transferable 
{
	public static final DataFlavor treePathFlavor = new DataFlavor(
		DataFlavor.javaJVMLocalObjectMimeType, "TreePath");
	
	private DataFlavor[] flavors = { treePathFlavor };
	private TreePath path;
	
	
	public TreeFlavors(TreePath path) 
	{
		this.path = path;
	}

	public final DataFlavor[] getTransferDataFlavors() 
	{
		return flavors;
	}
	public final boolean isDataFlavorSupported(DataFlavor flavor) 
	{
		return Arrays.asList(flavors).contains(flavor);
	}
	public final synchronized Object getTransferData(DataFlavor df)
			throws UnsupportedFlavorException 
	{
		// Matches by MIME type only, while isDataFlavorSupported needs an equal flavor; any flavor
		// with this MIME type returns the same path.
		if (df.isMimeTypeEqual(treePathFlavor.getMimeType())) 
			return path;
		else 
			throw new UnsupportedFlavorException(df);
	}
}
