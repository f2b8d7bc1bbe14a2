package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A scrolling list of the chat panel that paints its items' texts, over an optional background
 * image. In SELECT_MODE a pressed row becomes the selection; in HOVER_MODE the row under the mouse
 * is lit and a pressed row is only reported. The listener gets the item and its row, in this
 * component's coordinates.
 */
public final class ScrollableItemList extends JComponent
{
    public static final int SELECT_MODE = 0;
    public static final int HOVER_MODE = 1;

    private static final Color MARK_COLOR = new Color(204, 204, 255);

    public int selectedIndex = -1;

    private int mode;
    private SelectionListener listener;
    private Image background;
    private Vector items = new Vector();
    private int hoverIndex = -1;
    private ItemView view;

    public ScrollableItemList(int mode, SelectionListener listener, Image background)
    {
        this.mode = mode;
        this.listener = listener;
        this.background = background;

        view = new ItemView();
        JScrollPane scrollPane = new JScrollPane(view);
        scrollPane.setBorder(BorderFactory.createEtchedBorder());
        setLayout(new GridLayout(1, 1));
        add(scrollPane);
    }

    /**
     * Removes all items, not the child components.
     */
    public final void removeAll()
    {
        items.removeAllElements();
        selectedIndex = -1;
        hoverIndex = -1;
        changed();
    }

    public final void addItem(Object item)
    {
        items.addElement(item);
        changed();
    }

    public final void removeItem(Object item)
    {
        int index = items.indexOf(item);
        items.removeElement(item);
        if (index >= 0 && index < selectedIndex) {
            selectedIndex--;
        }
        else if (selectedIndex >= items.size()) {
            selectedIndex = -1;
        }
        changed();
    }

    public final void setItems(Vector list)
    {
        items = new Vector(list);
        selectedIndex = -1;
        hoverIndex = -1;
        changed();
    }

    /**
     * An index outside the items clears the selection; a valid one is reported to the listener.
     */
    public final void setSelectedIndex(int index)
    {
        selectedIndex = (index >= 0 && index < items.size()) ? index : -1;
        view.repaint();

        if (selectedIndex >= 0) {
            report(selectedIndex);
        }
    }

    private void report(int index)
    {
        if (listener != null) {
            Rectangle row = new Rectangle(0, index * view.rowHeight(), view.getWidth(), view.rowHeight());
            listener.refreshSelection(items.elementAt(index), SwingUtilities.convertRectangle(view, row, this));
        }
    }

    private void changed()
    {
        // the scroll pane is a validate root: the list's own width follows its items only when
        // the list itself is laid out again
        revalidate();
        view.revalidate();
        view.repaint();
    }

    private final class ItemView extends JComponent implements MouseListener, MouseMotionListener
    {
        public ItemView()
        {
            setOpaque(true);
            addMouseListener(this);
            addMouseMotionListener(this);
        }

        public final int rowHeight()
        {
            return getFontMetrics(getFont()).getHeight() + 2;
        }

        private int indexAt(int y)
        {
            int index = y / rowHeight();
            return (index < items.size()) ? index : -1;
        }

        public final Dimension getPreferredSize()
        {
            FontMetrics metrics = getFontMetrics(getFont());
            int width = 0;

            for (int i = 0; i < items.size(); i++) {
                width = Math.max(width, metrics.stringWidth(String.valueOf(items.elementAt(i))));
            }
            return new Dimension(width + 8, items.size() * rowHeight());
        }

        protected final void paintComponent(Graphics g)
        {
            g.setColor(Color.white);
            g.fillRect(0, 0, getWidth(), getHeight());

            if (background != null) {
                g.drawImage(background, 0, 0, this);
            }

            FontMetrics metrics = g.getFontMetrics(getFont());
            int height = rowHeight();
            int marked = (mode == SELECT_MODE) ? selectedIndex : hoverIndex;
            g.setFont(getFont());

            for (int i = 0; i < items.size(); i++) {
                if (i == marked) {
                    g.setColor(MARK_COLOR);
                    g.fillRect(0, i * height, getWidth(), height);
                }
                g.setColor(Color.black);
                g.drawString(String.valueOf(items.elementAt(i)), 4, i * height + 1 + metrics.getAscent());
            }
        }

        public final void mousePressed(MouseEvent e)
        {
            int index = indexAt(e.getY());

            if (index < 0) {
                return;
            }
            if (mode == SELECT_MODE) {
                setSelectedIndex(index);
            }
            else {
                report(index);
            }
        }

        public final void mouseMoved(MouseEvent e)
        {
            if (mode == HOVER_MODE) {
                int index = indexAt(e.getY());
                if (index != hoverIndex) {
                    hoverIndex = index;
                    repaint();
                }
            }
        }

        public final void mouseExited(MouseEvent e)
        {
            if (hoverIndex >= 0) {
                hoverIndex = -1;
                repaint();
            }
        }

        public final void mouseDragged(MouseEvent e)
        {
        }

        public final void mouseClicked(MouseEvent e)
        {
        }

        public final void mouseReleased(MouseEvent e)
        {
        }

        public final void mouseEntered(MouseEvent e)
        {
        }
    }
}
