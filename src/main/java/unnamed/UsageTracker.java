/*
 * Keeps a log of program sessions as start and end times in data/usp.dat, adding a row for the
 * current session at startup. save stamps that row's end time and rewrites the whole file. upload
 * sends the finished sessions to a web service on a background thread. Once the server answers OK,
 * it shrinks the log to the current session and saves it.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

public final class UsageTracker {
    // one entry per session: start time and end time
    private long[][] usageLog;


    public UsageTracker() {
        long cts = System.currentTimeMillis();

        try {
            DataInputStream in = new DataInputStream(new FileInputStream(new File("data", "usp.dat")));
            try {

            int len = in.readInt();
            // One extra row is allocated for the session now starting; its end time stays 0 until
            // save runs. Three stored sessions give four rows.
            usageLog = new long[len + 1][2];

            for (int i = 0; i < len; i++) {
                usageLog[i][0] = in.readLong();
                usageLog[i][1] = in.readLong();
            }

            usageLog[len][0] = cts;
            }
            finally {
                in.close();
            }
        }
        catch (Exception e) {
            // Any failure, including a missing or truncated file, discards whatever was read and
            // starts a log holding only the current session.
            usageLog = new long[1][2];
            usageLog[0][0] = cts;
        }
    }


    public void save() {
        try {
            // Only the last row's end is updated, so repeated calls move the same session's end
            // time forward.
            usageLog[usageLog.length - 1][1] = System.currentTimeMillis();

            DataOutputStream out = new DataOutputStream(new FileOutputStream(new File("data", "usp.dat")));
            try {

            int len = usageLog.length;
            out.writeInt(len);

            for (int i = 0; i < len; i++) {
                out.writeLong(usageLog[i][0]);
                out.writeLong(usageLog[i][1]);
            }

            }
            finally {
                out.close();
            }
        }
        catch (Exception e) {
        }
    }


    public void upload() {
        // There is nothing to send unless at least one finished session exists besides the current
        // row.
        if ((usageLog == null) || (usageLog.length <= 1)) {
            return;
        }

        Thread thread = new Thread() {
            public void run() {
                try {
                    URL url = new URL("http://www.vendor.example/registration/usp.php");
                    URLConnection connection = url.openConnection();
                    connection.setDoOutput(true);

                    PrintWriter out = new PrintWriter(connection.getOutputStream());

                    out.println(HelpSetup.store.homePage);

                    // the current, still open session is not sent
                    int len = usageLog.length - 1;
                    out.println(len);

                    for (int i = 0; i < len; i++) {
                        out.println(usageLog[i][0]);
                        out.println(usageLog[i][1]);
                        out.println("-");
                    }

                    out.close();

                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                    String line = in.readLine();
                    String status = null;

                    // Only the first response line is kept; the rest are read and dropped so the
                    // whole reply is consumed.
                    while (line != null) {
                        if (status == null) {
                            status = new String(line);
                        }
                        line = in.readLine();
                    }

                    in.close();

                    if ((status == null) || !status.equals("OK")) {
                        return;
                    }

                    long date = usageLog[usageLog.length - 1][0];

                    // The current session's start survives the reset, and save then writes a
                    // one-row file with its end time set to now.
                    usageLog = new long[1][2];
                    usageLog[0][0] = date;

                    save();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }
}
