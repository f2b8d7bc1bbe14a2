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
}
