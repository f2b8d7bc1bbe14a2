/*
 * Undoable record of one changeSize call on a PreviewPanel. Undo puts the canvas back to the
 * earlier step and size, and redo moves it to the later ones, both through PreviewPanel's static
 * accessors.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.undo.AbstractUndoableEdit;

public final class PreviewSizeEdit extends AbstractUndoableEdit {
	
	private int fromStep;
	private int toStep;
	
	private Dimension fromSize;
	private Dimension toSize;
	
	public final PreviewPanel owner;
	
	public PreviewSizeEdit(final PreviewPanel owner, int prevStepFrom, int prevStepTo, Dimension sizeFrom, Dimension sizeTo) {
		super();
		
		this.owner = owner;
		
		fromStep = prevStepFrom;
		toStep = prevStepTo;
		
		fromSize = sizeFrom;
		toSize = sizeTo;
	}
	
	public final void undo() {
		// Any exception while restoring is printed, not rethrown, so the undo still counts as
		// done.
		super.undo();
		
		try {
			PreviewPanel.getCanvas(owner).setState(fromStep, false);
			PreviewPanel.applySizeTo(owner, fromSize);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public final void redo() {
		super.redo();
		
		try {
			PreviewPanel.getCanvas(owner).setState(toStep, false);
			PreviewPanel.applySizeTo(owner, toSize);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Because these return true, the checks inside AbstractUndoableEdit's undo and redo always
	 * pass.
	 */
	public final boolean canUndo() {
		return true;
	}
	
	public final boolean canRedo() {
		return true;
	}
}
