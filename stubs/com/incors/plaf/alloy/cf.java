/* Stand-in for the Alloy look and feel (a commercial library no registry serves): the library's toolbar-effect switch, off. */
package com.incors.plaf.alloy;

public class cf {
    public static boolean n = false;
}
