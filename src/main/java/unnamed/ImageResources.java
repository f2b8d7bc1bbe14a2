package unnamed;

import java.awt.Color;
import java.awt.Image;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Klasse zur Strukturierung der Ressourcen
 */public final class ImageResources {
    // images
    public static Image image1;
    public static Image image2;
    public static LoginPanel editorSettings;
    public static Image image3;
    public static Image image4;

    // weisses Panel mit dem gegebenen Layout
    public static final JPanel createWhitePanel(LayoutManager l) {
        // A new panel on every call; only the background is set, and opacity keeps JPanel's
        // default.
        JPanel dummy;
        (dummy = new JPanel(l)).setBackground(Color.white);
        return dummy;
    }
}
