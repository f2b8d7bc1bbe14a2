package unnamed;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The image editor: one shared window showing an image over a checkerboard, with a ruler above
 * it. Images come from the image browser, from an image on a page, from a rendered page
 * selection or from a new blank image. The editor crops to a dragged selection, resizes, adjusts
 * colours, keys out a colour range, undoes the last step, shows the image over a chosen background
 * colour and saves the result as PNG.
 */
public final class CommandDispatcher extends JFrame implements ActionListener, MouseListener, MouseMotionListener
{
  private static CommandDispatcher instance;

  /**
   * The image being edited, always with one int per pixel, as the filter dialogs need.
   */
  private BufferedImage image;
  private BufferedImage previous;
  /**
   * The file the image came from or was last saved to, or null.
   */
  private String path;
  private Rectangle selection;
  private Point anchor;
  /**
   * Shown behind transparent pixels instead of the checkerboard once the user chose it.
   */
  private Color background;

  private ImageCanvas canvas;
  private JScrollPane scrollPane;
  private Ruler ruler;
  private JLabel statusLabel;

  private JButton newButton;
  private JButton saveButton;
  private JButton undoButton;
  private JButton cropButton;
  private JButton resizeButton;
  private JButton adjustButton;
  private JButton keyButton;
  private JButton backgroundButton;

  private NewImageDialog newImageDialog;
  private AspectRatioDialog aspectRatioDialog;
  private ColorAdjustDialog colorAdjustDialog;
  private ColorKeyDialog colorKeyDialog;
  private ImagePreviewDialog imagePreviewDialog;
  private HelpDialog backgroundDialog;
  private JFileChooser fileChooser;

