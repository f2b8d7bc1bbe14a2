/*
 * Builds a JMenu from the label and mnemonic kept at the same index of two parallel arrays.
 */
package unnamed;

import javax.swing.JMenu;

public final class MenuFactory
{
  public static String[] menuNames;
  public static final JMenu createMenu(byte id)
  {
    JMenu _ret = new JMenu(menuNames[id]);
    _ret.setMnemonic(menuMnemonics[id]);
    return _ret;
  }
  public static char[] menuMnemonics;
}
