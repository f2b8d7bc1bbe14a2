/* Stand-in for IECanvas, Internet Explorer embedded on Windows (a native library): a plain
 * component that shows the page at the given URL with Swing's HTML viewer. */
package nothome.mswindows;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class IECanvas extends Panel {
    private final JEditorPane pane = new JEditorPane();

    public IECanvas(boolean border) {
        super(new BorderLayout());
        pane.setEditable(false);
        add(new JScrollPane(pane), BorderLayout.CENTER);
    }

    public void setURL(String url) {
        try {
            pane.setPage(url);
        } catch (IOException e) {
            pane.setText(url);
        }
    }
}
