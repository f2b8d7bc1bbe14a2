/*
 * Loads pairs of strings from the resource section opened at "#start ftp_msg" and keeps them in
 * order. getKey and getValue then return the two halves of the same entry by index.
 */
package unnamed;

import java.io.BufferedReader;
import java.util.StringTokenizer;
import java.util.Vector;

public final class FtpMessages {
    private Vector messages;

 
    public FtpMessages() {
        messages = new Vector();
        BufferedReader in = null;

        try {
            in = SharedRefs.toolbar.openResource("#start ftp_msg");
            String line = in.readLine();
            StringTokenizer st;

            // A missing end marker makes readLine return null, and the equals call then throws;
            // the load ends there and the entries already read are kept.
            while (!line.equals("#end ftp_msg")) {
                st = new StringTokenizer(line, "|");
                // Each line splits on '|' into two tokens, and any '#' in the first becomes a line
                // break: "a#b|c" gives key "a\nb" and value "c". Extra tokens are ignored. A line
                // with fewer than two tokens throws, which the catch below reports, keeping the
                // entries already read.
                String[] msg = { st.nextToken().replace('#', '\n'), st.nextToken() };

                messages.addElement(msg);
                line = in.readLine();
            }

            in.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (Exception e) {
                }
            }
        }
    }


    public String getKey(int index) {
        return ((String[]) messages.elementAt(index))[0];
    }


    public String getValue(int index) {
        return ((String[]) messages.elementAt(index))[1];
    }
}
