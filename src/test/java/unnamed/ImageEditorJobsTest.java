package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.PanelJobsTest.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;

import org.junit.Test;

import main.Program;

public class ImageEditorJobsTest {

    @Test(timeout = 60000)
    public void newEmptyImageIsSavedAsPng() throws Exception {
        Program.start();
        File dir = tempDir("imgnew");
        later(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.imageEditorAction.actionPerformed(null);
            }
        });
        final NewImageDialog dialog = (NewImageDialog) showing(NewImageDialog.class);
        Program.onEdt(new Runnable() {
            public void run() {
                ((JSpinner) find(dialog, JSpinner.class, 0)).setValue(new Integer(40));
                ((JSpinner) find(dialog, JSpinner.class, 1)).setValue(new Integer(25));
                ((ColorButton) find(dialog, ColorButton.class, 0)).setColor(Color.blue);
            }
        });
        click(button(dialog, "OK"));
        CommandDispatcher editor = (CommandDispatcher) showing(CommandDispatcher.class);
        clickLater(button(editor, SharedStrings.entries[31]));
        File file = new File(dir, "blank");
        chooseFile(file);
        ImagePreviewDialog preview = (ImagePreviewDialog) showing(ImagePreviewDialog.class);
        click(button(preview, "OK"));
        Program.waitHidden(preview);

        BufferedImage saved = ImageIO.read(new File(dir, "blank.png"));
        assertEquals(40, saved.getWidth());
        assertEquals(25, saved.getHeight());
        assertEquals(Color.blue.getRGB(), saved.getRGB(20, 12));
        Program.close(editor);
    }

    @Test(timeout = 60000)
    public void imageElementIsEditedSavedAndShown() throws Exception {
        Program.start();
        Project project = newProject();
        File dir = tempDir("imgedit");
        try {
            BufferedImage picture = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
            Graphics g = picture.getGraphics();
            g.setColor(Color.red);
            g.fillRect(0, 0, 15, 20);
            g.setColor(Color.blue);
            g.fillRect(15, 0, 15, 20);
            g.dispose();
            File source = new File(dir, "halves.png");
            ImageIO.write(picture, "png", source);
            final ImageView element = placeImage(project, source);

            // "edit" in the element's popup menu opens the editor with its picture
            final JPopupMenu[] menu = new JPopupMenu[1];
            Program.onEdt(new Runnable() {
                public void run() {
                    element.onChildAdded(5, 5, null);
                    menu[0] = ImagePopupMenu.forTarget(element);
                }
            });
            click((AbstractButton) menuItem(menu[0], StringHolder.names[11]));
            CommandDispatcher editor = (CommandDispatcher) showing(CommandDispatcher.class);

            // resize, keeping the ratio
            clickLater(button(editor, SharedStrings.entries[16]));
            final AspectRatioDialog resize = (AspectRatioDialog) showing(AspectRatioDialog.class);
            Program.onEdt(new Runnable() {
                public void run() {
                    ((JSpinner) find(resize, JSpinner.class, 0)).setValue(new Integer(60));
                }
            });
            assertEquals(new Integer(40), ((JSpinner) find(resize, JSpinner.class, 1)).getValue());
            answer(resize, Messages.messages[7]);

            // a sixth of a turn of hue makes red green and blue red
            clickLater(button(editor, SharedStrings.entries[12]));
            final ColorAdjustDialog adjust = (ColorAdjustDialog) showing(ColorAdjustDialog.class);
            Program.onEdt(new Runnable() {
                public void run() {
                    ((JSlider) find(adjust, JSlider.class, 0)).setValue(60);
                }
            });
            answer(adjust, Messages.messages[7]);

            // the green, picked with the pipette, becomes transparent
            clickLater(button(editor, SharedStrings.entries[20]));
            final ColorKeyDialog key = (ColorKeyDialog) showing(ColorKeyDialog.class);
            click((AbstractButton) find((Container) find(key, ColorChooserPanel.class, 0), ImageButton.class, 0));
            final JLabel preview = (JLabel) find((Container) find(key, JScrollPane.class, 0), JLabel.class, 0);
            Program.onEdt(new Runnable() {
                public void run() {
                    preview.dispatchEvent(new MouseEvent(preview, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 20, 1, false, MouseEvent.BUTTON1));
                }
            });
            click(button(key, SharedStrings.entries[49]));
            answer(key, Messages.messages[7]);

            // the editor shows the transparent part over a chosen background colour
            clickLater(button(editor, SharedStrings.entries[0]));
            final HelpDialog background = (HelpDialog) showing(HelpDialog.class);
            Program.onEdt(new Runnable() {
                public void run() {
                    ((ColorButton) find(background, ColorButton.class, 0)).setColor(Color.yellow);
                }
            });
            answer(background, Messages.messages[7]);
            assertEquals(Color.yellow.getRGB(), shownImage(editor).getRGB(10, 20));

            // saved as PNG and opened in the media catalogue
            clickLater(button(editor, SharedStrings.entries[31]));
            chooseFile(new File(dir, "edited.jpg"));
            ImagePreviewDialog save = (ImagePreviewDialog) showing(ImagePreviewDialog.class);
            click(button(save, SharedStrings.entries[47]));
            answer(save, Messages.messages[7]);
            File edited = new File(dir, "edited.png");
            BufferedImage written = ImageIO.read(edited);
            assertEquals(60, written.getWidth());
            assertEquals(40, written.getHeight());
            assertEquals(0, written.getRGB(10, 20) >>> 24);
            assertEquals(Color.red.getRGB(), written.getRGB(50, 20));
            Program.close(editor);

            // dropped from the catalogue onto the element, the element shows the result
            drop(element, tile(AppResources.helpTabs.topicTree, edited), new Point(3, 3));
            assertEquals(edited.getPath(), element.model.getString(ConstantTable.code84));
            assertEquals(0, element.image.getRGB(10, 20) >>> 24);
            assertEquals(Color.red.getRGB(), element.image.getRGB(50, 20));
        } finally {
            closeProject(project);
            forget(new File[] { new File(dir, "halves.png"), new File(dir, "edited.png") });
        }
    }

    @Test(timeout = 60000)
    public void selectionIsRenderedAndOpened() throws Exception {
        Program.start();
        Project project = newProject();
        File source = PanelJobsTest.image(tempDir("imgsel"), "green.png", Color.green, 30, 20);
        try {
            ImageView element = placeImage(project, source);
            assertEquals(1, DocumentManager.host.nodes.count);
            assertTrue(AppContext.ToolbarIcons.editAsImageAction.isEnabled());

            later(new Runnable() {
                public void run() {
                    AppContext.ToolbarIcons.editAsImageAction.actionPerformed(null);
                }
            });
            CommandDispatcher editor = (CommandDispatcher) showing(CommandDispatcher.class);
            BufferedImage shown = shownImage(editor);
            Program.close(editor);
            assertEquals(element.getWidth(), shown.getWidth());
            assertEquals(element.getHeight(), shown.getHeight());
            assertEquals(Color.green.getRGB(), shown.getRGB(shown.getWidth() / 2, shown.getHeight() / 2));
        } finally {
            closeProject(project);
            forget(new File[] { source });
        }
    }

    @Test(timeout = 60000)
    public void cropUndoAndCancelledSteps() throws Exception {
        Program.start();
        later(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.imageEditorAction.actionPerformed(null);
            }
        });
        final NewImageDialog dialog = (NewImageDialog) showing(NewImageDialog.class);
        Program.onEdt(new Runnable() {
            public void run() {
                ((JSpinner) find(dialog, JSpinner.class, 0)).setValue(new Integer(40));
                ((JSpinner) find(dialog, JSpinner.class, 1)).setValue(new Integer(30));
            }
        });
        answer(dialog, "OK");
        CommandDispatcher editor = (CommandDispatcher) showing(CommandDispatcher.class);
        try {
            // a dragged selection is cropped to; undo brings the whole image back
            AbstractButton crop = button(editor, SharedStrings.entries[3]);
            assertTrue(!crop.isEnabled());
            final JComponent canvas = (JComponent) ((JScrollPane) find(editor, JScrollPane.class, 0)).getViewport().getView();
            Program.onEdt(new Runnable() {
                public void run() {
                    canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
                    canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, 24, 14, 1, false, MouseEvent.BUTTON1));
                    canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 24, 14, 1, false, MouseEvent.BUTTON1));
                }
            });
            click(crop);
            assertEquals(20, shownImage(editor).getWidth());
            assertEquals(10, shownImage(editor).getHeight());
            click(button(editor, SharedStrings.entries[2]));
            assertEquals(40, shownImage(editor).getWidth());

            // cancelled dialogs change nothing
            int fill = shownImage(editor).getRGB(20, 15);
            clickLater(button(editor, SharedStrings.entries[16]));
            final AspectRatioDialog resize = (AspectRatioDialog) showing(AspectRatioDialog.class);
            Program.onEdt(new Runnable() {
                public void run() {
                    ((JSpinner) find(resize, JSpinner.class, 0)).setValue(new Integer(80));
                }
            });
            answer(resize, Messages.messages[8]);
            assertEquals(40, shownImage(editor).getWidth());
            clickLater(button(editor, SharedStrings.entries[12]));
            final ColorAdjustDialog adjust = (ColorAdjustDialog) showing(ColorAdjustDialog.class);
            Program.onEdt(new Runnable() {
                public void run() {
                    ((JSlider) find(adjust, JSlider.class, 2)).setValue(-100);
                }
            });
            answer(adjust, Messages.messages[8]);
            assertEquals(fill, shownImage(editor).getRGB(20, 15));
        } finally {
            Program.close(editor);
        }
    }

    /** What the editor's canvas shows, painted at the canvas' size. */
    static BufferedImage shownImage(CommandDispatcher editor) throws Exception {
        final JComponent canvas = (JComponent) ((JScrollPane) find(editor, JScrollPane.class, 0)).getViewport().getView();
        final BufferedImage shown = new BufferedImage(canvas.getPreferredSize().width, canvas.getPreferredSize().height, BufferedImage.TYPE_INT_ARGB);
        Program.onEdt(new Runnable() {
            public void run() {
                Graphics g = shown.getGraphics();
                canvas.paint(g);
                g.dispose();
            }
        });
        return shown;
    }
}
