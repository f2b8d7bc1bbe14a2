/* Stand-in for the Alloy look and feel (a commercial library no registry serves): the matching Swing UI delegate. */
package com.incors.plaf.alloy;

public class AlloyMenuUI extends javax.swing.plaf.basic.BasicMenuUI {
}
