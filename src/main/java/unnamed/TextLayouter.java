/*
 * Flows a TextModel's glyphs into columns around overlapping objects, and maps points back to
 * glyph offsets. computeColumns builds glyphBounds, computeExclusions turns overlapping siblings
 * into obstacles in lineBounds, and layoutLines splits each row into word groups and packs them
 * line by line into the free pieces that splitAroundObstacles leaves. layout runs these steps in
 * that order, since each one reads what the step before it wrote.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.util.ArrayList;
import java.util.Arrays;

public final class TextLayouter implements ConstantTable {
    private Component component;
    private FontRenderContext fontRenderContext;

    /**
     * Only the FontRenderContext is kept and the Graphics is disposed at once; the component must
     * already supply a Graphics2D, since the cast is unchecked.
     */
    public TextLayouter(Component target1) {
        component = target1;
        Graphics g = component.getGraphics();
        fontRenderContext = ((Graphics2D) g).getFontRenderContext();
        g.dispose();
    }

    /**
     * Width is 0 for a tab, 2 for a newline, and otherwise the FontMetrics string width; most
     * other fields take LineMetrics values rounded to whole pixels.
     */
    public final void measureLine(CharCell item) {
        LineMetrics lm = item.font.getLineMetrics(item.text, fontRenderContext);
        item.width = item.isTab ? 0 : item.isNewline ?
                2 : component.getFontMetrics(item.font).stringWidth(item.text);
        item.descent = item.width;
        item.height = Math.round(lm.getHeight());
        item.leftMargin = Math.round(lm.getAscent());
        item.rightMargin = Math.round(lm.getDescent());
        item.topMargin = Math.round(lm.getLeading());
        item.bottomMargin = Math.round(lm.getUnderlineOffset());
        item.lineIndex = Math.round(lm.getUnderlineThickness());
        item.scale = item.font.getItalicAngle();
    }

    /**
     * computeExclusions walks the columns that computeColumns just wrote, and layoutLines reads
     * both glyphBounds and lineBounds; this call flows every row, starting from the first.
     */
    public final void layout(TextModel glyphRun) {
        computeColumns(glyphRun);
        computeExclusions(glyphRun);
        layoutLines(glyphRun, null, true, false, false, false);
    }

    /**
     * Returns RegionChecker entries only when noOutput is set. riverStart picks the first row, and
     * stickyLine runs the flow to the last row. Any exception is printed, and the list built so
     * far is returned; a riverStart no longer among the rows ends up this way with an empty list.
     */
    public final ArrayList layoutLines(TextModel glyphRun, GlyphRunLayout riverStart, boolean stickyLine,
                                       boolean noClamp, boolean clamped, boolean noOutput) {
        ArrayList regionList = new ArrayList();
        try {
            // Vertical gap added after each placed line and used when regions are joined; it is 0
            // when the owner has no code94 property.
            int gap = glyphRun.owner.hasProperty(code94) ?
                    glyphRun.owner.getInt(code94) : 0;
            if (noClamp) {
                CharCell endItem = glyphRun.glyphs.get(glyphRun.glyphs.count - 1);
                glyphRun.dirtyRect.setBounds(endItem.bounds);
            }
            int i,
                    columnIndex = 0,
                    regionIdx = 0,
                    y = glyphRun.glyphBounds[0].y,
                    lineNum = 0;
            GlyphRunLayout lastRow = null;
            if ((riverStart != null) && ((regionIdx = glyphRun.rows.indexOf(riverStart)) < 0)) {
                throw new Exception("paragraph nicht mehr in gebrauch");
            }
            // Flow resumes under the previous row's last glyph, in the same column and on the next
            // line number. A last glyph at y 40 with height 12 and gap 2 gives y 54.
            if (regionIdx > 0) { // an den vorherigen absatz anschliessen
                columnIndex = (lastRow = glyphRun.getRow(regionIdx - 1)).glyphs.get(lastRow.glyphs.count - 1).columnIndex;
                lineNum = lastRow.glyphs.get(lastRow.glyphs.count - 1).lineNumber + 1;
                y = lastRow.glyphs.get(lastRow.glyphs.count - 1).y + lastRow.glyphs.get(lastRow.glyphs.count - 1).height + gap;
            }
            boolean riverProcessing = true;
            GlyphRunLayout currentRow;
            // Exclusive end row: all rows with stickyLine, otherwise only the start row, which the
            // check at the end of each pass may extend one row at a time.
            int patternIdx = stickyLine ? glyphRun.rows.size() : regionIdx + 1;
            // column anchor
            glyphRun.anchorX = glyphRun.glyphs.indexOf(glyphRun.getRow(regionIdx).glyphs.get(0));
            int patternIndex;
            for (patternIndex = regionIdx; (patternIndex < patternIdx) && riverProcessing; patternIndex++) {
                currentRow = glyphRun.getRow(patternIndex);
                RowLayout[] wordGroups = splitWords(currentRow.glyphs);
                for (int groupIndex = 0; (groupIndex < wordGroups.length) && riverProcessing; ) {
                    // alle elemente aufnehmen die in die breite passen
                    int wordCount = 0,
                            totalH = 0,
                            rowHeight = 0;
                    // Groups are counted while their totalHeight values sum to no more than the
                    // column width, and an allIndented group is taken regardless. The largest
                    // maxWidth among them becomes the trial line height.
                    while (((groupIndex + wordCount) < wordGroups.length)
                            && ((totalH + wordGroups[groupIndex + wordCount].totalHeight <= glyphRun.glyphBounds[columnIndex].width)
                            || wordGroups[groupIndex + wordCount].allIndented())) {
                        totalH += wordGroups[groupIndex + wordCount].totalHeight;
                        rowHeight = Math.max(rowHeight, wordGroups[groupIndex + wordCount].maxWidth);
                        wordCount++;
                    }
                    Rectangle workZone = new Rectangle(glyphRun.glyphBounds[columnIndex].x,
                            y,
                            glyphRun.glyphBounds[columnIndex].width, // volle breite
                            rowHeight);
                    // teste auf die hindernisse
                    Rectangle[] splits;
                    // Free pieces of the trial line between obstacles: none when the line would
                    // pass the column bottom, and the whole line when nothing overlaps it.
                    splits = splitAroundObstacles(glyphRun, glyphRun.glyphBounds[columnIndex], workZone);
                    ArrayList rowList = new ArrayList(splits.length);
                    int maxLineH = 0,
                            xWidth;
                    for (i = 0; i < splits.length; i++) {
                        int sum = 0;
                        LineLayout row = null;
                        boolean wordFilling = true;
                        xWidth = 0;
                        // Groups fill this piece in order until the next one would overflow it;
                        // groupIndex carries over to the next piece, so one line can hold words on
                        // both sides of an obstacle.
                        while (wordFilling && (groupIndex < wordGroups.length)) {
                            int component = wordGroups[groupIndex].totalHeight;
                            // A single-flagged group is resized to reach the next multiple of 30.
                            // At x 45 with 20 already used, 65 % 30 is 5, so its width becomes 25
                            // and it ends at 90; exactly on a multiple, it takes a full 30.
                            if (wordGroups[groupIndex].isSingleFlagged()) {
                                // abstand bis zur naechsten 30er-position berechnen
                                xWidth = 30 - (splits[i].x + sum) % 30;
                                component = xWidth;
                                wordGroups[groupIndex].rows[0].width = xWidth;
                                wordGroups[groupIndex].totalHeight = xWidth;
                            }
                            // Clearing wordFilling ends the while loop and leaves this group for
                            // the next piece or line; allIndented groups are placed even when they
                            // overflow.
                            if ((sum + component > splits[i].width) && !wordGroups[groupIndex].allIndented()) {
                                wordFilling = false;
                                continue;
                            }
                            sum += component;
                            maxLineH = Math.max(maxLineH, wordGroups[groupIndex].maxWidth);
                            if (row == null) {
                                row = new LineLayout(splits[i]);
                            }
                            row.addItem(wordGroups[groupIndex]);
                            groupIndex++;
                        }
                        if (row != null) {
                            rowList.add(row);
                        }
                    }
                    // At least one group was placed: each row of the line is laid out with the
                    // shared line height, the line number and the column, and output is on unless
                    // noOutput is set.
                    if ((maxLineH > 0) && (rowList.size() > 0)) {
                        workZone.height = maxLineH;
                        for (i = 0; i < rowList.size(); i++) {
                            LineLayout row1;
                            (row1 = (LineLayout) rowList.get(i)).layout(currentRow, maxLineH,
                                    lineNum,
                                    columnIndex,
                                    !noOutput);
                            // A row joins the first region with the same x and width whose bottom
                            // plus gap equals the row's y. For example, a region at y 10 with
                            // height 12 and gap 2 takes a row at y 24. Otherwise the row starts a
                            // new region.
                            if (noOutput) {
                                boolean foundEntry = false;
                                for (int j1 = 0; j1 < regionList.size(); j1++) {
                                    RegionChecker e;
                                    if (((e = (RegionChecker) regionList.get(j1)).bounds.x ==
                                            row1.bounds.x)
                                            && (e.bounds.width == row1.bounds.width)
                                            && (e.bounds.y + e.bounds.height + gap == row1.bounds.y)) {
                                        e.bounds.add(row1.bounds);
                                        row1.visitItems(e.items);
                                        foundEntry = true;
                                        break;
                                    }
                                }
                                if (!foundEntry) {
                                    RegionChecker entry = new RegionChecker(row1.bounds);
                                    row1.visitItems(entry.items);
                                    regionList.add(entry);
                                }
                            }
                        }
                        rowList.clear();
                        lineNum++;
                        y += maxLineH + gap;
                    } else if ((splits.length == 1)
                            && (wordGroups[groupIndex].totalHeight >= splits[0].width)
                            && ((wordGroups[groupIndex].rows[0].width) < splits[0].width)) {
                        // was nicht passt wird kleingemacht
                        xWidth = wordGroups[groupIndex].totalHeight;
                        // If nothing fit one piece, the group is at least that wide, and its first
                        // row is narrower, then trailing cells move into a new group inserted
                        // after it until the rest is narrower than the piece. Width 120 with
                        // 15-wide cells against a piece of 100 moves two cells, leaving 90.
                        RowLayout priority2 = new RowLayout();
                        while ((wordGroups[groupIndex].items.size() > 0)
                                && (xWidth >= splits[0].width)) {
                            CharCell item;
                            wordGroups[groupIndex].items.remove(item = (CharCell) wordGroups[groupIndex].items.get(wordGroups[groupIndex].items.size() - 1));
                            priority2.items.add(0, item);
                            xWidth -= item.width;
                        }
                        wordGroups[groupIndex].measure();
                        priority2.measure();
                        RowLayout[] array1 = wordGroups;
                        wordGroups = new RowLayout[array1.length + 1];
                        System.arraycopy(array1, 0, wordGroups, 0, groupIndex + 1);
                        System.arraycopy(array1, groupIndex + 1,
                                wordGroups, groupIndex + 2,
                                array1.length - groupIndex - 1);
                        wordGroups[groupIndex + 1] = priority2;
                    } else {
                        // When obstacles leave no usable piece, or the line would pass the column
                        // bottom, the line moves down one pixel and is tried again.
                        y++;
                    }
                    // womoeglich naechste spalte
                    if (y - glyphRun.glyphBounds[columnIndex].y >= glyphRun.glyphBounds[columnIndex].height) {
                        columnIndex++;
                        int j2 = glyphRun.glyphBounds.length;
                        Rectangle bez;
                        // The last glyphBounds entry may be the 10000 by 10000 area that
                        // computeColumns puts below the element; in noOutput mode it is left out.
                        // Past the last usable column the flow stops and returns without setting
                        // anchorY.
                        if (noOutput && ((bez = glyphRun.glyphBounds[glyphRun.glyphBounds.length - 1]).width == 10000) && (bez.height == 10000)) {
                            j2--;
                        }
                        if (columnIndex < j2) {
                            y = glyphRun.glyphBounds[columnIndex].y;
                        } else {
                            riverProcessing = false;
                        }
                    }
                }
                currentRow.invalidate();
                if (!riverProcessing) {
                    return regionList;
                }
                // Without stickyLine, one more row is flowed when the next row's first glyph is
                // not at the y where this flow ended, so changes ripple down until the rows line
                // up.
                if (!stickyLine && (patternIdx < glyphRun.rows.size())
                        && (glyphRun.getRow(patternIndex + 1).glyphs.get(0).y != y)) {
                    patternIdx++;
                }
            }
            CharCell lastItem = glyphRun.glyphs.get(glyphRun.glyphs.count - 1);
            if (noClamp) {
                glyphRun.anchorY = -1;
            } else {
                // anchorY is the index of the last glyph in the last flowed row, or -1 with
                // noClamp.
                glyphRun.anchorY = glyphRun.glyphs.indexOf(glyphRun.getRow(patternIndex - 1).glyphs.getLast()); // hoechster zeichenindex
            }
            // In dirty mode the one column has unbounded height, so code8 becomes the inset values
            // code39 and code41 plus the last glyph's wrapIndex and tabStop; offsetAt treats these
            // two as a vertical start and extent.
            if (glyphRun.dirty) {
                glyphRun.owner.setIntProperty(code8, glyphRun.owner.getInt(code39) + lastItem.wrapIndex + lastItem.tabStop + glyphRun.owner.getInt(code41));
                glyphRun.owner.syncViewBoundsSized();
                glyphRun.owner.detach();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return regionList;
    }

    // aufteilen an bindestrichen, tabulatoren und leerzeichen
    private RowLayout[] splitWords(GlyphList glyphs) {
        // alle textabschnitte direkt hinter oder vor einem leerzeichen stehen im array
        RowLayoutList al = new RowLayoutList(glyphs.count / 10);
        try {
            RowLayout xwords = new RowLayout();
            boolean leftover = false;
            int len2 = glyphs.count;
            for (int j = 0; j < len2; j++) {
                CharCell item;
                char c;
                // Each hyphen, tab or whitespace cell forms a group of its own, and each run of
                // other cells between them forms one word group, so "ab c-d" gives ab, space, c,
                // hyphen, d.
                if (((c = (item = glyphs.get(j)).text.charAt(0)) == '\u002d')
                        || item.isTab || Character.isWhitespace(c)) {
                    if (xwords.items.size() > 0) {
                        al.add(xwords);
                    }
                    (xwords = new RowLayout()).items.add(item);
                    al.add(xwords);
                    xwords = new RowLayout();
                    leftover = false;
                } else {
                    xwords.items.add(item);
                    leftover = true;
                }
            }
            if (leftover) {
                al.add(xwords);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        al.runAll();
        return al.toArray();
    }

    /**
     * spalten aus den bounds ermitteln
     */public final void computeColumns(TextModel glyphRun) {
        try {
            Rectangle element;
            // Columns sit inside the owner's own size starting at 0, 0, shrunk by the four insets;
            // absY is used only to place the overflow area below the element.
            int absY = (int) (element = glyphRun.owner.getBounds()).getY();
            Rectangle bezirk = new Rectangle(element.getSize());
            int topInset = glyphRun.owner.getInt(code39),
                    leftInset = glyphRun.owner.getInt(code40),
                    bottomInset = glyphRun.owner.getInt(code41),
                    rightInset = glyphRun.owner.getInt(code42);
            bezirk.x += leftInset;
            bezirk.y += topInset;
            bezirk.width -= (leftInset + rightInset);
            // In dirty mode there is one column of unbounded height and no overflow area;
            // layoutLines later sizes the owner from the text.
            if (glyphRun.dirty) {
                bezirk.height = Integer.MAX_VALUE;
                glyphRun.glyphBounds = new Rectangle[1];
                glyphRun.glyphBounds[0] = bezirk;
                return;
            }
            bezirk.height -= (topInset + bottomInset);
            int anzahlSpalten = glyphRun.owner.getInt(code29),
                    spaltenAbstand = glyphRun.owner.getInt(code30);
            // One column keeps the inset area if it is not empty, and it always adds a 10000 by
            // 10000 overflow area one pixel below the element.
            if (anzahlSpalten == 1)  // 1spalte
            {
                if ((bezirk.width > 0) && (bezirk.height > 0)) {
                    glyphRun.glyphBounds = new Rectangle[2];
                    glyphRun.glyphBounds[0] = bezirk;
                    glyphRun.glyphBounds[1] = new Rectangle(0, absY + element.height + 1, 10000, 10000);
                } else {
                    glyphRun.glyphBounds = new Rectangle[1];
                    glyphRun.glyphBounds[0] = new Rectangle(0, absY + element.height + 1, 10000, 10000);
                }
                return;
            }
            // The width left after the gaps is shared equally: width 310, 3 columns and gap 20
            // leave 270, so each column is 90 wide, at 0, 110 and 220 past the left inset.
            double breite = bezirk.getWidth() - ((anzahlSpalten - 1) * spaltenAbstand);
            if (breite > 0) { // genug platz, spalten suchen
                int startX = bezirk.x,
                        fixed = anzahlSpalten,
                        spW = (int) Math.round(breite / fixed);
                ArrayList list = new ArrayList(fixed + 1);
                for (int i = 0; i < fixed; i++) {
                    Rectangle entry;
                    // Columns with no width or height are dropped, and the overflow area always
                    // comes last; a column count of 0 leaves only that area.
                    if (((entry = new Rectangle(startX, bezirk.y, spW, bezirk.height)).width > 0) && (entry.height > 0)) {
                        list.add(entry);
                    }
                    startX += spW + spaltenAbstand;
                }
                list.add(new Rectangle(0, absY + element.height + 1, 10000, 10000));
                int count = list.size();
                glyphRun.glyphBounds = new Rectangle[count];
                for (int i = 0; i < count; i++) {
                    glyphRun.glyphBounds[i] = (Rectangle) list.get(i);
                }
            } else {
                glyphRun.glyphBounds = new Rectangle[1];
                glyphRun.glyphBounds[0] = new Rectangle(0, 0, 0, 0); // nix drin, da nix drauf passt
            }
        } catch (Exception e8) {
            e8.printStackTrace();
        }
    }

    /**
     * textfluss-hindernisse zu diesem abschnitt ermitteln
     */private void computeExclusions(TextModel cursor) {
        try {
            ArrayList list = new ArrayList();
            // For kind 23 the owner is the reference and its columns need no shift; otherwise the
            // parent is the reference, and the owner's location moves the columns into the
            // parent's space.
            boolean visual = cursor.owner.getKind() == 23;
            ComponentModel element = visual ? cursor.owner : cursor.owner.getParent();
            if (element == null) {
                return;
            }
            ComponentModelList plane = element.getOwner();
            int entry,
                    end = Math.max(0, cursor.glyphBounds.length - 1);
            Point link = visual ? new Point() : cursor.owner.getBounds().getLocation();
            for (entry = 0; entry < end; entry++) {
                for (int i = 0; i < plane.size; i++) {
                    if (plane.get(i).equals(cursor.owner)) {
                        continue;
                    }
                    // Other models in the list are obstacles when their code23 flag is true and,
                    // unless the owner has kind 23, their code6 value is below the owner's.
                    if (plane.get((i)).hasProperty(code23)) {
                        if (plane.get((i)).getBoolean(code23)
                                && (visual || (plane.get((i)).getInt(ConstantTable.code6) < cursor.owner.getInt(ConstantTable.code6)))) {
                            Rectangle bez = new Rectangle(cursor.glyphBounds[entry]);
                            bez.x += link.x;
                            bez.y += link.y;
                            // Each overlap is moved back to column space and widened by positive
                            // code24 above, code25 left, code26 below and code27 right; an
                            // obstacle spanning two columns yields one rectangle for each.
                            if (!(bez = bez.intersection(plane.get(i).getBounds())).isEmpty()) {
                                bez.x -= link.x;
                                bez.y -= link.y;
                                int top;
                                if ((top = plane.get(i).getInt(code24)) > 0) {
                                    bez.y -= top;
                                    bez.height += top;
                                }
                                int left;
                                if ((left = plane.get(i).getInt(code25)) > 0) {
                                    bez.x -= left;
                                    bez.width += left;
                                }
                                int bottom;
                                if ((bottom = plane.get(i).getInt(code26)) > 0) {
                                    bez.height += bottom;
                                }
                                int right;
                                if ((right = plane.get(i).getInt(code27)) > 0) {
                                    bez.width += right;
                                }
                                list.add(bez);
                            }
                        }
                    }
                }
            }
            end = list.size();
            cursor.lineBounds = new Rectangle[end];
            for (entry = 0; entry < end; entry++) {
                cursor.lineBounds[entry] = (Rectangle) list.get(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * teilt eine fuellzeile bei auf sie zutreffenden hindernissen in teilrechtecke
     */public final Rectangle[] splitAroundObstacles(TextModel content,
                                                    Rectangle element,
                                                    Rectangle zeilenBez) {
        Rectangle[] temp = new Rectangle[0];
        try {
            // A line is split only if it still fits above the column bottom; otherwise the empty
            // array makes layoutLines move down a pixel.
            if ((element.y + element.height - zeilenBez.y) >= zeilenBez.height) {
                ArrayList al = new ArrayList();
                int length1 = content.lineBounds.length;
                Rectangle r;
                for (int l = 0; l < length1; l++) {
                    // Each obstacle's overlap with the line is kept and stretched to the full line
                    // height, so only its x extent matters.
                    if (!(r = zeilenBez.intersection(content.lineBounds[l])).isEmpty()) {
                        al.add(r);
                    }
                }
                int len;
                if ((len = al.size()) > 0) {
                    Rectangle[] rs = new Rectangle[len];
                    for (int l = 0; l < len; l++) {
                        rs[l] = (Rectangle) al.get(l);
                        rs[l].y = zeilenBez.y;
                        rs[l].height = zeilenBez.height;
                    }
                    // sortiere nach x koordinaten
                    if (len > 1) {
                        for (int i = 0; i < len - 1; i++) {
                            for (int j = 0; j < len - 1 - i; j++) {
                                if (rs[j + 1].x < rs[j].x) {
                                    Rectangle part = rs[j];
                                    rs[j] = rs[j + 1];
                                    rs[j + 1] = part;
                                }
                            }
                        }
                        al.clear();
                        al.addAll(Arrays.asList(rs));
                        // ueberlappende bereiche vereinigen
                        for (int k = 0; k < (len - 1); ) {
                            Rectangle currentRect = (Rectangle) al.get(k),
                                    overlapRect = (Rectangle) al.get(k + 1);
                            if (currentRect.intersects(overlapRect)) {
                                currentRect.add(overlapRect);
                                al.remove(k + 1);
                                len--;
                            } else {
                                k++;
                            }
                        }
                    }
                    Rectangle firstRect;
                    // Zero-width markers at the ends of the line, added where no obstacle covers
                    // that end, turn the space before the first obstacle and after the last into
                    // gaps.
                    if ((firstRect = (Rectangle) al.get(0)).x > zeilenBez.x) {
                        al.add(0, new Rectangle(zeilenBez.x, zeilenBez.y, 0, zeilenBez.height));
                    }
                    Rectangle lastRect = (Rectangle) al.get(al.size() - 1),
                            bounds = zeilenBez;
                    int maxX;
                    if ((lastRect.x + lastRect.width) < (maxX = bounds.x + bounds.width)) {
                        al.add(new Rectangle(maxX, zeilenBez.y, 0, zeilenBez.height));
                    }
                    len = al.size();
                    rs = new Rectangle[len];
                    for (int l = 0; l < len; l++) {
                        rs[l] = (Rectangle) al.get(l);
                    }
                    // freie bereiche zwischen den hindernissen erzeugen
                    len--;
                    // A line from 0 to 100 with one obstacle from 40 to 60 gives the pieces 0 to
                    // 40 and 60 to 100; an obstacle that covers the whole line leaves no piece.
                    temp = new Rectangle[len];
                    for (int l = 0; l < len; l++) {
                        int m = rs[l].x + rs[l].width;
                        temp[l] = new Rectangle(m, zeilenBez.y, rs[l + 1].x - m, zeilenBez.height);
                    }
                } else {
                    temp = new Rectangle[1];
                    temp[0] = new Rectangle(zeilenBez);
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return temp;
    }

    // position die zu einem textcursor gehoert
    public final int offsetAt(TextModel glyphRun, int x, int y) {
        // Falls back to the current cursor when the point lies in no column, or in a line's
        // vertical range but outside its bounds.
        int textOffset = glyphRun.cursor;
        try {
            // bestimme die spalte
            int i,
                    count = glyphRun.glyphBounds.length,
                    colIdx = -1;
            for (i = 0; i < count; i++) {
                if (glyphRun.glyphBounds[i].contains(x, y)) {
                    colIdx = i;
                    break;
                }
            }
            if (colIdx >= 0) {
                // bestimme die zeilennummer
                count = glyphRun.glyphs.count;
                int lineNum = -1;
                for (i = 0; i < count; i++) {
                    CharCell lz = glyphRun.glyphs.get(i);
                    // The line is the first glyph in the column whose range from wrapIndex to
                    // wrapIndex plus tabStop, both ends included, holds y.
                    if ((lz.columnIndex == colIdx) && (lz.wrapIndex <= y) && ((lz.wrapIndex + lz.tabStop) >= y)) {
                        lineNum = lz.lineNumber;
                        break;
                    }
                }
                if (lineNum >= 0) {
                    // zeile ermitteln
                    CharCell[] glyphs;
                    int size;
                    // The line is rebuilt from its glyphs so hitTest can pick the glyph under x; a
                    // null hit gives offset 0.
                    if (((glyphs = glyphRun.charsOnLine(lineNum)) != null) && ((size = glyphs.length) > 0)) {
                        LineLayout l = new LineLayout(glyphs[0], glyphRun.glyphBounds[colIdx], lineNum);
                        for (i = 1; i < size; i++) {
                            l.appendEntry(glyphs[i]);
                        }
                        if (l.lineBounds.contains(x, y)) {
                            // x stelle bestimmen
                            CharCell pixelPos; textOffset = (pixelPos = l.hitTest(x)) ==
                                    null ? 0 : glyphRun.glyphs.indexOf(pixelPos);
                        }
                    }
                } else {
                    textOffset = glyphRun.rowOf(colIdx);
                }
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        return textOffset;
    }

    /**
     * Joins every glyph's text in order; an empty model gives an empty string.
     */
    public final String getText(TextModel segment) {
        StringBuffer buf = new StringBuffer();
        int length = segment.glyphs.count;
        for (int i = 0; i < length; i++) {
            buf.append(segment.glyphs.get(i).text);
        }
        return buf.toString();
    }
}
