package unnamed;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * The one shared GridBagConstraints (AppResources.defaultHolder): callers set every value, then
 * hand it to Container.add.
 */
public final class DefaultsHolder extends GridBagConstraints {

    public final DefaultsHolder set(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady) {
        this.gridx = gridx;
        this.gridy = gridy;
        this.gridwidth = gridwidth;
        this.gridheight = gridheight;
        this.weightx = weightx;
        this.weighty = weighty;
        this.anchor = anchor;
        this.fill = fill;
        this.insets = insets;
        this.ipadx = ipadx;
        this.ipady = ipady;
        return this;
    }

    /**
     * One row of a single-column form: full width from column 1, filled across, and also down
     * when grow is set. The insets are new each time, so a caller may change them before add.
     */
    public final DefaultsHolder setRow(int row, boolean grow, int gridwidth) {
        return set(1, row, gridwidth, 1, 1.0, grow ? 1.0 : 0.0, NORTHWEST, grow ? BOTH : HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
    }
}
