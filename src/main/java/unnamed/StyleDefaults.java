/*
 * Holds one table of default property values for each of 25 component kinds, indexed by the kind
 * byte a ComponentModel reports. The constructor fills the tables from the binary file data/stdp,
 * and if anything goes wrong it calls resetDefaults, which builds them from hard-coded values.
 * save writes the tables back to the same file in the same layout, so a saved file reloads into
 * the same tables. load copies a component's current values into its kind's defaults, store pushes
 * those defaults into a component, and lookup returns a copy of the first default found for a key
 * across all kinds.
 */
package unnamed;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public final class StyleDefaults implements ConstantTable {
	/**
	 * Indexed by component kind, 0 through 24. Each slot maps a property key to its default value
	 * object. Both the constructor and resetDefaults replace the whole array rather than editing
	 * it, so a read that fails partway through leaves no half-filled tables behind.
	 */
	private SettingTable[] tables;

	/**
	 * Reads the defaults file. Any exception during the read, such as a missing file, a truncated
	 * stream, or a key the registry cannot type, sets failed and leads to a full rebuild from
	 * built-in values.
	 */
	public StyleDefaults() {
		boolean failed = false;
		DataInputStream stream = null;
		try {
			// The array is allocated before the file is opened. If opening fails, the later
			// resetDefaults call replaces it anyway.
			tables = new SettingTable[25];
			// per component kind: entry count, then (key code, value) pairs
			stream = new DataInputStream(new FileInputStream(new File("data","stdp")));
			// The file carries no kind count, so exactly 25 blocks are read in kind order and any
			// bytes after the last block are ignored. Too few blocks hit end of stream, which
			// counts as a failure.
			for (byte type = 0; type < 25; type++) {
				tables[type] = new SettingTable();
				// Number of key/value pairs for this kind. A count of 0 leaves the kind's table
				// empty. For example, a leading int of 2 makes kind 0 read two byte keys, each
				// followed by its value.
				int count = stream.readInt();
				for (int j = 0; j < count; j++) {
					// Each key is stored as a single signed byte and mapped back to the key object
					// through the property registry. That key object then selects the value type
					// used to read the value that follows.
					Object key = AppContext.propertyRegistry.keyOf(stream.readByte());
					// The value's encoding depends on the key's registered type, so the key must
					// be read and resolved before its value can be parsed from the stream.
					tables[type].put(key, AppContext.projectLoader.readProperty(stream,
						AppContext.propertyRegistry.typeOf(key), null));
				}
			}
			// Closing here covers the normal path. The finally block covers the case where an
			// exception skipped this line.
			stream.close();
		} catch (Exception e) {failed = true;}
		finally {
			// Exceptions from close are swallowed, so a close problem does not set failed or block
			// the fallback check that follows.
			if (stream != null) try {stream.close();} catch (Exception e) {}
		}
		// a missing or unreadable file falls back to the built-in defaults
		if (failed) resetDefaults();
	}

	/**
	 * Overwrites data/stdp with the current tables, in the layout the constructor reads.
	 * Exceptions are printed and not rethrown, so a caller cannot tell whether the write
	 * succeeded. A failure partway through leaves a shorter file, which the next construction
	 * treats as unreadable and replaces with built-in defaults.
	 */
	public final void save() {
		DataOutputStream stream = null;
		try {
			stream = new DataOutputStream(new FileOutputStream(new File("data","stdp")));
			// Writes all 25 kinds in index order, matching the constructor's read loop, including
			// kinds whose tables are empty (these write a count of 0).
			for (byte type = 0; type < 25; type++) {
				// The count is written before the pairs, which is why the reader can rebuild each
				// table without a terminator.
				stream.writeInt(tables[type].size());
				// Pairs come out in Hashtable enumeration order, not insertion order. The reader
				// does not depend on order because each pair carries its own key.
				Enumeration enumeration = tables[type].keys();
				while (enumeration.hasMoreElements()) {
					// The cast requires every key in the tables to be an Integer. Any other key
					// type throws, ends the save, and leaves the file cut short at that point.
					Integer key = (Integer)enumeration.nextElement();
					// Only the low eight bits of the key are written. A key therefore round-trips
					// through keyOf in the constructor only if its value fits in a signed byte.
					stream.writeByte(key.byteValue());
					// The value is encoded according to the key's registered type, mirroring
					// readProperty in the constructor.
					AppContext.templateManager.writeValue(stream, tables[type].get(key),
						AppContext.propertyRegistry.typeOf(key), false);
				}
			}
			stream.close();
		} catch (Exception e) {e.printStackTrace();}
		finally {
			if (stream != null) try {stream.close();} catch (Exception e) {}
		}
	}

	/**
	 * Rebuilds every kind's table from hard-coded values, replacing anything loaded or changed.
	 * Each case creates its own Color, ArrayList, BorderSpec and other value objects, so a mutable
	 * default such as a list is never shared between two kinds. Kinds 20 and 21 have no case and
	 * end up with empty tables, so load and store do nothing for them and lookup skips them.
	 */
	public final void resetDefaults() {
		tables = new SettingTable[25];
		for (byte type = 0; type < 25; type++) {
			tables[type] = new SettingTable();
			// Many kinds repeat the same code11 through code22 block and the same code23 through
			// code27 block with small changes. When editing one kind, compare it with its
			// neighbours rather than assuming they are shared.
			switch (type) {
				// Kind 0 has only the code11 through code18 block, with a white code12 and a plain
				// BorderSpec.
				case 0:
					tables[type].putByte(code11, (byte)1);
					tables[type].put(code12, new Color(255,255,255));
					tables[type].put(code13, new Color(255,255,255));
					tables[type].put(code14, new Color(0,0,0));
					tables[type].putByte(code15, (byte)0);
					tables[type].put(code16, "");
					tables[type].putByte(code17, (byte)0);
					tables[type].put(code18, new BorderSpec());
					break;
				// Kinds 1 and 16 share one set of defaults: code95, the code11 through code22
				// block with code12 at 215 grey, and the code23 through code27 block.
				case 1 : case 16 :
					tables[type].putByte(code95, (byte)0);
					tables[type].putByte(code11, (byte)1);
					tables[type].put(code12, new Color(215,215,215));
					tables[type].put(code13, new Color(255,255,255));
					tables[type].put(code14, new Color(0,0,0));
					tables[type].putByte(code15, (byte)0);
					tables[type].put(code16, "");
					tables[type].putByte(code17, (byte)0);
					tables[type].put(code18, new BorderSpec());
					tables[type].putInt(code19, 255);
					tables[type].putByte(code20, (byte)0);
					tables[type].putInt(code21, 0);
					tables[type].put(code22, new ArrayList());
					tables[type].putBoolean(code23, false);
					tables[type].putInt(code24, 0);
					tables[type].putInt(code25, 0);
					tables[type].putInt(code26, 0);
					tables[type].putInt(code27, 0);
					break;
				// Same entries as kinds 1 and 16, plus code28, code43 and the seven-colour code44
				// through code50 group. The same colour group reappears in kinds 9, 10 and 11.
				case 2 :
					tables[type].putByte(code95, (byte)0);
					tables[type].putByte(code11, (byte)1);
					tables[type].put(code12, new Color(215,215,215));
					tables[type].put(code13, new Color(255,255,255));
					tables[type].put(code14, new Color(0,0,0));
					tables[type].putByte(code15, (byte)0);
					tables[type].put(code16, "");
					tables[type].putByte(code17, (byte)0);
					tables[type].put(code18, new BorderSpec());
					tables[type].putInt(code19, 255);
					tables[type].putByte(code20, (byte)0);
					tables[type].putInt(code21, 0);
					tables[type].put(code22, new ArrayList());
					tables[type].putBoolean(code23, false);
					tables[type].putInt(code24, 0);
					tables[type].putInt(code25, 0);
					tables[type].putInt(code26, 0);
					tables[type].putInt(code27, 0);
					tables[type].putByte(code28, (byte)0);
					tables[type].putInt(code43, 1);
					tables[type].put(code44, new Color(0,0,0));
					tables[type].put(code45, new Color(210,210,210));
					tables[type].put(code46, new Color(240,240,240));
					tables[type].put(code47, new Color(255,255,255));
					tables[type].put(code48, new Color(130,130,130));
					tables[type].put(code49, new Color(210,210,210));
					tables[type].put(code50, new Color(0,0,0));
					break;
				// Unlike kind 1, this kind has no code95, sets code11 to 0, and gives white for
				// code12. It adds the code39 through code42 ints, a FilterSettings, and the text
				// group code29 through code38 with Arial at size 12, plus code94.
				case 3 :
					tables[type].putByte(code11, (byte)0);
					tables[type].put(code12, new Color(255,255,255));
					tables[type].put(code13, new Color(255,255,255));
					tables[type].put(code14, new Color(0,0,0));
					tables[type].putByte(code15, (byte)0);
					tables[type].put(code16, "");
					tables[type].putByte(code17, (byte)0);
					tables[type].put(code18, new BorderSpec());
					tables[type].putInt(code19, 255);
					tables[type].putByte(code20, (byte)0);
					tables[type].putInt(code21, 0);
					tables[type].put(code22, new ArrayList());
					tables[type].putBoolean(code23, false);
					tables[type].putInt(code24, 0);
					tables[type].putInt(code25, 0);
					tables[type].putInt(code26, 0);
					tables[type].putInt(code27, 0);
					tables[type].putInt(code39, 0);
					tables[type].putInt(code40, 0);
					tables[type].putInt(code41, 0);
					tables[type].putInt(code42, 0);
					tables[type].put(code86, new FilterSettings());
					tables[type].putInt(code29, 1);
					tables[type].putInt(code30, 10);
					tables[type].put(code31, "Arial");
					tables[type].putInt(code32, 12);
					tables[type].putBoolean(code33, false);
					tables[type].putBoolean(code34, false);
					tables[type].putBoolean(code35, false);
					tables[type].put(code36, new Color(0,0,0));
					tables[type].putByte(code37, (byte)0);
					tables[type].put(code38, new CxLink());
					tables[type].putInt(code94, 0);
					break;
				// Kind 4 has no code11 through code22 block. It carries only code95, the code23
				// through code27 block, and four entries of its own.
				case 4 :
					tables[type].putByte(code95, (byte)0);
					tables[type].putBoolean(code23, false);
					tables[type].putInt(code24, 0);
					tables[type].putInt(code25, 0);
					tables[type].putInt(code26, 0);
					tables[type].putInt(code27, 0);
					tables[type].putInt(code52, 0);
					tables[type].putInt(code54, 0);
					tables[type].putBoolean(code55, false);
					tables[type].putInt(code51, 0);
					break;
				// Matches kind 1 except code11 is 0 and code12 is white.
				case 5 :
					tables[type].putByte(code95, (byte)0);
					tables[type].putByte(code11, (byte)0);
					tables[type].put(code12, new Color(255,255,255));
					tables[type].put(code13, new Color(255,255,255));
					tables[type].put(code14, new Color(0,0,0));
					tables[type].putByte(code15, (byte)0);
					tables[type].put(code16, "");
					tables[type].putByte(code17, (byte)0);
					tables[type].put(code18, new BorderSpec());
					tables[type].putInt(code19, 255);
					tables[type].putByte(code20, (byte)0);
					tables[type].putInt(code21, 0);
					tables[type].put(code22, new ArrayList());
					tables[type].putBoolean(code23, false);
					tables[type].putInt(code24, 0);
					tables[type].putInt(code25, 0);
					tables[type].putInt(code26, 0);
					tables[type].putInt(code27, 0);
					break;
				// Kind 1's entries plus the string default in code57 and the int 1000 in code58.
				case 6 :
					tables[type].putByte(code95, (byte)0);
					tables[type].putByte(code11, (byte)1);
					tables[type].put(code12, new Color(215,215,215));
					tables[type].put(code13, new Color(255,255,255));
					tables[type].put(code14, new Color(0,0,0));
					tables[type].putByte(code15, (byte)0);
					tables[type].put(code16, "");
					tables[type].putByte(code17, (byte)0);
					tables[type].put(code18, new BorderSpec());
					tables[type].putInt(code19, 255);
					tables[type].putByte(code20, (byte)0);
					tables[type].putInt(code21, 0);
					tables[type].put(code22, new ArrayList());
					tables[type].putBoolean(code23, false);
					tables[type].putInt(code24, 0);
					tables[type].putInt(code25, 0);
					tables[type].putInt(code26, 0);
					tables[type].putInt(code27, 0);
					tables[type].put(code57, "http://");
					tables[type].putInt(code58, 1000);
					break;
				// Like kind 4, this kind has no code11 through code22 block. New ActionSettings
				// are built with false, as in kinds 8 through 13.
				case 7 :
					tables[type].putBoolean(code23, false);
					tables[type].putInt(code24, 0);
					tables[type].putInt(code25, 0);
					tables[type].putInt(code26, 0);
					tables[type].putInt(code27, 0);
					tables[type].putBoolean(code59, false);
					tables[type].putBoolean(code60, false);
					tables[type].putBoolean(code61, false);
					tables[type].putBoolean(code62, false);
					tables[type].put(code65, new String(""));
					tables[type].putBoolean(code66, false);
					tables[type].put(code67, new ActionSettings(false));
					tables[type].putByte(code63, (byte)0);
					break;
				case 8 :
					tables[type].putByte(code11, (byte)1);
					tables[type].put(code12, new Color(255,255,255));
					tables[type].put(code13, new Color(255,255,255));
					tables[type].put(code14, new Color(0,0,0));
					tables[type].putByte(code15, (byte)0);
					tables[type].put(code16, "");
					tables[type].putByte(code17, (byte)0);
					// This local is declared inside the switch block, so kinds 9, 10 and 11 reuse
					// the variable by assigning a fresh BorderSpec rather than declaring a new
					// one. Style 2 replaces the plain BorderSpec that the other kinds use.
					BorderSpec border = new BorderSpec();
					border.style = 2;
					tables[type].put(code18, border);
					tables[type].putInt(code19, 255);
					tables[type].putByte(code20, (byte)0);
					tables[type].putInt(code21, 0);
					tables[type].put(code22, new ArrayList());
					tables[type].putBoolean(code23, false);
					tables[type].putInt(code24, 0);
					tables[type].putInt(code25, 0);
					tables[type].putInt(code26, 0);
					tables[type].putInt(code27, 0);
					tables[type].put(code31, "Arial");
					tables[type].putInt(code32, 12);
					tables[type].putBoolean(code33, false);
					tables[type].putBoolean(code34, false);
					tables[type].put(code36, new Color(0,0,0));
					tables[type].put(code70, new Color(0,0,255));
					tables[type].put(code71, new Color(255,255,255));
					tables[type].put(code69, new Color(0,0,0));
					tables[type].putBoolean(code77, false);
					tables[type].putInt(code76, 1000);
					tables[type].put(code85, "");
					tables[type].put(code72, new ToolbarSpec(false));
					tables[type].put(code73, new ActionSettings(false));
					tables[type].put(code101, "");
					break;
				// Matches kind 8 except that code77 is dropped, code78 is set to 4, and the code44
				// through code50 colour group is added.
				case 9 :
					tables[type].putByte(code11, (byte)1);
					tables[type].put(code12, new Color(255,255,255));
					tables[type].put(code13, new Color(255,255,255));
					tables[type].put(code14, new Color(0,0,0));
					tables[type].putByte(code15, (byte)0);
					tables[type].put(code16, "");
					tables[type].putByte(code17, (byte)0);
					border = new BorderSpec();
					border.style = 2;
					tables[type].put(code18, border);
					tables[type].putInt(code19, 255);
					tables[type].putByte(code20, (byte)0);
					tables[type].putInt(code21, 0);
					tables[type].put(code22, new ArrayList());
					tables[type].putBoolean(code23, false);
					tables[type].putInt(code24, 0);
					tables[type].putInt(code25, 0);
					tables[type].putInt(code26, 0);
					tables[type].putInt(code27, 0);
					tables[type].put(code31, "Arial");
					tables[type].putInt(code32, 12);
					tables[type].putBoolean(code33, false);
					tables[type].putBoolean(code34, false);
					tables[type].put(code36, new Color(0,0,0));
					tables[type].put(code70, new Color(0,0,255));
					tables[type].put(code71, new Color(255,255,255));
					tables[type].put(code69, new Color(0,0,0));
					tables[type].putInt(code78, 4);
					tables[type].putInt(code76, 1000);
					tables[type].put(code85, "");
					tables[type].put(code72, new ToolbarSpec(false));
					tables[type].put(code73, new ActionSettings(false));
					tables[type].put(code44, new Color(0,0,0));
					tables[type].put(code45, new Color(210,210,210));
					tables[type].put(code46, new Color(240,240,240));
					tables[type].put(code47, new Color(255,255,255));
					tables[type].put(code48, new Color(130,130,130));
					tables[type].put(code49, new Color(210,210,210));
					tables[type].put(code50, new Color(0,0,0));
					tables[type].put(code101, "");
					break;
				// Compared with kind 9, this kind has no code69, code76, code85 or code101. It
				// uses ToolbarSpec(true) and adds a CheckedOptionList built with true.
				case 10 :
					tables[type].putByte(code11, (byte)1);
					tables[type].put(code12, new Color(255,255,255));
					tables[type].put(code13, new Color(255,255,255));
					tables[type].put(code14, new Color(0,0,0));
					tables[type].putByte(code15, (byte)0);
					tables[type].put(code16, "");
					tables[type].putByte(code17, (byte)0);
					border = new BorderSpec();
					border.style = 2;
					tables[type].put(code18, border);
					tables[type].putInt(code19, 255);
					tables[type].putByte(code20, (byte)0);
					tables[type].putInt(code21, 0);
					tables[type].put(code22, new ArrayList());
					tables[type].putBoolean(code23, false);
					tables[type].putInt(code24, 0);
					tables[type].putInt(code25, 0);
					tables[type].putInt(code26, 0);
					tables[type].putInt(code27, 0);
					tables[type].put(code31, "Arial");
					tables[type].putInt(code32, 12);
					tables[type].putBoolean(code33, false);
					tables[type].putBoolean(code34, false);
					tables[type].put(code36, new Color(0,0,0));
					tables[type].put(code70, new Color(0,0,255));
					tables[type].put(code71, new Color(255,255,255));
					tables[type].putInt(code78, 4);
					tables[type].put(code72, new ToolbarSpec(true));
					tables[type].put(code73, new ActionSettings(false));
					tables[type].put(code44, new Color(0,0,0));
					tables[type].put(code45, new Color(210,210,210));
					tables[type].put(code46, new Color(240,240,240));
					tables[type].put(code47, new Color(255,255,255));
					tables[type].put(code48, new Color(130,130,130));
					tables[type].put(code49, new Color(210,210,210));
					tables[type].put(code50, new Color(0,0,0));
					tables[type].put(code72, new ToolbarSpec(true));
					tables[type].put(code79, new CheckedOptionList(true));
					break;
				// Identical to kind 10 except that its CheckedOptionList is built with false.
				case 11 :
					tables[type].putByte(code11, (byte)1);
					tables[type].put(code12, new Color(255,255,255));
					tables[type].put(code13, new Color(255,255,255));
					tables[type].put(code14, new Color(0,0,0));
					tables[type].putByte(code15, (byte)0);
					tables[type].put(code16, "");
					tables[type].putByte(code17, (byte)0);
					border = new BorderSpec();
					border.style = 2;
					tables[type].put(code18, border);
					tables[type].putInt(code19, 255);
					tables[type].putByte(code20, (byte)0);
					tables[type].putInt(code21, 0);
					tables[type].put(code22, new ArrayList());
					tables[type].putBoolean(code23, false);
					tables[type].putInt(code24, 0);
					tables[type].putInt(code25, 0);
					tables[type].putInt(code26, 0);
					tables[type].putInt(code27, 0);
					tables[type].put(code31, "Arial");
					tables[type].putInt(code32, 12);
					tables[type].putBoolean(code33, false);
					tables[type].putBoolean(code34, false);
					tables[type].put(code36, new Color(0,0,0));
					tables[type].put(code70, new Color(0,0,255));
					tables[type].put(code71, new Color(255,255,255));
					tables[type].putInt(code78, 4);
					tables[type].put(code72, new ToolbarSpec(true));
					tables[type].put(code73, new ActionSettings(false));
					tables[type].put(code44, new Color(0,0,0));
					tables[type].put(code45, new Color(210,210,210));
					tables[type].put(code46, new Color(240,240,240));
					tables[type].put(code47, new Color(255,255,255));
					tables[type].put(code48, new Color(130,130,130));
					tables[type].put(code49, new Color(210,210,210));
					tables[type].put(code50, new Color(0,0,0));
					tables[type].put(code72, new ToolbarSpec(true));
					tables[type].put(code79, new CheckedOptionList(false));
					break;
				// Kinds 12 and 13 differ from the text-bearing kind 3 by setting code40 to 15
				// instead of 0. They add the code72 and code73 objects and code80, and they have
				// no FilterSettings.
				case 12 :
					tables[type].putByte(code11, (byte)1);
					tables[type].put(code12, new Color(255,255,255));
					tables[type].put(code13, new Color(255,255,255));
					tables[type].put(code14, new Color(0,0,0));
					tables[type].putByte(code15, (byte)0);
					tables[type].put(code16, "");
					tables[type].putByte(code17, (byte)0);
					tables[type].put(code18, new BorderSpec());
					tables[type].putInt(code19, 255);
					tables[type].putByte(code20, (byte)0);
					tables[type].putInt(code21, 0);
					tables[type].put(code22, new ArrayList());
					tables[type].putBoolean(code23, false);
					tables[type].putInt(code24, 0);
					tables[type].putInt(code25, 0);
					tables[type].putInt(code26, 0);
					tables[type].putInt(code27, 0);
					tables[type].putInt(code39, 0);
					tables[type].putInt(code40, 15);
					tables[type].putInt(code41, 0);
					tables[type].putInt(code42, 0);
					tables[type].putInt(code29, 1);
					tables[type].putInt(code30, 10);
					tables[type].put(code31, "Arial");
					tables[type].putInt(code32, 12);
					tables[type].putBoolean(code33, false);
					tables[type].putBoolean(code34, false);
					tables[type].putBoolean(code35, false);
					tables[type].put(code36, new Color(0,0,0));
					tables[type].putByte(code37, (byte)0);
					tables[type].put(code38, new CxLink());
					tables[type].put(code72, new ToolbarSpec(true));
					tables[type].put(code73, new ActionSettings(false));
					tables[type].put(code75, "");
					tables[type].putBoolean(code80, false);
					tables[type].putInt(code94, 0);
					break;
				// Same as kind 12 except that the string "On" in code74 replaces the empty string
				// in code75.
				case 13 :
					tables[type].putByte(code11, (byte)1);
					tables[type].put(code12, new Color(255,255,255));
					tables[type].put(code13, new Color(255,255,255));
					tables[type].put(code14, new Color(0,0,0));
					tables[type].putByte(code15, (byte)0);
					tables[type].put(code16, "");
					tables[type].putByte(code17, (byte)0);
					tables[type].put(code18, new BorderSpec());
					tables[type].putInt(code19, 255);
					tables[type].putByte(code20, (byte)0);
					tables[type].putInt(code21, 0);
					tables[type].put(code22, new ArrayList());
					tables[type].putBoolean(code23, false);
					tables[type].putInt(code24, 0);
					tables[type].putInt(code25, 0);
					tables[type].putInt(code26, 0);
					tables[type].putInt(code27, 0);
					tables[type].putInt(code39, 0);
					tables[type].putInt(code40, 15);
					tables[type].putInt(code41, 0);
					tables[type].putInt(code42, 0);
					tables[type].putInt(code29, 1);
					tables[type].putInt(code30, 10);
					tables[type].put(code31, "Arial");
					tables[type].putInt(code32, 12);
					tables[type].putBoolean(code33, false);
					tables[type].putBoolean(code34, false);
					tables[type].putBoolean(code35, false);
					tables[type].put(code36, new Color(0,0,0));
					tables[type].putByte(code37, (byte)0);
					tables[type].put(code38, new CxLink());
					tables[type].put(code74, "On");
					tables[type].put(code72, new ToolbarSpec(true));
					tables[type].put(code73, new ActionSettings(false));
					tables[type].putBoolean(code80, false);
					tables[type].putInt(code94, 0);
					break;
				// This kind has only the code11 through code22 block plus code56, with no code23
				// through code27 entries.
				case 14 :
					tables[type].putInt(code56, 1000);
					tables[type].putByte(code11, (byte)1);
					tables[type].put(code12, new Color(215,215,215));
					tables[type].put(code13, new Color(255,255,255));
					tables[type].put(code14, new Color(0,0,0));
					tables[type].putByte(code15, (byte)0);
					tables[type].put(code16, "");
					tables[type].putByte(code17, (byte)0);
					tables[type].put(code18, new BorderSpec());
					tables[type].putInt(code19, 255);
					tables[type].putByte(code20, (byte)0);
					tables[type].putInt(code21, 0);
					tables[type].put(code22, new ArrayList());
					break;
				// Like kind 3's text defaults, but with no code23 through code27 block, no
				// FilterSettings, and code11 set to 1 with a 215 grey code12.
				case 15 :
					tables[type].putByte(code11, (byte)1);
					tables[type].put(code12, new Color(215,215,215));
					tables[type].put(code13, new Color(255,255,255));
					tables[type].put(code14, new Color(0,0,0));
					tables[type].putByte(code15, (byte)0);
					tables[type].put(code16, "");
					tables[type].putByte(code17, (byte)0);
					tables[type].put(code18, new BorderSpec());
					tables[type].putInt(code19, 255);
					tables[type].putByte(code20, (byte)0);
					tables[type].putInt(code21, 0);
					tables[type].put(code22, new ArrayList());
					tables[type].putInt(code39, 0);
					tables[type].putInt(code40, 0);
					tables[type].putInt(code41, 0);
					tables[type].putInt(code42, 0);
					tables[type].putInt(code29, 1);
					tables[type].putInt(code30, 10);
					tables[type].put(code31, "Arial");
					tables[type].putInt(code32, 12);
					tables[type].putBoolean(code33, false);
					tables[type].putBoolean(code34, false);
					tables[type].putBoolean(code35, false);
					tables[type].put(code36, new Color(0,0,0));
					tables[type].putByte(code37, (byte)0);
					tables[type].put(code38, new CxLink());
					tables[type].putInt(code94, 0);
					break;
				// Kind 1's entries plus an empty NameValueList under code102.
				case 17 :
					tables[type].putByte(code95, (byte)0);
					tables[type].putByte(code11, (byte)1);
					tables[type].put(code12, new Color(215,215,215));
					tables[type].put(code13, new Color(255,255,255));
					tables[type].put(code14, new Color(0,0,0));
					tables[type].putByte(code15, (byte)0);
					tables[type].put(code16, "");
					tables[type].putByte(code17, (byte)0);
					tables[type].put(code18, new BorderSpec());
					tables[type].putInt(code19, 255);
					tables[type].putByte(code20, (byte)0);
					tables[type].putInt(code21, 0);
					tables[type].put(code22, new ArrayList());
					tables[type].putBoolean(code23, false);
					tables[type].putInt(code24, 0);
					tables[type].putInt(code25, 0);
					tables[type].putInt(code26, 0);
					tables[type].putInt(code27, 0);
					tables[type].put(code102, new NameValueList());
					break;
				// Matches kind 5 without code95.
				case 18 :
					tables[type].putByte(code11, (byte)0);
					tables[type].put(code12, new Color(255,255,255));
					tables[type].put(code13, new Color(255,255,255));
					tables[type].put(code14, new Color(0,0,0));
					tables[type].putByte(code15, (byte)0);
					tables[type].put(code16, "");
					tables[type].putByte(code17, (byte)0);
					tables[type].put(code18, new BorderSpec());
					tables[type].putInt(code19, 255);
					tables[type].putByte(code20, (byte)0);
					tables[type].putInt(code21, 0);
					tables[type].put(code22, new ArrayList());
					tables[type].putBoolean(code23, false);
					tables[type].putInt(code24, 0);
					tables[type].putInt(code25, 0);
					tables[type].putInt(code26, 0);
					tables[type].putInt(code27, 0);
					break;
				// Only two entries: a string default in code81 and a false flag in code82.
				case 19 :
					tables[type].put(code81, "about:blank");
					tables[type].putBoolean(code82, false);
					break;
				// Has no code18 border entry. Its code12 is black, where every other kind uses
				// white or 215 grey.
				case 22 :
					tables[type].putByte(code11, (byte)0);
					tables[type].put(code12, new Color(0,0,0));
					tables[type].put(code13, new Color(255,255,255));
					tables[type].put(code14, new Color(0,0,0));
					tables[type].putByte(code15, (byte)0);
					tables[type].put(code16, "");
					tables[type].putByte(code17, (byte)0);
					tables[type].putInt(code19, 255);
					tables[type].putByte(code20, (byte)0);
					tables[type].putInt(code21, 0);
					tables[type].put(code22, new ArrayList());
					tables[type].putBoolean(code23, false);
					tables[type].putInt(code24, 0);
					tables[type].putInt(code25, 0);
					tables[type].putInt(code26, 0);
					tables[type].putInt(code27, 0);
					break;
				// Kind 3's entries with code11 at 1 instead of 0, plus a CellInsets of 1 on all
				// four sides under code99.
				case 23 :
					tables[type].putByte(code11, (byte)1);
					tables[type].put(code12, new Color(255,255,255));
					tables[type].put(code13, new Color(255,255,255));
					tables[type].put(code14, new Color(0,0,0));
					tables[type].putByte(code15, (byte)0);
					tables[type].put(code16, "");
					tables[type].putByte(code17, (byte)0);
					tables[type].put(code18, new BorderSpec());
					tables[type].putInt(code19, 255);
					tables[type].putByte(code20, (byte)0);
					tables[type].putInt(code21, 0);
					tables[type].put(code22, new ArrayList());
					tables[type].putBoolean(code23, false);
					tables[type].putInt(code24, 0);
					tables[type].putInt(code25, 0);
					tables[type].putInt(code26, 0);
					tables[type].putInt(code27, 0);
					tables[type].putInt(code39, 0);
					tables[type].putInt(code40, 0);
					tables[type].putInt(code41, 0);
					tables[type].putInt(code42, 0);
					tables[type].put(code86, new FilterSettings());
					tables[type].putInt(code29, 1);
					tables[type].putInt(code30, 10);
					tables[type].put(code31, "Arial");
					tables[type].putInt(code32, 12);
					tables[type].putBoolean(code33, false);
					tables[type].putBoolean(code34, false);
					tables[type].putBoolean(code35, false);
					tables[type].put(code36, new Color(0,0,0));
					tables[type].putByte(code37, (byte)0);
					tables[type].put(code38, new CxLink());
					tables[type].putInt(code94, 0);
					tables[type].put(code99, new CellInsets(1,1,1,1));
					break;
				// Only the code23 through code27 block plus the string "OK" under code100.
				case 24 :
					tables[type].putBoolean(code23, false);
					tables[type].putInt(code24, 0);
					tables[type].putInt(code25, 0);
					tables[type].putInt(code26, 0);
					tables[type].putInt(code27, 0);
					tables[type].put(code100, "OK");
					break;
			}
		}
	}

	/**
	 * Copies a component's current values into the defaults for its kind, so later store calls
	 * hand those values to new components. The kind byte indexes the array directly, so it must
	 * lie between 0 and 24 or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public final void load(ComponentModel component) {
		byte type = component.getKind();
		Enumeration enumeration = component.keys();
		while (enumeration.hasMoreElements()) {
			Object key = enumeration.nextElement();
			// Only keys this kind already has are updated. A component property with no default is
			// ignored, so load never adds keys and never changes what save writes beyond existing
			// values.
			if (tables[type].containsKey(key))
				tables[type].put(key, AppContext.elementFactory.copyValue(component.getProperty(key), null));
		}
	}

	/**
	 * Applies every default of the component's kind to the component, one key at a time through
	 * setPropertyAndNotify. Component keys that this kind has no default for are left unchanged.
	 */
	public final void store(ComponentModel component) {
		byte type = component.getKind();
		Enumeration enumeration = tables[type].keys();
		while (enumeration.hasMoreElements()) {
			Object key = enumeration.nextElement();
			// Each value goes through copyValue with the component as the second argument. In load
			// and lookup, that argument is null.
			component.setPropertyAndNotify(key,
				AppContext.elementFactory.copyValue(tables[type].get(key), component));
		}
	}

	/**
	 * Returns a copy of the default for a key, searching kinds from 0 upward. Returns null when no
	 * kind has the key.
	 */
	public final Object lookup(Object key) {
		// The first kind holding the key wins. For example, code11 is 1 in kind 0 and 0 in kind 3,
		// so the result comes from kind 0. code31 is missing from kinds 0 to 2, so its result
		// comes from kind 3 ("Arial").
		for (int index = 0; index < tables.length; index++)
			if (tables[index].containsKey(key)) {
				Object value = tables[index].get(key);
				return AppContext.elementFactory.copyValue(value, null);
			}
		return null;
	}

	/**
	 * A Hashtable with helpers that box primitive defaults into Integer, Byte or Boolean objects,
	 * so that save and the property type registry always deal with objects.
	 */
	private final static class SettingTable extends Hashtable {
		/**
		 * The key passes through unchanged, and the int is stored as an Integer.
		 */
		public final void putInt(Object key, int value) {
			put(key, new Integer(value));
		}

		/**
		 * Byte-typed entries are stored as Byte objects, which keeps them distinct from Integer
		 * entries that have the same numeric value.
		 */
		public final void putByte(Object key, byte value) {
			put(key, new Byte(value));
		}

		/**
		 * Stored as a Boolean object, so any code that reads the value back must cast to Boolean.
		 */
		public final void putBoolean(Object key, boolean value) {
			put(key, new Boolean(value));
		}
	}
}
