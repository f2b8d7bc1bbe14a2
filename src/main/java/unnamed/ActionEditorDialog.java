package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Modal editor of one link (CxLink). The link type is chosen from the nine types, and each type
 * shows its own fields: the page with anchor, target and popup size (1), the address with frame
 * and popup settings (2), the texts of a message (3) or a file of the project (7). The tool tip,
 * and when asked for the page shown on mouse-over and the style and class, belong to every type.
 * OK writes into the link, which is then the result; a null link starts a new one.
 */
public final class ActionEditorDialog extends JDialog implements ActionListener, ConstantTable {
  private static ActionEditorDialog instance;

  public boolean accepted;
  public CxLink result;

  private JComboBox typeCombo;
  private JLabel descriptionLabel;
  private CardLayout cards;
  private JPanel cardPanel;
  private JComboBox pageCombo, hoverCombo, fileCombo;
  private JTextField anchorField, targetField, urlField, frameField, popupNameField;
  private JTextField labelField, nameField, valueField, titleField, tooltipField, styleField, classField;
  private JTextArea textArea;
  private JCheckBox scrollingBox, resizableBox;
  private JSpinner pageWidth, pageHeight, popupWidth, popupHeight;
  private JPanel hoverPanel, stylePanel;
  private ButtonPanel2 buttonBar;

