package unnamed;

import com.incors.plaf.alloy.AlloyButtonUI;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public final class StyledButtonUI extends AlloyButtonUI {
    
    private final static StyledButtonUI INSTANCE = new StyledButtonUI();
    
    /**
     * Every button shares this one stateless instance, returned each time Swing installs a
     * button's UI.
     */
    public static final ComponentUI createUI(JComponent jcomponent) {
        return INSTANCE;
    }
    
    public final void installUI(JComponent c){
        super.installUI(c);
    }
    
    public final void paint(Graphics g, JComponent c) {
         super.paint(g, c);
    }

}
