/*
 * Turns zipped project, template and page archives into in-memory models. open and openNow build
 * the same loader thread, which picks one of two layouts: with an entry named "s", pages, groups
 * and scripts are decoded from binary entries by readPage, readPageGroup, readScript and
 * readObject; otherwise entries are unpacked into the work directory and trees are rebuilt from
 * "project.tree" and "files.tree". readPageObject and readProperty decode the property-keyed
 * object stream of .page files and templates. Each loader keeps its own page map and script list,
 * which readTreeNode and readRefs consult after the entries filling them are read.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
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
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public final class ProjectLoader implements SmallIntegers, ConstantTable {
	/**
	 * Property keys that alias the shared codeN integers. Some pairs share one code (DIVISION_GAP
	 * and EXCERPT_LEVEL, UNDERLINE_LINKS and DIRECTORY_STATE, INCREMENT and PASSWORD, INITIAL_SIZE
	 * and OPTION_NAMES), so each pair addresses the same property entry of an object.
	 */
	private static final Integer TYPE = code1, IDENTIFIER = code2, NAME = code3, POS_X = code4, POS_Y = code5,
		PAGE_INDEX = code6, WIDTH = code7, HEIGHT = code8, TABLE_CELL_WIDTH = code9, TABLE_CELL_HEIGHT = code10,
		COLOR_MODE = code11, BACKGROUND_COLOR = code12, FOREGROUND_COLOR = code13, FOCUS_COLOR = code14,
		TRANSPARENCY = code15, SOURCE = code16, SOURCE_MODE = code17, BORDER = code18, LABEL_WIDTH = code19,
		LABEL_ALIGN = code20, LABEL_GAP = code21, LABEL_COLORS = code22, PREFER_LABEL_WIDTH = code23,
		PREF_LABEL_WIDTH = code24, PREF_LABEL_HEIGHT = code25, PREF_FIELD_WIDTH = code26, PREF_FIELD_HEIGHT = code27,
		FORMAT = code28, TEXT = code31, LENGTH = code32, WRAP_TEXT = code33, WRAP_LABEL = code34, TEXT_COLOR = code36,
		CELL_WIDTH = code41, CELL_HEIGHT = code42, WRAPPING = code43, LIGHT_COLOR = code44, DARK_COLOR = code45,
		ALT_COLOR = code46, PANE_COLOR = code47, LINE_COLOR = code48, DRAG_COLOR = code49, DROP_COLOR = code50,
		DIVISION_GAP = code51, EXCERPT_LEVEL = code51, DIVISION_WIDTH = code52, BUTTON_STYLE = code53,
		DIVISION_HEIGHT = code54, DIVISION_VISIBLE = code55, ARC_ANGLE = code56, CONTENT = code57, CONTENT_SIZE = code58,
		PORTALS_ON = code59, NAVS_ON = code60, PRIMARY_ON = code61, SIDEBAR_ON = code62, UNDERLINE_LINKS = code63,
		DIRECTORY_STATE = code63, VISITED_ACTION = code64, LINK_DIRECTIVE = code65, DIRECT_ACCESS = code66,
		FOREIGN_ID = code67, BACKDROP = code69, DEAD_COLOR = code70, ACTIVE_COLOR = code71, TOOLBAR = code72,
		SWITCH_STATE = code74, ORIGINAL_NAME = code75, SCROLL_MODE = code76, INCREMENT = code77, PASSWORD = code77,
		INITIAL_SIZE = code78, OPTION_NAMES = code78, OPTIONS = code79, MULTI_SPAN = code80, STYLE = code81,
		CLOSED = code82, RICH_TEXT = code83, FILE_PATH = code84, PARENT_NAME = code85, FILTER_SETTINGS = code86,
		SCRIPTS = code87, BOUNDS_MODE = code94, VISIBILITY_STATUS = code95, DESCRIPTION = code101, PARAMETERS = code102;
	
	/**
	 * A cancelled chooser yields null, which open turns into an early return.
	 */
	public final void openRecent() {
		open(AppResources.fileChooser.chooseOpenFile(AppResources.mainWindow), false, false);
	}
	
	/**
	 * Returns without loading in three cases: the file is null, the file is already open (that
	 * document is activated instead), or the file does not exist (an access error is shown).
	 * Otherwise it starts a loader thread and returns at once. The project is usable only after
	 * that thread has called project.load.
	 */
	public final void open(final File file, final boolean openFirstPage, final boolean detachedFile) {
		
		if (file == null) return;
		final Project document;
		Thread docLoader;
		
		if (file.exists()) {
			if ((document = DocumentManager.findDocument(file)) != null) {
				AppResources.documentBar.activate(document);
				return;
			}
		}
		else {
			DemoDialogs.showAccessError(file, AppResources.mainWindow);
			return;
		}
		
		// The thread's own state: pages maps a page key string to its SiteTree and is what
		// readTreeNode looks pages up in; scopes holds the scripts read from "a" entries, which
		// readRefs copies onto objects.
		docLoader = new Thread() {
			private File projectFile = file;
			private Hashtable pages = new Hashtable();
			private ArrayList scopes = new ArrayList();
			private boolean firstPage = openFirstPage;
			private boolean detached = detachedFile;
			private boolean showProgress = true;
			
			public final void run() {
				if (showProgress) {
					AppResources.progressDialog.show4(projectFile.getName(), ProgressTexts.names[6], "open.gif", false);
				}
				
				ZipFile zF = null;
				boolean failed = false;
				Project project = null;
				
				try {
					String name;
					Hashtable layouts = new Hashtable();
					// A detached load builds the project without its archive file.
					project = new Project((detached) ? null : projectFile, layouts);
					ItemList pageGroups = new ItemList(10);
					SiteProperties properties = null;
					DataInputStream dI;
					ZipEntry zE;
					Enumeration eN;
					Hashtable attachments = null;
					Hashtable anchors = new Hashtable();
					zF = new ZipFile(projectFile);
					// failed stays true while the zip is open and unclosed, so the close after the
					// catch runs only when reading threw.
					failed = true;
					ArrayList entries;
					DefaultMutableTreeNode pageRoot;
					boolean substance = false;
					entries = new ArrayList();
					eN = zF.entries();

					// The first pass only lists the entries and detects the layout. The layout
					// must be known before the second pass, and the list lets later passes walk
					// the entries again, which a single Enumeration cannot do. Properties from "s"
					// are read here.
					while (eN.hasMoreElements()) {
						zE = (ZipEntry)eN.nextElement();
						if (zE.getName().equals("s")) {
							substance = true;
							dI = new DataInputStream(zF.getInputStream(zE));
							properties = new SiteProperties(dI);
							dI.close();
						}
						entries.add(zE);
					}
					
					if (showProgress) {
						AppResources.progressDialog.setProgress(2);
					}
					// Spreads 95 percentage points over the entries, after the 5 already shown.
					// With 19 entries the weight is 5.0, so entry index 10 reports 5 + 50 = 55.
					double weight = 95.0 / ((double)entries.size());
					
					// All "a" script entries are read before any page or group. readRefs, called
					// while those are decoded, can only attach scripts already in scopes.
					if (substance) {
						for (int e = 0; e < entries.size(); e++) {
							zE = (ZipEntry)entries.get(e);
							name = zE.getName();
							if (name.startsWith("a")) {
								dI = new DataInputStream(zF.getInputStream(zE));
								scopes.add(readScript(dI));
								dI.close();
							}
						}
						attachments = new Hashtable(20);
						pageRoot = project.pageRoot;
						if (showProgress) {
							AppResources.progressDialog.setProgress(5);
						}
						for (int e = 0; e < entries.size(); e++) {
							zE = (ZipEntry)entries.get(e);
							name = zE.getName();
							// Names starting with "t" are page groups, names starting and ending
							// with "p" are pages, and names starting with "m" are media. A name
							// matching none of these, including the "a" scripts read above, is
							// skipped in this pass.
							if (name.startsWith("t")) {
								dI = new DataInputStream(zF.getInputStream(zE));
								pageGroups.add(readPageGroup(dI, attachments, scopes)); dI.close();
							}
							else if (name.startsWith("p") && name.endsWith("p")) {
								dI = new DataInputStream(zF.getInputStream(zE));
								SiteTree pageTree = readPage(dI, attachments, layouts, scopes, project);
								// The key is the page element's string form, the same key
								// readTreeNode and openPage-related lookups in this loader use.
								pages.put(pageTree.getSelectedElement().toString(), pageTree);
								AppContext.templateManager.storePage(pageTree, project, false);
								pageRoot.add(new FolderNode(pageTree));
								pageTree.clearTree();
								dI.close();
							}
							else if (name.startsWith("m")) {
								InputStream iS = zF.getInputStream(zE);
								File medF = new File(name);
								// Only the base name of the entry is kept, so media land flat in
								// the work directory; "m/a/pic.gif" becomes pic.gif there.
								copyStream(iS, new File(project.workDir, medF.getName()));
								iS.close();
							}
							if (showProgress) AppResources.progressDialog.setProgress(5 + (int)(e * weight));
						}
						// The scripts have been duplicated onto the objects that reference them,
						// so the shared list is no longer needed.
						scopes.clear();
					}
					else {
						// archive without an "s" entry: files are unpacked into the work directory
						ArrayList pages = new ArrayList();
						
						// Pages and scripts unpack under prev/pages and prev/scripts of the work
						// directory, and files under files.
						File pagesDir = new File(new File(project.workDir, "prev"), "pages");
						File scriptsDir = new File(new File(project.workDir, "prev"), "scripts");
						File filesDir = new File(project.workDir, "files");
						
						if (showProgress) {
							AppResources.progressDialog.setProgress(5);
						}
						
						for (int e = 0; e < entries.size(); e++) {
							zE = (ZipEntry)entries.get(e);
							name = zE.getName();
							dI = new DataInputStream(zF.getInputStream(zE));
						
							if (name.equals("project.props")) {
								properties = new SiteProperties(dI);
							}
							else if (name.equals("attachments")) {
								attachments = new Hashtable();
								readAttachments(attachments, dI);
							}
							else if (name.equals("anchors")) {
								// Only a leading -1 marks the layout read here: a count, then per
								// anchor a reference, a string count and that many strings. Any
								// other first int leaves the entry unread and the anchors map
								// empty.
								int aSize = dI.readInt();
								if (aSize == -1) {
									int altSize = dI.readInt();
									ActionSettings src;
									int size;
									Vector aL;
									for (int a = 0; a < altSize; a++) {
										src = readRef(dI);
										size = dI.readInt();
										aL = new Vector(size);
										for (int s = 0; s < size; s++) {
											aL.add(dI.readUTF());
										}
										anchors.put(src, aL);
									}
								}
							}
							else if (name.endsWith(".template")) {
								pageGroups.add(readTemplate(dI));
							}
							else if (name.equals("oles")) {
								int oSize = dI.readInt();
								for (int o = 0; o < oSize; o++) {
									// Java evaluates arguments left to right, so each record is
									// read in stream order: a key string, a rectangle, an int, a
									// string and a boolean.
									layouts.put(dI.readUTF(), new ObjectLayout(readRectangle(dI), dI.readInt(), dI.readUTF(), dI.readBoolean()));
								}
							}
							else if (name.equals("project.tree") || name.equals("files.tree")) {}
							else {
								boolean resource = false;
								
								File f;
								// Each prefix is stripped together with the separator after it.
								// ".scripts/x.js" becomes x.js (9 characters removed), and
								// ".pages/12_a.page" becomes 12_a.page, recording index 12, the
								// text before the first underscore. A page name with no underscore
								// makes substring throw, and the whole load fails.
								if (name.startsWith(".scripts")) {
									name = name.substring(9);
									f = entryFile(scriptsDir, name);
								}
								else if (name.startsWith(".pages")) {
									name = name.substring(7);
									f = entryFile(pagesDir, name);
									pages.add(name.substring(0, name.indexOf("_")));
								}
								else if (name.startsWith(".files")) {
									name = name.substring(7);
									f = entryFile(filesDir, name);
								}
								else {
									// Any other entry is a resource placed under the work
									// directory at its own relative path, checked by entryFile.
									resource = true;
									f = entryFile(project.workDir, name);
								}
								f = copyStream(dI, f);
								
								long time = zE.getTime();
								// getTime returns -1 when the entry has no time, so the copy is
								// stamped with the current time instead.
								f.setLastModified((time < 0) ? System.currentTimeMillis() : time);
								
								if (resource) {
									// A resource .page file is reopened from disk. Its leading int
									// is skipped and only the first object, the page itself, is
									// read; it is rendered and stored in this.pages under its TYPE
									// string. A damaged page is reported only when helpFlag is
									// set, and loading goes on without it.
									if (name.endsWith(".page")) {
										DataInputStream lD = null;
										try {
											lD = new DataInputStream(new FileInputStream(f));
											lD.readInt();
											ComponentModel comP = readPageObject(lD);
											PageView pagePanel = (PageView)AppContext.elementFactory.createRenderer(comP, (BufferedImage)null);
											new ComponentSizer(pagePanel);
											this.pages.put(comP.getItemType(TYPE).toString(), new SiteTree(pagePanel));
											lD.close();
										}
										catch (IOException iOE) {
											if (HelpSetup.helpFlag) System.out.println(projectFile.getName() + " - page damaged: " + name);
										}
										finally {
											try {
												if (lD != null) lD.close();
											}
											catch (IOException iOE2) {}
										}
									}
								}
							}
							
							dI.close();
							if (showProgress) AppResources.progressDialog.setProgress(5 + (int)(e * weight));
						}
						
						// project.tree is read only after every entry, so readTreeNode finds every
						// page. Unlike files.tree below, its presence is not checked.
						ZipEntry tE = zF.getEntry("project.tree");
						int size = (dI = new DataInputStream(zF.getInputStream(tE))).readInt();
						for (int t = 0; t < size; t++) {
							readTreeNode(dI, project.pageRoot);
						}
						dI.close();
						
						SiteTree pT;
						String pName;
						// Each index recorded from a .pages entry marks the matching page; index
						// 12 looks up the key "0_12_12_-1".
						for (int p = 0; p < pages.size(); p++) {
							pName = (String)pages.get(p);
							if ((pT = (SiteTree)this.pages.get("0_" + pName + "_" + pName + "_-1")) != null) {
								pT.suppressRepaint = true;
							}
						}
						
						// files.tree is optional. It holds a sorted flag, a count, then that many
						// node records, each read recursively.
						if ((tE = zF.getEntry("files.tree")) != null) {
							dI = new DataInputStream(zF.getInputStream(tE));
							project.setTreeSorted(dI.readBoolean());
							size = dI.readInt();
							for (int f = 0; f < size; f++) {
								readFileNode(dI, project.fileRoot);
							}
							dI.close();
						}
					}
					
					// The zip is closed before load. properties stays null when neither "s" nor
					// "project.props" was present, and attachments stays null in this layout when
					// there is no "attachments" entry.
					zF.close(); failed = false;
					project.load(pageGroups, properties, attachments, anchors);
				}
				catch (Exception e) {
					e.printStackTrace();
					// the half-built project leaves the open documents and its work directory goes
					if (project != null) {
						DocumentManager.removeDocument(project);
						AppResources.documentBar.close(project, false);
						AppContext.recentFiles.delete(project.workDir);
					}
					project = null;
					if (showProgress) {
						JOptionPane.showMessageDialog(
							AppResources.progressDialog,
							DemoDialogs.messages[13].replace("#", projectFile.getName()),
							DemoDialogs.titles[13],
							JOptionPane.ERROR_MESSAGE
						);
						AppResources.progressDialog.dismiss();
					}
				}
				
				if (showProgress) AppResources.progressDialog.setProgress(100);
				
				try {
					if (zF != null && failed) zF.close();
				}
				catch (IOException iOE1) {}
				
				System.gc();
				
				if (showProgress) {
					// A page is opened when the caller asked for the first page or the preferences
					// ask for the start page. Otherwise, or after a failure, the dialog is just
					// dismissed.
					if (project != null && (firstPage || AppContext.preferences.alwaysOpenStartPage)) {
						SiteTree fT = (firstPage) ? project.getFirstPage() : project.getMainPage();
						AppResources.projectTreePanel.selectNode(fT.tree);
						project.openPage(fT, true);
					}
					else AppResources.progressDialog.dismiss();
					AppContext.viewModeController.setMode((byte)0);
				}
			}
			
			// Reads a record of containment flag, link string and child count, then the children
			// depth first. Containment records become plain nodes holding the link text, and page
			// records wrap the loaded SiteTree. If the page is missing, the record's children are
			// still read to keep the stream aligned, and they are attached to this record's
			// parent, so the subtree moves up one level.
			private final void readTreeNode(DataInput dI, DefaultMutableTreeNode parent) throws IOException {
				boolean containment = dI.readBoolean();

				DefaultMutableTreeNode pT = null;
				String link = dI.readUTF();
				if (containment) pT = new DefaultMutableTreeNode(link);
				else if (pages.containsKey(link)) {
					pT = new FolderNode((SiteTree)pages.get(link));
				}
				
				if (pT != null) {
					parent.add(pT);
					int size = dI.readInt();
					for (int s = 0; s < size; s++) {
						readTreeNode(dI, pT);
					}
				}
				else {
					if (HelpSetup.helpFlag) {
						System.out.println(projectFile.getName() + " - page missing: " + link);
					}
					int size = dI.readInt();
					for (int s = 0; s < size; s++) {
						readTreeNode(dI, parent);
					}
				}
			}
			
			// Unlike readTreeNode, this always creates a node. A container holds a name; any other
			// node holds a FileNode built from a long and two path strings read in argument order.
			// A child count and the children follow.
			private final void readFileNode(DataInput dI, DefaultMutableTreeNode parent) throws IOException {
				DefaultMutableTreeNode file;
				boolean container = dI.readBoolean();

				if (container) file = new DefaultMutableTreeNode(dI.readUTF());
				else file = new DefaultMutableTreeNode(
					new FileNode(dI.readLong(), new File(dI.readUTF()), new File(dI.readUTF()))
				);

				parent.add(file);

				int size = dI.readInt();
				for (int s = 0; s < size; s++) {
					readFileNode(dI, file);
				}
			}
		};
		
		docLoader.start();
		
	}
	
	/**
	 * Runs the same loader as open, but synchronously on the caller's thread and without the
	 * existence and already-open checks. The progress dialog, error dialog and page opening are
	 * off, so a failure shows only as a printed stack trace.
	 */
	public final void openNow(final File file) {
		Thread docLoader = new Thread() {
		
			private File projectFile = file;
			private Hashtable pages = new Hashtable();
			private ArrayList scopes = new ArrayList();
			private boolean openFirstPage = false;
			private boolean detached = false;
			// With showProgress false, every dialog and progress call in run is skipped.
			private boolean showProgress = false;
			
			public final void run() {
				if (showProgress) {
					AppResources.progressDialog.show4(projectFile.getName(), ProgressTexts.names[6], "open.gif", false);
				}
				
				ZipFile zF = null;
				boolean failed = false;
				Project project = null;
				
				try {
					String name;
					Hashtable layouts = new Hashtable();
					project = new Project((detached) ? null : projectFile, layouts);
					ItemList pageGroups = new ItemList(10);
					SiteProperties properties = null;
					DataInputStream dI;
					ZipEntry zE;
					Enumeration eN;
					Hashtable attachments = null;
					Hashtable anchors = new Hashtable();
					zF = new ZipFile(projectFile);
					failed = true;
					ArrayList entries;
					DefaultMutableTreeNode pageRoot;
					boolean substance = false;
					entries = new ArrayList();
					eN = zF.entries();

					while (eN.hasMoreElements()) {
						zE = (ZipEntry)eN.nextElement();
						if (zE.getName().equals("s")) {
							substance = true;
							dI = new DataInputStream(zF.getInputStream(zE));
							properties = new SiteProperties(dI);
							dI.close();
						}
						entries.add(zE);
					}
					
					if (showProgress) {
						AppResources.progressDialog.setProgress(2);
					}
					// For the progress arithmetic see the open loader; here the result is computed
					// but never shown.
					double weight = 95.0 / ((double)entries.size());
					
					// The scripts again come first, because readRefs needs them in scopes before
					// pages and groups reference them.
					if (substance) {
						for (int e = 0; e < entries.size(); e++) {
							zE = (ZipEntry)entries.get(e);
							name = zE.getName();
							if (name.startsWith("a")) {
								dI = new DataInputStream(zF.getInputStream(zE));
								scopes.add(readScript(dI));
								dI.close();
							}
						}
						attachments = new Hashtable(20);
						pageRoot = project.pageRoot;
						if (showProgress) {
							AppResources.progressDialog.setProgress(5);
						}
						for (int e = 0; e < entries.size(); e++) {
							zE = (ZipEntry)entries.get(e);
							name = zE.getName();
							if (name.startsWith("t")) {
								dI = new DataInputStream(zF.getInputStream(zE));
								pageGroups.add(readPageGroup(dI, attachments, scopes)); dI.close();
							}
							else if (name.startsWith("p") && name.endsWith("p")) {
								dI = new DataInputStream(zF.getInputStream(zE));
								SiteTree pageTree = readPage(dI, attachments, layouts, scopes, project);
								pages.put(pageTree.getSelectedElement().toString(), pageTree);
								AppContext.templateManager.storePage(pageTree, project, false);
								pageRoot.add(new FolderNode(pageTree));
								pageTree.clearTree();
								dI.close();
							}
							else if (name.startsWith("m")) {
								InputStream iS = zF.getInputStream(zE);
								File medF = new File(name);
								copyStream(iS, new File(project.workDir, medF.getName()));
								iS.close();
							}
							if (showProgress) AppResources.progressDialog.setProgress(5 + (int)(e * weight));
						}
						scopes.clear();
					}
					else {
						// archive without an "s" entry: files are unpacked into the work directory
						ArrayList pages = new ArrayList();
						
						File pagesDir = new File(new File(project.workDir, "prev"), "pages");
						File scriptsDir = new File(new File(project.workDir, "prev"), "scripts");
						File filesDir = new File(project.workDir, "files");
						
						if (showProgress) {
							AppResources.progressDialog.setProgress(5);
						}
						
						for (int e = 0; e < entries.size(); e++) {
							zE = (ZipEntry)entries.get(e);
							name = zE.getName();
							dI = new DataInputStream(zF.getInputStream(zE));

							if (name.equals("project.props")) {
								properties = new SiteProperties(dI);
							}
							else if (name.equals("attachments")) {
								attachments = new Hashtable();
								readAttachments(attachments, dI);
							}
							else if (name.equals("anchors")) {
								int aSize = dI.readInt();
								if (aSize == -1) {
									int altSize = dI.readInt();
									ActionSettings src;
									int size;
									Vector aL;
									for (int a = 0; a < altSize; a++) {
										src = readRef(dI);
										size = dI.readInt();
										aL = new Vector(size);
										for (int s = 0; s < size; s++) {
											aL.add(dI.readUTF());
										}
										anchors.put(src, aL);
									}
								}
							}
							else if (name.endsWith(".template")) {
								pageGroups.add(readTemplate(dI));
							}
							else if (name.equals("oles")) {
								int oSize = dI.readInt();
								for (int o = 0; o < oSize; o++) {
									layouts.put(dI.readUTF(), new ObjectLayout(readRectangle(dI), dI.readInt(), dI.readUTF(), dI.readBoolean()));
								}
							}
							else if (name.equals("project.tree") || name.equals("files.tree")) {}
							else {
								boolean resource = false;
								
								File f;
								if (name.startsWith(".scripts")) {
									name = name.substring(9);
									f = entryFile(scriptsDir, name);
								}
								else if (name.startsWith(".pages")) {
									// ".pages" plus its separator is removed, and the text before
									// the first underscore is recorded as the page index.
									name = name.substring(7);
									f = entryFile(pagesDir, name);
									pages.add(name.substring(0, name.indexOf("_")));
								}
								else if (name.startsWith(".files")) {
									name = name.substring(7);
									f = entryFile(filesDir, name);
								}
								else {
									resource = true;
									f = entryFile(project.workDir, name);
								}
								f = copyStream(dI, f);
								
								long time = zE.getTime();
								f.setLastModified((time < 0) ? System.currentTimeMillis() : time);
								
								if (resource) {
									// Only the page object at the start of the file is read, to
									// build the SiteTree later placed by readTreeNode.
									if (name.endsWith(".page")) {
										DataInputStream lD = null;
										try {
											lD = new DataInputStream(new FileInputStream(f));
											lD.readInt();
											ComponentModel comP = readPageObject(lD);
											PageView pagePanel = (PageView)AppContext.elementFactory.createRenderer(comP, (BufferedImage)null);
											new ComponentSizer(pagePanel);
											this.pages.put(comP.getItemType(TYPE).toString(), new SiteTree(pagePanel));
											lD.close();
										}
										catch (IOException iOE) {
											if (HelpSetup.helpFlag) System.out.println(projectFile.getName() + " - page damaged: " + name);
										}
										finally {
											try {
												if (lD != null) lD.close();
											}
											catch (IOException iOE2) {}
										}
									}
								}
							}
							
							dI.close();
							if (showProgress) AppResources.progressDialog.setProgress(5 + (int)(e * weight));
						}
						
						// Read last, so every page it names is already in this.pages.
						ZipEntry tE = zF.getEntry("project.tree");
						int size = (dI = new DataInputStream(zF.getInputStream(tE))).readInt();
						for (int t = 0; t < size; t++) {
							readTreeNode(dI, project.pageRoot);
						}
						dI.close();
						
						SiteTree pT;
						String pName;
						for (int p = 0; p < pages.size(); p++) {
							pName = (String)pages.get(p);
							// Page index 4 selects the key "0_4_4_-1".
							if ((pT = (SiteTree)this.pages.get("0_" + pName + "_" + pName + "_-1")) != null) {
								pT.suppressRepaint = true;
							}
						}
						
						if ((tE = zF.getEntry("files.tree")) != null) {
							dI = new DataInputStream(zF.getInputStream(tE));
							project.setTreeSorted(dI.readBoolean());
							size = dI.readInt();
							for (int f = 0; f < size; f++) {
								readFileNode(dI, project.fileRoot);
							}
							dI.close();
						}
					}
					
					zF.close(); failed = false;
					// load receives the page groups, properties, attachments and anchors gathered
					// above.
					project.load(pageGroups, properties, attachments, anchors);
				}
				catch (Exception e) {
					e.printStackTrace();
					// the half-built project leaves the open documents and its work directory goes
					if (project != null) {
						DocumentManager.removeDocument(project);
						AppResources.documentBar.close(project, false);
						AppContext.recentFiles.delete(project.workDir);
					}
					project = null;
					if (showProgress) {
						JOptionPane.showMessageDialog(
							AppResources.progressDialog,
							DemoDialogs.messages[13].replace("#", projectFile.getName()),
							DemoDialogs.titles[13],
							JOptionPane.ERROR_MESSAGE
						);
						AppResources.progressDialog.dismiss();
					}
				}
				
				if (showProgress) AppResources.progressDialog.setProgress(100);
				
				try {
					if (zF != null && failed) zF.close();
				}
				catch (IOException iOE1) {}
				
				System.gc();
				
				// showProgress is fixed to false here, so the caller gets no page opened and no
				// view-mode change.
				if (showProgress) {
					if (project != null && (openFirstPage || AppContext.preferences.alwaysOpenStartPage)) {
						SiteTree fT = (openFirstPage) ? project.getFirstPage() : project.getMainPage();
						AppResources.projectTreePanel.selectNode(fT.tree);
						project.openPage(fT, true);
					}
					else AppResources.progressDialog.dismiss();
					AppContext.viewModeController.setMode((byte)0);
				}
			}
			
			private final void readTreeNode(DataInput dI, DefaultMutableTreeNode parent) throws IOException {
				boolean containment = dI.readBoolean();

				DefaultMutableTreeNode pT = null;
				String link = dI.readUTF();
				if (containment) pT = new DefaultMutableTreeNode(link);
				else if (pages.containsKey(link)) {
					pT = new FolderNode((SiteTree)pages.get(link));
				}
				
				if (pT != null) {
					parent.add(pT);
					int size = dI.readInt();
					for (int s = 0; s < size; s++) {
						readTreeNode(dI, pT);
					}
				}
				else {
					if (HelpSetup.helpFlag) {
						System.out.println(projectFile.getName() + " - page missing: " + link);
					}
					int size = dI.readInt();
					for (int s = 0; s < size; s++) {
						readTreeNode(dI, parent);
					}
				}
			}
			
			private final void readFileNode(DataInput dI, DefaultMutableTreeNode parent) throws IOException {
				DefaultMutableTreeNode file;
				boolean container = dI.readBoolean();

				if (container) file = new DefaultMutableTreeNode(dI.readUTF());
				else file = new DefaultMutableTreeNode(
					new FileNode(dI.readLong(), new File(dI.readUTF()), new File(dI.readUTF()))
				);

				parent.add(file);

				int size = dI.readInt();
				for (int s = 0; s < size; s++) {
					readFileNode(dI, file);
				}
			}
		};
		
		// run, not start, so loading completes before openNow returns.
		docLoader.run();
	}

	/**
	 * Shows a file chooser and imports the chosen template archive.
	 */
	public final void importTemplateDialog() {
		// A cancelled chooser gives null, which importTemplateFile ignores.
		importTemplateFile(FileSaveChooser.getInstance().chooseOpenFile(AppResources.mainWindow));
	}

	/**
	 * Imports a template archive on a background thread.
	 * @param file The file to be loaded.
	 */
	public final void importTemplateFile(File file) {
		if (file == null) return;
		
		// The import targets whichever document is current when this is called.
		if (file.exists()) new TemplateImporter(this, file, DocumentManager.getCurrentDocument()).start();
		else DemoDialogs.showAccessError(file, AppResources.mainWindow);
	}
	
	/**
	 * Reads a template archive into a LayerTree and fills holder with its attachments. An entry
	 * named "p" marks the binary layout: "p" is decoded by readPageGroup with an empty script
	 * list, so no scripts are attached, and other entries are copied flat by base name. Otherwise
	 * "attachments" fills holder, a ".template" entry gives the tree (the last one wins), and
	 * other entries go through entryFile. Returns null after showing a dialog on error; with no
	 * template entry it also returns null, without a dialog.
	 */
	public final LayerTree readTemplateArchive(Project project, File file, Hashtable holder) {
		LayerTree page = null;
		ZipFile zF = null;
		boolean failed = false;
		
		try {
			zF = new ZipFile(file);
			failed = true;
			DataInputStream dI;
			ZipEntry zE;
			Enumeration eN;
			boolean substance = false;
			ArrayList entries = new ArrayList();
			eN = zF.entries();
			
			while (eN.hasMoreElements()) {
				zE = (ZipEntry)eN.nextElement();
				if (zE.getName().equals("p")) substance = true;
				entries.add(zE);
			}
			
			String name;
			if (substance) {
				for (int e = 0; e < entries.size(); e++) {
					zE = (ZipEntry)entries.get(e);
					name = zE.getName();
					dI = new DataInputStream(zF.getInputStream(zE));
					if (name.equals("p")) {
						page = readPageGroup(dI, holder, new ArrayList());
					}
					else {
						copyStream(dI, new File(project.workDir, new File(name).getName()));
					}
					dI.close();
				}
			}
			else {
				for (int e = 0; e < entries.size(); e++) {
					zE = (ZipEntry)entries.get(e);
					name = zE.getName();
					dI = new DataInputStream(zF.getInputStream(zE));

					if (name.equals("attachments")) {
						readAttachments(holder, dI);
					}
					else if (name.endsWith(".template")) {
						page = readTemplate(dI);
					}
					else {
						copyStream(dI, entryFile(project.workDir, name));
					}
					dI.close();
				}
			}
			zF.close();
			failed = false;
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(
				AppResources.progressDialog,
				DemoDialogs.messages[13].replace("#", file.getName()),
				DemoDialogs.titles[13],
				JOptionPane.ERROR_MESSAGE
			);
			e.printStackTrace();
			page = null;
		}
		
		try {
			// Closes the zip only when reading stopped before the normal close.
			if (zF != null && failed) zF.close();
		}
		catch (IOException iOE) {}
		
		System.gc();
		
		return page;
	}
	
	/**
	 * Shows a file chooser and imports the chosen page archive.
	 */
	public final void importArchiveDialog() {
		importArchiveFile(FileDialogs.getInstance().chooseOpenFile(AppResources.mainWindow));
	}

	/**
	 * Imports a page archive on a background thread.
	 * @param file  The file to be loaded.
	 */
	public final void importArchiveFile(File file) {
		if (file == null) return;
		
		// The importer thread binds the current document at this moment.
		if (file.exists()) new ProjectImporter(this, file, DocumentManager.getCurrentDocument()).start();
		else DemoDialogs.showAccessError(file, AppResources.mainWindow);
	}
	
	/**
	 * Two layouts. A first int of -1 means a count follows, then per key a string, a reference
	 * count and that many strings. Any other first int is itself the count, and each key has
	 * exactly one string. Keys are normalized through ActionSettings and its toString, and a
	 * repeated key replaces the earlier list.
	 */
	final void readAttachments(Hashtable attachments, DataInput dI) throws IOException {
		int imSize = dI.readInt();
		Vector refs;
		ActionSettings key;
		int size;
		String link;
		if (imSize == -1) {
			int altSize = dI.readInt();
			for (int a = 0; a < altSize; a++) {
				key = new ActionSettings(dI.readUTF());
				link = key.toString();
				size = dI.readInt();
				refs = new Vector(size);
				for (int s = 0; s < size; s++) {
					refs.add(dI.readUTF());
				}
				attachments.put(link, refs);
			}
		}
		else {
			for (int a = 0; a < imSize; a++) {
				key = new ActionSettings(dI.readUTF());
				link = key.toString();
				refs = new Vector();
				refs.add(dI.readUTF());
				attachments.put(link, refs);
			}
		}
	}
	
	/**
	 * Copies until read returns -1, through a 1 MiB buffer. The output file is created or
	 * truncated and is closed even if copying fails; the input stream is left for the caller to
	 * close. Returns the same file so calls can be chained.
	 */
	public final File copyStream(InputStream iS, File file) throws IOException {
		BufferedOutputStream bO = new BufferedOutputStream(new FileOutputStream(file));
		try {
			byte[] buffer = new byte[0x100000];
			int cnt = iS.read(buffer);
			while (cnt >= 0) {
				bO.write(buffer, 0, cnt);
				cnt = iS.read(buffer);
			}
		}
		finally {
			bO.close();
		}
		return file;
	}
	
	/**
	 * Same rule as in ProjectImporter: the resolved canonical path must be base itself or lie
	 * under base plus a separator, or an IOException is thrown before any file is written.
	 */
	private static File entryFile(File base, String name) throws IOException {
		File file = new File(base, name);
		String basePath = base.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!path.equals(basePath) && !path.startsWith(prefix)) {
			throw new IOException("Invalid entry name: " + name);
		}
		return file;
	}
	
	public final ComponentModelList loadPageObjects(SiteTree tree, Project document) {
		// Page files are named after the page element's string with ".page" added, inside the work
		// directory.
		File pageFile = new File(document.workDir, tree.getSelectedElement().toString() + ".page");
		return readPageFile(pageFile);
	}
	
	/**
	 * Reads an object count, then that many objects via readPageObject. Every TYPE group except on
	 * kind 16 is reset to -1, and so is every IDENTIFIER group. On any error the stack trace is
	 * printed and the objects read so far are returned, so the result is never null but may be
	 * partial.
	 */
	public final ComponentModelList readPageFile(File file) {
		ComponentModelList caches = new ComponentModelList(50);
		DataInputStream lD = null;

		try {
			lD = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
			int size = lD.readInt();
			ComponentModel item;
			ActionSettings settings;

			for (int o = 0; o < size; o++) {
				settings = (item = readPageObject(lD)).getItemType(TYPE);
				if (settings.kind != 16) settings.group = -1;
				if (item.hasProperty(IDENTIFIER))
				item.getItemType(IDENTIFIER).group = -1;
				caches.add(item);
			}

			lD.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if (lD != null) lD.close();
		}
		catch (IOException iOE) {}
		return caches;
	}
	
	/**
	 * Collects the distinct non-negative TYPE groups of a page's objects in first-seen order.
	 * Groups 3, -1, 3, 5 give [3, 5]. On error it returns whatever was collected before the
	 * failure.
	 */
	public final short[] readPageIndexes(SiteTree tree, Project document) {
		ArrayList indexes = new ArrayList();
		DataInputStream lD = null;
		try {
			File pageFile = new File(document.workDir, tree.getSelectedElement().toString() + ".page");
			lD = new DataInputStream(new BufferedInputStream(new FileInputStream(pageFile)));
			int size = lD.readInt();
			ComponentModel item;
			for (int o = 0; o < size; o++) {
				short id = (item = readPageObject(lD)).getItemType(TYPE).group;
				if (id >= 0) {
					Short index = new Short(id);
					if (!indexes.contains(index)) indexes.add(index);
				}
			}
			lD.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if (lD != null) lD.close();
		}
		catch (IOException iOE) {}
		short[] pages = new short[indexes.size()];
		for (int q = 0; q < pages.length; q++) {
			pages[q] = ((Short)indexes.get(q)).shortValue();
		}
		
		return pages;
	}
	
	/**
	 * Layout: category, name, page number, bounds, object count, objects. The tree is named
	 * category and name joined by "|", so "Forms" and "Login" give "Forms|Login".
	 */
	LayerTree readTemplate(DataInput dI) throws IOException {
		LayerTree page;
		
		String category = dI.readUTF();
		String name = dI.readUTF();
		
		short pageNumber = dI.readShort();
		Rectangle bounds = readRectangle(dI);
		page = new LayerTree(category + "|" + name, pageNumber, bounds);
		int size = dI.readInt();
		for (int o = 0; o < size; o++) {
			page.addNode(readPageObject(dI));
		}
		
		return page;
	}
	
	/**
	 * The two leading booleans go to the constructor. A count follows, then per property a byte
	 * code that propertyRegistry maps to a key, and a value that readProperty decodes by the type
	 * registered for that key. The steps after the loop fill in or correct properties that the
	 * stream may lack.
	 */
	public final ComponentModel readPageObject(DataInput dI) throws IOException {
		ComponentModel object = new ComponentModel(
			dI.readBoolean(), dI.readBoolean()
		);
		int size = dI.readInt();
		for (int p = 0; p < size; p++) {
			Object key = AppContext.propertyRegistry.keyOf((int)dI.readByte());
			object.setPropertyAndNotify(key, readProperty(dI, AppContext.propertyRegistry.typeOf(key), object));
		}
		// The scripts were read before the kind may have been known, so their slots are enabled now.
		if (object.hasProperty(SCRIPTS)) object.getSelection(SCRIPTS).refreshEnabled();
		ActionSettings s = object.getItemType(TYPE);
		if (s.kind == 10) object.getRef(OPTIONS).multiple = true;
		// For a kind-16 object tied to a group, the bounds are replaced by those of that group's
		// resource in whatever document DocumentManager reports as current at read time, when that
		// resource has valid bounds.
		if (s.group >= 0 && s.kind == 16) {
			LayerTree caches = DocumentManager.getCurrentDocument().getResource(s.group);
			if (caches != null && caches.isValidBounds()) {
				Rectangle bounds = caches.bounds;
				object.setIntProperty(POS_X, bounds.x);
				object.setIntProperty(POS_Y, bounds.y);
				object.setIntProperty(WIDTH, bounds.width);
				object.setIntProperty(HEIGHT, bounds.height);
			}
		}
		if (s.kind == 13 && !object.hasProperty(SWITCH_STATE)) object.setPropertyAndNotify(SWITCH_STATE, "On");
		else if (s.kind == 2) {
			if (!object.hasProperty(BORDER)) object.setPropertyAndNotify(BORDER, new BorderSpec());
			if (object.hasProperty(FORMAT)) object.removeProperty(FORMAT);
		}
		// Each default below is applied only when the property is missing, so stored values are
		// kept.
		if (object.hasProperty(RICH_TEXT) && !object.hasProperty(BOUNDS_MODE)) object.setIntProperty(BOUNDS_MODE, 0);

		if (object.hasProperty(TOOLBAR) && object.hasProperty(TYPE)) {
			object.getRecord(TOOLBAR).setKind(object.getKind());
		}
		
		// VISIBILITY_STATUS, DESCRIPTION and PARAMETERS are added only for kinds the registry says
		// support them.
		if ((AppContext.propertyRegistry.supports(s.kind, VISIBILITY_STATUS)) && !object.hasProperty(VISIBILITY_STATUS)) {
			object.setByteProperty(VISIBILITY_STATUS, (byte)0);
		}
		if ((AppContext.propertyRegistry.supports(s.kind, DESCRIPTION)) && !object.hasProperty(DESCRIPTION)) object.setPropertyAndNotify(DESCRIPTION, "");
		if ((AppContext.propertyRegistry.supports(s.kind, PARAMETERS)) && !object.hasProperty(PARAMETERS)) object.setPropertyAndNotify(PARAMETERS, new NameValueList());
		
		return object;
	}

	/**
	 * Decodes one value by its registered type. A type not listed reads nothing and returns null,
	 * and FIFTEEN likewise stores nothing. The text and script types return their model directly.
	 * Constructors whose arguments are reads depend on Java's left-to-right argument evaluation to
	 * match stream order.
	 */
	public final Object readProperty(DataInput dI, Object type, ComponentModel object) throws IOException {
		Object value = null;
		
		if (type.equals(ZERO)) {
			value = readRef(dI);
		}
		else if (type.equals(ONE)) {
			value = dI.readUTF();
		}
		else if (type.equals(TWO)) {
			value = new Integer(dI.readInt());
		}
		else if (type.equals(THREE)) {
			value = new Byte(dI.readByte());
		}
		else if (type.equals(FOUR)) {
			// A count of -2 marks the fullest layout: a links flag, an item count, per item a
			// name, a link (a CxLink or a string) and a check flag, then two trailing booleans. -1
			// is the same without the links flag. Any non-negative value is itself the count of
			// name pairs with no checks and no trailing flags.
			int size = dI.readInt();
			
			if (size == -2) {
				boolean arbitraryLinks = dI.readBoolean();
				int lSize = dI.readInt();
				Object[][] names = new Object[2][lSize];
				boolean[] checks = new boolean[lSize];
				for (int l = 0; l < lSize; l++) {
					names[0][l] = dI.readUTF();
					if (arbitraryLinks) names[1][l] = new CxLink(dI);
					else names[1][l] = dI.readUTF();
					checks[l] = dI.readBoolean();
				}
				value = new CheckedOptionList(names, checks,
					dI.readBoolean(), dI.readBoolean(), arbitraryLinks
				);
			}
			else if (size == -1) {
				int lSize = dI.readInt();
				String[][] names = new String[2][lSize];
				boolean[] checks = new boolean[lSize];
				for (int l = 0; l < lSize; l++) {
					names[0][l] = dI.readUTF();
					names[1][l] = dI.readUTF();
					checks[l] = dI.readBoolean();
				}
				value = new CheckedOptionList(names, checks,
					dI.readBoolean(), dI.readBoolean(), false
				);
			}
			else {
				String[][] names = new String[2][size];
				boolean[] checks = new boolean[size];
				for (int l = 0; l < size; l++) {
					names[0][l] = dI.readUTF();
					names[1][l] = dI.readUTF();
					checks[l] = false;
				}
				value = new CheckedOptionList(names, checks, false, false, false);
			}
		}
		else if (type.equals(FIVE)) {
			int size = dI.readInt();
			ArrayList colors = new ArrayList(size);
			for (int c = 0; c < size; c++) {
				// new Color(int) uses only the red, green and blue bits, so each stored color
				// comes back opaque.
				colors.add(new Color(dI.readInt()));
			}
			value = colors;
		}
		else if (type.equals(SIX)) {
			int size = dI.readInt();
			ArrayList links = new ArrayList(size);
			for (int c = 0; c < size; c++) {
				links.add(new CxLink(dI));
			}
			value = links;
		}
		else if (type.equals(SEVEN)) {
			value = new Boolean(dI.readBoolean());
		}
		else if (type.equals(EIGHT)) {
			value = new Color(dI.readInt());
		}
		else if (type.equals(NINE)) {
			// A style byte, eleven colors and four ints, in argument order.
			value = new BorderSpec(dI.readByte(),
				new Color(dI.readInt()), new Color(dI.readInt()), new Color(dI.readInt()), new Color(dI.readInt()), new Color(dI.readInt()),
				new Color(dI.readInt()), new Color(dI.readInt()), new Color(dI.readInt()), new Color(dI.readInt()), new Color(dI.readInt()),
				new Color(dI.readInt()), dI.readInt(), dI.readInt(), dI.readInt(), dI.readInt()
			);
		}
		else if (type.equals(TEN)) {
			value = new CxLink(dI);
		}
		else if (type.equals(ELEVEN)) {
			value = new ToolbarSpec(dI.readByte(), dI.readBoolean(),
				dI.readBoolean(), dI.readBoolean(), dI.readBoolean(), dI.readBoolean(),
				dI.readBoolean(), dI.readInt(), dI.readInt(), dI.readInt(), dI.readInt()
			);
		}
		else if (type.equals(TWELVE)) {
			// Font and link tables come first. Each cell then stores a char, an int, short indexes
			// into those two tables, a boolean, x and baseline, plus width, bottom margin and line
			// index when the cell is selectable. Each cell is added both to the text and to its
			// row.
			TextModel text = new TextModel(object, false);
			int size = dI.readInt();
			ArrayList fonts = new ArrayList(size);
			for (int f = 0; f < size; f++) {
				fonts.add(readFont(dI));
			}
			size = dI.readInt();
			ArrayList links = new ArrayList(size);
			for (int l = 0; l < size; l++) {
				links.add(new CxLink(dI));
			}
			GlyphRunLayout row;
			CharCell cell;
			int rowSize = dI.readInt(); 
			for (int r = 0; r < rowSize; r++) {
				row = new GlyphRunLayout(dI.readByte(), text);
				size = dI.readInt();
				for (int a = 0; a < size; a++) {
					(cell = new CharCell(
						dI.readChar(), dI.readInt(), (Font)fonts.get(dI.readShort()), dI.readBoolean(), (CxLink)links.get(dI.readShort())
					)).x = dI.readInt(); cell.baseline = dI.readInt();
					if (cell.selectable) {
						cell.width = dI.readInt();
						cell.bottomMargin = dI.readInt();
						cell.lineIndex = dI.readInt();
					}
					cell.listener = row;
					AppContext.textLayouter.measureLine(cell);
					text.glyphs.add(cell);
					row.glyphs.add(cell);
				}
				text.rows.add(row);
			}
			return text;
		}
		else if (type.equals(THIRTEEN)) {
			boolean cycling = dI.readBoolean();
			byte offset;
			byte maximum;
			byte interval;
			boolean hasSeparator = false;

			// a negative first byte means the offset is stored explicitly
			if ((offset = dI.readByte()) < 0) {
				maximum = dI.readByte();
				interval = dI.readByte();
				hasSeparator = dI.readBoolean();
			}
			else {
				// In the short form the first byte is the maximum. Bytes 5, 2 give maximum 5,
				// offset -1, interval 2 and no separator.
				maximum = offset;
				offset = -1;
				interval = dI.readByte();
			}
			
			value = new FilterSettings(cycling, offset, maximum, interval, hasSeparator);
		}
		else if (type.equals(FOURTEEN)) {
			ActionSet mixers = new ActionSet(object);
			ScopeNode scope;
			ActionRecord child;
			int size, aSize;
			byte subtype;
			
			// Fifteen slots, each led by a presence flag. A present slot holds an action count and
			// actions, each typed by a subtype byte; an unknown subtype reads nothing more.
			for (byte s = 0; s < 15; s++) {
				if (dI.readBoolean()) {
					scope = new ScopeNode(mixers, s);
					aSize = dI.readInt();
					for (int a = 0; a < aSize; a++) {
						child = new ActionRecord(scope, a, (subtype = dI.readByte()));
						switch (subtype) {
						case 0 : {
							child.target = readRef(dI);
							ArrayList pL = new ArrayList(size = dI.readInt());
							
							PropertyEntry entry;
							Object subKey, readType;
							byte intType, refType;
							for (int p = 0; p < size; p++) {
								subKey = AppContext.propertyRegistry.keyOf((int)dI.readByte());
								readType = AppContext.propertyRegistry.typeOf(subKey);
								intType = dI.readByte();
								refType = dI.readByte();
								// A color-typed entry is stored as a plain int unless its
								// reference type is 3 or 4.
								if (readType.equals(EIGHT) && refType != 4 && refType != 3) {
									readType = TWO;
								}
								entry = new PropertyEntry(subKey, intType, refType, readProperty(dI, readType, object));
								pL.add(entry);
							}
							child.entries = pL;
							break; }
						case 1 : {
							child.target = readRef(dI);
							child.setBounds(readRectangle(dI));
							child.fixed = dI.readBoolean();
							LayoutSlot[] slots = new LayoutSlot[dI.readInt()];
							for (int s1 = 0; s1 < slots.length; s1++) {
								slots[s1] = new LayoutSlot(
									readRectangle(dI), dI.readShort(), dI.readShort()
								);
							}
							child.setSlots(slots);
							break; }
						case 2 : {
							child.value = dI.readInt();
							break; }
						case 3 : {
							child.startRow = dI.readInt();
							child.endRow = dI.readInt();
							child.mode = dI.readByte();
							break; }
						case 4 : {
							child.link = new CxLink(dI);
							break; }
						case 5 : {
							child.target = readRef(dI);
							child.style = dI.readByte();
							break; }
						case 6 : {
							child.target = readRef(dI);
							break; }
						case 7 : {
							byte binary;
							// A first byte of -60 marks two full references plus a keep flag. Any
							// other byte is the kind of an inline source reference, followed by
							// the same int, short and short that readRef reads after its kind
							// byte.
							if ((binary = dI.readByte()) == -60) {
								child.source = readRef(dI);
								child.destination = readRef(dI);
								child.keepSource = dI.readBoolean();
							}
							else {
								child.source = new ActionSettings(
									binary, dI.readInt(), dI.readShort(), dI.readShort()
								);
								child.destination = readRef(dI);
							}
							break; }
						default : break; }
						scope.addItem(child);
					}
					mixers.setSlot(s, scope);
				}
			}
			
			return mixers;
		}
		else if (type.equals(FIFTEEN)) {
			// nothing is stored for this type
		}
		else if (type.equals(SIXTEEN)) {
			value = new CellGrid(dI);
		}
		else if (type.equals(SEVENTEEN)) {
			value = new IntPair(dI);
		}
		else if (type.equals(EIGHTEEN)) {
			value = new CellInsets(dI.readInt(), dI.readInt(), dI.readInt(), dI.readInt());
		}
		else if (type.equals(NINETEEN)) {
			value = new NameValueList(dI);
		}
		
		return value;
	}
	
	/**
	 * Nine bytes: kind byte, int index, short page number, short owner id.
	 */
	public final ActionSettings readRef(DataInput dI) throws IOException {
		byte kind = dI.readByte();
		int index = dI.readInt();
		short pageNumber = dI.readShort();
		short ownerId = dI.readShort();
		return new ActionSettings(kind, index, pageNumber, ownerId);
	}
	
	private Font readFont(DataInput dI) throws IOException {
		return new Font(dI.readUTF(), dI.readInt(), dI.readInt());
	}
	
	public final Rectangle readRectangle(DataInput dI) throws IOException {
		return new Rectangle(dI.readInt(), dI.readInt(), dI.readInt(), dI.readInt());
	}
	
	/**
	 * Script layout of the "s" archives: a position int that readRefs later matches against, a
	 * short reference kept as data, a skipped string and boolean, then the actions. Each action
	 * has a type byte, an int, a short reference target and a type-specific body; type 4 bodies
	 * are read and dropped.
	 */
	private ScopeNode readScript(DataInput dS) throws IOException {
		ScopeNode scope = new ScopeNode(null, (byte)-1);
		scope.position = dS.readInt();
		ActionSettings scopeKey = readShortRef(dS);
		scope.data = scopeKey;
		dS.readUTF();
		dS.readBoolean();
		ActionRecord rec;
		int aSize = dS.readInt();

		for (int a = 0; a < aSize; a++) {
			byte type = dS.readByte();
			rec = new ActionRecord(scope, dS.readInt(), type);
			rec.target = readShortRef(dS);

			switch (type) {
			case 0 :
				int pSize = dS.readInt();
				ArrayList pL = new ArrayList(pSize);
				for (int p = 0; p < pSize; p++) { pL.add(readScriptEntry(dS)); }
				rec.entries = pL;
				break;
			case 1 :
				rec.fixed = dS.readBoolean();
				LayoutSlot[] layouts = new LayoutSlot[dS.readInt()];
				for (int l = 0; l < layouts.length; l++) {
					layouts[l] = new LayoutSlot(
						new Rectangle(dS.readShort(), dS.readShort(), dS.readShort(), dS.readShort()),
						dS.readShort(), dS.readShort()
					);
				}
				rec.setSlots(layouts);
				break;
			case 2 : rec.value = dS.readInt(); break;
			case 3 : {
				rec.startRow = dS.readInt();
				rec.endRow = dS.readInt();
				break; }
			case 4 :
				dS.readUTF(); dS.readBoolean();
				break;
			case 5 :
				String url = dS.readUTF();
				// The literal text "null" stands for no value and is replaced by defaults; the
				// link is created disabled with type 2.
				if (url.equals("null")) url = "http://";
				String frame = dS.readUTF();
				if (frame.equals("null")) frame = "";
				CxLink link = new CxLink();
				link.enabled = false; link.linkType = 2;
				link.url = url; link.frame = frame;
				rec.link = link;
				break;
			case 6 :
				rec.style = (byte)((int)dS.readByte() - 0x39);
				break;
			default : break; }
			scope.addItem(rec);
		}

		return scope;
	}

	/**
	 * Each entry stores a property index byte, a type byte that is shifted before use, and a value
	 * kind: 1 to 4 give Boolean, String, Integer and Byte, and anything else gives a null value.
	 * The index picks the target key and reference type (3 unless set). An unknown index leaves
	 * the key null.
	 */
	private PropertyEntry readScriptEntry(DataInput dS) throws IOException {
		byte propertyIndex = dS.readByte();
		byte type = (byte)((int)dS.readByte() - 0x2c);
		byte valueKind = dS.readByte();
	
		Object read = null;
		switch (valueKind) {
		case 1 : read = new Boolean(dS.readBoolean()); break;
		case 2 : read = dS.readUTF(); break;
		case 3 : read = new Integer(dS.readInt()); break;
		case 4 : read = new Byte(dS.readByte()); break;
		default : break;
		}
		
		Integer index = null;
		Object value = read;
		int refType = 3;
		switch (propertyIndex) {
		// Three consecutive indexes address one color key with reference types 5, 6 and 7; 0x15
		// gives BACKGROUND_COLOR with type 6.
		case 0x14 : index = BACKGROUND_COLOR; refType = 5; break;
		case 0x15 : index = BACKGROUND_COLOR; refType = 6; break;
		case 0x16 : index = BACKGROUND_COLOR; refType = 7; break;
		case 0x17 : index = COLOR_MODE; break;
		case 0x18 : index = FOREGROUND_COLOR; refType = 5; break;
		case 0x19 : index = FOREGROUND_COLOR; refType = 6; break;
		case 0x1a : index = FOREGROUND_COLOR; refType = 7; break;
		case 0x1b : index = FOCUS_COLOR; refType = 5; break;
		case 0x1c : index = FOCUS_COLOR; refType = 6; break;
		case 0x1d : index = FOCUS_COLOR; refType = 7; break;
		case 0x1e : index = TRANSPARENCY;                              						break;
		case 0x1f : index = SOURCE; value = new String("");           						break;
		case 0x20 : index = SOURCE;                               						break;
		case 0x21 : index = SOURCE_MODE;                               					break;
		case 0x22 : {
			index = BORDER;
			BorderSpec border = new BorderSpec();
			// The cast requires the value kind to have been 4 (Byte).
			border.style = (Byte)read;
			value = border;
			break; }
		case 0x23 : index = LABEL_WIDTH;                               					break;
		case 0x24 : index = PASSWORD;                               						break;
		case 0x25 : index = DIRECTORY_STATE;                               				break;
		case 0x26 : index = DIVISION_WIDTH;                               				break;
		case 0x27 : index = EXCERPT_LEVEL;                               				break;
		case 0x28 : index = OPTIONS; value = new CheckedOptionList(false);    			break;
		case 0x29 : index = OPTION_NAMES;                               					break;
		case 0x2A : index = PARENT_NAME;                               					break;
		case 0x2B : index = MULTI_SPAN;                               					break;
		default : break;
		}
		
		return new PropertyEntry(index, type, (byte)refType, value);
	}
	
	/**
	 * Kind 0x12 is stored as 20. For kind 0 the owner id also becomes the index, so kind 0, owner
	 * 7, index 99 gives (0, 7, 7, -1). Otherwise the int index is cut to a short.
	 */
	private ActionSettings readShortRef(DataInput dS) throws IOException {
		byte kind = dS.readByte();
		if (kind == 0x12) kind = 20;
		int ownerId = dS.readInt();
		int index = dS.readInt();
		if (kind == 0) index = ownerId;
		ActionSettings settings = new ActionSettings(kind, ownerId, (short)index, (short)-1);
		return settings;
	}

	/**
	 * A group is a short reference, a name string and its objects, with placeholder bounds of 300
	 * by 200. Every object's TYPE, IDENTIFIER and any FOREIGN_ID group is set to the group's id,
	 * tying them to it. A null object stops the reading.
	 */
	private LayerTree readPageGroup(DataInput dS, Hashtable attachments, ArrayList scriptList) throws IOException {
		ActionSettings index = readShortRef(dS);
		short ownerId = (short)index.slot;
		String names = dS.readUTF();
		LayerTree group = new LayerTree(names, ownerId, new Rectangle(0, 0, 300, 200));
		int size = dS.readInt();
		for (int p = 0; p < size; p++) {
			ComponentModel object = readObject(dS, attachments, null, scriptList, group, null);
			// A null object means the stream ended early; the objects already read are kept.
			if (object == null) break;
			object.getItemType(TYPE).group = ownerId;
			object.getItemType(IDENTIFIER).group = ownerId;
			if (object.hasProperty(FOREIGN_ID)) object.getItemType(FOREIGN_ID).group = ownerId;
			group.addNode(object);
		}
		return group;
	}
	
	/**
	 * Four header shorts are skipped. Then come the page object, which names the page and gives
	 * its index through the TYPE layer, and the child objects. Each child gets that layer on TYPE
	 * and IDENTIFIER, and its groups reset to -1 (TYPE keeps its group for kind 16). A cell the
	 * page refuses is only logged.
	 */
	@SuppressWarnings(value = "unchecked")
	private SiteTree readPage(DataInput dS, Hashtable attachments, Hashtable layouts, ArrayList scriptList, Project document) throws IOException {
		dS.readShort();
		dS.readShort();
		dS.readShort();
		dS.readShort();
		ComponentModel object = readObject(dS, attachments, layouts, scriptList, null, document);
		byte kind = object.getKind();
		if (kind == 10) {
			object.getRef(OPTIONS).multiple = true;
		}
		short pageIndex = object.getItemType(TYPE).layer;
		
		PageView pagePanel = (PageView)AppContext.elementFactory.createRenderer(object, (BufferedImage)null);
		new ComponentSizer(pagePanel);
		SiteTree page = new SiteTree(pagePanel);

		int size = dS.readInt();
		for (int p = 0; p < size; p++) {
			ComponentModel o = readObject(dS, attachments, layouts, scriptList, page, null);
			if (o != null) {
				ActionSettings s = o.getItemType(TYPE);
				ActionSettings s1 = o.getItemType(IDENTIFIER);
				if (s.kind != 16) s.group = -1;
				s.layer = pageIndex;
				s1.group = -1;
				s1.layer = pageIndex;
				
				boolean added = page.addCell(o);
				if (!added) {
					System.out.println("null owner: " + s.toString() + " " + o.getString(NAME));
				}
			}
			else p = size;
		}
		return page;
	}
	
	/**
	 * A fixed header (two short references, group, name, three skipped flags, preferred sizes, x,
	 * y, page index, width, height) is followed by a body chosen by kind. A kind without a case,
	 * such as 18, reads no body. An EOFException gives null, which callers treat as the end of the
	 * list; other I/O errors propagate.
	 */
	private ComponentModel readObject(DataInput dS, Hashtable attachments, Hashtable layouts, ArrayList scriptList, Undoable parent, Project document) throws IOException {
		ComponentModel object;
		try {
			ActionSettings settings = readShortRef(dS);
			ActionSettings identifier = readShortRef(dS);
			settings.group = (short)dS.readInt();
			String name = dS.readUTF();
			dS.readBoolean();
			dS.readBoolean();
			dS.readBoolean();
			boolean preferLabelWidth = dS.readBoolean();
			short prefLabelWidth = dS.readShort();
			short prefLabelHeight = dS.readShort();
			short prefFieldWidth = dS.readShort();
			short prefFieldHeight = dS.readShort();
			short x = dS.readShort();
			short y = dS.readShort();
			short pageIndex = dS.readShort();
			short width = dS.readShort();
			short height = dS.readShort();

			object = AppContext.elementFactory.createElement(settings.kind, settings, identifier, name, new Rectangle(x, y, width, height));
			object.setIntProperty(PAGE_INDEX, pageIndex);
			
			// A name already taken in the parent is replaced by the parent's default name for the
			// kind; a top-level page clashing in the document gets the document's next page name.
			if (parent != null) {
				if (parent.isNameTaken(name, object)) {
					object.setPropertyAndNotify(NAME, parent.defaultName(settings.kind));
				}
			}
			else if (document != null && document.isNameUsedBy(name, object)) {
				object.setPropertyAndNotify(NAME, document.nextPageName());
			}
			if (AppContext.propertyRegistry.supports(settings.kind, PREFER_LABEL_WIDTH)) {
				object.setBooleanProperty(PREFER_LABEL_WIDTH, preferLabelWidth);
				object.setIntProperty(PREF_LABEL_WIDTH, prefLabelWidth);
				object.setIntProperty(PREF_LABEL_HEIGHT, prefLabelHeight);
				object.setIntProperty(PREF_FIELD_WIDTH, prefFieldWidth);
				object.setIntProperty(PREF_FIELD_HEIGHT, prefFieldHeight);
			}
			
			switch (settings.kind) {
			case 0 : {
				readColors(dS, object);
				readBorder(dS, object);
				readName(dS, object, attachments);
				readRefs(dS, object, scriptList);
				break; }
				
			case 1 : case 16 : case 17 : {
				readColors(dS, object);
				readBorder(dS, object);
				readName(dS, object, attachments);
				readGeometry(dS, object);
				readRefs(dS, object, scriptList);
				break; }
				
			case 2 : {
				readColors(dS, object);
				readName(dS, object, attachments);
				readGeometry(dS, object);
				object.setIntProperty(WRAPPING, dS.readInt());
				object.setByteProperty(FORMAT, dS.readByte());
				readPalette(dS, object);
				readRefs(dS, object, scriptList);
				dS.readShort(); dS.readShort();
				object.setIntProperty(TABLE_CELL_WIDTH, dS.readShort());
				object.setIntProperty(TABLE_CELL_HEIGHT, dS.readShort());
				break; }
				
			case 3 : {
			
				readColors(dS, object);
				readBorder(dS, object);
				readName(dS, object, attachments);
				readGeometry(dS, object);
				dS.readInt(); // ignored
				readText(dS, object);
				dS.readInt(); // ignored
				dS.readInt(); // ignored
				dS.readUTF(); // ignored
				
				// The two shorts are cut to bytes for maximum and interval. With a negative offset
				// the offset becomes 0 and the color mode 0.
				FilterSettings cF = new FilterSettings(dS.readBoolean(), (byte)-1, (byte)dS.readShort(), (byte)dS.readShort(), false);
				
				if (cF.offset < 0) {
					cF.offset = 0;
					object.setByteProperty(COLOR_MODE, (byte)0);
				}
				object.setPropertyAndNotify(FILTER_SETTINGS, cF);
				readRefs(dS, object, scriptList);
				
				object.setIntProperty(CELL_WIDTH, dS.readInt());
				object.setIntProperty(CELL_HEIGHT, dS.readInt());
				object.setPropertyAndNotify(RICH_TEXT, readRichText(dS, object));
				break; }
				
			case 4 : {
				object.setIntProperty(DIVISION_WIDTH, dS.readInt());
				object.setIntProperty(DIVISION_HEIGHT, dS.readInt());
				object.setIntProperty(DIVISION_GAP, dS.readInt());
				object.setBooleanProperty(DIVISION_VISIBLE, dS.readBoolean());
				readRefs(dS, object, scriptList);
				break; }
				
			case 5 : {
				readColors(dS, object);
				readBorder(dS, object);
				readName(dS, object, attachments);
				readGeometry(dS, object);
				String path = dS.readUTF();
				if (path.equals("null")) path = "";
				// An attachment value here is a one-element Vector of the base name, while
				// readName stores a plain String under the same TYPE key. A later put replaces an
				// earlier one.
				if (!path.equals("")) {
					Vector refs = new Vector();
					refs.add(new File(path).getName());
					attachments.put(object.getItemType(TYPE).toString(), refs);
				}
				object.setPropertyAndNotify(FILE_PATH, path);
				readRefs(dS, object, scriptList);
				break; }
				
			case 6 : {
				readColors(dS, object);
				readBorder(dS, object);
				readName(dS, object, attachments);
				readGeometry(dS, object);
				readRefs(dS, object, scriptList);
				object.setPropertyAndNotify(CONTENT, dS.readUTF());
				object.setIntProperty(CONTENT_SIZE, dS.readInt());
				dS.readUTF();
				break; }
				
			case 7 : {
				dS.readByte();
				object.setByteProperty(UNDERLINE_LINKS, (byte)0);
				object.setBooleanProperty(PORTALS_ON, dS.readBoolean());
				object.setBooleanProperty(NAVS_ON, dS.readBoolean());
				object.setBooleanProperty(PRIMARY_ON, dS.readBoolean());
				object.setBooleanProperty(SIDEBAR_ON, dS.readBoolean());
				int linkNumber = dS.readInt();
				// Link number 42 becomes "42", and 0 becomes the empty string.
				String linkAction = new StringBuffer().append(linkNumber).toString();
				if (linkAction.equals("0")) linkAction = "";
				object.setPropertyAndNotify(LINK_DIRECTIVE, linkAction);
				object.setBooleanProperty(DIRECT_ACCESS, dS.readBoolean());
				object.setPropertyAndNotify(FOREIGN_ID, readShortRef(dS));
				
				CxLink link = new CxLink();
				link.linkType = dS.readByte();
				link.page = readShortRef(dS);
				link.label = dS.readUTF(); link.name = dS.readUTF(); link.value = dS.readUTF();
				link.title = dS.readUTF(); link.text = dS.readUTF();
				link.url = dS.readUTF(); link.frame = dS.readUTF(); link.secondaryUrl = dS.readUTF();
				link.altUrl = dS.readUTF();
				ArrayList links = new ArrayList(1); links.add(link);
				readRefs(dS, object, scriptList);
				// The link goes into script slot 2 only for a non-zero type. It is set after
				// readRefs, so it replaces any script readRefs put in that slot.
				if (link.linkType != 0) {
					ActionSet selections = object.getSelection(SCRIPTS);
					ScopeNode node = new ScopeNode(selections, (byte)2);
					ActionRecord entry = new ActionRecord(node, 0, (byte)4);
					entry.link = link;
					node.addItem(entry);
					selections.setSlot((byte)2, node);
				}
				break; }
				
			case 8 : {
				readColors(dS, object);
				readBorder(dS, object);
				readName(dS, object, attachments);
				readGeometry(dS, object);

				object.setColorProperty(BACKDROP, new Color(dS.readInt()));
				readText(dS, object);
				object.setColorProperty(DEAD_COLOR, new Color(dS.readInt()));
				object.setColorProperty(ACTIVE_COLOR, new Color(dS.readInt()));
				object.setPropertyAndNotify(PARENT_NAME, dS.readUTF());
				object.setIntProperty(SCROLL_MODE, dS.readInt());
				readFlags(dS, object, false);
				readRefs(dS, object, scriptList);
				object.setBooleanProperty(INCREMENT, dS.readBoolean());
				dS.readChar(); // ignored
				
				break; }
				
			case 9 : {
				readColors(dS, object);
				readBorder(dS, object);
				readName(dS, object, attachments);
				readGeometry(dS, object);
				
				object.setColorProperty(BACKDROP, new Color(dS.readInt()));
				readText(dS, object);
				object.setColorProperty(DEAD_COLOR, new Color(dS.readInt()));
				object.setColorProperty(ACTIVE_COLOR, new Color(dS.readInt()));
				object.setPropertyAndNotify(PARENT_NAME, dS.readUTF());
				object.setIntProperty(INITIAL_SIZE, dS.readInt());
				object.setIntProperty(SCROLL_MODE, dS.readInt());
				readFlags(dS, object, false);
				readPalette(dS, object);
				readRefs(dS, object, scriptList);
				break; }
				
			case 10 : case 11 : {
				readColors(dS, object);
				readBorder(dS, object);
				readName(dS, object, attachments);
				readGeometry(dS, object);
				
				readText(dS, object);
				int nameSize = dS.readInt();
				String[][] names = new String[2][nameSize]; boolean[] checks = new boolean[nameSize];
				for (int n = 0; n < nameSize; n++) {
					names[0][n] = dS.readUTF(); names[1][n] = dS.readUTF(); checks[n] = false;
				}
				// The fourth argument is true only for kind 10.
				object.setPropertyAndNotify(OPTIONS, new CheckedOptionList(names, checks, false, (settings.kind == 10), false));
				dS.readInt(); // ignored
				object.setColorProperty(DEAD_COLOR, new Color(dS.readInt()));
				object.setColorProperty(ACTIVE_COLOR, new Color(dS.readInt()));
				object.setIntProperty(INITIAL_SIZE, dS.readInt());
				
				readFlags(dS, object, true);
				readPalette(dS, object);
				readRefs(dS, object, scriptList);
				break; }
				
			case 12 : {
				readColors(dS, object);
				readBorder(dS, object);
				readName(dS, object, attachments);
				readGeometry(dS, object);
				
				object.setBooleanProperty(MULTI_SPAN, dS.readBoolean());
				dS.readInt(); // ignored
				readText(dS, object);
				object.setPropertyAndNotify(RICH_TEXT, buildRichText(dS.readUTF(), object));

				readFlags(dS, object, true);
				readRefs(dS, object, scriptList);
				
				// The name read from the stream is kept even if the header step renamed the
				// object.
				object.setPropertyAndNotify(ORIGINAL_NAME, name);
		        
				break; }
				
			case 13 : {
				readColors(dS, object);
				readBorder(dS, object);
				readName(dS, object, attachments);
				readGeometry(dS, object);
				
				object.setBooleanProperty(MULTI_SPAN, dS.readBoolean());
				dS.readInt(); // ignored
				readText(dS, object);
				object.setPropertyAndNotify(RICH_TEXT, buildRichText(dS.readUTF(), object));
				
				readFlags(dS, object, true);
				readRefs(dS, object, scriptList);
				
		        break; }
				
			case 14 : {
				readColors(dS, object);
				readBorder(dS, object);
				readName(dS, object, attachments);
				readGeometry(dS, object);
				readRefs(dS, object, scriptList);
				object.setIntProperty(BUTTON_STYLE, dS.readInt());
				dS.readByte(); // ignored
				object.setIntProperty(ARC_ANGLE, dS.readInt());
				break; }
				
			case 15 : {
				readColors(dS, object);
				readBorder(dS, object);
				readName(dS, object, attachments);
				readGeometry(dS, object);
				
				readRefs(dS, object, scriptList);
				
				object.setByteProperty(VISITED_ACTION, dS.readByte());
				break; }
				
			case 19 : {
			    String style = dS.readUTF();
			    boolean aClosed = dS.readBoolean();
			    object.setPropertyAndNotify(STYLE, style);
			    object.setBooleanProperty(CLOSED, aClosed);
			    // Layouts are only recorded for page loads, which pass a map; group reads pass
			    // null.
			    if (layouts != null) {
			        layouts.put(settings.toString(), new ObjectLayout(new Rectangle(x, y, width, height), pageIndex, style, aClosed));
			    }
			    break; }
				
			default : break;
		
			}
		}
		catch (EOFException efe) {
			efe.printStackTrace();
			object = null;
		}
		return object;
	}
	
	/**
	 * Always consumes fifteen flag and id pairs, so the stream stays aligned even when nothing is
	 * attached. For a scripted non-negative id, each script with that position is duplicated into
	 * the slot when the object has a group or its layer matches the script's data slot. A later
	 * match overwrites an earlier one, and an empty list attaches nothing.
	 */
	private void readRefs(DataInput dS, ComponentModel object, ArrayList scriptList) throws IOException {
		for (byte index = 0; index < 15; index++) {
			boolean scripted = dS.readBoolean();
			short refId = dS.readShort();
			if (scripted) if (refId >= 0) {
				ScopeNode s;
				ScopeNode nS;
				ActionSettings settings;
				ActionSet actions;
				for (int p = 0; p < scriptList.size(); p++) {
					s = (ScopeNode)scriptList.get(p);
					settings = object.getItemType(TYPE);
					if (s.position == refId) {
						if (settings.group >= 0 || (settings.layer == s.data.slot)) {
							actions = object.getSelection(SCRIPTS);
							nS = s.duplicate(actions, object);
							actions.setSlot(index, nS);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Builds two rows: all characters of text in black in the first, then one newline cell in
	 * TEXT_COLOR in the second. "Hi" gives rows [H, i] and [\n], three glyphs in all. TEXT_COLOR
	 * must already be set, as readText does before this is called.
	 */
	private TextModel buildRichText(String text, ComponentModel object) {
		TextModel richText = new TextModel(object, false);
		Font font = object.getFont();
		CharCell cell;
		char[] chars = text.toCharArray();
		int color = Color.black.getRGB();
		GlyphRunLayout row = new GlyphRunLayout((byte)0, richText);
		for (int c = 0; c < chars.length; c++) {
			(cell = new CharCell(chars[c], color, font, false)).listener = row;
			row.glyphs.add(cell); richText.glyphs.add(cell);
		}
		richText.rows.add(row);
		cell = new CharCell('\n', object.getColor(TEXT_COLOR).getRGB(), font, false);
		row = new GlyphRunLayout((byte)0, richText);
		row.glyphs.add(cell); cell.listener = row;
		richText.glyphs.add(cell); richText.rows.add(row);
		return richText;
	}
	
	private void readColors(DataInput dS, ComponentModel object) throws IOException {
		// The flag picks color mode 2 when true and 1 when false.
		object.setByteProperty(COLOR_MODE, (dS.readBoolean()) ? (byte)2 : (byte)1);
		object.setColorProperty(BACKGROUND_COLOR, new Color(dS.readInt()));
		object.setColorProperty(FOREGROUND_COLOR, new Color(dS.readInt()));
		object.setColorProperty(FOCUS_COLOR, new Color(dS.readInt()));
		object.setByteProperty(TRANSPARENCY, dS.readByte());
	}
	
	private void readBorder(DataInput dS, ComponentModel object) throws IOException {
		BorderSpec border = new BorderSpec();
		border.style = dS.readByte();
		// One int supplies all four widths, then four flags zero them one by one. A value of 3
		// with flags true, false, true, true gives line width 3, depth 0, offset 3 and gap 3.
		border.gap = border.offset = border.depth = border.lineWidth = dS.readInt();

		if (!dS.readBoolean()) border.lineWidth = 0;
		if (!dS.readBoolean()) border.depth = 0;
		if (!dS.readBoolean()) border.offset = 0;
		if (!dS.readBoolean()) border.gap = 0;

		border.highlight = new Color(dS.readInt());
		border.shadow = new Color(dS.readInt());
		border.face = new Color(dS.readInt());
		border.text = new Color(dS.readInt());
		border.border = new Color(dS.readInt());
		border.pressedFace = new Color(dS.readInt());
		border.pressedShadow = new Color(dS.readInt());
		border.pressedHighlight = new Color(dS.readInt());
		border.disabledText = new Color(dS.readInt());
		border.disabledFace = new Color(dS.readInt());
		border.focus = new Color(dS.readInt());
		object.setPropertyAndNotify(BORDER, border);
	}
	
	private void readName(DataInput dS, ComponentModel object, Hashtable attachments) throws IOException {
		boolean hasName = dS.readBoolean();
		String source = dS.readUTF();
		// The source is kept only when the flag is set and the text is not "null". A kept
		// "img/logo.gif" records "logo.gif" as the attachment under the object's TYPE key. The
		// mode byte is read in every case.
		if (!hasName || source.equals("null")) source = "";
		if (!source.equals("")) {
			attachments.put(object.getItemType(TYPE).toString(), new File(source).getName());
		}
		object.setPropertyAndNotify(SOURCE, source);
		object.setByteProperty(SOURCE_MODE, dS.readByte());
	}
	
	private void readGeometry(DataInput dS, ComponentModel object) throws IOException {
		object.setIntProperty(LABEL_WIDTH, dS.readInt());
		object.setByteProperty(LABEL_ALIGN, dS.readByte());
		object.setIntProperty(LABEL_GAP, dS.readInt());
		int colorsSize = dS.readInt();
		ArrayList labelColors = new ArrayList(colorsSize);
		for (int c = 0; c < colorsSize; c++) {
			labelColors.add(new Color(dS.readInt()));
		}
		object.setPropertyAndNotify(LABEL_COLORS, labelColors);
	}
	
	private void readPalette(DataInput dS, ComponentModel object) throws IOException {
		object.setColorProperty(LIGHT_COLOR, new Color(dS.readInt()));
		object.setColorProperty(DARK_COLOR, new Color(dS.readInt()));
		object.setColorProperty(ALT_COLOR, new Color(dS.readInt()));
		object.setColorProperty(PANE_COLOR, new Color(dS.readInt()));
		object.setColorProperty(LINE_COLOR, new Color(dS.readInt()));
		object.setColorProperty(DRAG_COLOR, new Color(dS.readInt()));
		object.setColorProperty(DROP_COLOR, new Color(dS.readInt()));
	}
	
	private void readText(DataInput dS, ComponentModel object) throws IOException {
		object.setPropertyAndNotify(TEXT, dS.readUTF());
		object.setBooleanProperty(WRAP_TEXT, dS.readBoolean());
		object.setBooleanProperty(WRAP_LABEL, dS.readBoolean());
		object.setIntProperty(LENGTH, dS.readInt());
		object.setColorProperty(TEXT_COLOR, new Color(dS.readInt()));
	}
	
	private void readFlags(DataInput dS, ComponentModel object, boolean vertical) throws IOException {
		ToolbarSpec spec = new ToolbarSpec(vertical);
		spec.kind = dS.readByte();
		spec.required = dS.readBoolean();
		spec.hasMinValue = dS.readBoolean();
		spec.hasMaxValue = dS.readBoolean();
		spec.hasMinLength = dS.readBoolean();
		spec.minValue = dS.readInt();
		spec.maxValue = dS.readInt();
		spec.minLength = dS.readInt();
		spec.maxLength = dS.readInt();
		// hasMaxLength is stored last, after the four ints, not beside the other flags.
		spec.hasMaxLength = dS.readBoolean();
		object.setPropertyAndNotify(TOOLBAR, spec);
	}
	
	private TextModel readRichText(DataInput dS, ComponentModel object) throws IOException {
		TextModel text = new TextModel(object, false);
		int styleLength = dS.readInt();
		Font[] styles = new Font[styleLength];
		for (int s = 0; s < styleLength; s++) {
			String name = dS.readUTF();
			// Two flags build the AWT style bits: bold adds 1 and italic adds 2, so true, true
			// gives 3 (BOLD | ITALIC).
			int face = ((dS.readBoolean()) ? 1 : 0) + ((dS.readBoolean()) ? 2 : 0);
			int size = dS.readInt();
			styles[s] = new Font(name, face, size);
		}

		int glyphCount = dS.readInt();
		CharCell cell;
		for (int c = 0; c < glyphCount; c++) {
			cell = new CharCell(
				dS.readChar(), dS.readInt(), styles[dS.readInt()], dS.readBoolean()
			);
			// Each glyph carries a disabled link built from a type byte, a short reference and two
			// strings, then seven shorts of geometry.
			CxLink link = new CxLink(); link.enabled = false; link.linkType = dS.readByte();
			link.page = readShortRef(dS); link.url = dS.readUTF(); link.frame = dS.readUTF();
			cell.style = link;
			cell.x = dS.readShort(); cell.y = dS.readShort();
			cell.width = dS.readShort(); cell.height = dS.readShort();
			cell.baseline = dS.readShort(); cell.bottomMargin = dS.readShort();
			cell.lineIndex = dS.readShort();
			AppContext.textLayouter.measureLine(cell);
			text.glyphs.add(cell);
		}

		int rowLength = dS.readInt();
		int g = 0;
		GlyphRunLayout row;
		for (int r = 0; r < rowLength; r++) {
			row = new GlyphRunLayout(dS.readByte(), text);
			int rowSize = dS.readInt();
			// Rows take consecutive runs of the glyphs through the running offset g, capped at
			// glyphCount. With 5 glyphs and rows of 3 and 4, row 0 gets glyphs 0 to 2 and row 1
			// gets 3 and 4.
			for (int c = g; c < (g + rowSize) && c < glyphCount; c++) {
				row.glyphs.add((cell = text.glyphs.get(c)));
				cell.listener = row;
			}
			g += rowSize;
			text.rows.add(row);
		}

		return text;
	}
	
}
