package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * The Class ToolbarAction5.
 */
public abstract class ToolbarAction5 extends AbstractAction {
    
    /** The icon. */
    public Icon icon;

    /**
     * Instantiates a new toolbar action5.
     * 
     * @param text
     *            the text
     * @param icon
     *            the icon
     * @param tooltip
     *            the tooltip
     */
    public ToolbarAction5(String text, Icon icon, String tooltip) {
        super(text, icon);
        // The icon given to the constructor becomes the action's icon through super. This field
        // starts null and only overrides toolbar buttons once it is set.
        this.icon = null;
        // "ShortDescription" is the Action.SHORT_DESCRIPTION key that getToolTip reads back.
        putValue(SHORT_DESCRIPTION, tooltip);
    }

    /**
     * Gets the tool tip.
     * 
     * @return the tool tip
     */
    public final String getToolTip() {
        return (String) getValue(SHORT_DESCRIPTION);
    }

    /**
     * Creates the plain button.
     * 
     * @return the j button
     */
    public final JButton createPlainButton() {
        JButton b = new JButton(this);
        // Text is cleared so the button shows only its icon, with the tooltip standing in for the
        // label.
        b.setText("");
        b.setToolTipText(getToolTip());
        b.setMargin(new Insets(1, 1, 1, 1));
        return b;
    }

    /**
     * Creates the toolbar button.
     * 
     * @return the j button
     */
    public final JButton createToolbarButton() {
        JButton b = createPlainButton();
        // The icon override applies only when debugging is enabled and the field is set.
        if (AppConfig.isDebugEnabled() && this.icon != null) {
            b.setIcon(this.icon);
        }
        return b;
    }

    /**
     * Creates the button.
     * 
     * @return the j button
     */
    public JButton createButton() {
        // Subclasses may override this. By default it returns a toolbar button.
        return createToolbarButton();
    }

    /**
     * Creates the menu button.
     * 
     * @return the image button
     */
    public final ImageButton createMenuButton() {
        ImageButton b = new ImageButton(this);
        b.setText("");
        b.setToolTipText(getToolTip());
        b.setMargin(new Insets(1, 1, 1, 1));
        return b;
    }

    /**
     * Creates the menu item.
     * 
     * @return the j menu item
     */
    public final JMenuItem createMenuItem() {
        JMenuItem mi = new JMenuItem(this);
        // Menu items show no tooltip, even though the action has a description.
        mi.setToolTipText(null);
        return mi;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    public abstract void actionPerformed(ActionEvent actionevent);

}
