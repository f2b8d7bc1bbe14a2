/*
 * An image button holding a byte type; its icon and tooltip come from UiResources at that index.
 */
package unnamed;

import java.awt.event.ActionListener;

public final class TypeButton extends ImageButton
{
    public byte type;

    public TypeButton(SelectionPanel p, byte type, ActionListener al)
    {
        super(UiResources.icons[type], al);

        this.setToolTipText(UiResources.labels[type]);
        this.type = type;
    }
}
