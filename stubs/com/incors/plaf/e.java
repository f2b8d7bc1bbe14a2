/* Stand-in for the Alloy look and feel (a commercial library no registry serves): a colour with an enabled (a) and a disabled (b) variant. */
package com.incors.plaf;

import java.awt.Color;

public class e extends Color {
    private final Color disabled;

    public e(Color enabled, Color disabled) {
        super(enabled.getRGB(), true);
        this.disabled = disabled;
    }

    public Color a() { return this; }
    public Color b() { return disabled; }
}
