package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 * The scrolling message view of a chat window. Each message is a row of items: the sender, then
 * one item per word, where the emoticons :-) :-| ;-) :-( become pictures. Rows wrap at the width
 * of the view. Ordinary messages (type 2) are black, the others grey.
 */
public final class MessageArea extends JComponent
{
    private static final int GAP = 4;

    private Vector messages = new Vector();
    private MessageView view;
    private JScrollPane scrollPane;

    public MessageArea()
    {
        view = new MessageView();
        scrollPane = new JScrollPane(view, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(BorderFactory.createEtchedBorder());
        setLayout(new GridLayout(1, 1));
        add(scrollPane);
    }

    /**
     * May be called from any thread; the view scrolls to the new message.
     */
    public final void append(String name, String text, byte type)
    {
        Vector items = new Vector();

        if (name != null && name.length() > 0) {
            items.addElement(new TextItem(this, name + ":"));
        }

        StringTokenizer tokenizer = new StringTokenizer(text, " ");
        while (tokenizer.hasMoreTokens()) {
            String word = tokenizer.nextToken();
            Image image = emoticonImage(word);
            items.addElement(image != null ? (PaintItem) new ImageItem(this, image) : new TextItem(this, word));
        }

        messages.addElement(new Object[] { items, new Byte(type) });

        SwingUtilities.invokeLater(new Runnable() {
            public final void run()
            {
                view.revalidate();
                view.repaint();
                view.scrollRectToVisible(new Rectangle(0, view.layoutHeight(view.getWidth()), 1, 1));
            }
        });
    }

    public final void clear()
    {
        messages.removeAllElements();
        view.revalidate();
        view.repaint();
    }

    private static Image emoticonImage(String word)
    {
        if (word.equals(":-)")) return ImageResources.image1;
        if (word.equals(":-|")) return ImageResources.image2;
        if (word.equals(";-)")) return ImageResources.image3;
        if (word.equals(":-(")) return ImageResources.image4;
        return null;
    }

    /**
     * The metrics of the area's font, which measure the text items.
     */
    public static final FontMetrics fontMetricsOf(MessageArea area)
    {
        return area.getFontMetrics(area.getFont());
    }

    public static final int ascentOf(MessageArea area)
    {
        return fontMetricsOf(area).getAscent();
    }

    private int lineHeight()
    {
        return Math.max(fontMetricsOf(this).getHeight(), 18);
    }

    /**
     * A picture item of a message row.
     */
    private static final class ImageItem extends PaintItem
    {
        private Image image;
        private MessageArea owner;

        public ImageItem(MessageArea owner, Image image)
        {
            super(owner);
            this.owner = owner;
            this.image = image;
            width = Math.max(image.getWidth(null), 0);
        }

        public final void paint(Graphics g, int x, int y)
        {
            g.drawImage(image, x, y, owner);
        }
    }

    private final class MessageView extends JComponent implements Scrollable
    {
        public MessageView()
        {
            setOpaque(true);
        }

        /**
         * Lays the rows out for the width and returns their height; with g given it also paints them.
         */
        private int layout(int width, Graphics g)
        {
            int height = lineHeight();
            int y = GAP;

            for (int m = 0; m < messages.size(); m++) {
                Object[] message = (Object[]) messages.elementAt(m);
                Vector items = (Vector) message[0];
                int x = GAP;

                if (g != null) {
                    g.setColor(((Byte) message[1]).byteValue() == 2 ? Color.black : Color.gray);
                }

                for (int i = 0; i < items.size(); i++) {
                    PaintItem item = (PaintItem) items.elementAt(i);

                    if (x > GAP && x + item.width > width - GAP) {
                        x = GAP;
                        y += height;
                    }
                    if (g != null) {
                        item.paint(g, x, y);
                    }
                    x += item.width + GAP;
                }
                y += height;
            }
            return y + GAP;
        }

        public final int layoutHeight(int width)
        {
            return layout(width, null);
        }

        protected final void paintComponent(Graphics g)
        {
            g.setColor(Color.white);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setFont(MessageArea.this.getFont());
            layout(getWidth(), g);
        }

        public final Dimension getPreferredSize()
        {
            int width = getWidth() > 0 ? getWidth() : 200;
            return new Dimension(width, layoutHeight(width));
        }

        public final Dimension getPreferredScrollableViewportSize()
        {
            return new Dimension(200, 100);
        }

        public final int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
        {
            return lineHeight();
        }

        public final int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
        {
            return visibleRect.height;
        }

        public final boolean getScrollableTracksViewportWidth()
        {
            return true;
        }

        public final boolean getScrollableTracksViewportHeight()
        {
            return false;
        }
    }
}
