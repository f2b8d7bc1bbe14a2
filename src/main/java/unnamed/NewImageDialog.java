/*
 * A modal dialog that asks for the width, height and background of a new image and then builds it.
 * The caller runs showDialog, which resets confirmed and blocks until the dialog is hidden. The
 * caller then reads confirmed to learn whether OK closed the dialog, and calls createImage.
 * createImage reads the two spinners, the transparency box and the fill colour set through the
 * colour button's callback. Any command from the OK/Cancel panel hides the dialog, but only "OK"
 * sets confirmed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public final class NewImageDialog extends JDialog
    implements ActionListener, ColorChangeListener
{
    private JSpinner widthSpinner;
    private JSpinner heightSpinner;
    private JCheckBox transparent;
    private ButtonPanel2 okCancelPanel;
    private ColorButton colorButton;

    /**
     * Read by the caller after showDialog returns. It is true only when the last close came from
     * the OK command.
     */
    public boolean confirmed = false;

    /**
     * Starts as white and follows onColorChanged. It is painted only when the transparency box is
     * not ticked.
     */
    private Color fillColor;

    public NewImageDialog(JFrame owner)
    {
        super(owner, SharedStrings.entries[38], true);

        transparent = new JCheckBox(SharedStrings.entries[48]);
        colorButton = new ColorButton(this);

        // Both sizes start at 100 and are bounded to 1..10000 pixels, so createImage never
        // receives a zero or negative size.
        widthSpinner = new JSpinner(new SpinnerNumberModel(100, 1, 10000, 1));
        heightSpinner = new JSpinner(new SpinnerNumberModel(100, 1, 10000, 1));

        JPanel pnl = new JPanel(new GridBagLayout());

        // The shared constraints holder is set again before every add, so no cell keeps values
        // left over from the previous one.
        AppResources.defaultHolder.set(1, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        pnl.add(new JLabel(SharedStrings.entries[39]), AppResources.defaultHolder);

        AppResources.defaultHolder.set(2, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        pnl.add(widthSpinner, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        pnl.add(new JLabel(SharedStrings.entries[40]), AppResources.defaultHolder);

        AppResources.defaultHolder.set(2, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        pnl.add(heightSpinner, AppResources.defaultHolder);

        // The larger top insets on the transparency and colour rows space them apart from the size
        // rows.
        AppResources.defaultHolder.set(1, 3, 2, 1, 0.0, 0.0, 17, 0, new Insets(10, 1, 1, 1), 0, 0);
        pnl.add(transparent, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 4, 1, 1, 0.0, 0.0, 17, 0, new Insets(5, 1, 1, 1), 0, 0);
        pnl.add(new JLabel(SharedStrings.entries[41]), AppResources.defaultHolder);

        AppResources.defaultHolder.set(2, 4, 1, 1, 0.0, 0.0, 17, 0, new Insets(5, 1, 1, 1), 0, 0);
        pnl.add(colorButton, AppResources.defaultHolder);

        okCancelPanel = new ButtonPanel2(Messages.messages[7],
            Messages.messages[8], this, true);

        JPanel pnl0;

        (pnl0 = new JPanel(new BorderLayout(0, 10))).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        pnl0.add(pnl, BorderLayout.CENTER);
        pnl0.add(okCancelPanel, BorderLayout.SOUTH);

        setContentPane(pnl0);

        fillColor = Color.white; colorButton.setBackground(Color.white);

        pack();
        setResizable(false);

        setLocationRelativeTo(owner);
    }

    public final void showDialog()
    {
        confirmed = false;

        // On a modal dialog, show blocks until actionPerformed hides it.
        show();
    }

    public final void actionPerformed(ActionEvent evt)
    {
        // Cancel or any other command only hides the dialog, leaving confirmed false as showDialog
        // set it.
        if(evt.getActionCommand().equals("OK"))
        {
            confirmed = true;
        }

        setVisible(false);
    }

    public final BufferedImage createImage()
    {
        // The image is always translucent and compatible with the main window's graphics
        // configuration. When the transparency box is ticked, the image is returned without being
        // filled.
        BufferedImage img = AppResources.mainWindow.graphicsConfig.createCompatibleImage(
            ((Integer)widthSpinner.getValue()).intValue(),
            ((Integer)heightSpinner.getValue()).intValue(),
            Transparency.TRANSLUCENT
            );

        if(!transparent.isSelected())
        {
            Graphics2D g2D = img.createGraphics();
            g2D.setColor(fillColor);
            g2D.fillRect(0, 0, img.getWidth(), img.getHeight());
            g2D.dispose();
        }

        return img;
    }

    /**
     * The notify argument is ignored; any colour the button reports becomes the fill.
     */
    public final void onColorChanged(Color color, Object notify)
    {
        fillColor = color;
    }
}