  /**
   * The dialog for the given link; it is made anew when the parent window changes.
   */
  public static final ActionEditorDialog create(ComponentModel owner, CxLink link, boolean hoverPage, boolean style, Component parent) {
    Window window = parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent);
    if (instance == null || instance.getOwner() != window) {
      if (instance != null) instance.dispose();
      if (window instanceof Dialog) instance = new ActionEditorDialog((Dialog)window);
      else instance = new ActionEditorDialog(window instanceof Frame ? (Frame)window : AppResources.mainWindow);
    }
    instance.load(link != null ? link : new CxLink(), hoverPage, style);
    return instance;
  }

  public static final void refreshUI() {
    if (instance != null) SwingUtilities.updateComponentTreeUI(instance);
  }

  private ActionEditorDialog(Frame owner) {
    super(owner, "", true);
    initComponents();
  }

  private ActionEditorDialog(Dialog owner) {
    super(owner, "", true);
    initComponents();
  }

  private void initComponents() {
    typeCombo = new JComboBox(DialogTexts.messages);
    typeCombo.addActionListener(this);
    descriptionLabel = new JLabel();

    anchorField = new JTextField(20);
    targetField = new JTextField(20);
    urlField = new JTextField(20);
    frameField = new JTextField(20);
    popupNameField = new JTextField(20);
    labelField = new JTextField(20);
    nameField = new JTextField(20);
    valueField = new JTextField(20);
    titleField = new JTextField(20);
    tooltipField = new JTextField(20);
    styleField = new JTextField(20);
    classField = new JTextField(20);
    textArea = new JTextArea(4, 20);
    scrollingBox = new JCheckBox();
    resizableBox = new JCheckBox();
    pageWidth = new JSpinner(new SpinnerNumberModel(300, 0, 10000, 1));
    pageHeight = new JSpinner(new SpinnerNumberModel(300, 0, 10000, 1));
    popupWidth = new JSpinner(new SpinnerNumberModel(300, 0, 10000, 1));
    popupHeight = new JSpinner(new SpinnerNumberModel(300, 0, 10000, 1));
    pageCombo = new JComboBox();
    hoverCombo = new JComboBox();
    fileCombo = new JComboBox();

    cards = new CardLayout();
    cardPanel = new JPanel(cards);
    for (int type = 0; type < 9; type++) {
      JPanel card = new JPanel(new GridBagLayout());
      switch (type) {
        case 1:
          addRow(card, 1, pageCombo);
          addRow(card, 2, anchorField);
          addRow(card, 3, targetField);
          addRow(card, 4, pair(scrollingBox, pair(pageWidth, pageHeight)));
          break;
        case 2:
          addRow(card, 1, urlField);
          addRow(card, 2, frameField);
          addRow(card, 3, popupNameField);
          addRow(card, 4, pair(resizableBox, pair(popupWidth, popupHeight)));
          break;
        case 3:
          addRow(card, 1, labelField);
          addRow(card, 2, nameField);
          addRow(card, 3, valueField);
          addRow(card, 4, titleField);
          addRow(card, 5, new JScrollPane(textArea));
          break;
        case 7:
          addRow(card, 1, fileCombo);
          break;
      }
      cardPanel.add(card, String.valueOf(type));
    }

    hoverPanel = new JPanel(new BorderLayout());
    hoverPanel.add(hoverCombo, BorderLayout.CENTER);
    stylePanel = pair(styleField, classField);

    JPanel common = new JPanel(new GridBagLayout());
    addRow(common, 1, tooltipField);
    addRow(common, 2, hoverPanel);
    addRow(common, 3, stylePanel);

    JPanel top = new JPanel(new BorderLayout(0, 5));
    top.add(typeCombo, BorderLayout.NORTH);
    top.add(descriptionLabel, BorderLayout.CENTER);

    JPanel center = new JPanel(new BorderLayout(0, 10));
    center.add(top, BorderLayout.NORTH);
    center.add(cardPanel, BorderLayout.CENTER);
    center.add(common, BorderLayout.SOUTH);

    buttonBar = new ButtonPanel2(Messages.messages[7], Messages.messages[8], this, true);
    JPanel content = new JPanel(new BorderLayout(0, 10));
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    content.add(center, BorderLayout.CENTER);
    content.add(buttonBar, BorderLayout.SOUTH);
    setContentPane(content);
    setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
  }

  private static JPanel pair(Component first, Component second) {
    JPanel panel = new JPanel(new BorderLayout(5, 0));
    panel.add(first, BorderLayout.WEST);
    panel.add(second, BorderLayout.CENTER);
    return panel;
  }

  private static void addRow(JPanel panel, int row, Component component) {
    AppResources.defaultHolder.set(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0);
    panel.add(component, AppResources.defaultHolder);
  }

  // the pages of the current project, and its files, for the combo boxes
  private void fillChoices() {
    Project document = DocumentManager.getCurrentDocument();
    SiteTree[] pages = document != null ? document.getPages() : new SiteTree[0];
    Vector names = new Vector(pages.length);
    for (int i = 0; i < pages.length; i++) names.add(new PageChoice(pages[i].getSelectedElement(), pages[i].view.model.getString(code3)));
    pageCombo.removeAllItems();
    hoverCombo.removeAllItems();
    hoverCombo.addItem(new PageChoice(new ActionSettings(false), "-"));
    for (int i = 0; i < names.size(); i++) {
      pageCombo.addItem(names.get(i));
      hoverCombo.addItem(names.get(i));
    }
    fileCombo.removeAllItems();
    if (document != null) {
      for (Enumeration e = document.fileRoot.breadthFirstEnumeration(); e.hasMoreElements();) {
        Object node = ((DefaultMutableTreeNode)e.nextElement()).getUserObject();
        if (node instanceof FileNode) fileCombo.addItem(node);
      }
    }
  }

  private static void select(JComboBox combo, ActionSettings ref) {
    combo.setSelectedIndex(combo.getItemCount() > 0 ? 0 : -1);
    for (int i = 0; i < combo.getItemCount(); i++) {
      if (((PageChoice)combo.getItemAt(i)).ref.matches(ref)) combo.setSelectedIndex(i);
    }
  }

  private void load(CxLink link, boolean hoverPage, boolean style) {
    this.result = link;
    this.accepted = false;
    fillChoices();
    typeCombo.setSelectedIndex(link.linkType >= 0 && link.linkType < typeCombo.getItemCount() ? link.linkType : 0);
    select(pageCombo, link.page);
    select(hoverCombo, link.hoverPage);
    for (int i = 0; i < fileCombo.getItemCount(); i++) {
      if (((FileNode)fileCombo.getItemAt(i)).id == link.pageId) fileCombo.setSelectedIndex(i);
    }
    anchorField.setText(link.anchor);
    targetField.setText(link.target);
    scrollingBox.setSelected(link.popupScrolling);
    pageWidth.setValue(new Integer(link.popupWidth));
    pageHeight.setValue(new Integer(link.popupHeight));
    urlField.setText(link.url);
    frameField.setText(link.frame);
    popupNameField.setText(link.popupName);
    resizableBox.setSelected(link.popupResizable);
    popupWidth.setValue(new Integer(link.width));
    popupHeight.setValue(new Integer(link.height));
    labelField.setText(link.label);
    nameField.setText(link.name);
    valueField.setText(link.value);
    titleField.setText(link.title);
    textArea.setText(link.text);
    tooltipField.setText(link.tooltip);
    styleField.setText(link.style);
    classField.setText(link.cssClass);
    hoverPanel.setVisible(hoverPage);
    stylePanel.setVisible(style);
    showType();
    pack();
    setLocationRelativeTo(getOwner());
  }

  private void showType() {
    int type = typeCombo.getSelectedIndex();
    descriptionLabel.setText(type >= 0 ? DialogTexts.titles[type] : "");
    cards.show(cardPanel, String.valueOf(type));
  }

  private void store() {
    CxLink link = this.result;
    link.linkType = (byte)typeCombo.getSelectedIndex();
    if (pageCombo.getSelectedItem() != null) link.page = ((PageChoice)pageCombo.getSelectedItem()).ref.copy();
    if (hoverCombo.getSelectedItem() != null) link.hoverPage = ((PageChoice)hoverCombo.getSelectedItem()).ref.copy();
    if (fileCombo.getSelectedItem() != null) link.pageId = ((FileNode)fileCombo.getSelectedItem()).id;
    link.anchor = anchorField.getText();
    link.target = targetField.getText();
    link.popupScrolling = scrollingBox.isSelected();
    link.popupWidth = ((Integer)pageWidth.getValue()).intValue();
    link.popupHeight = ((Integer)pageHeight.getValue()).intValue();
    link.url = urlField.getText();
    link.frame = frameField.getText();
    link.popupName = popupNameField.getText();
    link.popupResizable = resizableBox.isSelected();
    link.width = ((Integer)popupWidth.getValue()).intValue();
    link.height = ((Integer)popupHeight.getValue()).intValue();
    link.label = labelField.getText();
    link.name = nameField.getText();
    link.value = valueField.getText();
    link.title = titleField.getText();
    link.text = textArea.getText();
    link.tooltip = tooltipField.getText();
    link.style = styleField.getText();
    link.cssClass = classField.getText();
  }

  public final void actionPerformed(ActionEvent event) {
    if (event.getSource().equals(typeCombo)) {
      showType();
      return;
    }
    if (event.getActionCommand().equals("OK")) {
      store();
      accepted = true;
    }
    setVisible(false);
  }

  /**
   * A page in the combo boxes: its ref, shown by its name.
   */
  private static final class PageChoice {
    final ActionSettings ref;
    final String name;

    PageChoice(ActionSettings ref, String name) {
      this.ref = ref;
      this.name = name;
    }

    public final String toString() {
      return name;
    }
  }
}
