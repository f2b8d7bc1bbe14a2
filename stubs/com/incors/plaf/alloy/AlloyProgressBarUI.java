/* Stand-in for the Alloy look and feel (a commercial library no registry serves): the matching Swing UI delegate. */
package com.incors.plaf.alloy;

public class AlloyProgressBarUI extends javax.swing.plaf.metal.MetalProgressBarUI {
}
