/*
 * Background thread that builds a starter project from PageSettings. It first creates a banner
 * layer and a navi layer shared by the project. It then creates one page per name, each with
 * banner and navi structure nodes and a bold title label. While the first page is built it also
 * adds a navigation button for every page name and copies the banner image. When forms are
 * enabled, a form page name is added to the list if absent, and that page gets a form with one
 * label and one text field per form name plus two buttons. A progress dialog covers the run, and
 * the chained dialog may be shown at the end.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Vector;

public final class NewFormBuilder extends Thread implements ConstantTable {
    /**
     * Property keys taken from ConstantTable codes; each is passed to the ComponentModel getters
     * and setters to pick a property.
     */
    private static final Integer ITEM_TYPE = code1, NAME = code3, WIDTH = code7, INNER_WIDTH = code9,
            INNER_HEIGHT = code10, MODE = code11, BACKGROUND = code12, BORDER = code18, ALIGNMENT = code20,
            BOLD = code33, INSET_LEFT = code40, INSET_TOP = code39, STATE = code64, TEXT = code83, IMAGE = code84,
            EVENTS = code87;

    /**
     * Input for the whole build; pageNames is the only part that run changes, when it adds the
     * form page name.
     */
    private PageSettings settings;
    private ChainedDialog frame;

    public NewFormBuilder(PageSettings settings, ChainedDialog frame) {

        this.settings = settings;
        this.frame = frame;
    }

    public final void run() {

        // The dialog is dismissed after the try block. Every Exception from the build is caught,
        // so the dismiss still runs.
        AppResources.progressDialog.show4(ProjectAssistTexts.labels[5], ProjectAssistTexts.labels[43], "new.gif", true);

        try {
            Project proj = new Project();

            // The layer names carry the current time, banner with stamp and navi with stamp+1, so
            // the two names differ.
            long stamp = System.currentTimeMillis();

            // The banner spans the full width with gridSpacing as its height, and the navi sits
            // below it, snapDistance wide, filling the rest. For example, size 800x600,
            // gridSpacing 80 and snapDistance 150 give banner 0,0,800,80 and navi 0,80,150,520.
            LayerTree banner = new LayerTree(new StringBuffer("Banner|").append(stamp).toString(), (short) 0, new Rectangle(0, 0, settings.size.width, settings.gridSpacing));
            LayerTree navi = new LayerTree(new StringBuffer("Navi|").append(stamp+1).toString(), (short) 1, new Rectangle(0, settings.gridSpacing, settings.snapDistance, settings.size.height - settings.gridSpacing));
            ItemList nodes = new ItemList(2);
            nodes.add(banner);
            nodes.add(navi);
            // Stays -1 when forms are off, so no page index equals it and no form is built.
            int index = -1;

            if (settings.formsEnabled) {
                String fieldTag = ProjectAssistTexts.labels[44];
                // Adding only when absent keeps a single form page, and indexOf then gives its
                // position, which is the last one if it was just added.
                if (!settings.pageNames.contains(fieldTag))
                    settings.pageNames.add(fieldTag);
                index = settings.pageNames.indexOf(fieldTag);
            }

            // The project is loaded with both layers before any page is created, because each
            // page's structure items take their group from these layers' index values.
            proj.load(nodes, new SiteProperties(), new Hashtable(), new Hashtable());

            for (short i=0;i<settings.pageNames.size();i++) {
                String name = settings.pageNames.get(i).toString();

                // Create a page with size from settings
                ElementView pg = proj.createPageWith(settings.size, name, i);

                pg.model.setColorProperty(BACKGROUND, settings.backgroundColor);

                // Create structure node for page banner

                ComponentModel bannerItem = proj.currentPage.createItem((byte) 16, pg.model.getItemType(ITEM_TYPE).copy(), banner.bounds);
                bannerItem.setColorProperty(BACKGROUND, settings.gridColor);
                bannerItem.getItemType(ITEM_TYPE).group = banner.index;

                ElementView _banner = proj.insertChild(bannerItem, pg);

                // Create structure node for page navi control

                ComponentModel naviItem = proj.currentPage.createItem((byte) 16, pg.model.getItemType(ITEM_TYPE).copy(), navi.bounds);
                naviItem.setColorProperty(BACKGROUND, settings.guideColor);
                naviItem.getItemType(ITEM_TYPE).group = navi.index;
                ElementView _navi = proj.insertChild(naviItem, pg);

                // Add content label

                ComponentModel item = proj.currentPage.createItem((byte) 3, pg.model.getItemType(ITEM_TYPE).copy(), new Rectangle(settings.snapDistance + 5, settings.gridSpacing + 5, settings.size.width - settings.snapDistance - 10, 22));
                item.setBooleanProperty(BOLD, true);
                item.setIntProperty(INSET_LEFT, 10);
                BorderSpec bs = item.getStyle(BORDER);
                bs.style = 4;
                bs.depth = 0;
                bs.gap = 0;
                bs.lineWidth = 0;
                bs.offset = 1;
                bs.border = new Color(150,150,150);

                proj.insertChild(item, pg);
                addLabel(item, name);

                item.detach();

                // Navigation buttons and the banner image are built only while page 0 is
                // processed, under that page's navi and banner nodes.
                if (i == 0) {
                    int x = 0;
                    int y = 0;
                    int h = 0;
                    // Buttons are 6 px narrower than the navi column, which leaves 3 px on each
                    // side since they start at x=3. x and y stay 0, so each state label sits at
                    // its button's origin.
                    int w = settings.snapDistance - 6;

                    for (short k=0;k<settings.pageNames.size();k++) {

                        ActionSettings actionSettings = new ActionSettings((byte) 0, k, k, (short) -1);
                        String pName = settings.pageNames.get(k).toString();

                        // Create navigation item
                        ComponentModel button = navi.createItem((byte) 7, naviItem.getItemType(ITEM_TYPE).copy(), new Rectangle(3, 3+(23*k), w, 20));

                        // Slot 4 of the button's events gets one action record at position 0,
                        // whose link carries ActionSettings built from k.
                        ScopeNode _as = button.getSelection(EVENTS).getSlot((byte) 4);
                        ActionRecord ar = new ActionRecord(_as, 0, (byte) 4);
                        ar.link = new CxLink(actionSettings, true);
                        _as.insertItem(0, ar);

                        ElementView _button = proj.insertChild(button, _navi);

                        // Create navigation label

                        item = navi.createItem((byte) 15, button.getItemType(ITEM_TYPE).copy(), new Rectangle(x, y, w, 20));
                        item.setByteProperty(STATE, (byte) 0);
                        item.setColorProperty(BACKGROUND, new Color(settings.pageBorderColor.getRGB()));
                        item.setIntProperty(INSET_TOP, 2);
                        item.setIntProperty(INSET_LEFT, 4);
                        bs = item.getStyle(BORDER);
                        bs.style = 4;
                        bs.lineWidth = 1;
                        bs.depth = 1;
                        bs.gap = 1;
                        bs.offset = 1;
                        bs.border = new Color(settings.textColor.getRGB());

                        proj.insertChild(item, _button);
                        addLabel(item, pName);

                        // Create selected navigation label

                        item = navi.createItem((byte) 15, button.getItemType(ITEM_TYPE).copy(), new Rectangle(x, y, w, 20));
                        item.setByteProperty(STATE, (byte) 1);
                        item.setColorProperty(BACKGROUND, new Color(settings.highlightColor.getRGB()));
                        item.setIntProperty(INSET_TOP, 2);
                        item.setIntProperty(INSET_LEFT, 4);
                        bs = item.getStyle(BORDER);
                        bs.style = 4;
                        bs.lineWidth = 1;
                        bs.depth = 1;
                        bs.gap = 1;
                        bs.offset = 1;
                        bs.border = new Color(settings.selectionColor.getRGB());

                        proj.insertChild(item, _button);
                        addLabel(item, pName);
                    }

                    // Copy background image file into project folder

                    if (settings.backgroundImage != null) {

                        if (settings.file != null && settings.file.exists()) {

                            File imgFile = new File(DocumentManager.getCurrentDocument().workDir, settings.file.getName());

                            // Each stream is closed in a finally block. A read or write failure
                            // still reaches the outer catch, which stops the build of the
                            // remaining pages.
                            FileInputStream instr = new FileInputStream(settings.file);
                            byte[] buf;
                            try {
                                buf = ImageLoader.readAllBytes(instr);
                            } finally {
                                instr.close();
                            }

                            FileOutputStream outstr = new FileOutputStream(imgFile);
                            try {
                                outstr.write(buf);
                            } finally {
                                outstr.close();
                            }

                            ActionSettings actSettings = new ActionSettings((byte) 5, 0, (short) -1, (short) 0);

                            // Add banner image

                            item = banner.createItem((byte) 5, bannerItem.getItemType(ITEM_TYPE).copy(), new Rectangle(1, 1, settings.backgroundImage.getWidth(null), settings.backgroundImage.getHeight(null)));
                            item.setProperty(IMAGE, imgFile.getName());
                            item.setProperty(NAME, ProjectAssistTexts.labels[47]);

                            proj.insertChild(item, _banner);

                            Vector strings = new Vector(1);
                            strings.add(imgFile.getName());

                            // Register the image file with its action
                            proj.addFileToMap(actSettings.toString(), imgFile.getName());
                        }
                    }
                }

                // Only the page whose position matches the form page name gets the form.
                if (i == index) {

                    Vector fields = settings.getFormNames();

                    // The form's height is 40 plus 25 per field, capped at the page height minus
                    // the banner minus 50. For example, 20 fields give 540, which on a 600-high
                    // page with gridSpacing 80 exceeds maxH 470 and wraps the form in a type-2
                    // container.
                    int maxH = settings.size.height - settings.gridSpacing - 50;
                    int h = 40+(fields.size() * 25);

                    ElementView target = pg;

                    Rectangle bounds = new Rectangle(settings.snapDistance + 5, settings.gridSpacing + 40, settings.size.width - settings.snapDistance - 10, h);


                    if (h > maxH) {
                        // The wrapper takes the capped height, while its inner height is the full
                        // form height and its inner width is 16 px less than its width. The form
                        // then sits at 0,0 inside it and is 16 px narrower.
                        item = proj.currentPage.createItem((byte) 2, pg.model.getItemType(ITEM_TYPE).copy(), new Rectangle(settings.snapDistance + 5, settings.gridSpacing + 40, settings.size.width - settings.snapDistance - 10, maxH));
                        item.setByteProperty(MODE, (byte) 0);
                        item.setIntProperty(INNER_WIDTH, item.getInt(WIDTH)-16);
                        item.setIntProperty(INNER_HEIGHT, h);
                        target = proj.insertChild(item, pg);
                        bounds.setLocation(0,0);
                        bounds.width -= 16;
                    }

                    ComponentModel formular = proj.currentPage.createItem((byte) 17, target.model.getItemType(ITEM_TYPE).copy(), bounds);
                    formular.setByteProperty(MODE, (byte) 0);

                    ElementView _formular = proj.insertChild(formular, target);

                    // Label rows use y and field rows compute 5+j*25; both start at 5 and advance
                    // by 25, so each label lines up with its field.
                    int y = 5; int j = 0;

                    while (j < fields.size()) {

                        String field = fields.get(j).toString();

                        // Add a component label for field
                        item = proj.currentPage.createItem((byte) 3, formular.getItemType(ITEM_TYPE).copy(), new Rectangle(5, y, 150, 23));
                        proj.insertChild(item, _formular);
                        addLabel(item, field);

                        // Add a component field for field
                        item = proj.currentPage.createItem((byte) 8, formular.getItemType(ITEM_TYPE).copy(), new Rectangle(155, 5+(j*25), 200, 23));
                        // The field's NAME is the form name passed through sanitizeName, while its
                        // label keeps the raw text.
                        item.setProperty(NAME, AppContext.arrangeActions.sanitizeName(field));
                        proj.insertChild(item, _formular);

                        j++;
                        y += 25;
                    }

                    // The buttons sit 10 px below the last row; with 3 fields, y ends at 80 and
                    // the buttons are placed at 90.
                    y += 10;

                    // Add first form button

                    ComponentModel button = proj.currentPage.createItem((byte) 7, formular.getItemType(ITEM_TYPE).copy(), new Rectangle(5, y, 100, 20));
                    ScopeNode _as = button.getSelection(EVENTS).getSlot((byte) 4);

                    // This button's link is only enabled and given linkType 5. The second button
                    // uses linkType 6 and carries the form tag, prefix and suffix in cssClass,
                    // style and fullName.
                    ActionRecord ar = new ActionRecord(_as, 0, (byte) 4);
                    CxLink nav = ar.link;
                    nav.enabled = true;
                    nav.linkType = 5;
                    _as.insertItem(0, ar);
                    ElementView _button = proj.insertChild(button, _formular);

                    // Add first button label

                    item = proj.currentPage.createItem((byte) 15, button.getItemType(ITEM_TYPE).copy(), new Rectangle(0, 0, 100, 20));
                    item.setByteProperty(STATE, (byte) 0);
                    item.getStyle(BORDER).style = 1;
                    item.setIntProperty(INSET_TOP, 2);
                    // ALIGNMENT is set before addLabel, which copies it into the label's first
                    // text row.
                    item.setByteProperty(ALIGNMENT, (byte) 2);

                    proj.insertChild(item, _button);
                    addLabel(item, ProjectAssistTexts.labels[45]);

                    // Add second form button

                    button = proj.currentPage.createItem((byte) 7, formular.getItemType(ITEM_TYPE).copy(), new Rectangle(115, y, 100, 20));
                    _as = button.getSelection(EVENTS).getSlot((byte) 4);

                    ar = new ActionRecord(_as, 0, (byte) 4);
                    nav = ar.link;
                    nav.enabled = true;
                    nav.linkType = 6;
                    nav.align = 0;
                    nav.cssClass = ProjectAssistTexts.labels[44];
                    nav.style = settings.formPrefix;
                    nav.fullName = settings.formSuffix;
                    _as.insertItem(0, ar);
                    _button = proj.insertChild(button, _formular);

                    // Add second button label

                    item = proj.currentPage.createItem((byte) 15, button.getItemType(ITEM_TYPE).copy(), new Rectangle(0, 0, 100, 20));
                    item.setByteProperty(STATE, (byte) 0);
                    item.getStyle(BORDER).style = 1;
                    item.setIntProperty(INSET_TOP, 2);
                    item.setByteProperty(ALIGNMENT, (byte) 2);

                    proj.insertChild(item, _button);
                    addLabel(item, ProjectAssistTexts.labels[46]);
                }
            }
        }
        catch (Exception e) {e.printStackTrace();}

        AppResources.progressDialog.dismiss();

        if (HelpSetup.store.isStartPageHome()) {
            // The chained dialog appears only if the start page is home, a dialog was given, and
            // this is not a trial build.
            if (frame != null) {
                if (!AppConfig.isTrialBuild() )
					frame.show();
            }
        }
    }

    /**
     * Fills the node's TEXT document one character at a time: row 0 takes the node's ALIGNMENT,
     * and each CharCell gets pageFillColor and the node's font, is measured, appended, and moves
     * the cursor on. Layout runs once at the end; an empty value still runs that layout.
     */
    private void addLabel(ComponentModel node, String value) {

        TextModel doc = node.getDocument(TEXT);
        doc.getRow(0).kind = node.getByte(ALIGNMENT);

        for (int i=0;i<value.length();i++) {
            CharCell ch = new CharCell(value.charAt(i), settings.pageFillColor.getRGB(), node.getFont(), false);
            AppContext.textLayouter.measureLine(ch);
            doc.addChar(ch, false);
            doc.cursor++;
        }

        AppContext.textLayouter.layout(doc);
    }
}
