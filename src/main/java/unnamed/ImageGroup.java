/*
 * Represents a group of image files in one of two forms. Kind 0 holds an explicit file list under
 * a given name. Kind 1 mirrors the non-directory entries of a folder and rebuilds that list
 * through refresh. writeTo stores a group on a DataOutput, and the DataInput constructor must read
 * the fields back in the same order.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class ImageGroup {
	public int kind;
	public String path;
	public String name;
	public File file;
	public ArrayList files;
	// Fields.

	public ImageGroup(String name, ArrayList files) {
		super();
		this.kind = 0;
		this.name = name;
		this.path = name;
		this.files = files;
	}

	public ImageGroup(File file) {
		super();
		this.kind = 1;
		this.file = file;
		this.path = file.getAbsolutePath();
		this.name = file.getName();
		this.files = new ArrayList();
		refresh();
	}

	public ImageGroup(DataInput input) throws IOException {
		super();
		this.kind = input.readInt();
		if (this.kind == 0) {
			this.name = (this.path = input.readUTF());
			int count = input.readInt();
			this.files = new ArrayList(count);
			for (int a = 0; a < count; a++) {
				File item;
				// Listed files that no longer exist on disk are dropped, so the restored count can
				// be lower than the stored one.
				if ((item = new File(input.readUTF())).exists()) {
					this.files.add(item);
				}
			}
		}
		else {
			this.file = new File(input.readUTF());
			this.name = this.file.getName();
			this.files = new ArrayList();
			refresh();
		}
		// Initialise structure.
		return;
	}

	public final void writeTo(DataOutput output) throws IOException {
		output.writeInt(this.kind);
		if (this.kind == 0) {
			output.writeUTF(this.path);
			int size = this.files.size();
			output.writeInt(size);
			for (int a = 0; a < size; a++) {
				output.writeUTF(((File) this.files.get(a)).getAbsolutePath());
			}
		}
		else {
			output.writeUTF(this.file.getAbsolutePath());
		}
		// Write structure.
		return;
	}

	public final void refresh() {
		if (this.kind == 1) {
			File[] found = this.file.listFiles(new ImageFileFilter(""));
			this.files.clear();
			// listFiles returns null for a missing or unreadable folder, which leaves the list
			// empty after the clear.
			if (found != null) {
				for (int a = 0; a < found.length; a++) {
					if (!found[a].isDirectory()) {
						this.files.add(found[a]);
					}
				}
			}
		}
	}

	public final String toString() {
		return this.name;
	}
}
