/*
 * Paints an editor panel as a bevelled square box with a check mark drawn when the model's code80
 * flag is true. The box sits at the model's insets, with the second inset used as x and the first
 * as y. It is drawn both on the active panel and by the document layer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;

/**
 *  Editor panel that paints a check box, marked when its model flag is set.
 *
 */
public final class TreeExpandIcon extends EditorPanel {

    public TreeExpandIcon(ComponentModel cb){

      super(cb);
    }

    public final void paintContent2(Graphics2D g){

        // The document is painted only when cursorType is 0. The box is added only while the panel
        // is active.
        if(cursorType == 0)
            document.paint(g);

        if(active){

            int x[] = model.getInsets();

            paintExpander(g, x[1], x[0], model.getBoolean(code80));
        }
    }

    public final HelpBase createDocumentLayer(){

      // The layer paints the panel's text model with the rendering hints applied, then draws the
      // same box, reaching the panel through outer.
      return new HelpBase(){

          public final void paint(Graphics g){

              Graphics2D g2d = (Graphics2D)g;

              AppContext.paintHelper.applyRenderingHints(g2d);

              TreeExpandIcon.getModel(outer).paint(g2d);

              int x[] = outer.model.getInsets();

              outer.paintExpander(g2d, x[1], x[0], outer.model.getBoolean(code80));
          }

          final TreeExpandIcon outer = TreeExpandIcon.this;
      };
    }

    /**
     * Stacks filled rectangles into a sunken bevel. At (0,0) the dark 12-pixel square leaves a
     * light edge on column and row 12, the dark-shadow square leaves a control-colored line at 11,
     * and the light interior fills 2 to 10. The check is drawn two pixels thick.
     */
    public final void paintExpander(Graphics g, int x, int y, boolean expand){

        Color light = SystemColor.controlLtHighlight;

        Color dark = SystemColor.controlShadow;

        g.setColor(light);

        g.fillRect(x, y, 13, 13);

        g.setColor(dark);

        g.fillRect(x, y, 12, 12);

        g.setColor(SystemColor.control);

        g.fillRect(x + 1, y + 1, 11, 11);

        g.setColor(SystemColor.controlDkShadow);

        g.fillRect(x + 1, y + 1, 10, 10);

        g.setColor(light);

        g.fillRect(x + 2, y + 2, 9, 9);

        if(expand){

            g.setColor(SystemColor.controlDkShadow);

            g.drawLine(x + 4, y + 6, x + 6, y + 8);

            g.drawLine(x + 6, y + 8, x + 10, y + 4);

            g.drawLine(x + 4, y + 7, x + 6, y + 9);

            g.drawLine(x + 6, y + 9, x + 10, y + 5);
        }
    }

    public static final TextModel
        getModel(TreeExpandIcon hl) {

          return hl.document;
    }
}
