/*
 * Radio-button cell for canvas views: drawCheckBox paints a small round button from system colors
 * using filled rectangles and short lines, adding a center dot when checked. mousePressed enforces
 * single selection among views of the same group.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;

/**
 * Selecting a view clears NUM_80 on every kind 12 view with an equal NUM_75 value and then sets it
 * on this view, like a radio group.
 */
public final class SelectToolListener extends CheckBoxCell {
    public SelectToolListener(CanvasView argView) {
        super(argView);
    }

    /**
     * Draws a small radio button at the given coordinates,
     * optionally selected or not.
     */
    public final void drawCheckBox(Graphics argG, int argX, int argY, boolean argChecked) {
        // Layers are drawn in order: a light interior, then the outer and inner shadow along the
        // upper left, then the control color along the lower right. Together they span roughly 12
        // by 12 pixels from argX+1 and argY+1.
        argG.setColor(SystemColor.controlLtHighlight);
        argG.fillRect(argX + 3, argY + 3, 9, 8);
        argG.drawLine(argX + 3, argY + 11, argX + 10, argY + 11);
        argG.drawLine(argX + 5, argY + 12, argX + 8, argY + 12);
        argG.drawLine(argX + 12, argY + 5, argX + 12, argY + 8);

        argG.setColor(SystemColor.controlShadow);
        argG.drawLine(argX + 9, argY + 2, argX + 10, argY + 2);
        argG.drawLine(argX + 5, argY + 1, argX + 8, argY + 1);
        argG.drawLine(argX + 3, argY + 2, argX + 4, argY + 2);
        argG.drawLine(argX + 2, argY + 3, argX + 2, argY + 4);
        argG.drawLine(argX + 1, argY + 5, argX + 1, argY + 8);
        argG.drawLine(argX + 2, argY + 9, argX + 2, argY + 10);

        argG.setColor(SystemColor.controlDkShadow);
        argG.drawLine(argX + 9, argY + 3, argX + 10, argY + 3);
        argG.drawLine(argX + 5, argY + 2, argX + 8, argY + 2);
        argG.drawLine(argX + 3, argY + 3, argX + 4, argY + 3);
        argG.drawLine(argX + 3, argY + 3, argX + 3, argY + 4);
        argG.drawLine(argX + 2, argY + 5, argX + 2, argY + 8);
        argG.drawLine(argX + 3, argY + 9, argX + 3, argY + 9);

        argG.setColor(SystemColor.control);
        argG.drawLine(argX + 10, argY + 4, argX + 10, argY + 4);
        argG.drawLine(argX + 11, argY + 5, argX + 11, argY + 8);
        argG.drawLine(argX + 10, argY + 9, argX + 10, argY + 10);
        argG.drawLine(argX + 9, argY + 10, argX + 10, argY + 10);
        argG.drawLine(argX + 5, argY + 11, argX + 8, argY + 11);
        argG.drawLine(argX + 3, argY + 10, argX + 4, argY + 10);

        // The dot fills x+5 to x+8 and y+5 to y+8, with its four corners left out to look round.
        if (argChecked) {
            argG.setColor(SystemColor.controlDkShadow);
            argG.drawLine(argX + 6, argY + 5, argX + 7, argY + 5);
            argG.drawLine(argX + 5, argY + 6, argX + 8, argY + 6);
            argG.drawLine(argX + 5, argY + 7, argX + 8, argY + 7);
            argG.drawLine(argX + 6, argY + 8, argX + 7, argY + 8);
        }
    }

    public final void mousePressed(MouseEvent argEvent) {
        // Scans every view in the scene, not only those near this one.
        CanvasView[] views = Globals.mainFrame.scene.getAll();

        // Deselect the other views of kind 12 that share this view's group
        for (int i = 0; i < views.length; i++) {
            // The pressed view matches its own group too and is cleared here, which is why it is
            // set only after the loop.
            if (views[i].getKey(NUM_1).type == 12
                    && views[i].getString(NUM_75).equals(context.getString(NUM_75))) {
                views[i].setBoolean(NUM_80, false);
                // Each cleared view is refreshed right away so its dot disappears.
                views[i].refresh();
            }
        }

        context.setBoolean(NUM_80, true);
        context.refresh();
    }
}
