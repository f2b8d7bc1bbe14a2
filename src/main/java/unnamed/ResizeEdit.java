/*
 * Undoable edit for resizing rows or columns. On top of DeltaEdit's own handling, it replays each
 * size change on the live layout view. Mode 0 resizes rows and any other mode resizes columns.
 * Undo applies each deltas2 entry negated, and redo applies it as stored, so indices and deltas2
 * must be the same length.
 */
package unnamed;

public final class ResizeEdit extends DeltaEdit implements ConstantTable {

	private ComponentModel state;
	private byte mode;
	private int[] deltas2;
	private int[] indices;

	/**
	 * Redimensionamento de linhas/colunas
	 *
	 * Parametros: deltas, oldValue
	 */
	public ResizeEdit(ComponentModelList elementSet, int[] deltas, Object oldValue, ComponentModel state, byte mode,
		int[] deltas2, int[] indices) {
		super(elementSet, deltas, oldValue);
		this.state = state;
		this.mode = mode;
		this.deltas2 = deltas2;
		this.indices = indices;
	}

	public final void undo() {
		super.undo();
		// Without a view, only the base edit is undone and the grid is not touched.
		if (state.view != null) {
			LayoutPanel pe = (LayoutPanel) state.view;
			CellGrid matrix = state.getCursor(code97);
			for (int i=0; i < indices.length; i++) {
				if (mode == 0) {
					matrix.resizeRow(pe, indices[i], -deltas2[i], null);
				}
				else {
					matrix.resizeColumn(pe, indices[i], -deltas2[i], null);
				}
			}
		}
	}

	public final void redo() {
		super.redo();
		if (state.view != null) {
			LayoutPanel pe = (LayoutPanel) state.view;
			CellGrid matrix = state.getCursor(code97);
			for (int i=0; i < indices.length; i++) {
				if (mode == 0) {
					matrix.resizeRow(pe, indices[i], deltas2[i], null);
				}
				else {
					matrix.resizeColumn(pe, indices[i], deltas2[i], null);
				}
			}
		}
	}

	public final String getPresentationName() {
		return "XYWH2";
	}

	/**
	 * The model is replaced only when its code3 string and code1 item kind both match the current
	 * one, so later undo and redo still target the same item.
	 */
	public final void applyTo(ComponentModel state) {
		super.applyTo(state);

		short itemType = state.getItemType(code1).kind;
		String itemId = state.getString(code3);

		// Passa a usar o novo estado se ele representa o mesmo item
		if (this.state.getString(code3).equals(itemId) &&
			this.state.getItemType(code1).kind == itemType) {
			this.state = state;
		}
	}
}