  /**
   * Draws the image at full size over a checkerboard, and the selection on top.
   */
  private final class ImageCanvas extends JComponent
  {
    public final void paintComponent(Graphics g)
    {
      if (image == null)
        return;

      if (background == null)
        AppContext.paintHelper.drawCheckerboard(g, image.getWidth(), image.getHeight());
      else
      {
        g.setColor(background);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
      }
      g.drawImage(image, 0, 0, null);

      if (selection != null)
      {
        Graphics2D g2 = (Graphics2D) g;
        g2.setXORMode(Color.white);
        g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 3f, 3f }, 0f));
        g2.drawRect(selection.x, selection.y, selection.width - 1, selection.height - 1);
        g2.setPaintMode();
      }
    }
  }

  public static final CommandDispatcher getInstance()
  {
    if (instance == null)
      instance = new CommandDispatcher();

    return instance;
  }

  /**
   * Does nothing while the editor was never opened.
   */
  public static final void refreshUI()
  {
    if (instance != null)
    {
      SwingUtilities.updateComponentTreeUI(instance);
      SwingUtilities.updateComponentTreeUI(instance.newImageDialog);
      SwingUtilities.updateComponentTreeUI(instance.aspectRatioDialog);
      SwingUtilities.updateComponentTreeUI(instance.colorAdjustDialog);
      SwingUtilities.updateComponentTreeUI(instance.colorKeyDialog);
      SwingUtilities.updateComponentTreeUI(instance.imagePreviewDialog);
      SwingUtilities.updateComponentTreeUI(instance.backgroundDialog);
      SwingUtilities.updateComponentTreeUI(instance.fileChooser);
    }
  }

  private CommandDispatcher()
  {
    super(SharedStrings.entries[1]);
    setIconImage(AppContext.IconLoader.loadImage("edit.gif"));

    newButton = createButton("new.gif", SharedStrings.entries[38]);
    saveButton = createButton("save.gif", SharedStrings.entries[31]);
    undoButton = createButton("undo24.gif", SharedStrings.entries[2]);
    cropButton = createButton("cut.gif", SharedStrings.entries[3]);
    resizeButton = createButton("imgorigsize.gif", SharedStrings.entries[16]);
    adjustButton = createButton("rgb.gif", SharedStrings.entries[12]);
    keyButton = createButton("pipette.gif", SharedStrings.entries[20]);
    backgroundButton = createButton("fontcolor.gif", SharedStrings.entries[0]);

    JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    toolBar.setRollover(true);
    toolBar.add(newButton);
    toolBar.add(saveButton);
    toolBar.addSeparator();
    toolBar.add(undoButton);
    toolBar.addSeparator();
    toolBar.add(cropButton);
    toolBar.add(resizeButton);
    toolBar.add(adjustButton);
    toolBar.add(keyButton);
    toolBar.addSeparator();
    toolBar.add(backgroundButton);

    canvas = new ImageCanvas();
    canvas.addMouseListener(this);
    canvas.addMouseMotionListener(this);

    // The ruler's two bars mark the selection's first and last column.
    ruler = new Ruler(this);
    ruler.setPreferredSize(new Dimension(10000, 22));
    ruler.firstBar.setSize(1, 22);
    ruler.secondBar.setSize(1, 22);

    scrollPane = new JScrollPane(canvas);
    scrollPane.setColumnHeaderView(ruler);

    statusLabel = new JLabel("-");
    statusLabel.setBorder(AppResources.getEtchedBorder());

    JPanel content = new JPanel(new BorderLayout());
    content.add(toolBar, BorderLayout.NORTH);
    content.add(scrollPane, BorderLayout.CENTER);
    content.add(statusLabel, BorderLayout.SOUTH);
    setContentPane(content);

    newImageDialog = new NewImageDialog(this);
    aspectRatioDialog = new AspectRatioDialog(this);
    colorAdjustDialog = new ColorAdjustDialog(this);
    colorKeyDialog = new ColorKeyDialog(this);
    imagePreviewDialog = new ImagePreviewDialog(this);
    backgroundDialog = new HelpDialog(this);

    fileChooser = FileChooserFactory.createChooser();
    fileChooser.setAcceptAllFileFilterUsed(false);
    fileChooser.setFileFilter(new ImageFileFilter(SharedStrings.entries[31]));

    setSize(600, 450);
    setLocationRelativeTo(AppResources.mainWindow);
    updateState();
  }

  private JButton createButton(String icon, String tooltip)
  {
    JButton button = new JButton(AppContext.IconLoader.loadIcon(icon));
    button.setToolTipText(tooltip);
    button.setMargin(new Insets(1, 1, 1, 1));
    button.addActionListener(this);
    return button;
  }

  /**
   * Opens a copy of the image, which must be fully loaded, and remembers where it came from. With
   * no image the user is asked for the size of a new blank one, and cancelling leaves the editor
   * as it is.
   */
  public final void dispatch(Image source, String sourcePath)
  {
    if (source == null)
    {
      newImageDialog.showDialog();
      if (!newImageDialog.confirmed)
        return;

      setImage(copyOf(newImageDialog.createImage()), null);
    }
    else
      setImage(copyOf(source), sourcePath);

    setVisible(true);
    toFront();
  }

  private void setImage(BufferedImage newImage, String newPath)
  {
    image = newImage;
    path = newPath;
    previous = null;
    selection = null;
    imageChanged();
  }

  /**
   * Keeps the current image for undo before it is replaced.
   */
  private void replaceImage(BufferedImage newImage)
  {
    previous = image;
    image = newImage;
    selection = null;
    imageChanged();
  }

  private void imageChanged()
  {
    canvas.setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
    canvas.revalidate();
    canvas.repaint();
    ruler.setStart(-1);
    updateState();
  }

  private void updateState()
  {
    boolean hasImage = image != null;
    saveButton.setEnabled(hasImage);
    undoButton.setEnabled(previous != null);
    cropButton.setEnabled(selection != null);
    resizeButton.setEnabled(hasImage);
    adjustButton.setEnabled(hasImage);
    keyButton.setEnabled(hasImage);
    backgroundButton.setEnabled(hasImage);

    if (!hasImage)
      statusLabel.setText("-");
    else
    {
      StringBuffer status = new StringBuffer(String.valueOf(image.getWidth())).append(" x ").append(image.getHeight());
      if (path != null)
        status.append(" - ").append(new File(path).getName());
      if (selection != null)
        status.append(" [").append(selection.width).append(" x ").append(selection.height).append("]");
      statusLabel.setText(status.toString());
    }
  }

  private static BufferedImage copyOf(Image source)
  {
    BufferedImage copy = new BufferedImage(source.getWidth(null), source.getHeight(null), BufferedImage.TYPE_INT_ARGB);
    Graphics g = copy.getGraphics();
    g.drawImage(source, 0, 0, null);
    g.dispose();
    return copy;
  }

  /**
   * Shows a filter dialog with the image and takes its result when the user accepts it.
   */
  private void applyFilter(ImageResultHost filter)
  {
    filter.setSourceImage(image, image.getWidth(), image.getHeight());
    if (filter.isAccepted())
      replaceImage(copyOf(filter.getResult()));
  }

  private void save()
  {
    if (path != null)
      fileChooser.setSelectedFile(new File(path));

    if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION || fileChooser.getSelectedFile() == null)
      return;

    // The image is always written as PNG, so the name gets that extension.
    String name = fileChooser.getSelectedFile().getPath();
    if (!name.toLowerCase().endsWith(".png"))
    {
      int dot = name.lastIndexOf('.');
      if (dot > name.lastIndexOf(File.separatorChar))
        name = name.substring(0, dot);
      name = name + ".png";
    }

    File file = new File(name);
    imagePreviewDialog.write(image, file);
    if (imagePreviewDialog.isAvailable())
    {
      path = file.getPath();
      updateState();
    }
  }

  public final void actionPerformed(ActionEvent e)
  {
    if (e.getSource().equals(newButton))
      dispatch(null, null);
    else if (e.getSource().equals(saveButton))
      save();
    else if (e.getSource().equals(undoButton))
    {
      BufferedImage current = image;
      image = previous;
      previous = current;
      selection = null;
      imageChanged();
    }
    else if (e.getSource().equals(cropButton))
    {
      Rectangle area = selection.intersection(new Rectangle(0, 0, image.getWidth(), image.getHeight()));
      if (!area.isEmpty())
        replaceImage(copyOf(image.getSubimage(area.x, area.y, area.width, area.height)));
    }
    else if (e.getSource().equals(resizeButton))
    {
      aspectRatioDialog.setBaseSize(image.getWidth(), image.getHeight());
      if (aspectRatioDialog.accepted)
      {
        Dimension size = aspectRatioDialog.getChosenSize();
        BufferedImage scaled = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, size.width, size.height, null);
        g.dispose();
        replaceImage(scaled);
      }
    }
    else if (e.getSource().equals(adjustButton))
      applyFilter(colorAdjustDialog);
    else if (e.getSource().equals(keyButton))
      applyFilter(colorKeyDialog);
    else if (e.getSource().equals(backgroundButton))
    {
      backgroundDialog.showImage(image);
      background = HelpDialog.getBackgroundColor(backgroundDialog);
      canvas.repaint();
    }
  }

  public final void mousePressed(MouseEvent e)
  {
    if (image == null)
      return;

    anchor = e.getPoint();
    selection = null;
    canvas.repaint();
    updateState();
  }

  /**
   * Dragging spans the selection from the press point; the ruler marks its columns.
   */
  public final void mouseDragged(MouseEvent e)
  {
    if (anchor == null)
      return;

    Point p = e.getPoint();
    Rectangle area = new Rectangle(Math.min(anchor.x, p.x), Math.min(anchor.y, p.y), Math.abs(p.x - anchor.x) + 1, Math.abs(p.y - anchor.y) + 1);
    selection = area.intersection(new Rectangle(0, 0, image.getWidth(), image.getHeight()));
    if (selection.isEmpty())
      selection = null;
    else
      ruler.setRangeFromRect(selection);
    canvas.repaint();
    updateState();
  }

  public final void mouseReleased(MouseEvent e)
  {
    anchor = null;
  }

  /**
   * Without a selection the ruler follows the pointer.
   */
  public final void mouseMoved(MouseEvent e)
  {
    if (selection == null)
      ruler.setStart(e.getX());
  }

  public final void mouseClicked(MouseEvent e)
  {
  }

  public final void mouseEntered(MouseEvent e)
  {
  }

  public final void mouseExited(MouseEvent e)
  {
  }
}
