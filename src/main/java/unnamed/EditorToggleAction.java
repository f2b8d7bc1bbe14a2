package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JToggleButton;

public abstract class EditorToggleAction extends ToolbarAction5 implements ItemListener {
    public boolean selected;
    /**
     * itemStateChanged acts only while this is true; it is false only while a new button's initial
     * state is being set.
     */
    private boolean ignoreEvents = true;
    private Vector buttons;

    public EditorToggleAction(String name, Icon icon, String description, boolean selected) {
        super(name, icon, description);
        this.selected = selected;
        this.buttons = new Vector();
    }

    /**
     * State changes go through itemStateChanged, not through action events.
     */
    public final void actionPerformed(ActionEvent event) {
    }

    public final JToggleButton createToggleButton() {
        JToggleButton button = new JToggleButton(this);
        // The flag keeps the initial setSelected from overwriting selected or calling onToggled;
        // the listener is also attached only afterwards.
        this.ignoreEvents = false;
        button.setSelected(this.selected);
        this.ignoreEvents = true;
        button.setMargin(new Insets(1, 1, 1, 1));
        button.setText("");
        button.addItemListener(this);
        this.buttons.add(button);
        return button;
    }

    public final JToggleButton createToolbarButton2() {
        JToggleButton button = this.createToggleButton();
        if (AppConfig.isDebugEnabled() && this.icon != null) {
            button.setIcon(this.icon);
        }

        return button;
    }

    public final JCheckBoxMenuItem createMenuItem2() {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(this);
        this.ignoreEvents = false;
        item.setSelected(this.selected);
        this.ignoreEvents = true;
        item.addItemListener(this);
        this.buttons.add(item);
        return item;
    }

    public final void itemStateChanged(ItemEvent event) {
        if (this.ignoreEvents) {
            AbstractButton source = (AbstractButton) event.getSource();
            this.selected = source.isSelected();

            // keep every other button bound to this action in the same state
            for (int i = 0; i < this.buttons.size(); ++i) {
                AbstractButton button;
                if ((button = (AbstractButton) this.buttons.get(i)) != source) {
                    // Each peer whose state changes fires its own item event back into this
                    // method.
                    button.setSelected(this.selected);
                }
            }

            this.onToggled();
        }
    }

    public abstract void onToggled();
}
