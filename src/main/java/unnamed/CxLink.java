/*
 * Holds the settings of one link and turns them into a JavaScript `new cxLink(...)` call. The
 * `linkType` byte decides which of its many fields matter. A link can be built empty, built for a
 * page reference, built for a file id, or read from a `DataInput`. When read, a leading byte picks
 * one of five stored layouts, and any field a layout lacks gets the same default a new link has.
 * `copy` duplicates every field, `toString` builds a display label from `DialogTexts.messages` and
 * the current document, and the boolean helpers classify `linkType`.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public final class CxLink
    implements ConstantTable
{
    public CxLink()
    {
        enabled = false;
        linkType = 0;
        page = new ActionSettings(false);
        anchor = "";
        url = "http://";
        frame = "";
        popupName = "";
        secondaryUrl = "http://";
        altUrl = "";
        label = "";
        name = "";
        value = "";
        title = "";
        text = "";
        align = 0;
        style = "";
        cssClass = "";
        id = "";
        fullName = "";
        hoverPage = new ActionSettings(false);
        pageId = 0L;
        popupResizable = false;
        width = 300;
        height = 300;
        tooltip = "";
        target = "";
        popupScrolling = false;
        popupWidth = 300;
        popupHeight = 300;
    }

    /**
     * Makes a type 1 link. It stores `actionsettings.copy()` rather than the argument itself.
     */
    public CxLink(ActionSettings actionsettings, boolean flag)
    {
        this();
        enabled = flag;
        linkType = 1;
        page = actionsettings.copy();
    }

    /**
     * Makes a type 7 link identified by `pageId`, which `toScript` and `toString` turn into a path
     * through `getFileRelativePath`.
     */
    public CxLink(long l, boolean flag)
    {
        this();
        enabled = flag;
        linkType = 7;
        pageId = l;
    }

    /**
     * Does not call `this()`, so each of the four branches below must assign every field itself. A
     * field added to the class needs a value in all four branches, or it is left null or zero
     * after reading. Within a branch the reads follow a fixed order, and changing that order
     * misreads data stored in that layout.
     */
    public CxLink(DataInput datainput)
        throws IOException
    {
        // The enabled flag always comes first, before the format byte.
        enabled = datainput.readBoolean();
        // a negative marker byte selects the stored format; otherwise the byte is the link type itself
        byte byte0 = datainput.readByte();
        // The byte is widened to int, so these constants compare as -4 and -3. Both use the full
        // layout, and -4 appends four more popup fields at the end.
        if (byte0 == 0xfffffffc || byte0 == 0xfffffffd)
        {
            // In the marked layouts the real `linkType` follows the marker as its own byte.
            linkType = datainput.readByte();
            page = AppContext.projectLoader.readRef(datainput);
            url = datainput.readUTF();
            frame = datainput.readUTF();
            secondaryUrl = datainput.readUTF();
            altUrl = datainput.readUTF();
            label = datainput.readUTF();
            name = datainput.readUTF();
            value = datainput.readUTF();
            title = datainput.readUTF();
            text = datainput.readUTF();
            // Only the -4/-3 layouts store `align` as a byte. The older ones store a boolean.
            align = datainput.readByte();
            style = datainput.readUTF();
            cssClass = datainput.readUTF();
            id = datainput.readUTF();
            fullName = datainput.readUTF();
            hoverPage = AppContext.projectLoader.readRef(datainput);
            pageId = datainput.readLong();
            popupResizable = datainput.readBoolean();
            width = datainput.readInt();
            height = datainput.readInt();
            popupName = datainput.readUTF();
            anchor = datainput.readUTF();
            tooltip = datainput.readUTF();
            // Only -4 carries `target` and the popup settings. Data in the -3 layout gets the same
            // defaults as a new link.
            if (byte0 == 0xfffffffc)
            {
                target = datainput.readUTF();
                popupScrolling = datainput.readBoolean();
                popupWidth = datainput.readInt();
                popupHeight = datainput.readInt();
            } else
            {
                target = "";
                popupScrolling = false;
                popupWidth = 300;
                popupHeight = 300;
            }
        } else
        if (byte0 == 0xfffffffe)
        {
            // Marker -2 stores the same fields as the full layout up to `id`, then `pageId`. It
            // has no `hoverPage`, size, anchor or tooltip data.
            linkType = datainput.readByte();
            page = AppContext.projectLoader.readRef(datainput);
            url = datainput.readUTF();
            frame = datainput.readUTF();
            secondaryUrl = datainput.readUTF();
            altUrl = datainput.readUTF();
            label = datainput.readUTF();
            name = datainput.readUTF();
            value = datainput.readUTF();
            title = datainput.readUTF();
            text = datainput.readUTF();
            // The boolean is mapped so that a stored true gives `align` 0 and false gives 1.
            align = ((byte) (datainput.readBoolean() ? 0 : 1));
            style = datainput.readUTF();
            cssClass = datainput.readUTF();
            id = datainput.readUTF();
            // `fullName` is not stored in this layout, so it starts as a copy of `id`.
            fullName = new String(id);
            hoverPage = new ActionSettings(false);
            pageId = datainput.readLong();
            popupResizable = false;
            width = 300;
            height = 300;
            popupName = "";
            anchor = "";
            tooltip = "";
            target = "";
            popupScrolling = false;
            popupWidth = 300;
            popupHeight = 300;
        } else
        if (byte0 == -1)
        {
            // Marker -1 is like -2 but has no `pageId`, which stays 0.
            linkType = datainput.readByte();
            page = AppContext.projectLoader.readRef(datainput);
            url = datainput.readUTF();
            frame = datainput.readUTF();
            secondaryUrl = datainput.readUTF();
            altUrl = datainput.readUTF();
            label = datainput.readUTF();
            name = datainput.readUTF();
            value = datainput.readUTF();
            title = datainput.readUTF();
            text = datainput.readUTF();
            align = ((byte) (datainput.readBoolean() ? 0 : 1));
            style = datainput.readUTF();
            cssClass = datainput.readUTF();
            id = datainput.readUTF();
            fullName = new String(id);
            hoverPage = new ActionSettings(false);
            pageId = 0L;
            popupResizable = false;
            width = 300;
            height = 300;
            popupName = "";
            anchor = "";
            tooltip = "";
            target = "";
            popupScrolling = false;
            popupWidth = 300;
            popupHeight = 300;
        } else
        {
            // Any other byte value is taken as the `linkType` itself. This oldest layout stores
            // only `page` through `text`, and everything after that gets its default.
            linkType = byte0;
            page = AppContext.projectLoader.readRef(datainput);
            url = datainput.readUTF();
            frame = datainput.readUTF();
            secondaryUrl = datainput.readUTF();
            altUrl = datainput.readUTF();
            label = datainput.readUTF();
            name = datainput.readUTF();
            value = datainput.readUTF();
            title = datainput.readUTF();
            text = datainput.readUTF();
            align = 0;
            style = "";
            cssClass = "";
            id = "";
            fullName = new String(id);
            hoverPage = new ActionSettings(false);
            pageId = 0L;
            popupResizable = false;
            width = 300;
            height = 300;
            popupName = "";
            anchor = "";
            tooltip = "";
            target = "";
            popupScrolling = false;
            popupWidth = 300;
            popupHeight = 300;
        }
    }

    /**
     * Emits `new cxLink(type,a,b,c,d,e,f,g)` with seven arguments that start as '' and are filled
     * according to `linkType`. Text values pass through `JsEscaper.escape` and are single-quoted;
     * numbers and booleans are appended bare. `actionsettings` names the form for types 4, 5 and
     * 6, `elementlist` supplies the form's elements, and `sitetree` supplies the relative prefix
     * for page and script paths.
     */
    public String toScript(Project project, ComponentModelList elementlist, ActionSettings actionsettings, SiteTree sitetree)
    {
        // Type 7 is emitted as type 2, but its arguments are still filled by the type 7 case
        // below.
        byte byte0 = linkType != 7 ? linkType : 2;
        StringBuffer stringbuffer = new StringBuffer((new StringBuffer("new cxLink(")).append(byte0).append(",").toString());
        String s = "''";
        String s1 = "''";
        String s2 = "''";
        String s3 = "''";
        String s4 = "''";
        String s5 = "''";
        String s6 = "''";
        // Types with no case here, such as 0 and 8, leave all seven arguments as '', e.g. `new
        // cxLink(0,'','','','','','','')`.
        switch (linkType)
        {
        case 2:
            s = (new StringBuffer("'")).append(JsEscaper.escape(url)).append("'").toString();
            s1 = (new StringBuffer("'")).append(JsEscaper.escape(frame)).append("'").toString();
            // Popup arguments are filled only for a "_blank" frame. Example: with `url` escaping
            // to U, `frame` "_blank" and all other fields at their defaults, the result is `new
            // cxLink(2,'U','_blank',false,'popup',300,300,'')`.
            if (frame.equals("_blank"))
            {
                s2 = (new StringBuffer()).append(popupResizable).toString();
                // An empty `popupName` falls back to the literal 'popup'.
                s3 = popupName.length() != 0 ? (new StringBuffer("'")).append(JsEscaper.escape(popupName)).append("'").toString() : "'popup'";
                s4 = (new StringBuffer()).append(width).toString();
                s5 = (new StringBuffer()).append(height).toString();
            }
            break;

        case 5:
            // The first argument is "form_" plus the string form of the form's settings; the other
            // arguments stay ''.
            s = (new StringBuffer("'form_")).append(actionsettings.toString()).append("'").toString();
            break;

        case 6:
        case 4:
            s = (new StringBuffer("'form_")).append(actionsettings.toString()).append("'").toString();
            ComponentModelList elementlist1 = elementlist.selectMatching(actionsettings, false);
            // Of the elements matching the form, only those of kind 8 or 9 become array entries.
            ComponentModelList elementlist2 = new ComponentModelList(elementlist1.size);
            int i1 = 0;
            for (; i1 < elementlist1.size; i1++)
            {
                byte byte1 = elementlist1.get(i1).getKind();
                if (byte1 == 8 || byte1 == 9)
                    elementlist2.add(elementlist1.get(i1));
            }

            // build parallel JavaScript arrays, one entry per matching form element
            s1 = "new Array(";
            s2 = "new Array(";
            s3 = "new Array(";
            s4 = "new Array(";
            s5 = "new Array(";
            // Each of the five arrays gets one entry per selected element, in the same order, so
            // position n in every array describes the same element. An empty selection yields `new
            // Array()` for all five.
            if (elementlist2.size > 0)
            {
                for (int j1 = 0; j1 < elementlist2.size; j1++)
                {
                    String s8 = (new StringBuffer(String.valueOf(s1))).append("'").append(elementlist2.get(j1).getItemType(code1).toString()).append("'").toString();
                    String s10 = (new StringBuffer(String.valueOf(s2))).append(elementlist2.get(j1).getRecord(code72).toScriptLiteral()).toString();
                    // The element's `code73` settings name another item. That item's `code4` and
                    // `code5` integers fill the fourth and fifth arrays, or 0 when
                    // `elementlist.find` returns null.
                    ActionSettings actionsettings1 = elementlist2.get(j1).getItemType(code73);
                    String s11 = (new StringBuffer(String.valueOf(s3))).append("'").append(actionsettings1.toString()).append("'").toString();
                    String s13;
                    String s14;
                    ComponentModel layoutitem1;
                    if ((layoutitem1 = elementlist.find(actionsettings1)) != null)
                    {
                        s13 = (new StringBuffer(String.valueOf(s4))).append(layoutitem1.getInt(code4)).toString();
                        s14 = (new StringBuffer(String.valueOf(s5))).append(layoutitem1.getInt(code5)).toString();
                    } else
                    {
                        s13 = (new StringBuffer(String.valueOf(s4))).append("0").toString();
                        s14 = (new StringBuffer(String.valueOf(s5))).append("0").toString();
                    }
                    // Every entry is followed by "," except the last, which closes the array with
                    // ")". With two elements A and B, `s1` goes from `new Array(` to `new
                    // Array('A',` to `new Array('A','B')`.
                    if (j1 < elementlist2.size - 1)
                    {
                        s1 = (new StringBuffer(String.valueOf(s8))).append(",").toString();
                        s2 = (new StringBuffer(String.valueOf(s10))).append(",").toString();
                        s3 = (new StringBuffer(String.valueOf(s11))).append(",").toString();
                        s4 = (new StringBuffer(String.valueOf(s13))).append(",").toString();
                        s5 = (new StringBuffer(String.valueOf(s14))).append(",").toString();
                    } else
                    {
                        s1 = (new StringBuffer(String.valueOf(s8))).append(")").toString();
                        s2 = (new StringBuffer(String.valueOf(s10))).append(")").toString();
                        s3 = (new StringBuffer(String.valueOf(s11))).append(")").toString();
                        s4 = (new StringBuffer(String.valueOf(s13))).append(")").toString();
                        s5 = (new StringBuffer(String.valueOf(s14))).append(")").toString();
                    }
                }

            } else
            {
                s1 = (new StringBuffer(String.valueOf(s1))).append(")").toString();
                s2 = (new StringBuffer(String.valueOf(s2))).append(")").toString();
                s3 = (new StringBuffer(String.valueOf(s3))).append(")").toString();
                s4 = (new StringBuffer(String.valueOf(s4))).append(")").toString();
                s5 = (new StringBuffer(String.valueOf(s5))).append(")").toString();
            }
            // Only type 6 fills the seventh argument: the scripts-relative prefix, then the form
            // name, then ".php".
            if (linkType == 6)
                s6 = (new StringBuffer("'")).append(sitetree.relativePrefix("scripts")).append(actionsettings.toString()).append(".php'").toString();
            break;

        case 1:
            SiteTree sitetree1;
            // `page.slot` is cast to short to look up the page. If no page is found, every
            // argument stays ''.
            if ((sitetree1 = project.findPageByIndex((short)page.slot)) != null)
            {
                String s7 = "";
                // A non-empty anchor is appended after "#" to the page's HTML path.
                if (anchor.length() > 0)
                    s7 = (new StringBuffer("#")).append(JsEscaper.escape(anchor)).toString();
                s = (new StringBuffer("'")).append(sitetree.relativePrefix((String) null)).append(sitetree1.getHtmlPath(project, true)).append(s7).append("'").toString();
                // An empty `target` becomes "_self".
                s1 = (new StringBuffer("'")).append(target.length() != 0 ? JsEscaper.escape(target) : "_self").append("'").toString();
                // For a "_blank" target, the popup arguments come from `popupScrolling`, the
                // target page's `code3` string, `popupWidth` and `popupHeight`.
                if (target.equals("_blank"))
                {
                    s2 = (new StringBuffer()).append(popupScrolling).toString();
                    s3 = (new StringBuffer("'")).append(JsEscaper.escape(sitetree1.view.model.getString(code3))).append("'").toString();
                    s4 = (new StringBuffer()).append(popupWidth).toString();
                    s5 = (new StringBuffer()).append(popupHeight).toString();
                }
            } else
            {
                s = "''";
            }
            break;

        case 3:
            s = (new StringBuffer("'")).append(JsEscaper.escape(label)).append("'").toString();
            s1 = (new StringBuffer("'")).append(JsEscaper.escape(name)).append("'").toString();
            s2 = (new StringBuffer("'")).append(JsEscaper.escape(value)).append("'").toString();
            s3 = (new StringBuffer("'")).append(JsEscaper.escape(title)).append("'").toString();
            // Multi-line text has each newline replaced by `<br>` and is wrapped in html and body
            // tags. The tags sit outside the escaped part, so 'a\nb' is escaped as 'a<br>b'
            // between them.
            if (text.indexOf("\n") >= 0)
                s4 = (new StringBuffer("'<html><body>")).append(JsEscaper.escape(text.replaceAll("\n", "<br>"))).append("</body></html>'").toString();
            else
                s4 = (new StringBuffer("'")).append(JsEscaper.escape(text)).append("'").toString();
            break;

        case 7:
            // The path is resolved from `pageId`, and the target is always '_blank'.
            s = (new StringBuffer("'")).append(JsEscaper.escape(project.getFileRelativePath(pageId))).append("'").toString();
            s1 = "'_blank'";
            break;
        }
        // Arguments are joined in a fixed order; `s6` comes last and only type 6 sets it.
        stringbuffer.append((new StringBuffer(String.valueOf(s))).append(",").append(s1).append(",").append(s2).append(",").append(s3).append(",").append(s4).append(",").append(s5).append(",").append(s6).append(")").toString());
        return stringbuffer.toString();
    }

    /**
     * Starts from a default link and overwrites all 29 fields. Both `ActionSettings` values come
     * from their `copy()`, and the strings are new String instances. A field added to the class
     * must also be copied here.
     */
    public CxLink copy()
    {
        CxLink cxlink = new CxLink();
        cxlink.enabled = enabled;
        cxlink.linkType = linkType;
        cxlink.page = page.copy();
        cxlink.url = new String(url);
        cxlink.frame = new String(frame);
        cxlink.secondaryUrl = new String(secondaryUrl);
        cxlink.altUrl = new String(altUrl);
        cxlink.label = new String(label);
        cxlink.name = new String(name);
        cxlink.value = new String(value);
        cxlink.title = new String(title);
        cxlink.text = new String(text);
        cxlink.align = align;
        cxlink.id = new String(id);
        cxlink.fullName = new String(fullName);
        cxlink.hoverPage = hoverPage.copy();
        cxlink.style = new String(style);
        cxlink.cssClass = new String(cssClass);
        cxlink.pageId = pageId;
        cxlink.popupResizable = popupResizable;
        cxlink.width = width;
        cxlink.height = height;
        cxlink.popupName = new String(popupName);
        cxlink.anchor = new String(anchor);
        cxlink.tooltip = new String(tooltip);
        cxlink.target = new String(target);
        cxlink.popupScrolling = popupScrolling;
        cxlink.popupWidth = popupWidth;
        cxlink.popupHeight = popupHeight;
        return cxlink;
    }

    /**
     * Starts from the `messages` entry at index `linkType` and appends details for types 1, 2, 3
     * and 7. Example: type 2 with `url` "x" and `frame` "f" gives "<message>: x (f)"; an empty
     * frame leaves out the parentheses.
     */
    public String toString()
    {
        String s = DialogTexts.messages[linkType];
        if (linkType == 2)
        {
            s = (new StringBuffer(String.valueOf(s))).append(": ").append(url).toString();
            if (!frame.equals(""))
                s = (new StringBuffer(String.valueOf(s))).append(" (").append(frame).append(")").toString();
        } else
        if (linkType == 3)
            s = (new StringBuffer(String.valueOf(s))).append(": ").append(label).toString();
        else
        if (linkType == 1)
        {
            // The page name is the `code3` string of the current document's object for `page`. A
            // null `page`, or no object found, appends an empty name.
            ComponentModel layoutitem = page != null ? DocumentManager.getCurrentDocument().findObject(page) : null;
            s = (new StringBuffer(String.valueOf(s))).append(": ").append(layoutitem != null ? layoutitem.getString(code3) : "").toString();
            if (anchor.length() > 0)
                s = (new StringBuffer(String.valueOf(s))).append("#").append(anchor).toString();
        } else
        if (linkType == 7)
            s = (new StringBuffer(String.valueOf(s))).append(": ").append(DocumentManager.getCurrentDocument().getFileRelativePath(pageId)).toString();
        return s;
    }

    /**
     * Every field is compared. The two settings objects are compared with matches, not equals.
     */
    public boolean equals(Object obj)
    {
        // A null or non-`CxLink` argument fails this test and returns false.
        if (obj instanceof CxLink)
        {
            CxLink cxlink = (CxLink)obj;
            if (cxlink.enabled == enabled && cxlink.linkType == linkType && cxlink.page.matches(page) && cxlink.url.equals(url) && cxlink.frame.equals(frame) && cxlink.secondaryUrl.equals(secondaryUrl) && cxlink.altUrl.equals(altUrl) && cxlink.label.equals(label) && cxlink.name.equals(name) && cxlink.value.equals(value) && cxlink.title.equals(title) && cxlink.text.equals(text) && cxlink.align == align && cxlink.id.equals(id) && cxlink.fullName.equals(fullName) && cxlink.hoverPage.matches(hoverPage) && cxlink.style.equals(style) && cxlink.cssClass.equals(cssClass) && cxlink.pageId == pageId && cxlink.popupResizable == popupResizable && cxlink.width == width && cxlink.height == height && cxlink.popupName.equals(popupName) && cxlink.anchor.equals(anchor) && cxlink.tooltip.equals(tooltip) && cxlink.target.equals(target) && cxlink.popupScrolling == popupScrolling && cxlink.popupWidth == popupWidth && cxlink.popupHeight == popupHeight)
                return true;
        }
        return false;
    }

    public boolean hasLocation()
    {
        // False only for types 0 and 8.
        return linkType != 0 && linkType != 8;
    }

    public boolean isPage()
    {
        return linkType == 1;
    }

    public boolean isHidden()
    {
        return linkType == 8;
    }

    public boolean isNavigable()
    {
        // True for types 1 and 2 only. Type 7 is not included, even though `toScript` emits it as
        // 2.
        return linkType == 2 || linkType == 1;
    }

    public boolean enabled;
    /**
     * Selects which fields `toScript` and `toString` use, and indexes `DialogTexts.messages`.
     */
    public byte linkType;
    /**
     * Page reference for type 1; its `slot` picks the page in `toScript`.
     */
    public ActionSettings page;
    public String url;
    public String frame;
    public String secondaryUrl;
    public String altUrl;
    public String label;
    public String name;
    public String value;
    public String title;
    public String text;
    /**
     * Always 0 or 1 when read from the boolean layouts; any byte in the -4/-3 layouts.
     */
    public byte align;
    public String id;
    public String fullName;
    public ActionSettings hoverPage;
    public String style;
    public String cssClass;
    /**
     * File id for type 7, resolved through `getFileRelativePath`.
     */
    public long pageId;
    /**
     * `popupResizable`, `width`, `height` and `popupName` feed the type 2 popup arguments when
     * `frame` is "_blank".
     */
    public boolean popupResizable;
    public int width;
    public int height;
    public String popupName;
    public String anchor;
    public String tooltip;
    /**
     * `target`, `popupScrolling`, `popupWidth` and `popupHeight` feed the type 1 target and popup
     * arguments.
     */
    public String target;
    public boolean popupScrolling;
    public int popupWidth;
    public int popupHeight;
}
