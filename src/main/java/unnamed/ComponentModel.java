/*
 * Keeps one editor element's state as a table of properties keyed by ConstantTable codes, plus
 * visible and enabled flags and an optional view. Typed getters cast the stored object, and most
 * setters store a value and then notify the view and its owner; setProperty, setSize and setFont
 * store without notifying. Bounds live under code4, code5, code7 and code8 and are pushed to the
 * view, its owner and the arranged children through the sync methods. Kind-based rules decide
 * which elements may nest in which, and copy rebuilds the property table through the element
 * factory.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public final class ComponentModel implements ConstantTable {

    public ElementView view; //related AWT element
    private Hashtable properties; // keeps all components properties
    public boolean selected = false;
    public boolean focused = false;
    public int offsetX = 0;
    public int offsetY = 0;
    public boolean visible; // visible flag
    public boolean enabled; // enabled flag

    //constructor
    public ComponentModel(boolean visible, boolean enabled) {
        // A Hashtable rejects null keys and values, so storing null here throws
        // NullPointerException.
        this.properties = new Hashtable(50);
        this.visible = visible;
        this.enabled = enabled;
    }

    //element constructor
    public ComponentModel(ActionSettings type, ActionSettings behaviour, String title, Rectangle bounds) {
        this(true, false);
        properties.put(code1, type);
        properties.put(code2, behaviour);
        properties.put(code3, title);
        properties.put(code4, new Integer(bounds.x));
        properties.put(code5, new Integer(bounds.y));
        properties.put(code6, new Integer(0));
        properties.put(code7, new Integer(bounds.width));
        properties.put(code8, new Integer(bounds.height));
    }

    /**
     * Repaints only while the view is showing; without a view nothing happens.
     */
    public final void detach() {
        if (this.view != null) {
            this.view.resetState();

            if (this.view.isShowing()) {
                AppContext.paintHelper.repaint(this.view);
            }
        }
    }

    /**
     * A negative coordinate keeps the stored one, and the size is unchanged. Example: moveTo(-1,
     * 40) with x at 10 stores x 10 and y 40. Both values are stored with notifications before the
     * view and its owner receive the new bounds.
     */
    public final void moveTo(final int x, final int y) {
        final Rectangle updateRect = new Rectangle(x < 0 ? this.getInt(code4) : x, y < 0 ? this.getInt(code5) : y, this.getInt(code7), this.getInt(code8));
        this.setIntProperty(code4, updateRect.x);
        this.setIntProperty(code5, updateRect.y);

        if (this.view != null) {
            this.view.setBounds(updateRect);

            if (this.view.owner != null) {
                this.view.owner.setBoundsFrom(updateRect);
            }
        }
    }

    /**
     * The same negative-keeps-stored rule applies to all four values. onBoundsSet runs before the
     * properties change, so the view sees the new rectangle while the model still holds the old
     * one; the four stores then notify once each before the view is moved, reset and repainted.
     */
    public final void setBounds(final int x, final int y, final int width, final int height) {
        final Rectangle updateRect = new Rectangle(x < 0 ? this.getInt(code4) : x, y < 0 ? this.getInt(code5) : y, width < 0 ? this.getInt(code7) : width, height < 0 ? this.getInt(code8) : height);

        if (this.view != null) {
            this.view.onBoundsSet(updateRect);
        }
        this.setIntProperty(code4, updateRect.x);
        this.setIntProperty(code5, updateRect.y);
        this.setIntProperty(code7, updateRect.width);
        this.setIntProperty(code8, updateRect.height);

        if (this.view != null) {
            this.view.setBounds(updateRect);

            if (this.view.owner != null) {
                this.view.owner.setBoundsFrom(updateRect);
            }
            this.view.resetState();
            this.view.repaint();
        }
    }

    /**
     * Pushes the stored bounds to the view and its owner, then realigns the children; without a
     * view, not even the alignment happens.
     */
    public final void syncViewBounds() {
        if (this.view != null) {
            final Rectangle updateRect = this.getBounds();
            this.view.onBoundsSet(updateRect);
            this.view.setBounds(updateRect);

            if (this.view.owner != null) {
                this.view.owner.setBoundsFrom(updateRect);
            }
            AppContext.arrangeActions.alignChildren(this);
        }
    }

    /**
     * Differs from syncViewBounds only in telling the view through onBoundsChanged instead of
     * onBoundsSet.
     */
    public final void syncViewBoundsSized() {
        if (this.view != null) {
            final Rectangle updateRect = this.getBounds();
            this.view.onBoundsChanged(updateRect);
            this.view.setBounds(updateRect);

            if (this.view.owner != null) {
                this.view.owner.setBoundsFrom(updateRect);
            }
            AppContext.arrangeActions.alignChildren(this);
        }
    }

    /**
     * Moves the view and owner to the stored location only, leaving their size and the children
     * untouched.
     */
    public final void syncLocation() {
        if (this.view != null) {
            final Point updateOrigin = this.getLocation();
            this.view.setLocation(updateOrigin.x, updateOrigin.y);

            if (this.view.owner != null) {
                this.view.owner.moveTo(updateOrigin);
            }
        }
    }

    /**
     * Stores without notifying the view.
     */
    public final void setProperty(Object key, Object value) {
        properties.put(key, value);
    }

    public final void setPropertyAndNotify(Object key, Object value) {
        properties.put(key, value);
        notifyChanged(key);
    }

    /**
     * The comparison uses the full ARGB value, so the substitution happens only when alpha matches
     * too.
     */
    public final void setColorProperty(Object key, Color value) {
        // one colour value is stored as a substitute
        if (value.getRGB() == -157187) {
            value = new Color(-157443);
        }
        properties.put(key, value);
        notifyChanged(key);
    }

    /**
     * Each call notifies once, so setting the four bounds values notifies four times.
     */
    public final void setIntProperty(Object key, int value) {
        properties.put(key, new Integer(value));
        notifyChanged(key);
    }

    public final void setByteProperty(Object key, byte value) {
        properties.put(key, new Byte(value));
        notifyChanged(key);
    }

    public final void setBooleanProperty(Object key, boolean value) {
        properties.put(key, new Boolean(value));
        notifyChanged(key);
    }

    /**
     * Tells the view, then its owner, which key changed; without a view the change goes
     * unannounced.
     */
    public final void notifyChanged(Object key) {
        if (this.view != null) {
            this.view.onData(key);

            if (this.view.owner != null) {
                this.view.owner.onChanged(key);
            }
        }
    }

    public final void removeProperty(Object key) {
        properties.remove(key);
    }

    public final Object getProperty(Object key) {
        return properties.get(key);
    }

    public final ActionSettings getItemType(Object key) {
        return (ActionSettings) properties.get(key);
    }

    public final String getString(Object key) {
        return (String) properties.get(key);
    }

    /**
     * The stored object is unboxed, so a missing key throws NullPointerException and a value of
     * another type throws ClassCastException; getByte and getBoolean behave the same.
     */
    public final int getInt(Object key) {
        return (Integer) properties.get(key);
    }

    public final byte getByte(Object key) {
        return (Byte) properties.get(key);
    }

    public final CheckedOptionList getRef(Object key) {
        return (CheckedOptionList) properties.get(key);
    }

    public final ArrayList getList(Object key) {
        return (ArrayList) properties.get(key);
    }

    public final boolean getBoolean(Object key) {
        return (Boolean) properties.get(key);
    }

    public final Color getColor(Object key) {
        return (Color) properties.get(key);
    }

    public final BorderSpec getStyle(Object key) {
        return (BorderSpec) properties.get(key);
    }

    public final CxLink getLink(Object key) {
        return (CxLink) properties.get(key);
    }

    public final ToolbarSpec getRecord(Integer key) {
        return (ToolbarSpec) properties.get(key);
    }

    public final FilterSettings getScheme(Object key) {
        return (FilterSettings) properties.get(key);
    }

    public final TextModel getDocument(Object key) {
        return (TextModel) properties.get(key);
    }

    public final ActionSet getSelection(Object key) {
        return (ActionSet) properties.get(key);
    }

    public final CellGrid getCursor(Object key) {
        return (CellGrid) properties.get(key);
    }

    public final IntPair getMapping(Object key) {
        return (IntPair) properties.get(key);
    }

    public final CellInsets getSlot(Object key) {
        return (CellInsets) properties.get(key);
    }

    public final NameValueList getCell(Object key) {
        return (NameValueList) properties.get(key);
    }

    /**
     * Returns 0 when code95 is absent.
     */
    public final byte getStatus() {
        return this.hasProperty(code95) ? this.getByte(code95) : 0;
    }

    /**
     * A single-line text field and a drop-down list are as high as their font makes them.
     */
    public final boolean hasFixedHeight() {
        final byte kind = this.getKind();
        return kind == 8 || kind == 11;
    }

    /**
     * Gives the element every property of its kind that it still lacks, with the default value,
     * as an element from an older project may lack some.
     */
    public final void syncProperties() {
        final byte kind = this.getKind();
        for (Enumeration keys = AppContext.propertyRegistry.allKeys(); keys.hasMoreElements();) {
            final Object key = keys.nextElement();
            Object value;
            // Values already present are never replaced, and a key is skipped when the registry
            // does not support it for this kind or no default is found.
            if (!this.hasProperty(key) && AppContext.propertyRegistry.supports(kind, key)
                    && AppContext.styleDefaults != null && (value = AppContext.styleDefaults.lookup(key)) != null) {
                properties.put(key, value);
            }
        }
    }

    public final ArrayList getItems() {
        // Returns null rather than an empty list when code87 is absent.
        return this.hasProperty(code87) ? this.getSelection(code87).getLinks() : null;
    }

    public final int getIndex() {
        // Returns -1 when code96 is absent.
        return this.hasProperty(code96) ? this.getInt(code96) : -1;
    }

    public final boolean isEffectivelyVisible() {
        // True only when code11 holds a non-zero byte and code19 is absent or exactly 255; the
        // visible field is not consulted. Example: code11 = 1 with code19 = 128 gives false.
        return (this.hasProperty(code11) && (this.getByte(code11) != 0) && (!this.hasProperty(code19) || (this.getInt(code19) == 255)));
    }

    /**
     * Besides the view, the owner's selected state follows the flag and the tree node is
     * refreshed.
     */
    public final void setVisible(final boolean visible) {
        this.visible = visible;

        if (this.view != null) {
            this.view.setVisible(visible);

            if (this.view.owner != null) {
                this.view.owner.setSelected(visible);
            }

            if (this.view.state != null) {
                this.view.state.treeModel.nodeChanged(this.view.state);
            }
        }
    }

    /**
     * The view itself is left alone; only the owner's locked state receives the flag, and the tree
     * node is refreshed.
     */
    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;

        if (this.view != null) {
            if (this.view.owner != null) {
                this.view.owner.setLocked(enabled);
            }

            if (this.view.state != null) {
                this.view.state.treeModel.nodeChanged(this.view.state);
            }
        }
    }

    /**
     * Builds a new rectangle on each call, so changing it does not change the model.
     */
    public final Rectangle getBounds() {
        return new Rectangle(this.getInt(code4), this.getInt(code5), this.getInt(code7), this.getInt(code8));
    }

    /**
     * Unlike setBounds with four ints, negative values are stored as given.
     */
    public final void setBoundsAndUpdate(final int x, final int y, final int width, final int height) {
        this.setBounds(new Rectangle(x, y, width, height));
    }

    /**
     * With a view present, onBoundsSet runs here and again inside syncViewBounds, so it is called
     * twice, and the children are realigned.
     */
    public final void setBounds(final Rectangle r) {
        if (this.view != null) {
            this.view.onBoundsSet(r);
        }
        this.setIntProperty(code4, r.x);
        this.setIntProperty(code5, r.y);
        this.setIntProperty(code7, r.width);
        this.setIntProperty(code8, r.height);
        this.syncViewBounds();
    }

    public final Dimension getSize() {
        return new Dimension(this.getInt(code7), this.getInt(code8));
    }

    /**
     * Writes width and height without notifying, leaving the view update to syncViewBounds.
     */
    public final void setSize(final Dimension d) {
        properties.put(code7, new Integer(d.width));
        properties.put(code8, new Integer(d.height));
        this.syncViewBounds();
    }

    public final Point getLocation() {
        return new Point(this.getInt(code4), this.getInt(code5));
    }

    /**
     * Throws NullPointerException when code1 is absent, and every kind-based check depends on it.
     */
    public final byte getKind() {
        return this.getItemType(code1).kind;
    }

    /**
     * With border style 4 the four slots take lineWidth, gap, offset and depth in that order; any
     * other style gives 0 in every slot for style 0 and 2 otherwise, and no border property gives
     * all zeros. Example: style 1 gives {2, 2, 2, 2}.
     */
    public final int[] getInsets() {
        final int[] insets = new int[4];

        if (this.hasProperty(code18)) {
            BorderSpec borderStyle = this.getStyle(code18);

            if (borderStyle.style == 4) {
                insets[0] = borderStyle.lineWidth;
                insets[1] = borderStyle.gap;
                insets[2] = borderStyle.offset;
                insets[3] = borderStyle.depth;
            }
            else {
                final int val = borderStyle.style == 0 ? 0 : 2;
                insets[0] = insets[1] = insets[2] = insets[3] = val;
            }
        }
        else {
            insets[0] = insets[1] = insets[2] = insets[3] = 0;
        }
        return insets;
    }

    /**
     * Rebuilds the font from the family under code31, the size under code32 and the bold and
     * italic flags, which add up to 3 when both are set.
     */
    public final Font getFont() {
        final int bold   = this.getBoolean(code33) ? Font.BOLD   : 0;
        final int italic = this.getBoolean(code34) ? Font.ITALIC : 0;
        final int numStyle = bold + italic;
        return new Font(this.getString(code31), numStyle, this.getInt(code32));
    }

    /**
     * Writes the font parts, underline, colour, subscript and link directly, without notifying the
     * view; getFont reads back the first four.
     */
    public final void setFont(final Font font, final boolean underline, final Color color, final byte subscript, final CxLink link) {
        properties.put(code31, font.getName());
        properties.put(code33, new Boolean(font.isBold()));
        properties.put(code34, new Boolean(font.isItalic()));
        properties.put(code32, new Integer(font.getSize()));
        properties.put(code35, new Boolean(underline));
        properties.put(code36, color);
        properties.put(code37, new Byte(subscript));
        properties.put(code38, link);
    }

    public final boolean hasProperty(Object key) {
        return properties.containsKey(key);
    }

    public final Enumeration keys() {
        return properties.keys();
    }

    public final int size() {
        return properties.size();
    }

    public final boolean isContainer() {
        byte actionType;
        // Kinds 9, 8, 10 and 11 count as containers, a narrower set than the non-leaf kinds in
        // isLeaf.
        return ((actionType = this.getKind()) == 9) || (actionType == 8) || (actionType == 10) || (actionType == 11);
    }

    /**
     * Both lookups go through the current document and return null when none is open.
     */
    public final ComponentModel getParent() {
        return (DocumentManager.getCurrentDocument() != null) ? DocumentManager.getCurrentDocument().findLinkedObject(this) : null;
    }

    public final ComponentModelList getOwner() {
        return (DocumentManager.getCurrentDocument() != null) ? DocumentManager.getCurrentDocument().getSubtree(this) : null;
    }

    /**
     * The rules apply in order: a type whose group is zero or more never takes 16, kind 19 goes
     * only under kind 0, and kind 22 takes only 23. Every parent kind that isLeaf treats as
     * non-leaf is then refused, as is newKind 0; otherwise any newKind outside 8 to 13 is
     * accepted, and those six only under parent 17. Example: parent 17 with newKind 9 gives true,
     * and parent 5 with newKind 9 gives false.
     */
    public final boolean canAccept(final byte newKind) {
        if (this.getItemType(code1).group >= 0 && newKind == 16) {
            return false;
        }

        final byte parentKind = this.getKind();
        if (newKind == 19 && parentKind != 0) {
            return false;
        }

        if (parentKind == 22 && newKind != 23) {
            return false;
        }

        if (parentKind != 3 && parentKind != 9 && parentKind != 8 && parentKind != 10 && parentKind != 11
                && parentKind != 12 && parentKind != 13 && parentKind != 19 && parentKind != 21 && parentKind != 24
                && newKind != 0) {
            if (newKind != 9 && newKind != 8 && newKind != 10 && newKind != 11 && newKind != 12 && newKind != 13) {
                return true;
            }
            if (parentKind == 17) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final boolean isLeaf() {
        byte actionType;
        // False for kinds 3, 8 to 13, 19, 21 and 24.
        return !((actionType = this.getKind()) == 3 || actionType == 9 || actionType == 8 || actionType == 10 || actionType == 11 || actionType == 12 || actionType == 13 || actionType == 19 || actionType == 21 || actionType == 24);
    }

    /**
     * Only the visible and enabled flags and the properties carry over; the view, the selected and
     * focused flags and the offsets start fresh in the copy.
     */
    public final ComponentModel copy() {
        final ComponentModel model = new ComponentModel(this.visible, this.enabled);
        model.properties.put(code1, this.getItemType(code1).copy());
        final Enumeration keys = this.properties.keys();
        // Each value is passed to the element factory along with the new model, and the result is
        // stored under the same key.
        while (keys.hasMoreElements()) {
            final Object key = keys.nextElement();
            final Object value = AppContext.elementFactory.copyValue(this.getProperty(key), model);
            model.properties.put(key, value);
        }
        return model;
    }

    /**
     * Drops the view reference and every property; getKind and the unboxing getters then throw
     * until properties are set again.
     */
    public final void clear() {
        this.view = null;
        this.properties.clear();
    }
}
