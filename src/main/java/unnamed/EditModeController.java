package unnamed;

public final class EditModeController {
    public boolean editing;

    public EditModeController() {
        this.editing = false;
    }

    /**
     * Both entering and leaving edit mode disable the selection-dependent buttons. Paste and
     * select follow the mode, and start and stop are always opposite.
     */
    public final void setEditing(final boolean editing) {
        ActionHub.toolActions.setEditing(editing);
        ActionHub.viewActions.setEditing(editing);
        ActionHub.fileActions.setEditing(editing);
        this.editing = editing;
        SharedRefs.palette.deleteButton.setEnabled(false);
        SharedRefs.palette.copyButton.setEnabled(false);
        SharedRefs.palette.cutButton.setEnabled(false);
        SharedRefs.palette.pasteButton.setEnabled(editing);
        SharedRefs.palette.selectButton.setEnabled(editing);
        SharedRefs.palette.moveButton.setEnabled(false);
        SharedRefs.palette.rotateButton.setEnabled(false);
        ActionHub.editGroup.startEdit.setEnabled(!editing);
        ActionHub.editGroup.stopEdit.setEnabled(editing);
    }
}
