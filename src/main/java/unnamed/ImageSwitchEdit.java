/*
 * Undo record for an image path change: undo and redo call the base class first, then set the old
 * or new path on the target's view when it has one, and applyTo moves the edit to another model
 * whose code3 string and code1 item kind match.
 */
package unnamed;

public final class ImageSwitchEdit extends AbstractEdit implements ConstantTable {
    private String undoValue;
    private String redoValue;
    private ComponentModel target;

    public ImageSwitchEdit(ComponentModel target, String undoValue, String redoValue) {
        this.target = target;
        this.undoValue = undoValue;
        this.redoValue = redoValue;
    }

    public final void undo() {
        super.undo();

        if (target.view != null) {
            ImageView image = (ImageView) target.view;
            image.setImagePath(undoValue);
        }
    }

    public final void redo() {
        super.redo();

        if (target.view != null) {
            ImageView image = (ImageView) target.view;
            image.setImagePath(redoValue);
        }
    }

    public final String getPresentationName() {
        return "IMAGE_SWITCH";
    }

    public final void applyTo(ComponentModel target) {
        if (this.target.getString(code3).equals(target.getString(code3)) &&
         this.target.getItemType(code1).kind == target.getItemType(code1).kind)
            this.target = target;
    }

    public final void die() {
        super.die();
        // Releases the model once the edit is finished with.
        target = null;
    }
}
