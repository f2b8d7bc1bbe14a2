package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The node of a page in the project's page tree. It holds the page and links the page back to it.
 */
public final class FolderNode extends DefaultMutableTreeNode {
  public SiteTree page;

  public FolderNode(SiteTree page) {
    super(page, true);
    this.page = page;
    page.tree = this;
  }
}
