/*
 * Text style toolbar for one component model: font, size, color, bold, italic, underline and four
 * alignments, plus a save button and a height button that reports to the page editor dialog.
 * setTarget enables only the controls the target supports and loads their values with ignoreEvents
 * lowered. Afterwards each user change is written straight into the target's property, then
 * syncViewBounds runs where the change can alter its size, and then detach. The save button writes
 * the target's code83 document text to a file the user picks. refresh reloads the same target and
 * asks the dialog to scroll to its editor.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class TextStylePanel2
  extends JPanel
  implements ActionListener, EventHandler, ChangeListener, ConstantTable
{
  private ImageButton saveButton;
  private IconToggleButton boldButton;
  private IconToggleButton italicButton;
  private IconToggleButton underlineButton;
  private IconToggleButton alignLeftButton;
  private IconToggleButton alignCenterButton;
  private IconToggleButton alignRightButton;
  private IconToggleButton alignTrailingButton;
  /**
   * setTarget never touches this button; outside callers set it through setHeightSelected and
   * setHeightEnabled, and clicking it only tells the dialog to save the node.
   */
  private IconToggleButton distributeHeightButton;
  private ColorChooserPanel colorButton;
  private FontPicker fontComboBox;
  private JSpinner fontSizeSpinner;
  // false while the panel updates its own controls, so their events are not applied to the target
  private boolean ignoreEvents = true;
  /**
   * The model being edited; after setTarget(null) it is null and the property controls are
   * disabled.
   */
  private ComponentModel target;
  private PageEditorDialog listener;
  /**
   * Created on the first save and then reused, so the chooser keeps its last folder between saves.
   */
  private JFileChooser fileChooser = null;
  
  public TextStylePanel2(PageEditorDialog listener)
  {
    super(new GridBagLayout());
    setOpaque(false);
    setBorder(AppResources.getEtchedBorder());
    this.listener = listener;
    saveButton = new ImageButton("save.gif", this);
    fontComboBox = new FontPicker();
    fontComboBox.addActionListener(this);
    // Property controls start disabled until setTarget finds a target that has the matching
    // property.
    fontComboBox.setEnabled(false);
    // Default size 12, limited to 1 to 1000 in steps of 1.
    fontSizeSpinner = new JSpinner(new SpinnerNumberModel(12, 1, 1000, 1));
    fontSizeSpinner.setPreferredSize(new Dimension(40, 14));
    fontSizeSpinner.setBorder(BorderFactory.createEmptyBorder());
    fontSizeSpinner.getEditor().setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow"), 1));
    fontSizeSpinner.addChangeListener(this);
    fontSizeSpinner.setEnabled(false);
    colorButton = new ColorChooserPanel(this);
    colorButton.setEnabled(false);
    boldButton = new IconToggleButton("bold.gif", this);
    boldButton.setToolTipText(FontPanelNames.names[3]);
    boldButton.setEnabled(false);
    italicButton = new IconToggleButton("italic.gif", this);
    italicButton.setToolTipText(FontPanelNames.names[4]);
    italicButton.setEnabled(false);
    underlineButton = new IconToggleButton("underline.gif", this);
    underlineButton.setToolTipText(FontPanelNames.names[5]);
    underlineButton.setEnabled(false);
    alignLeftButton = new IconToggleButton("align_left.gif", this);
    alignLeftButton.setToolTipText(FontPanelNames.names[6]);
    // Left alignment starts selected, matching the stored alignment value 0.
    alignLeftButton.setSelected(true);
    alignLeftButton.setEnabled(false);
    alignCenterButton = new IconToggleButton("align_center.gif", this);
    alignCenterButton.setToolTipText(FontPanelNames.names[7]);
    alignCenterButton.setEnabled(false);
    alignRightButton = new IconToggleButton("align_right.gif", this);
    alignRightButton.setToolTipText(FontPanelNames.names[8]);
    alignRightButton.setEnabled(false);
    alignTrailingButton = new IconToggleButton("align_trailing.gif", this);
    alignTrailingButton.setToolTipText(FontPanelNames.names[9]);
    alignTrailingButton.setEnabled(false);
    JLabel fontLabel;
    (fontLabel = new JLabel(FontPanelNames.names[0])).setIcon(AppContext.IconLoader.loadIcon("font.gif"));
    JLabel fontSizeLabel;
    (fontSizeLabel = new JLabel(FontPanelNames.names[1])).setIcon(AppContext.IconLoader.loadIcon("fontsize.gif"));
    JLabel fontColorLabel;
    (fontColorLabel = new JLabel(FontPanelNames.names[2])).setIcon(AppContext.IconLoader.loadIcon("fontcolor.gif"));
    distributeHeightButton = new IconToggleButton("distribute_objectheight.gif", this);
    distributeHeightButton.setToolTipText(Strings.values[10]);
    JPanel filler;
    (filler = new JPanel()).setOpaque(false);
    // The shared constraints object is reset before each add, and GridBagLayout copies constraints
    // on add, so earlier components keep their own values. All controls sit in row 1, columns 1 to
    // 12, anchored west (17), with wider left insets opening gaps between groups.
    AppResources.defaultHolder.set(1, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 1, 0, 10), 0, 0);
    add(saveButton, AppResources.defaultHolder);
    AppResources.defaultHolder.set(2, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 1, 0, 1), 0, 0);
    add(fontComboBox, AppResources.defaultHolder);
    AppResources.defaultHolder.set(3, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 5, 0, 1), 0, 0);
    add(fontSizeSpinner, AppResources.defaultHolder);
    AppResources.defaultHolder.set(4, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 5, 0, 1), 0, 0);
    add(boldButton, AppResources.defaultHolder);
    AppResources.defaultHolder.set(5, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 1, 0, 1), 0, 0);
    add(italicButton, AppResources.defaultHolder);
    AppResources.defaultHolder.set(6, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 1, 0, 1), 0, 0);
    add(underlineButton, AppResources.defaultHolder);
    AppResources.defaultHolder.set(7, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 5, 0, 1), 0, 0);
    add(alignLeftButton, AppResources.defaultHolder);
    AppResources.defaultHolder.set(8, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 1, 0, 1), 0, 0);
    add(alignCenterButton, AppResources.defaultHolder);
    AppResources.defaultHolder.set(9, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 1, 0, 1), 0, 0);
    add(alignRightButton, AppResources.defaultHolder);
    AppResources.defaultHolder.set(10, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 1, 0, 1), 0, 0);
    add(alignTrailingButton, AppResources.defaultHolder);
    AppResources.defaultHolder.set(11, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 5, 0, 1), 0, 0);
    add(colorButton, AppResources.defaultHolder);
    AppResources.defaultHolder.set(12, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 15, 0, 1), 0, 0);
    add(distributeHeightButton, AppResources.defaultHolder);
    // The filler in column 13 takes all extra width (weightx 1, fill 2 = HORIZONTAL), which pushes
    // the controls to the left.
    AppResources.defaultHolder.set(13, 1, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0);
    add(filler, AppResources.defaultHolder);
  }
  
  /**
   * Writes the spinner value as the font size with notification, then re-syncs the view bounds
   * because the text size changes them. Example: setTarget calling setValue(14) fires here while
   * ignoreEvents is false, so 14 is not written back.
   */
  public final void stateChanged(ChangeEvent event)
  {
    if (ignoreEvents)
    {
      JSpinner source = (JSpinner)event.getSource();
      target.setPropertyAndNotify(code32, source.getValue());
      target.syncViewBounds();
      target.detach();
    }
  }
  
  /**
   * new Color(int) ignores the alpha bits, so the stored color is always opaque: a chooser color
   * with alpha 128 is saved with alpha 255.
   */
  public final void handle(ColorChooserPanel chooser)
  {
    if (ignoreEvents)
    {
      Color color = new Color(chooser.color.getRGB());
      target.setColorProperty(code36, color);
      target.detach();
    }
  }
  
  public final void setHeightSelected(boolean selected)
  {
    ignoreEvents = false;
    distributeHeightButton.setSelected(selected);
    ignoreEvents = true;
  }
  
  public final void setHeightEnabled(boolean enabled)
  {
    distributeHeightButton.setEnabled(enabled);
  }
  
  public final boolean isHeightSelected()
  {
    return distributeHeightButton.isSelected();
  }
  
  /**
   * Dispatches on the event source. The bold, italic, underline and alignment branches read target
   * without a null check and rely on setTarget(null) disabling those buttons.
   */
  public final void actionPerformed(ActionEvent event)
  {
    if (ignoreEvents) {
      if (event.getSource().equals(distributeHeightButton))
  {
    listener.saveNode();
  }
  else if (event.getSource().equals(boldButton))
  {
    IconToggleButton source = (IconToggleButton)event.getSource();
    target.setBooleanProperty(code33, source.isSelected());
    target.syncViewBounds();
    target.detach();
  }
  else if (event.getSource().equals(italicButton))
  {
    IconToggleButton source = (IconToggleButton)event.getSource();
    target.setBooleanProperty(code34, source.isSelected());
    target.syncViewBounds();
    target.detach();
  }
  else if (event.getSource().equals(underlineButton))
  {
    IconToggleButton source = (IconToggleButton)event.getSource();
    target.setBooleanProperty(code35, source.isSelected());
    target.detach();
  }
  else if (event.getSource().equals(alignLeftButton))
  {
    // The four alignment buttons are kept exclusive by hand, with the flag lowered while they are
    // reselected, before the byte is written. The values are left 0, right 1, center 2 and
    // trailing 3, the same mapping setTarget reads back.
    ignoreEvents = false;
    alignLeftButton.setSelected(true);
    alignCenterButton.setSelected(false);
    alignRightButton.setSelected(false);
    alignTrailingButton.setSelected(false);
    ignoreEvents = true;
    target.setByteProperty(code37, (byte)0);
    target.syncViewBounds();
    target.detach();
  }
  else if (event.getSource().equals(alignCenterButton))
  {
    ignoreEvents = false;
    alignLeftButton.setSelected(false);
    alignCenterButton.setSelected(true);
    alignRightButton.setSelected(false);
    alignTrailingButton.setSelected(false);
    ignoreEvents = true;
    target.setByteProperty(code37, (byte)2);
    target.syncViewBounds();
    target.detach();
  }
  else if (event.getSource().equals(alignRightButton))
  {
    ignoreEvents = false;
    alignLeftButton.setSelected(false);
    alignCenterButton.setSelected(false);
    alignRightButton.setSelected(true);
    alignTrailingButton.setSelected(false);
    ignoreEvents = true;
    target.setByteProperty(code37, (byte)1);
    target.syncViewBounds();
    target.detach();
  }
  else if (event.getSource().equals(alignTrailingButton))
  {
    ignoreEvents = false;
    alignLeftButton.setSelected(false);
    alignCenterButton.setSelected(false);
    alignRightButton.setSelected(false);
    alignTrailingButton.setSelected(true);
    ignoreEvents = true;
    target.setByteProperty(code37, (byte)3);
    target.syncViewBounds();
    target.detach();
  }
  else if (event.getSource().equals(fontComboBox))
  {
    JComboBox source = (JComboBox)event.getSource();
    // Stores only the font's name; bold, italic and size are kept in their own properties.
    if (target != null)
    {
      target.setPropertyAndNotify(code31, ((Font)source.getSelectedItem()).getName());
      target.syncViewBounds();
      target.detach();
    }
  }
  else if (event.getSource().equals(saveButton))
  {
    if (fileChooser == null) {
      fileChooser = FileChooserFactory.createChooser();
    }
    // 0 is JFileChooser.APPROVE_OPTION, so cancelling or closing the chooser skips the save.
    if (fileChooser.showSaveDialog(listener) == 0) {
      File selectedFile = fileChooser.getSelectedFile();
      try
      {
        // Option type 2 is OK_CANCEL_OPTION and message type 3 is QUESTION_MESSAGE. Only a result
        // of 0 (OK_OPTION) allows the write, so closing the dialog (-1) does not overwrite.
        boolean write = true;
        if (selectedFile != null) {
          // an existing file is only overwritten if the user confirms
          if (selectedFile.exists() && JOptionPane.showConfirmDialog(AppResources.mainWindow, DemoDialogs.messages[3].replace("#", selectedFile.getName()), DemoDialogs.titles[3], JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
            write = false;
          }
        } else {
          // With no file chosen nothing is written and no error is shown.
          write = false;
        }
        if (write) {
          // The document text for code83 is read before the file is opened and written in one
          // call. A failure is printed and shown to the user.
          String text = target.getDocument(code83).toString();
          PrintWriter writer;
          (writer = new PrintWriter(new FileWriter(selectedFile))).write(text);
          writer.close();
          // PrintWriter does not throw on write errors, so checkError after close is how a failed
          // write reaches the catch below.
          if (writer.checkError()) {
            throw new IOException(selectedFile.getPath());
          }
          return;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        JOptionPane.showMessageDialog(listener, String.valueOf(e), null, JOptionPane.ERROR_MESSAGE);
      }
    }
  }
    }
  }
  
  /**
   * Each control group is enabled only if the target has the property it edits. Code31 gates font,
   * size, color, bold and italic, code35 gates underline, and code37 gates the alignments. A null
   * target disables all three groups and loads no values.
   */
  public final void setTarget(ComponentModel model)
  {
    boolean fontEnabled = true;
    boolean alignEnabled = true;
    boolean underlineEnabled = true;
    target = model;
    if (target != null)
    {
      fontEnabled = target.hasProperty(code31);
      alignEnabled = target.hasProperty(code37);
      underlineEnabled = target.hasProperty(code35);
    }
    else
    {
      alignEnabled = underlineEnabled = fontEnabled = false;
    }
    ignoreEvents = false;
    fontComboBox.setEnabled(fontEnabled);
    fontSizeSpinner.setEnabled(fontEnabled);
    colorButton.setEnabled(fontEnabled);
    boldButton.setEnabled(fontEnabled);
    italicButton.setEnabled(fontEnabled);
    if (fontEnabled)
    {
      fontComboBox.setFont(target.getFont());
      fontSizeSpinner.setValue(target.getProperty(code32));
      colorButton.setColor(target.getColor(code36));
      boldButton.setSelected(target.getBoolean(code33));
      italicButton.setSelected(target.getBoolean(code34));
    }
    underlineButton.setEnabled(underlineEnabled);
    if (underlineEnabled) {
      underlineButton.setSelected(target.getBoolean(code35));
    }
    alignLeftButton.setEnabled(alignEnabled);
    alignCenterButton.setEnabled(alignEnabled);
    alignRightButton.setEnabled(alignEnabled);
    alignTrailingButton.setEnabled(alignEnabled);
    if (alignEnabled)
    {
      byte alignment;
      // Example: a stored alignment of 2 selects only the center button.
      alignLeftButton.setSelected((alignment = target.getByte(code37)) == 0);
      alignCenterButton.setSelected(alignment == 2);
      alignRightButton.setSelected(alignment == 1);
      alignTrailingButton.setSelected(alignment == 3);
    }
    ignoreEvents = true;
  }
  
  /**
   * Re-reads every control from the current target, then asks the dialog to scroll to its editor.
   */
  public final void refresh()
  {
    setTarget(target);
    listener.scrollToEditor();
  }
}
