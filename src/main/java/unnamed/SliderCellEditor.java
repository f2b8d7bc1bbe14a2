package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputListener;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor that pairs a spinner with a vertical drag slider. value stays within minValue
 * to maxValue, and percent (0 to 100) places the knob.
 */
public final class SliderCellEditor
    extends NoRepaintPanel
    implements ValueEditor, ChangeListener, MouseInputListener
{

    public SliderCellEditor(TableCellEditor tablecelleditor)
    {
        super(new BorderLayout());
        // While updating is false, the change comes from code and stateChanged ignores it.
        updating = true;
        editor = tablecelleditor;
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
        spinner = new ComboEditor();
        spinner.setOpaque(false);
        spinner.setBorder(BorderFactory.createEmptyBorder());
        spinner.addChangeListener(this);
        arrowLabel = new JLabel(AppContext.IconLoader.loadIcon("vsdown.gif"));
        arrowLabel.setBorder(BorderFactory.createEtchedBorder(UIManager.getColor("controlHighlight"), UIManager.getColor("controlShadow")));
        arrowLabel.setBackground(UIManager.getColor("control"));
        arrowLabel.setOpaque(true);
        arrowLabel.setPreferredSize(new Dimension(15, 14));
        arrowLabel.addMouseListener(this);
        arrowLabel.addMouseMotionListener(this);
        add(spinner, "Center");
        add(arrowLabel, "East");
        // Vertical slider popup; the knob is drawn at the current percentage
        popupWindow = new JWindow()
        {

            public final void paint(Graphics g)
            {
                g.setColor(UIManager.getColor("control"));
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(UIManager.getColor("controlDkShadow"));
                g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
                g.setColor(UIManager.getColor("controlShadow"));
                // The track runs from y 5 to 106, one pixel per percent step from 0 to 100.
                g.drawLine(6, 5, 6, 106);
                g.drawLine(7, 5, 7, 106);
                g.setColor(UIManager.getColor("controlLtHighlight"));
                g.drawLine(8, 5, 8, 106);
                g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
                // The knob centre sits 7 pixels below percent, so 0 draws at y 7 and 100 at y 107.
                int i = percent + 7;
                g.setColor(UIManager.getColor("controlDkShadow"));
                g.fillRect(2, i - 2, getWidth() - 5, 5);
                g.setColor(UIManager.getColor("control"));
                g.fillRect(2, i - 2, getWidth() - 4, 4);
                g.setColor(UIManager.getColor("controlShadow"));
                g.fillRect(3, i - 1, getWidth() - 4, 3);
                g.setColor(UIManager.getColor("controlLtHighlight"));
                g.fillRect(3, i - 1, getWidth() - 5, 2);
                g.setColor(UIManager.getColor("control"));
                g.fillRect(4, i, getWidth() - 7, 1);
            }

            
        }
        ;
        popupWindow.setSize(16, 114);
    }

    public final Component getComponent()
    {
        return this;
    }

    public final void setValue2(Object obj)
    {
        // obj must be a RangeValue. SpinnerNumberModel throws IllegalArgumentException if value
        // lies outside min to max.
        RangeValue range = (RangeValue)obj;
        minValue = range.min;
        maxValue = range.max;
        value = range.value;
        int i = Math.abs(minValue);
        // For example, min -50, max 50, value 0 gives 50. Min 0, max 200, value 50 gives 25. With
        // min and max both 0 the quotient is NaN, and Math.round returns 0.
        percent = (int)Math.round(((double)value - (double)minValue) / ((double)maxValue - (double)minValue) * 100D);
        updating = false;
        // The model is swapped while updating is false, so the change does not stop editing.
        spinner.setModel(new SpinnerNumberModel(value, minValue, maxValue, 1));
        updating = true;
    }

    public final Object getValue3()
    {
        return new Integer(value);
    }

    public final void stateChanged(ChangeEvent changeevent)
    {
        if(!updating)
        {
            return;
        } else
        {
            int i = ((Integer)spinner.getValue()).intValue();
            // Typed values are clamped to the range before editing stops and commits them.
            value = Math.max(minValue, Math.min(maxValue, i));
            editor.stopCellEditing();
            return;
        }
    }

    public final void mousePressed(MouseEvent mouseevent)
    {
        Point point = mouseevent.getPoint();
        SwingUtilities.convertPointToScreen(point, arrowLabel);
        dragStartPercent = percent;
        // Puts the knob under the pointer: the popup top is pointer y minus 7 minus percent, and
        // the knob sits at top plus percent plus 7. The left edge lines up with the arrow label.
        popupWindow.setLocation(point.x - mouseevent.getX(), (point.y - 7 - dragStartPercent));
        dragStartY = mouseevent.getY();
        popupWindow.setVisible(true);
    }

    public final void mouseReleased(MouseEvent mouseevent)
    {
        // Releasing hides the popup and commits the dragged value.
        popupWindow.setVisible(false);
        editor.stopCellEditing();
    }

    public final void mouseDragged(MouseEvent mouseevent)
    {
        // One pixel of drag moves one percent, clamped to 0 to 100.
        int i = (dragStartPercent + mouseevent.getY()) - dragStartY;
        if(i > 100)
            i = 100;
        else
        if(i < 0)
            i = 0;
        // For example, min -50, max 50, offset 30 gives value -20, and percent is recomputed as
        // 30.
        value = minValue + (int)Math.round((double)Math.abs(maxValue - minValue) * (double)i / 100D);
        int j = Math.abs(minValue);
        percent = (int)Math.round(((double)value - (double)minValue) / ((double)maxValue - (double)minValue) * 100D);
        updating = false;
        spinner.setValue(new Integer(value));
        updating = true;
        popupWindow.repaint(0L);
    }

    public final void mouseClicked(MouseEvent mouseevent)
    {
    }

    public final void mouseExited(MouseEvent mouseevent)
    {
    }

    public final void mouseEntered(MouseEvent mouseevent)
    {
    }

    public final void mouseMoved(MouseEvent mouseevent)
    {
    }

    private TableCellEditor editor;
    private JLabel arrowLabel;
    private JWindow popupWindow;
    private ComboEditor spinner;
    private int minValue;
    private int maxValue;
    private int value;
    private int percent;
    private int dragStartY;
    private int dragStartPercent;
    private boolean updating;

    public static final int getPercent(SliderCellEditor slideredit)
    {
        return slideredit.percent;
    }

}
