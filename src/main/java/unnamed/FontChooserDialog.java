package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog that edits the border of an element (a BorderSpec): its type, the eleven colours of the
 * normal, pressed, disabled and focused looks, and, for the custom type 4, the width of each side.
 * The colours are marked with the bevel pictures of the part they paint. OK writes into the
 * BorderSpec it was given; every close ends the owner's edit.
 */
public final class FontChooserDialog extends JDialog implements ActionListener, EventHandler {
  private CellEditorControl owner;
  private BorderSpec spec;
  private JComboBox styleCombo;
  private ColorChooserPanel[] colors = new ColorChooserPanel[11];
  private JSpinner topSpinner, leftSpinner, bottomSpinner, rightSpinner;
  private ButtonPanel2 buttonBar;

  private static final String[] COLOR_ICONS = {
    "bs_highlight.jpg", "bs_shadow.jpg", "bs_face.jpg", "fontcolor.gif", "bs_darkshadow.jpg",
    "bs_face.jpg", "bs_shadow.jpg", "bs_highlight.jpg",
    "fontcolor.gif", "bs_face.jpg",
    "bs_3dlight.jpg"
  };

  public FontChooserDialog(CellEditorControl owner, Frame frame, boolean modal) {
    super(frame, AppContext.propertyRegistry.getDisplayName(ConstantTable.code18), modal);
    this.owner = owner;
    initComponents();
  }

  public FontChooserDialog(CellEditorControl owner, Dialog dialog, boolean modal) {
    super(dialog, AppContext.propertyRegistry.getDisplayName(ConstantTable.code18), modal);
    this.owner = owner;
    initComponents();
  }

  private void initComponents() {
    styleCombo = new JComboBox(UiTextTable.labels);
    styleCombo.addActionListener(this);

    JPanel colorPanel = new JPanel(new GridBagLayout());
    // one row each for the normal, pressed and disabled looks, and one for the focus colour
    int[] rows = {1, 1, 1, 1, 1, 2, 2, 2, 3, 3, 4};
    int[] columns = {1, 2, 3, 4, 5, 1, 2, 3, 1, 2, 1};
    for (int i = 0; i < colors.length; i++) {
      colors[i] = new ColorChooserPanel(this);
      JPanel cell = new JPanel(new BorderLayout(2, 0));
      cell.add(new JLabel(AppContext.IconLoader.loadIcon(COLOR_ICONS[i])), BorderLayout.WEST);
      cell.add(colors[i], BorderLayout.CENTER);
      AppResources.defaultHolder.set(columns[i], rows[i], 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(2, 2, 2, 6), 0, 0);
      colorPanel.add(cell, AppResources.defaultHolder);
    }

    topSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
    leftSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
    bottomSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
    rightSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
    JPanel sidePanel = new JPanel(new GridBagLayout());
    addSide(sidePanel, 1, Messages.messages[101], leftSpinner);
    addSide(sidePanel, 2, Messages.messages[102], topSpinner);
    addSide(sidePanel, 3, Messages.messages[103], rightSpinner);
    addSide(sidePanel, 4, Messages.messages[104], bottomSpinner);

    buttonBar = new ButtonPanel2(Messages.messages[7], Messages.messages[8], this, true);

    JPanel center = new JPanel(new BorderLayout(0, 10));
    center.add(styleCombo, BorderLayout.NORTH);
    center.add(colorPanel, BorderLayout.CENTER);
    center.add(sidePanel, BorderLayout.SOUTH);

    JPanel content = new JPanel(new BorderLayout(0, 10));
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    content.add(center, BorderLayout.CENTER);
    content.add(buttonBar, BorderLayout.SOUTH);
    setContentPane(content);
    pack();
    setResizable(false);
    setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    setLocationRelativeTo(AppResources.mainWindow);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        FontChooserDialog.this.owner.stopCellEditing();
      }
    });
  }

  private void addSide(JPanel panel, int column, String label, JSpinner spinner) {
    AppResources.defaultHolder.set(column * 2 - 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
      GridBagConstraints.NONE, new Insets(0, 6, 0, 2), 0, 0);
    panel.add(new JLabel(label), AppResources.defaultHolder);
    AppResources.defaultHolder.set(column * 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
    panel.add(spinner, AppResources.defaultHolder);
  }

  /**
   * Shows the values of the border; a null border shows the default one and is not written.
   */
  public final void setSpec(BorderSpec spec) {
    this.spec = spec;
    BorderSpec shown = spec != null ? spec : new BorderSpec();
    styleCombo.setSelectedIndex(shown.style >= 0 && shown.style < styleCombo.getItemCount() ? shown.style : 0);
    Color[] values = {
      shown.highlight, shown.shadow, shown.face, shown.text, shown.border,
      shown.pressedFace, shown.pressedShadow, shown.pressedHighlight,
      shown.disabledText, shown.disabledFace, shown.focus
    };
    for (int i = 0; i < colors.length; i++) {
      colors[i].setColor(values[i]);
    }
    topSpinner.setValue(new Integer(shown.lineWidth));
    leftSpinner.setValue(new Integer(shown.gap));
    bottomSpinner.setValue(new Integer(shown.offset));
    rightSpinner.setValue(new Integer(shown.depth));
    updateSides();
  }

  // the side widths count only for the custom type
  private void updateSides() {
    boolean custom = styleCombo.getSelectedIndex() == 4;
    topSpinner.setEnabled(custom);
    leftSpinner.setEnabled(custom);
    bottomSpinner.setEnabled(custom);
    rightSpinner.setEnabled(custom);
  }

  public final void handle(ColorChooserPanel panel) {
  }

  public final void actionPerformed(ActionEvent event) {
    if (event.getSource().equals(styleCombo)) {
      updateSides();
      return;
    }
    if (event.getActionCommand().equals("OK") && spec != null) {
      spec.style = (byte)styleCombo.getSelectedIndex();
      spec.highlight = colors[0].color;
      spec.shadow = colors[1].color;
      spec.face = colors[2].color;
      spec.text = colors[3].color;
      spec.border = colors[4].color;
      spec.pressedFace = colors[5].color;
      spec.pressedShadow = colors[6].color;
      spec.pressedHighlight = colors[7].color;
      spec.disabledText = colors[8].color;
      spec.disabledFace = colors[9].color;
      spec.focus = colors[10].color;
      spec.lineWidth = ((Integer)topSpinner.getValue()).intValue();
      spec.gap = ((Integer)leftSpinner.getValue()).intValue();
      spec.offset = ((Integer)bottomSpinner.getValue()).intValue();
      spec.depth = ((Integer)rightSpinner.getValue()).intValue();
    }
    setVisible(false);
    owner.stopCellEditing();
  }
}
