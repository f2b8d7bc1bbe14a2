package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The font bar of the main window. It shows the text style of the active element and writes
 * every change to all selected elements that have the property. Its controls sit in
 * toolbarComponent, which the tool bar panel shows as its second bar.
 */
public final class TextStylePanel
  implements ActionListener, EventHandler, ChangeListener, ConstantTable
{
  public JPanel toolbarComponent;
  private IconToggleButton boldButton;
  private IconToggleButton italicButton;
  private IconToggleButton underlineButton;
  private IconToggleButton alignLeftButton;
  private IconToggleButton alignCenterButton;
  private IconToggleButton alignRightButton;
  private IconToggleButton alignTrailingButton;
  private ColorChooserPanel colorButton;
  private FontPicker fontComboBox;
  private JSpinner fontSizeSpinner;
  // false while the bar fills its own controls, so their events are not applied to the selection
  private boolean ignoreEvents = true;
  private ComponentModel[] targets = new ComponentModel[0];
  private ComponentModel target;

  public TextStylePanel()
  {
    toolbarComponent = new JPanel(new GridBagLayout());
    toolbarComponent.setOpaque(false);
    fontComboBox = new FontPicker();
    fontComboBox.addActionListener(this);
    fontSizeSpinner = new JSpinner(new SpinnerNumberModel(12, 1, 1000, 1));
    fontSizeSpinner.setPreferredSize(new Dimension(40, 18));
    fontSizeSpinner.setBorder(BorderFactory.createEmptyBorder());
    fontSizeSpinner.getEditor().setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow"), 1));
    fontSizeSpinner.addChangeListener(this);
    colorButton = new ColorChooserPanel(this);
    boldButton = new IconToggleButton("bold.gif", this);
    boldButton.setToolTipText(FontPanelNames.names[3]);
    italicButton = new IconToggleButton("italic.gif", this);
    italicButton.setToolTipText(FontPanelNames.names[4]);
    underlineButton = new IconToggleButton("underline.gif", this);
    underlineButton.setToolTipText(FontPanelNames.names[5]);
    alignLeftButton = new IconToggleButton("align_left.gif", this);
    alignLeftButton.setToolTipText(FontPanelNames.names[6]);
    alignCenterButton = new IconToggleButton("align_center.gif", this);
    alignCenterButton.setToolTipText(FontPanelNames.names[7]);
    alignRightButton = new IconToggleButton("align_right.gif", this);
    alignRightButton.setToolTipText(FontPanelNames.names[8]);
    alignTrailingButton = new IconToggleButton("align_trailing.gif", this);
    alignTrailingButton.setToolTipText(FontPanelNames.names[9]);
    JLabel fontLabel = new JLabel(AppContext.IconLoader.loadIcon("font.gif"));
    fontLabel.setToolTipText(FontPanelNames.names[0]);
    JLabel fontSizeLabel = new JLabel(AppContext.IconLoader.loadIcon("fontsize.gif"));
    fontSizeLabel.setToolTipText(FontPanelNames.names[1]);
    JLabel fontColorLabel = new JLabel(AppContext.IconLoader.loadIcon("fontcolor.gif"));
    fontColorLabel.setToolTipText(FontPanelNames.names[2]);
    JPanel filler = new JPanel();
    filler.setOpaque(false);
    add(fontLabel, 1, 1);
    add(fontComboBox, 2, 1);
    add(fontSizeLabel, 3, 5);
    add(fontSizeSpinner, 4, 1);
    add(boldButton, 5, 5);
    add(italicButton, 6, 1);
    add(underlineButton, 7, 1);
    add(alignLeftButton, 8, 5);
    add(alignCenterButton, 9, 1);
    add(alignRightButton, 10, 1);
    add(alignTrailingButton, 11, 1);
    add(fontColorLabel, 12, 5);
    add(colorButton, 13, 1);
    AppResources.defaultHolder.set(14, 1, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0);
    toolbarComponent.add(filler, AppResources.defaultHolder);
    setSelection(null, null);
  }

  private void add(java.awt.Component c, int x, int left)
  {
    AppResources.defaultHolder.set(x, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, left, 0, 1), 0, 0);
    toolbarComponent.add(c, AppResources.defaultHolder);
  }

  /**
   * Takes the new selection; the controls show the active element's style.
   */
  public final void setSelection(ComponentModel[] elements, ComponentModel active)
  {
    targets = elements == null ? new ComponentModel[0] : elements;
    target = active;
    if (target == null && targets.length > 0) target = targets[0];
    refreshStyle();
  }

  /**
   * Re-reads the controls from the active element. A control is enabled when any selected element
   * has its property: code31 governs font, size, colour, bold and italic, code35 underline and
   * code37 alignment.
   */
  public final void refreshStyle()
  {
    boolean fontEnabled = anyHas(code31);
    boolean underlineEnabled = anyHas(code35);
    boolean alignEnabled = anyHas(code37);
    ignoreEvents = false;
    fontComboBox.setEnabled(fontEnabled);
    fontSizeSpinner.setEnabled(fontEnabled);
    colorButton.setEnabled(fontEnabled);
    boldButton.setEnabled(fontEnabled);
    italicButton.setEnabled(fontEnabled);
    if (fontEnabled && target != null && target.hasProperty(code31))
    {
      fontComboBox.setFont(target.getFont());
      fontSizeSpinner.setValue(target.getProperty(code32));
      colorButton.setColor(target.getColor(code36));
      boldButton.setSelected(target.getBoolean(code33));
      italicButton.setSelected(target.getBoolean(code34));
    }
    underlineButton.setEnabled(underlineEnabled);
    if (underlineEnabled && target != null && target.hasProperty(code35)) {
      underlineButton.setSelected(target.getBoolean(code35));
    }
    alignLeftButton.setEnabled(alignEnabled);
    alignCenterButton.setEnabled(alignEnabled);
    alignRightButton.setEnabled(alignEnabled);
    alignTrailingButton.setEnabled(alignEnabled);
    if (alignEnabled && target != null && target.hasProperty(code37))
    {
      selectAlignment(target.getByte(code37));
    }
    ignoreEvents = true;
  }

  private boolean anyHas(Object key)
  {
    for (int i = 0; i < targets.length; i++)
    {
      if (targets[i] != null && targets[i].hasProperty(key)) return true;
    }
    return false;
  }

  // Alignment codes are left 0, right 1, center 2, justified 3.
  private void selectAlignment(byte alignment)
  {
    alignLeftButton.setSelected(alignment == 0);
    alignCenterButton.setSelected(alignment == 2);
    alignRightButton.setSelected(alignment == 1);
    alignTrailingButton.setSelected(alignment == 3);
  }

  /**
   * Writes the value to every selected element that has the key. Changes that alter the text
   * extent re-sync the view bounds before the view is refreshed.
   */
  private void apply(Object key, Object value, boolean resize)
  {
    for (int i = 0; i < targets.length; i++)
    {
      ComponentModel model = targets[i];
      if (model == null || !model.hasProperty(key)) continue;
      if (value instanceof Color) model.setColorProperty(key, (Color)value);
      else model.setPropertyAndNotify(key, value);
      if (resize) model.syncViewBounds();
      model.detach();
    }
  }

  public final void stateChanged(ChangeEvent event)
  {
    if (ignoreEvents)
    {
      apply(code32, fontSizeSpinner.getValue(), true);
    }
  }

  public final void handle(ColorChooserPanel chooser)
  {
    if (ignoreEvents)
    {
      apply(code36, new Color(chooser.color.getRGB()), false);
    }
  }

  public final void actionPerformed(ActionEvent event)
  {
    if (!ignoreEvents) return;
    Object source = event.getSource();
    if (source.equals(boldButton))
    {
      apply(code33, new Boolean(boldButton.isSelected()), true);
    }
    else if (source.equals(italicButton))
    {
      apply(code34, new Boolean(italicButton.isSelected()), true);
    }
    else if (source.equals(underlineButton))
    {
      apply(code35, new Boolean(underlineButton.isSelected()), false);
    }
    else if (source.equals(fontComboBox))
    {
      Font font = (Font)fontComboBox.getSelectedItem();
      if (font != null) apply(code31, font.getName(), true);
    }
    else
    {
      byte alignment;
      if (source.equals(alignLeftButton)) alignment = 0;
      else if (source.equals(alignCenterButton)) alignment = 2;
      else if (source.equals(alignRightButton)) alignment = 1;
      else if (source.equals(alignTrailingButton)) alignment = 3;
      else return;
      ignoreEvents = false;
      selectAlignment(alignment);
      ignoreEvents = true;
      apply(code37, new Byte(alignment), true);
    }
  }
}
