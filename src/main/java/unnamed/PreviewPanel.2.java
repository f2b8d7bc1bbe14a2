package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Fixed 100x100 area for the thumbnail.
 */
public final class PreviewPanel extends JPanel
{
    private JLabel label;

    public PreviewPanel(ImageChooser chooser)
    {
        super(new BorderLayout(0, 0));
        
        label = new JLabel();
        add(label, BorderLayout.CENTER);

        setBorder(BorderFactory.createTitledBorder(PreviewMessages.messages[0]));
    }

    public final Dimension getPreferredSize()
    {
        return new Dimension(100, 100);
    }

    public final Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    /**
     * Shrinks only, never enlarges, and keeps the aspect ratio by using the smaller factor. For
     * example, 400x200 in an 80x80 label gives factors 0.2 and 0.4, so the thumbnail is 80x40.
     */
    public final void showImage(Image I)
    {
        double width = I.getWidth(null);
        double height = I.getHeight(null);

        double wscale = 1;
        double hscale = 1;
        if(width > label.getWidth()) wscale = (double)label.getWidth() / width;
        if(height > label.getHeight()) hscale = (double)label.getHeight() / height;
        double scale = Math.min(wscale, hscale);

        Image scaled = I.getScaledInstance((int)Math.round(width*scale),
            (int)Math.round(height*scale),
            Resources.Settings.smoothScaling ? Image.SCALE_SMOOTH : Image.SCALE_FAST
            );

        label.setIcon(new ImageIcon(scaled));

        label.revalidate();
    }
}
