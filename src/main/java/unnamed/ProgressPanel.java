/*
 * Shows transfer progress as a two-column grid of caption and value labels plus two progress bars.
 * Captions come from FtpTransferTexts.labels, entries 4 to 9. Each setter changes exactly one
 * component, so callers update only the parts that changed. Both bars run from 0 to 100 and paint
 * their percentage as text.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public final class ProgressPanel extends JPanel
{
    private JLabel titleLabel;
    private JLabel statusLabel;
    private JLabel messageLabel;
    private JLabel detailLabel;
    private JLabel infoLabel;
    private JProgressBar progressBar;
    private JProgressBar subProgressBar;

    public ProgressPanel()
    {
        super(new GridBagLayout());

        this.titleLabel = new JLabel();
        this.statusLabel = new JLabel();
        this.messageLabel = new JLabel();
        this.detailLabel = new JLabel();
        this.infoLabel = new JLabel();
        // With range 0 to 100 the value passed to setProgress is the percentage itself. The
        // bounded range model pulls values outside 0 to 100 back to the nearest end.
        this.progressBar = new JProgressBar(0, 100);
        this.progressBar.setStringPainted(true);
        this.subProgressBar = new JProgressBar(0, 100);
        this.subProgressBar.setStringPainted(true);

        // defaultHolder is a shared constraints object, so it is reset before every add. Captions
        // in column 1 get weightx 0 and value labels in column 2 get weightx 1.0, so only the
        // values widen when the panel grows.
        AppResources.defaultHolder.set(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        this.add(new JLabel(FtpTransferTexts.labels[4]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        this.add(this.titleLabel, AppResources.defaultHolder);
        
        AppResources.defaultHolder.set(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        this.add(new JLabel(FtpTransferTexts.labels[5]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        this.add(this.statusLabel, AppResources.defaultHolder);

        // The main bar spans both columns. Its 10-pixel bottom inset sets it apart from the
        // message rows beneath.
        AppResources.defaultHolder.set(1, 3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 10, 1), 0, 0);
        this.add(this.progressBar, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        this.add(new JLabel(FtpTransferTexts.labels[6]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        this.add(this.messageLabel, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        this.add(new JLabel(FtpTransferTexts.labels[7]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        this.add(this.detailLabel, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        this.add(new JLabel(FtpTransferTexts.labels[8]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        this.add(this.infoLabel, AppResources.defaultHolder);

        // The sub-progress caption spans both columns with a 10-pixel top gap, and its bar fills
        // row 8 below it.
        AppResources.defaultHolder.set(1, 7, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
        this.add(new JLabel(FtpTransferTexts.labels[9]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 8, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        this.add(this.subProgressBar, AppResources.defaultHolder);
    }

    /**
     * Passing a null icon removes any icon shown before.
     */
    public final void setTitle(String text, Icon icon)
    {
        this.titleLabel.setText(text);
        this.titleLabel.setIcon(icon);
    }
    
    public final void setStatus(String text)
    {
        this.statusLabel.setText(text);
    }

    public final void setProgress(int value)
    {
        this.progressBar.setValue(value);
    }

    public final void setMessage(String text)
    {
        this.messageLabel.setText(text);
    }

    public final void setDetail(String text)
    {
        this.detailLabel.setText(text);
    }

    public final void setInfo(String text)
    {
        this.infoLabel.setText(text);
    }

    public final void setSubProgress(int value)
    {
        this.subProgressBar.setValue(value);
    }
}
