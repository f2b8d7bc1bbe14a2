package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public final class PageView extends ElementView {

  public PageView(ComponentModel model) {
    super(model);
    DropHandler.create(this, this);
  }

  /**
   * Children of kind 19 are placed through MainWindow.obService instead of the base class; all
   * other kinds use the default insertion.
   */
  public final void insertInto(ComponentSizer host, ElementView component, int index) {
    if (component.model.getKind() == 19) {
      AppResources.canvasScrollPane.addPanel(host, component, index);
    }
    else super.insertInto(host, component, index);
  }

  /**
   * Kind 19 children are moved through MainWindow.obService, the same split as insertInto.
   */
  public final void moveInto(ElementView component, int index) {
    if (component.model.getKind() == 19) {
      AppResources.canvasScrollPane.movePanel(component, index);
    }
    else super.moveInto(component, index);
  }

  public final void onBoundsSet(Rectangle bounds) {
    // The service is resized first. Then every kind 19 item in the current document recomputes its
    // visibility against the new bounds.
    AppResources.canvasScrollPane.setCanvasSize(bounds.width, bounds.height);
    
    ComponentModelList children = DocumentManager.getCurrentDocument().currentPage.getAllElements();
    for (int i = 0; i < children.size; i++) {
      ElementView view = children.get(i).view;
      if (view.model.getKind() == 19) {
        // Every kind 19 view must be a BrowserPanel, or this cast throws.
        BrowserPanel panel = (BrowserPanel)view;
        panel.updateVisibilityInRect(panel.getBounds(), bounds);
      }
    }
  }

  public final void paintContent(Graphics2D g) {
    paintBackground(g);
    paintLabel(g);
    paintBevel(g, getWidth(), getHeight());
  }

  public final void onChildAdded(int x, int y, Component component) {
    // A null component shows the context menu over this panel itself.
    PageContextMenu.getInstance().show(component == null ? this : component, x, y);
  }

}
