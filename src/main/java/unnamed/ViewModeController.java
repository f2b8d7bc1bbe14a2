package unnamed;

import java.awt.Cursor;

/**
 * The editor's tool mode, kept in HelpSetup.state: 0 select, 1 insert the element kind in
 * DocumentManager.mode, 2 colour pipette, 3 pick an element, 4 place the clipboard contents,
 * 10 pick an image. The canvas shows the cursor of the current mode.
 */
public final class ViewModeController {
    private boolean active = true;

    public final void setMode(byte mode) {
        HelpSetup.state = mode;
        Cursor cursor;
        switch (mode) {
            case 1:
                cursor = DocumentManager.mode >= 0 ? Cursors.getCursor(DocumentManager.mode) : Cursors.defaultCursor;
                break;
            case 2:
                cursor = Cursors.getPipetteCursor();
                break;
            case 4:
                cursor = Cursors.getPasteCursor();
                break;
            case 3:
            case 10:
                cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
                break;
            default:
                cursor = Cursors.defaultCursor;
        }
        if (AppResources.canvasScrollPane != null)
            AppResources.canvasScrollPane.setCursor(cursor);
    }

    public final byte getMode() {
        return HelpSetup.state;
    }

    /**
     * Enables the element tools only while a project is open; a disabled controller also drops
     * back to mode 0.
     */
    public final void setActive(boolean active) {
        this.active = active;
        for (int i = 0; i < ResourceTable.tools.length; i++)
            if (ResourceTable.tools[i] != null)
                ResourceTable.tools[i].setEnabled(active);
        if (!active)
            setMode((byte) 0);
    }

    public final boolean isActive() {
        return active;
    }
}
