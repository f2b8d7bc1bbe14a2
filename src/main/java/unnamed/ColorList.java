package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The colour list of the colours panel: one swatch per colour of the model, in rows of eight.
 * Lists are kept in .dfp files: an int count followed by one int RGB value per colour.
 */
public final class ColorList extends JScrollPane implements ListDataListener
{
  public DefaultListModel model;
  private JPanel swatchPanel;

  public ColorList()
  {
    model = new DefaultListModel();
    model.addListDataListener(this);
    swatchPanel = new JPanel(new GridLayout(0, 8, 2, 2));
    // The swatches sit at the top and keep their size however tall the view is.
    JPanel view = new JPanel(new BorderLayout());
    view.add(swatchPanel, "North");
    setViewportView(view);
  }

  public final void clear()
  {
    model.clear();
  }

  public final void addColor(Color color)
  {
    model.addElement(color);
  }

  /**
   * Does nothing when the swatch is null or no longer in the list.
   */
  public final void removeColor(ColorSwatchPanel swatch)
  {
    for (int i = 0; i < swatchPanel.getComponentCount(); i++)
    {
      if (swatchPanel.getComponent(i) == swatch)
      {
        model.remove(i);
        return;
      }
    }
  }

  /**
   * Loads one of the palettes stored in the data file, such as "rgb.dfp".
   */
  public final void load(String paletteName)
  {
    byte[] data = AppContext.IconLoader.readBytes(paletteName);
    if (data != null)
      read(new ByteArrayInputStream(data));
  }

  /**
   * Lets the user pick a .dfp file and replaces the list with its colours.
   */
  public final void reset()
  {
    File file = ColorListFileChooser.getInstance().chooseOpenFile(this);
    if (file == null)
      return;

    try
    {
      InputStream in = new FileInputStream(file);
      read(in);
      in.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Lets the user pick a file name and writes the list there.
   */
  public final void save()
  {
    File file = ColorListFileChooser.getInstance().chooseSaveFile(this);
    if (file == null)
      return;

    try
    {
      DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
      try
      {
        out.writeInt(model.size());
        for (int i = 0; i < model.size(); i++)
          out.writeInt(((Color) model.get(i)).getRGB());
      }
      finally
      {
        out.close();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The list is replaced only when the whole stream reads without error.
   */
  private void read(InputStream stream)
  {
    try
    {
      DataInputStream in = new DataInputStream(stream);
      int count = in.readInt();
      if (count < 0)
        throw new IOException("Invalid colour count: " + count);
      Color[] colors = new Color[count];
      for (int i = 0; i < count; i++)
        colors[i] = new Color(in.readInt());

      model.clear();
      for (int i = 0; i < count; i++)
        model.addElement(colors[i]);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  private void rebuild()
  {
    swatchPanel.removeAll();
    for (int i = 0; i < model.size(); i++)
    {
      ColorSwatchPanel swatch = new ColorSwatchPanel((Color) model.get(i));
      swatch.setPreferredSize(new Dimension(14, 14));
      swatchPanel.add(swatch);
    }
    swatchPanel.revalidate();
    swatchPanel.repaint();
  }

  public final void intervalAdded(ListDataEvent e)
  {
    rebuild();
  }

  public final void intervalRemoved(ListDataEvent e)
  {
    rebuild();
  }

  public final void contentsChanged(ListDataEvent e)
  {
    rebuild();
  }
}
