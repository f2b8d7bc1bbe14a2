package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Docked panel (index 7) listing the elements of the open page in their layer order, each indented
 * under the element that holds it. A click selects the element on the page; refresh reads the page
 * again.
 */
public final class LayersPanel extends ViewComponent implements ConstantTable {
  private DefaultListModel layers;
  private JList list;

  public LayersPanel() {
    super((byte)7);
    layers = new DefaultListModel();
    list = new JList(layers);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setCellRenderer(new DefaultListCellRenderer() {
      public final Component getListCellRendererComponent(JList l, Object value, int index, boolean isSelected, boolean hasFocus) {
        super.getListCellRendererComponent(l, value, index, isSelected, hasFocus);
        ComponentModel model = (ComponentModel)value;
        setText(model.getString(code3));
        setIcon(ResourceTable.icons[model.getKind()]);
        setBorder(BorderFactory.createEmptyBorder(0, 2 + 12 * depthOf(model), 0, 0));
        return this;
      }
    });
    list.addMouseListener(new MouseAdapter() {
      public final void mouseClicked(MouseEvent e) {
        Object value = list.getSelectedValue();
        if (value != null && ((ComponentModel)value).view != null && DocumentManager.host != null)
          DocumentManager.host.selectSingle(((ComponentModel)value).view, true, true);
      }
    });
    setLayout(new BorderLayout());
    add(new JScrollPane(list), BorderLayout.CENTER);
  }

  private static int depthOf(ComponentModel model) {
    int depth = 0;
    for (ComponentModel parent = model.getParent(); parent != null && parent.getKind() != 0; parent = parent.getParent())
      depth++;
    return depth;
  }

  /**
   * Lists the elements of the current page, without the page itself.
   */
  public final void refresh() {
    layers.clear();
    Project document = DocumentManager.getCurrentDocument();
    if (document == null || document.currentPage == null) return;
    ComponentModelList elements = document.currentPage.getAllElements();
    for (int i = 0; i < elements.size; i++) {
      if (elements.get(i).getKind() != 0) layers.addElement(elements.get(i));
    }
  }

  public final void apply() {
  }
}
