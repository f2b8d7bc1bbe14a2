/*
 * Bridges the editor's styled text cells and the system clipboard, acting both as clipboard owner
 * and as the transferable it publishes. Copying goes through setContents or setText, which store
 * the cells, their plain text or both in fields and hand this object to the system clipboard;
 * getTransferData later serves those fields by flavor name. Pasting reads the system clipboard
 * back, preferring RTF, then this bridge's own cell buffer, then plain text, and builds CharCell
 * arrays measured by the shared text layouter. The clipboard reference is fetched lazily and
 * fetched again after ownership is lost. Text separated by tabs and newlines can also be split
 * into a padded string table.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleConstants;
import javax.swing.text.rtf.RTFEditorKit;

public final class ClipboardBridge implements ClipboardOwner, Transferable, ConstantTable {

    private Clipboard clipboard;
    public ComponentModelList selection;
    private boolean owned = false;
    public ArrayList items;
    private ClipboardItems contents;
    private String text;
    /**
     * False until the system clipboard has been obtained; lostOwnership sets it back so the next
     * getClipboard call asks the toolkit again.
     */
    private boolean clipboardReady;
    /**
     * The two local flavors share one MIME type and differ only in their presentable names, which
     * is all flavorMatches compares, so the names alone tell the selection and the cell buffer
     * apart.
     */
    private final DataFlavor propsFlavor = new DataFlavor("application/x-java-jvm-local-objectref", "PROPS");
    private final DataFlavor signsFlavor = new DataFlavor("application/x-java-jvm-local-objectref", "SIGNS");
    /**
     * Used only to read RTF supplied by other programs; it is not in the flavor list this object
     * offers, so copies made here never carry RTF.
     */
    public final DataFlavor rtfFlavor = new DataFlavor("text/rtf", "text/rtf");
    /**
     * Advertised flavors in this order; getTransferDataFlavors returns this array itself.
     */
    private DataFlavor[] flavors = new DataFlavor[]{
        this.propsFlavor,
        this.signsFlavor,
        DataFlavor.stringFlavor
    };

    /**
     * The clipboard is requested last, after the empty selection, cell buffer and item list exist.
     */
    public ClipboardBridge() {
        this.clipboardReady = false;
        selection = new ComponentModelList(0);
        contents = new ClipboardItems(this, new CharCell[0]);
        this.items = new ArrayList();
        this.clipboard = this.getClipboard();
    }

    private Clipboard getClipboard() {
        // On failure the exception is printed and the flag stays false, so the previous reference
        // (null on first use) is returned and the next call retries.
        if (!clipboardReady) {
            try {
                clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                clipboardReady = true;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.clipboard;
    }

    /**
     * Only clears the ready flag; the stored selection, text and cells are kept.
     */
    public void lostOwnership(final Clipboard clipboard, final Transferable contents) {
        this.clipboardReady = false;
    }

    /**
     * Any exception is printed and the answer stays false.
     */
    public final boolean hasImage() {
        boolean exists = false;

        try {
            final Clipboard clipboard = this.getClipboard();
            Transferable cpContents;

            if ((cpContents = clipboard.getContents(this)).isDataFlavorSupported(DataFlavor.imageFlavor)) {
                exists = true;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return exists;
    }

    /**
     * Returns null when no image is offered or reading fails.
     */
    public final Image getImage() {
        Image image = null;

        try {
            final Clipboard clipboard = this.getClipboard();
            Transferable cpContents;

            if ((cpContents = clipboard.getContents(this)).isDataFlavorSupported(DataFlavor.imageFlavor)) {
                image = (Image) cpContents.getTransferData(DataFlavor.imageFlavor);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return image;
    }

    public final boolean hasItems() {
        return this.items.size() > 0 ? true : false;
    }

    public final boolean hasSelection() {
        return (this.selection != null && this.selection.size > 0) ? true : false;
    }

    /**
     * Publishes a plain string and empties the cell buffer, so a later paste from this owner falls
     * through to the string flavor. new String(s) throws NullPointerException for a null argument
     * before the clipboard is touched.
     */
    public final void setText(final String s) {
        clipboard = getClipboard();
        text = new String(s);
        contents = new ClipboardItems(this, new CharCell[0]);
        clipboard.setContents(this, this);
    }

    /**
     * Reads the clipboard string; when it is missing or empty, falls back to joining the text
     * field of copies of the buffered cells. Example: an empty system string with buffered cells
     * holding a and b returns "ab".
     */
    public final String getText() {
        String pasted = "";
        clipboard = getClipboard();
        Transferable cpContents;

        if ((cpContents = clipboard.getContents(this)) != null && cpContents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            try {
                pasted = (String) cpContents.getTransferData(DataFlavor.stringFlavor);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        //no application paste
        CharCell[] signs;
        int len;
        if (pasted.length() == 0 && (len = (signs = contents.copyItems()).length) > 0) {
            final StringBuffer buffer = new StringBuffer();
            for (int index = 0; index < len; index++) {
                buffer.append(signs[index].text);
            }
            pasted = buffer.toString();
        }
        return pasted;
    }

    /**
     * True only when a tab and a newline both first occur after index 0. Example: "a\tb\nc" gives
     * true, while "\ta\nb" gives false because its first tab is at index 0.
     */
    public final boolean isTabDelimited(final String text) {
        return (text.length() > 0 && (text.indexOf("\t") > 0) && (text.indexOf("\n") > 0)) ? true : false;
    }

    /**
     * Splits into rows on newlines and cells on tabs, padding short rows with empty strings to the
     * widest row's length. Example: "a\tb\nc" gives {{"a","b"},{"c",""}}. String.split drops
     * trailing empty pieces, so trailing tabs or newlines add no cells or rows.
     */
    public final String[][] parseTable(final String tableText) {
        final Vector data = new Vector();
        final String[] rowDelim = tableText.split("\n");
        int maxLen = 0;
        for (int row = 0; row < rowDelim.length; row++) {
            final Vector rowVec = new Vector();
            final String rowText = rowDelim[row];
            final String[] colDelim;
            colDelim = rowText.split("\t");

            int col = 0;
            while (col < colDelim.length) {
                rowVec.add(colDelim[col]);
                col++;
            }
            maxLen = Math.max(maxLen, rowVec.size());
            data.add(rowVec);
        }
        // Zero rows arise only when split returns nothing, as for input made only of newlines.
        if (data.size() == 0) {
            return null;
        }
        final String[][] rows = new String[data.size()][maxLen];
        for (int j = 0; j < rows.length; j++) {
            final Vector rowVec = (Vector) data.get(j);
            for (int k = 0; k < rowVec.size(); k++) {
                rows[j][k] = (String) rowVec.get(k);
            }
            for (int k = rowVec.size(); k < maxLen; k++) {
                rows[j][k] = "";
            }
        }
        return rows;
    }

    /**
     * Enables cut, copy and paste together only when the selection holds at least one component; a
     * null or empty selection disables all three.
     */
    public final void setSelection(final ComponentModelList selection) {
        this.selection = selection;
        this.owned = ((selection != null) && (selection.size > 0)) ? true : false;
        AppContext.ToolbarIcons.cutAction.setEnabled(this.owned);
        AppContext.ToolbarIcons.copyAction.setEnabled(this.owned);
        AppContext.ToolbarIcons.pasteAction.setEnabled(this.owned);
    }

    /**
     * Stores the cells and the layouter's text for the model, then claims the system clipboard
     * with this object as both owner and contents. An exception is printed and leaves whichever
     * fields were already set.
     */
    public final void setContents(CharCell[] signs, TextModel textModel) {
        try {
            this.contents = new ClipboardItems(this, signs);
            this.text = AppContext.textLayouter.getText(textModel);
            this.clipboard = this.getClipboard();
            this.clipboard.setContents(this, this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries RTF first, then this bridge's non-empty cell buffer, then plain text styled with the
     * model's colour under code36, its font and the underline flag under code35. Buffered cells
     * arrive as fresh copies from copyItems. Returns an empty array when no flavor matches or an
     * exception is printed.
     */
    public final CharCell[] paste(final ComponentModel model) {
        CharCell[] signs = new CharCell[0];

        try {
            final Clipboard clipboard = this.getClipboard();
            Transferable cpContents;

            if ((cpContents = clipboard.getContents(this)).isDataFlavorSupported(rtfFlavor)) {
                signs = this.parseTransferable(cpContents, model);
            }
            else if (cpContents.isDataFlavorSupported(signsFlavor)
                    && ((ClipboardItems) cpContents.getTransferData(this.signsFlavor)).copyItems().length > 0) { // get from app copy buffer
                final ClipboardItems contents = (ClipboardItems) cpContents.getTransferData(this.signsFlavor);
                signs = contents.copyItems();
            }
            else if (cpContents.isDataFlavorSupported(DataFlavor.stringFlavor)) { // get plain string to app
                final String pasted = (String) cpContents.getTransferData(DataFlavor.stringFlavor);
                final int len;
                signs = new CharCell[len = pasted.length()];
                for (int index = 0; index < len; index++) {
                    signs[index] = new CharCell(pasted.charAt(index), model.getColor(code36).getRGB(), model.getFont(), model.getBoolean(code35));
                    AppContext.textLayouter.measureLine(signs[index]);
                }
                return signs;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return signs;
    }

    /**
     * Turns RTF data into one cell per character, taking family, size, bold, italic, colour and
     * underline from each character's attributes. Data that is not a ByteArrayInputStream yields
     * an empty array, and when reading throws, the plain string styled like the model is used
     * instead.
     */
    public final CharCell[] parseTransferable(final Transferable cpContents, final ComponentModel model)
            throws Exception {

        CharCell[] signs = new CharCell[0];
        try {
            Object rtfObject;
            if ((rtfObject = cpContents.getTransferData(rtfFlavor)) instanceof ByteArrayInputStream) {
                final InputStream rtfStream = (InputStream) rtfObject;
                final DefaultStyledDocument doc = new DefaultStyledDocument();
                final RTFEditorKit rtf = new RTFEditorKit();
                rtf.read(rtfStream, doc, 0);
                rtfStream.close();

                //копиране посимволно от source в target
                int copyLength = 0;
                // The document's final character is left out: a length of 6 gives 5 cells, and a
                // length of 0 or 1 gives none.
                if ((copyLength = Math.max(0, doc.getLength() - 1)) == 0) {
                    return signs;
                }
                signs = new CharCell[copyLength];
                final String copyText = doc.getText(0, copyLength);
                for (int index = 0; index < copyLength; index++) {
                    final AttributeSet attrSet = doc.getCharacterElement(index).getAttributes();
                    final char sign = copyText.charAt(index);
                    final String signFont = StyleConstants.getFontFamily(attrSet);
                    final boolean signBold = StyleConstants.isBold(attrSet);
                    final boolean signItalic = StyleConstants.isItalic(attrSet);
                    final int signFontSize = StyleConstants.getFontSize(attrSet);
                    final Color signColor = StyleConstants.getForeground(attrSet);
                    final boolean signUnderline = StyleConstants.isUnderline(attrSet);

                    // Font.BOLD and Font.ITALIC are separate bits, so adding them gives the
                    // combined style, e.g. 1 + 2 = 3 for bold italic.
                    int bold = signBold ? Font.BOLD : 0, italic = signItalic ? Font.ITALIC : 0;
                    final int numStyle = bold + italic;
                    final Font font = new Font(signFont, numStyle, signFontSize);
                    signs[index] = new CharCell(sign, signColor.getRGB(), font, signUnderline);
                    AppContext.textLayouter.measureLine(signs[index]);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            try { //получи като String и запиши атрибутите
                String pasted;
                int strLen;
                signs = new CharCell[strLen = (pasted = (String) cpContents.getTransferData(DataFlavor.stringFlavor)).length()];
                for (int index = 0; index < strLen; index++) {
                    signs[index] = new CharCell(pasted.charAt(index), model.getColor(code36).getRGB(), model.getFont(), model.getBoolean(code35));
                    AppContext.textLayouter.measureLine(signs[index]);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return signs;
    }

    /**
     * Serves the selection, the plain text or the cell buffer by flavor name, returning the fields
     * as they are, so each reflects the latest copy.
     */
    public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (this.flavorMatches(flavor, propsFlavor)) {
            return selection;
        }
        if (this.flavorMatches(flavor, DataFlavor.stringFlavor)) {
            return text;
        }
        if (this.flavorMatches(flavor, signsFlavor)) {
            return contents;
        }

        throw new UnsupportedFlavorException(flavor);
    }

    /**
     * Compares only human-presentable names and ignores MIME type; a null name on either side
     * never matches.
     */
    private boolean flavorMatches(final DataFlavor curr, final DataFlavor curr2) {
        boolean matches = false;

        if (curr.getHumanPresentableName() != null && curr2.getHumanPresentableName() != null) {
            if (curr.getHumanPresentableName().equals(curr2.getHumanPresentableName())) {
                return true;
            }
        }
        return matches;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return this.flavors;
    }

    public boolean isDataFlavorSupported(final DataFlavor flavor) {
        return (this.flavorMatches(flavor, propsFlavor)
                || this.flavorMatches(flavor, DataFlavor.stringFlavor)
                || this.flavorMatches(flavor, signsFlavor)) ? true : false;
    }
}
