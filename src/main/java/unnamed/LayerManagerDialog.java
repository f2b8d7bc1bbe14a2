package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Non-modal, single-instance dialog that swaps two layers of a button (its default, mouse-over,
 * clicked and clicked mouse-over looks): the content of each goes to the other's state, and the
 * swapped layer is shown.
 */
public final class LayerManagerDialog extends JDialog implements ActionListener, ConstantTable {
  private static LayerManagerDialog instance;
  private ComponentModel button;
  private JComboBox firstCombo;
  private JComboBox secondCombo;
  private ImageButton swapButton;
  private CloseButtonPanel buttonPanel;

  public static final LayerManagerDialog getInstance() {
    if (instance == null) instance = new LayerManagerDialog();
    return instance;
  }

  public static final void refreshUI() {
    if (instance != null) SwingUtilities.updateComponentTreeUI(instance);
  }

  private LayerManagerDialog() {
    super(AppResources.mainWindow, LayerSwitcherTexts.names[0], false);
    firstCombo = new JComboBox();
    secondCombo = new JComboBox();
    DefaultListCellRenderer renderer = new DefaultListCellRenderer() {
      public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
        if (value instanceof Byte) {
          byte layer = ((Byte)value).byteValue();
          setText(IconTable.labels[layer]);
          setIcon(IconTable.icons[layer]);
        }
        return this;
      }
    };
    firstCombo.setRenderer(renderer);
    secondCombo.setRenderer(renderer);
    swapButton = new ImageButton("layermanager.gif", this);
    buttonPanel = new CloseButtonPanel(Messages.messages[9], this, true);

    JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
    fields.add(new JLabel(LayerSwitcherTexts.names[1]));
    fields.add(firstCombo);
    fields.add(new JLabel(LayerSwitcherTexts.names[2]));
    fields.add(secondCombo);
    JPanel center = new JPanel(new BorderLayout(5, 0));
    center.add(fields, BorderLayout.CENTER);
    center.add(swapButton, BorderLayout.EAST);
    JPanel content = new JPanel(new BorderLayout(0, 10));
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    content.add(center, BorderLayout.CENTER);
    content.add(buttonPanel, BorderLayout.SOUTH);
    setContentPane(content);
    pack();
    setResizable(false);
    setLocationRelativeTo(AppResources.mainWindow);
  }

  /**
   * Lists the layers the button has and shows the dialog.
   */
  public final void open(ComponentModel button) {
    this.button = button;
    firstCombo.removeAllItems();
    secondCombo.removeAllItems();
    HandleLayerPanel panel = (HandleLayerPanel)button.view;
    for (byte layer = 0; layer < 4; layer++) {
      if (panel.handles[layer] != null) {
        firstCombo.addItem(new Byte(layer));
        secondCombo.addItem(new Byte(layer));
      }
    }
    if (secondCombo.getItemCount() > 1) secondCombo.setSelectedIndex(1);
    if (!isVisible()) setVisible(true);
  }

  public final void actionPerformed(ActionEvent event) {
    if (!event.getSource().equals(swapButton)) {
      setVisible(false);
      return;
    }
    Object first = firstCombo.getSelectedItem();
    Object second = secondCombo.getSelectedItem();
    if (button == null || first == null || second == null || first.equals(second)) return;
    byte a = ((Byte)first).byteValue();
    byte b = ((Byte)second).byteValue();
    HandleLayerPanel panel = (HandleLayerPanel)button.view;
    ContextMenuListener handleA = panel.removeHandle(a);
    ContextMenuListener handleB = panel.removeHandle(b);
    handleA.model.setByteProperty(code64, b);
    handleB.model.setByteProperty(code64, a);
    panel.addHandle(handleA, b);
    panel.addHandle(handleB, a);
    button.setByteProperty(code63, b);
    button.syncViewBounds();
    button.detach();
    AppResources.selectionPanel.updateSelection();
  }
}
