/*
 * Undo manager that can replay its recorded edits onto a document. applyToAll walks the stored
 * edit list in order and applies each AbstractEdit except the one passed as ignore; edits of other
 * kinds are skipped.
 */
package unnamed;

import java.util.Enumeration;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public final class CompoundUndoManager extends UndoManager {
	


	public final void applyToAll(ComponentModel document, UndoableEdit ignore) {
		try {
		
			Object obj;
			AbstractEdit val;

			Enumeration enumeration = edits.elements();

			while (enumeration.hasMoreElements()) {
				obj = enumeration.nextElement();

				if (obj instanceof AbstractEdit) {
					val = (AbstractEdit)obj;
					if (val.equals(ignore)) {
						continue;
					}

					val.applyTo(document);
				}
			}
		}
		catch (Exception ex) {
			// An exception ends the walk at that edit, and its trace prints only when the help
			// flag is set.
			if (HelpSetup.helpFlag) {
				ex.printStackTrace();
			}
		}
	}
	


}
