package unnamed;

public final class EditModeController {
    public boolean editing;

    public EditModeController() {
        this.editing = false;
    }

    /**
     * Both connecting and disconnecting disable the actions that need a selection. New folder and
     * refresh follow the connection, and connect and disconnect are always opposite.
     */
    public final void setEditing(final boolean editing) {
        ActionHub.listing.setActive(editing);
        ActionHub.pageList.setActive(editing);
        ActionHub.store.setActive(editing);
        this.editing = editing;
        SharedRefs.palette.moveAction.setEnabled(false);
        SharedRefs.palette.downloadAction.setEnabled(false);
        SharedRefs.palette.renameAction.setEnabled(false);
        SharedRefs.palette.mkdirAction.setEnabled(editing);
        SharedRefs.palette.refreshAction.setEnabled(editing);
        SharedRefs.palette.uploadAction.setEnabled(false);
        SharedRefs.palette.previewAction.setEnabled(false);
        ActionHub.toolBar.connectButton.setEnabled(!editing);
        ActionHub.toolBar.disconnectButton.setEnabled(editing);
    }
}
