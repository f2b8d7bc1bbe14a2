package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Writes projects, pages and templates: the counterpart of ProjectLoader. Every writer puts its
 * fields in exactly the order the matching reader of ProjectLoader takes them.
 * <ul>
 * <li>A page is kept in the work directory as "key.page": an object count, the page object and
 * its elements.</li>
 * <li>A project file is a zip of "project.props", "attachments", "anchors", one ".template" entry
 * per resource, "oles", "project.tree", "files.tree", the work directory's own files and its
 * files, prev/pages and prev/scripts folders as ".files/", ".pages/" and ".scripts/" entries.</li>
 * <li>A page file (.XPP) holds "attachments", the templates the page uses, its ".page" entry and
 * its media files; a template file (.XPT) holds "attachments", the ".template" entry and the
 * template's media files.</li>
 * </ul>
 */
public final class TemplateManager implements ConstantTable, SmallIntegers {

	/**
	 * Writes the page's elements to its page file in the work directory and copies the pictures
	 * they name there, where building takes the media from. The page counts as changed since the
	 * last build. With preview set, a picture of the page is written next to it as "key.page.jpg".
	 * Returns false when writing failed.
	 */
	public final boolean storePage(SiteTree page, Project project, boolean preview) {
		String key = page.getSelectedElement().toString();
		page.suppressRepaint = false;
		try {
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(new File(project.workDir, key + ".page"))));
			ComponentModelList objects = page.copyTree();
			try {
				writeObjects(out, objects);
			}
			finally {
				out.close();
			}
			for (int i = 0; i < objects.size; i++) {
				ComponentModel object = objects.get(i);
				if (object.getItemType(code1).kind == 5) copyMedia(object, code84, project);
				if (object.hasProperty(code16)) copyMedia(object, code16, project);
			}
			if (preview) {
				BufferedImage image = page.renderSelection(new ElementViewList(0));
				if (image != null) ImageIO.write(image, "jpg", new File(project.workDir, key + ".page.jpg"));
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// the picture the element names goes into the work folder and the project's file table, as
	// the site exporter does when it writes the element
	private void copyMedia(ComponentModel object, Integer key, Project project) {
		String path = object.getString(key);
		if (path.equals("")) return;
		ensureFile(path, project);
		project.addFileToMap(object.getItemType(code1).toString(), path);
	}

	/**
	 * Saves the project to the file on a new thread, which is returned already started. The open
	 * page is stored first, so the file holds its latest state. A failed save is reported and
	 * leaves project.hasFile false.
	 */
	public final Thread saveAsync(final Project project, final File file) {
		Thread saver = new Thread() {
			public final void run() {
				save(project, file);
			}
		};
		saver.start();
		return saver;
	}

	private void save(Project project, File file) {
		try {
			if (project.currentPage != null && !storePage(project.currentPage, project, false)) throw new IOException("the open page could not be stored");
			ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			try {
			zip.setLevel(AppContext.preferences.deflateFiles ? 9 : 0);
			DataOutputStream out = new DataOutputStream(zip);

			zip.putNextEntry(new ZipEntry("project.props"));
			project.settings.writeTo(out);
			out.flush();
			zip.closeEntry();

			zip.putNextEntry(new ZipEntry("attachments"));
			writeAttachments(out, project.pageFiles);
			zip.closeEntry();

			zip.putNextEntry(new ZipEntry("anchors"));
			Hashtable media = project.getMediaMap();
			out.writeInt(-1);
			out.writeInt(media.size());
			for (Enumeration keys = media.keys(); keys.hasMoreElements();) {
				ActionSettings key = (ActionSettings)keys.nextElement();
				Vector names = (Vector)media.get(key);
				writeRef(out, key);
				out.writeInt(names.size());
				for (int i = 0; i < names.size(); i++) out.writeUTF(names.get(i).toString());
			}
			out.flush();
			zip.closeEntry();

			LayerTree[] resources = project.getResources();
			for (int i = 0; i < resources.length; i++) {
				zip.putNextEntry(new ZipEntry("t" + resources[i].index + ".template"));
				writeTemplateEntry(out, resources[i]);
				zip.closeEntry();
			}

			zip.putNextEntry(new ZipEntry("oles"));
			out.writeInt(project.scripts.size());
			for (Enumeration keys = project.scripts.keys(); keys.hasMoreElements();) {
				String key = (String)keys.nextElement();
				ObjectLayout layout = (ObjectLayout)project.scripts.get(key);
				out.writeUTF(key);
				writeRectangle(out, layout.bounds);
				out.writeInt(layout.layer);
				out.writeUTF(layout.url);
				out.writeBoolean(layout.enabled);
			}
			out.flush();
			zip.closeEntry();

			zip.putNextEntry(new ZipEntry("project.tree"));
			out.writeInt(project.pageRoot.getChildCount());
			for (int i = 0; i < project.pageRoot.getChildCount(); i++) {
				writeTreeNode(out, (DefaultMutableTreeNode)project.pageRoot.getChildAt(i));
			}
			out.flush();
			zip.closeEntry();

			zip.putNextEntry(new ZipEntry("files.tree"));
			out.writeBoolean(project.treeSorted);
			out.writeInt(project.fileRoot.getChildCount());
			for (int i = 0; i < project.fileRoot.getChildCount(); i++) {
				writeFileNode(out, (DefaultMutableTreeNode)project.fileRoot.getChildAt(i));
			}
			out.flush();
			zip.closeEntry();

			File[] files = project.workDir.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].isFile()) addFile(zip, files[i].getName(), files[i]);
			}
			File prev = new File(project.workDir, "prev");
			addFolder(zip, ".files/", new File(project.workDir, "files"));
			// the loader takes the page number from the part of a ".pages/" name before its first "_"
			File[] pages = new File(prev, "pages").listFiles();
			for (int i = 0; pages != null && i < pages.length; i++) {
				if (pages[i].isFile() && pages[i].getName().indexOf('_') > 0) addFile(zip, ".pages/" + pages[i].getName(), pages[i]);
			}
			addFolder(zip, ".scripts/", new File(prev, "scripts"));
			}
			finally {
				zip.close();
			}
			project.hasFile = true;
		}
		catch (IOException e) {
			e.printStackTrace();
			// the file doesn't hold the project, so it counts as unsaved; the message waits for
			// the event thread, which a closing project holds until this thread ends
			project.hasFile = false;
			SwingUtilities.invokeLater(new Runnable() {
				public final void run() {
					JOptionPane.showMessageDialog(AppResources.mainWindow, DemoDialogs.messages[12], DemoDialogs.titles[12], JOptionPane.ERROR_MESSAGE);
				}
			});
		}
	}

	/**
	 * Writes the page, the templates it uses and their media into a page file that
	 * ProjectLoader.importArchiveFile takes.
	 */
	public final void writePage(SiteTree page, File file, Project project) {
		if (page == project.currentPage) storePage(page, project, false);
		try {
			ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			try {
			DataOutputStream out = new DataOutputStream(zip);
			Hashtable attachments = project.getPageFileMap(page);
			short[] groups = AppContext.projectLoader.readPageIndexes(page, project);
			for (int i = 0; i < groups.length; i++) {
				LayerTree template = project.getResource(groups[i]);
				if (template == null) continue;
				attachments.putAll(project.getFileMapBySuffix(template.index));
				zip.putNextEntry(new ZipEntry("t" + template.index + ".template"));
				writeTemplateEntry(out, template);
				zip.closeEntry();
			}
			zip.putNextEntry(new ZipEntry("attachments"));
			writeAttachments(out, attachments);
			zip.closeEntry();
			String key = page.getSelectedElement().toString();
			addFile(zip, key + ".page", new File(project.workDir, key + ".page"));
			addMedia(zip, attachments, project);
			}
			finally {
				zip.close();
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the template and its media into a template file that ProjectLoader.readTemplateArchive
	 * takes. With wait set the file is complete when this returns; otherwise it is written on a new
	 * thread.
	 */
	public final void writeTemplate(final LayerTree template, final File file, final Project project, boolean wait) {
		Thread writer = new Thread() {
			public final void run() {
				try {
					ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
					try {
					DataOutputStream out = new DataOutputStream(zip);
					Hashtable attachments = project.getFileMapBySuffix(template.index);
					zip.putNextEntry(new ZipEntry("attachments"));
					writeAttachments(out, attachments);
					zip.closeEntry();
					zip.putNextEntry(new ZipEntry("t" + template.index + ".template"));
					writeTemplateEntry(out, template);
					zip.closeEntry();
					addMedia(zip, attachments, project);
					}
					finally {
						zip.close();
					}
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		if (wait) writer.run();
		else writer.start();
	}

	/**
	 * Copies a file an element refers to into the work directory, unless a file of that name is
	 * already there.
	 */
	public final void ensureFile(String path, Project project) {
		File source = new File(path);
		File target = new File(project.workDir, source.getName());
		if (!target.exists() && source.exists()) AppContext.recentFiles.copy(source, target);
	}

	/**
	 * Writes the element's text picture in the scheme's format, unless an unchanged picture is
	 * already on disk.
	 */
	public final void writeImage(ComponentModel element, FilterSettings scheme, File file, Project project) {
		if (project.isCacheValid(element, file)) return;
		SiteTree page = project.currentPage != null ? project.currentPage : project.getFirstPage();
		ElementView view = element.view != null ? element.view : AppContext.elementFactory.createRenderer(element, (BufferedImage)null);
		BufferedImage image = page.renderImage(view, scheme);
		boolean gif = file.getName().endsWith(".gif");
		if (!gif && image.getColorModel().hasAlpha()) {
			// a JPEG has no alpha channel, so the picture is laid on white first
			BufferedImage opaque = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = opaque.createGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			g.drawImage(image, 0, 0, null);
			g.dispose();
			image = opaque;
		}
		try {
			ImageIO.write(image, gif ? "gif" : "jpg", file);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final byte[] readBytes(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return ImageLoader.readAllBytes(in);
		}
		finally {
			in.close();
		}
	}

	public final void writeRectangle(DataOutput out, Rectangle bounds) throws IOException {
		out.writeInt(bounds.x);
		out.writeInt(bounds.y);
		out.writeInt(bounds.width);
		out.writeInt(bounds.height);
	}

	/**
	 * Writes one value in the layout that ProjectLoader.readProperty reads for the type. Pages
	 * exported for the player use the same layouts, so export changes nothing here.
	 */
	public final void writeValue(DataOutput out, Object value, Object type, boolean export) throws IOException {
		if (type.equals(ZERO)) {
			writeRef(out, (ActionSettings)value);
		}
		else if (type.equals(ONE)) {
			out.writeUTF(value.toString());
		}
		else if (type.equals(TWO)) {
			out.writeInt(((Integer)value).intValue());
		}
		else if (type.equals(THREE)) {
			out.writeByte(((Byte)value).byteValue());
		}
		else if (type.equals(FOUR)) {
			CheckedOptionList list = (CheckedOptionList)value;
			boolean links = list.allowEmpty;
			out.writeInt(-2);
			out.writeBoolean(links);
			out.writeInt(list.getSize());
			for (int i = 0; i < list.getSize(); i++) {
				out.writeUTF(list.getName(i));
				Object option = list.getValue(i);
				if (links) writeLink(out, option instanceof CxLink ? (CxLink)option : new CxLink());
				else out.writeUTF(option.toString());
				out.writeBoolean(list.isChecked(i));
			}
			out.writeBoolean(list.readOnly);
			out.writeBoolean(list.multiple);
		}
		else if (type.equals(FIVE)) {
			ArrayList colors = (ArrayList)value;
			out.writeInt(colors.size());
			for (int i = 0; i < colors.size(); i++) out.writeInt(((Color)colors.get(i)).getRGB());
		}
		else if (type.equals(SIX)) {
			ArrayList links = (ArrayList)value;
			out.writeInt(links.size());
			for (int i = 0; i < links.size(); i++) writeLink(out, (CxLink)links.get(i));
		}
		else if (type.equals(SEVEN)) {
			out.writeBoolean(((Boolean)value).booleanValue());
		}
		else if (type.equals(EIGHT)) {
			out.writeInt(((Color)value).getRGB());
		}
		else if (type.equals(NINE)) {
			BorderSpec border = (BorderSpec)value;
			out.writeByte(border.style);
			out.writeInt(border.highlight.getRGB());
			out.writeInt(border.shadow.getRGB());
			out.writeInt(border.face.getRGB());
			out.writeInt(border.text.getRGB());
			out.writeInt(border.border.getRGB());
			out.writeInt(border.pressedFace.getRGB());
			out.writeInt(border.pressedShadow.getRGB());
			out.writeInt(border.pressedHighlight.getRGB());
			out.writeInt(border.disabledText.getRGB());
			out.writeInt(border.disabledFace.getRGB());
			out.writeInt(border.focus.getRGB());
			out.writeInt(border.lineWidth);
			out.writeInt(border.gap);
			out.writeInt(border.offset);
			out.writeInt(border.depth);
		}
		else if (type.equals(TEN)) {
			writeLink(out, (CxLink)value);
		}
		else if (type.equals(ELEVEN)) {
			ToolbarSpec rule = (ToolbarSpec)value;
			out.writeByte(rule.kind);
			out.writeBoolean(rule.choice);
			out.writeBoolean(rule.required);
			out.writeBoolean(rule.hasMinValue);
			out.writeBoolean(rule.hasMaxValue);
			out.writeBoolean(rule.hasMinLength);
			out.writeBoolean(rule.hasMaxLength);
			out.writeInt(rule.minValue);
			out.writeInt(rule.maxValue);
			out.writeInt(rule.minLength);
			out.writeInt(rule.maxLength);
		}
		else if (type.equals(TWELVE)) {
			writeText(out, (TextModel)value);
		}
		else if (type.equals(THIRTEEN)) {
			FilterSettings filter = (FilterSettings)value;
			out.writeBoolean(filter.active);
			if (filter.level < 0) {
				out.writeByte(filter.level);
				out.writeByte(filter.offset);
				out.writeByte(filter.strength);
				out.writeBoolean(filter.inverted);
			}
			else {
				out.writeByte(filter.offset);
				out.writeByte(filter.strength);
			}
		}
		else if (type.equals(FOURTEEN)) {
			writeActions(out, (ActionSet)value);
		}
		else if (type.equals(SIXTEEN)) {
			((CellGrid)value).write(out);
		}
		else if (type.equals(SEVENTEEN)) {
			((IntPair)value).write(out);
		}
		else if (type.equals(EIGHTEEN)) {
			CellInsets insets = (CellInsets)value;
			out.writeInt(insets.left);
			out.writeInt(insets.top);
			out.writeInt(insets.right);
			out.writeInt(insets.bottom);
		}
		else if (type.equals(NINETEEN)) {
			((NameValueList)value).write(out);
		}
	}

	// an object count, then each object as ProjectLoader.readPageObject reads it
	private void writeObjects(DataOutput out, ComponentModelList objects) throws IOException {
		out.writeInt(objects.size);
		for (int i = 0; i < objects.size; i++) writeObject(out, objects.get(i));
	}

	private void writeObject(DataOutput out, ComponentModel object) throws IOException {
		out.writeBoolean(object.visible);
		out.writeBoolean(object.enabled);
		out.writeInt(object.size());
		for (Enumeration keys = object.keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			out.writeByte(((Integer)key).byteValue());
			writeValue(out, object.getProperty(key), AppContext.propertyRegistry.typeOf(key), false);
		}
	}

	// category, name, index, bounds and the items, as ProjectLoader.readTemplate reads them
	private void writeTemplateEntry(DataOutput out, LayerTree template) throws IOException {
		out.writeUTF(template.label);
		out.writeUTF(template.id);
		out.writeShort(template.index);
		writeRectangle(out, template.bounds);
		writeObjects(out, template.sortedItems());
	}

	private void writeAttachments(DataOutput out, Hashtable attachments) throws IOException {
		out.writeInt(-1);
		out.writeInt(attachments.size());
		for (Enumeration keys = attachments.keys(); keys.hasMoreElements();) {
			String key = (String)keys.nextElement();
			Vector names = (Vector)attachments.get(key);
			out.writeUTF(key);
			out.writeInt(names.size());
			for (int i = 0; i < names.size(); i++) out.writeUTF(names.get(i).toString());
		}
	}

	private void writeTreeNode(DataOutput out, DefaultMutableTreeNode node) throws IOException {
		boolean container = !(node instanceof FolderNode);
		out.writeBoolean(container);
		out.writeUTF(container ? node.getUserObject().toString() : ((FolderNode)node).page.getSelectedElement().toString());
		out.writeInt(node.getChildCount());
		for (int i = 0; i < node.getChildCount(); i++) writeTreeNode(out, (DefaultMutableTreeNode)node.getChildAt(i));
	}

	private void writeFileNode(DataOutput out, DefaultMutableTreeNode node) throws IOException {
		Object data = node.getUserObject();
		out.writeBoolean(!(data instanceof FileNode));
		if (data instanceof FileNode) {
			FileNode file = (FileNode)data;
			out.writeLong(file.id);
			out.writeUTF(file.file.getPath());
			out.writeUTF(file.source == null ? file.file.getPath() : file.source.getPath());
		}
		else out.writeUTF(data.toString());
		out.writeInt(node.getChildCount());
		for (int i = 0; i < node.getChildCount(); i++) writeFileNode(out, (DefaultMutableTreeNode)node.getChildAt(i));
	}

	private void writeRef(DataOutput out, ActionSettings ref) throws IOException {
		out.writeByte(ref.kind);
		out.writeInt(ref.slot);
		out.writeShort(ref.layer);
		out.writeShort(ref.group);
	}

	// the full layout, marked -4, that the CxLink constructor reads
	private void writeLink(DataOutput out, CxLink link) throws IOException {
		out.writeBoolean(link.enabled);
		out.writeByte(-4);
		out.writeByte(link.linkType);
		writeRef(out, link.page);
		out.writeUTF(text(link.url));
		out.writeUTF(text(link.frame));
		out.writeUTF(text(link.secondaryUrl));
		out.writeUTF(text(link.altUrl));
		out.writeUTF(text(link.label));
		out.writeUTF(text(link.name));
		out.writeUTF(text(link.value));
		out.writeUTF(text(link.title));
		out.writeUTF(text(link.text));
		out.writeByte(link.align);
		out.writeUTF(text(link.style));
		out.writeUTF(text(link.cssClass));
		out.writeUTF(text(link.id));
		out.writeUTF(text(link.fullName));
		writeRef(out, link.hoverPage);
		out.writeLong(link.pageId);
		out.writeBoolean(link.popupResizable);
		out.writeInt(link.width);
		out.writeInt(link.height);
		out.writeUTF(text(link.popupName));
		out.writeUTF(text(link.anchor));
		out.writeUTF(text(link.tooltip));
		out.writeUTF(text(link.target));
		out.writeBoolean(link.popupScrolling);
		out.writeInt(link.popupWidth);
		out.writeInt(link.popupHeight);
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	// a font table and a link table, then the rows with their cells
	private void writeText(DataOutput out, TextModel text) throws IOException {
		Vector fonts = new Vector();
		Vector links = new Vector();
		CxLink noLink = new CxLink();
		for (int i = 0; i < text.glyphs.count; i++) {
			CharCell cell = text.glyphs.get(i);
			if (!fonts.contains(cell.font)) fonts.add(cell.font);
			CxLink link = cell.style != null ? cell.style : noLink;
			if (!links.contains(link)) links.add(link);
		}
		out.writeInt(fonts.size());
		for (int i = 0; i < fonts.size(); i++) {
			Font font = (Font)fonts.get(i);
			out.writeUTF(font.getName());
			out.writeInt(font.getStyle());
			out.writeInt(font.getSize());
		}
		out.writeInt(links.size());
		for (int i = 0; i < links.size(); i++) writeLink(out, (CxLink)links.get(i));
		out.writeInt(text.rows.size());
		for (int r = 0; r < text.rows.size(); r++) {
			GlyphRunLayout row = (GlyphRunLayout)text.rows.get(r);
			out.writeByte(row.kind);
			out.writeInt(row.glyphs.count);
			for (int i = 0; i < row.glyphs.count; i++) {
				CharCell cell = row.glyphs.get(i);
				out.writeChar(cell.text.charAt(0));
				out.writeInt(cell.color.getRGB());
				out.writeShort(fonts.indexOf(cell.font));
				out.writeBoolean(cell.selectable);
				out.writeShort(links.indexOf(cell.style != null ? cell.style : noLink));
				out.writeInt(cell.x);
				out.writeInt(cell.baseline);
				if (cell.selectable) {
					out.writeInt(cell.width);
					out.writeInt(cell.bottomMargin);
					out.writeInt(cell.lineIndex);
				}
			}
		}
	}

	// fifteen event slots, each with a presence flag and its steps
	private void writeActions(DataOutput out, ActionSet actions) throws IOException {
		for (byte s = 0; s < 15; s++) {
			ScopeNode scope = actions.getSlot(s);
			out.writeBoolean(scope != null);
			if (scope == null) continue;
			out.writeInt(scope.size());
			for (int a = 0; a < scope.size(); a++) {
				ActionRecord step = scope.getItem(a);
				out.writeByte(step.kind);
				switch (step.kind) {
				case 0 : {
					writeRef(out, step.target);
					out.writeInt(step.entries.size());
					for (int p = 0; p < step.entries.size(); p++) {
						PropertyEntry entry = (PropertyEntry)step.entries.get(p);
						Object type = AppContext.propertyRegistry.typeOf(entry.key);
						if (type.equals(EIGHT) && entry.dataType != 4 && entry.dataType != 3) type = TWO;
						out.writeByte(((Integer)entry.key).byteValue());
						out.writeByte(entry.flags);
						out.writeByte(entry.dataType);
						writeValue(out, entry.value, type, false);
					}
					break; }
				case 1 : {
					writeRef(out, step.target);
					writeRectangle(out, step.bounds);
					out.writeBoolean(step.fixed);
					LayoutSlot[] slots = step.getSlots();
					out.writeInt(slots.length);
					for (int i = 0; i < slots.length; i++) {
						writeRectangle(out, slots[i].bounds);
						out.writeShort(slots[i].row);
						out.writeShort(slots[i].column);
					}
					break; }
				case 2 : out.writeInt(step.value); break;
				case 3 : {
					out.writeInt(step.startRow);
					out.writeInt(step.endRow);
					out.writeByte(step.mode);
					break; }
				case 4 : writeLink(out, step.link); break;
				case 5 : {
					writeRef(out, step.target);
					out.writeByte(step.style);
					break; }
				case 6 : writeRef(out, step.target); break;
				case 7 : {
					out.writeByte(-60);
					writeRef(out, step.source);
					writeRef(out, step.destination);
					out.writeBoolean(step.keepSource);
					break; }
				default : break; }
			}
		}
	}

	// the media files named in the attachments, from the work directory
	private void addMedia(ZipOutputStream zip, Hashtable attachments, Project project) throws IOException {
		Vector added = new Vector();
		for (Enumeration lists = attachments.elements(); lists.hasMoreElements();) {
			Vector names = (Vector)lists.nextElement();
			for (int i = 0; i < names.size(); i++) {
				String name = new File(names.get(i).toString()).getName();
				File media = new File(project.workDir, name);
				if (!added.contains(name) && media.isFile()) {
					added.add(name);
					addFile(zip, name, media);
				}
			}
		}
	}

	private void addFolder(ZipOutputStream zip, String prefix, File folder) throws IOException {
		File[] files = folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) addFolder(zip, prefix + files[i].getName() + "/", files[i]);
			else addFile(zip, prefix + files[i].getName(), files[i]);
		}
	}

	private void addFile(ZipOutputStream zip, String name, File file) throws IOException {
		if (!file.exists()) return;
		ZipEntry entry = new ZipEntry(name);
		entry.setTime(file.lastModified());
		zip.putNextEntry(entry);
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[0x10000];
			int count;
			while ((count = in.read(buffer)) >= 0) zip.write(buffer, 0, count);
		}
		finally {
			in.close();
		}
		zip.closeEntry();
	}
}
