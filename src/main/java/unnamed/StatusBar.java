package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The main window's status bar below the work area (AppResources.statusPanel): it shows the
 * kind, position and size of the selection, and on its right a strip another part puts there
 * for a while, e.g. the remote session status.
 */
public final class StatusBar extends JPanel {
    private JLabel selectionLabel;
    private Component status;

    public StatusBar() {
        super(new BorderLayout(5, 0));
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(1, 4, 1, 4)));
        selectionLabel = new JLabel(" ");
        add(selectionLabel, BorderLayout.CENTER);
        setVisible(AppContext.preferences.viewStatusBar);
    }

    /**
     * One element shows its kind and bounds; several show their number and the bounds that
     * enclose them all; none clears the text.
     */
    public final void refreshModels(ComponentModel[] elements) {
        if (elements == null || elements.length == 0) {
            selectionLabel.setText(" ");
            return;
        }
        Rectangle r = elements[0].getBounds();
        for (int i = 1; i < elements.length; i++)
            r = r.union(elements[i].getBounds());
        StringBuffer text = new StringBuffer();
        if (elements.length == 1)
            text.append(ResourceTable.labels[elements[0].getKind()]);
        else
            text.append(elements.length);
        text.append("   ").append(CoordText.labels[1]).append(": ").append(r.x);
        text.append("   ").append(CoordText.labels[2]).append(": ").append(r.y);
        text.append("   ").append(CoordText.labels[4]).append(": ").append(r.width);
        text.append("   ").append(CoordText.labels[5]).append(": ").append(r.height);
        selectionLabel.setText(text.toString());
    }

    /**
     * Puts the strip on the right of the bar, in place of an earlier one.
     */
    public final void showStatus(Component strip) {
        if (status != null)
            remove(status);
        status = strip;
        add(strip, BorderLayout.EAST);
        revalidate();
        repaint();
    }

    public final void hideStatus() {
        if (status != null) {
            remove(status);
            status = null;
            revalidate();
            repaint();
        }
    }
}
