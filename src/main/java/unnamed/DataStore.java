package unnamed;

import java.awt.Color;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The session log of the FTP window: commands in black, replies in blue when positive and red
 * otherwise, errors in red. Greyed while no connection is open.
 */
public final class DataStore extends JScrollPane implements TransferListener
{
    private JList logList;
    private DefaultListModel logModel;

    public DataStore()
    {
        logList = new JList(logModel = new DefaultListModel());
        logList.setCellRenderer(new NumberedListCellRenderer());
        setViewportView(logList);
        getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
    }

    /**
     * May be called from any thread; the lines are added on the event thread.
     */
    public final void appendLog(final Object entry)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public final void run()
            {
                addEntry(entry);
            }
        });
    }

    private void addEntry(Object entry)
    {
        if (entry instanceof LabeledValue) {
            LabeledValue reply = (LabeledValue) entry;
            Color color = reply.isValidCode() ? Color.blue : Color.red;
            StringTokenizer tokenizer = new StringTokenizer(reply.label.replaceAll("\r", "\n"), "\n");

            while (tokenizer.hasMoreTokens()) {
                logModel.addElement(new NamedColor(" << " + tokenizer.nextToken(), color));
            }
        }
        else if (entry instanceof NamedText) {
            logModel.addElement(new NamedColor(" -- " + ((NamedText) entry).text, Color.red));
        }
        else {
            String value = entry.toString();

            // the password of a PASS command is masked
            if (value.startsWith("PASS")) {
                StringBuffer buffer = new StringBuffer("PASS ");
                for (int i = 0; i < value.length() - 5; i++) {
                    buffer.append("*");
                }
                value = buffer.toString();
            }
            logModel.addElement(new NamedColor(" >> " + value, Color.black));
        }

        int index = logModel.getSize() - 1;
        logList.scrollRectToVisible(logList.getCellBounds(index, index));
    }

    public final void setActive(boolean connected)
    {
        logList.setBackground(connected ? UIManager.getColor("List.background") : UIManager.getColor("control"));
    }
}
