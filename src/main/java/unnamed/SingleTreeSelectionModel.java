package unnamed;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree selection model that allows one selected path at a time.
 */
public final class SingleTreeSelectionModel extends DefaultTreeSelectionModel {
	public SingleTreeSelectionModel() {
		setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	}
}
