/*
 * Holds one FTP connection profile and reads or writes the whole list in the file data/ftp/cons.
 * The file holds an int count, then for each profile an int number and seven strings. Each string
 * is passed through mask on both save and load. create() reads the stored list to pick the lowest
 * number not yet taken and fills the fields with default texts. load() returns an empty array on
 * any read failure.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class FtpProfile
{
    public int number;
    public String label;
    public String host;
    public String user;
    public String password;
    public String remotePath;
    public String localPath;
    public String notes;

    public static final FtpProfile create()
    {
        return new FtpProfile(true);
    }

    /**
     * With create false every field is left null or 0 for load or copyWithLocalPath to fill in.
     */
    private FtpProfile(boolean create)
    {
        if (create) {
            // Find the lowest unused number
            this.number = 0;
            // The file is read on each create, and a missing file yields an empty list, so the
            // first profile gets number 0.
            FtpProfile profiles[] = load();

            // Example: stored numbers 0, 1 and 3 make the loop stop at 2.
            while (!isUnusedNumber(profiles, this.number)) {
                this.number++;
            }
            
            this.label = FtpConnectionTexts.lines[13];
            this.host = FtpConnectionTexts.lines[14];
            this.user = FtpConnectionTexts.lines[15];
            this.password = FtpConnectionTexts.lines[16];
            this.remotePath = "";
            this.localPath = FtpConnectionTexts.lines[17];
            this.notes = "";
        }
    }

    private boolean isUnusedNumber(FtpProfile profiles[], int number)
    {
        for (int i=0; i < profiles.length; i++) {
            if (profiles[i].number == number) {
                return false;
            }
        }

        return true;
    }

    public static final FtpProfile[] load()
    {
        FtpProfile[] profiles = null;
        DataInputStream in = null;

        try {
            in = new DataInputStream(new FileInputStream(new File(new File("data", "ftp"), "cons")));
            // A negative stored count becomes an empty array rather than a
            // NegativeArraySizeException.
            profiles = new FtpProfile[Math.max(0, in.readInt())];

            for (int i=0; i < profiles.length; i++) {
                profiles[i] = new FtpProfile(false);
                profiles[i].number = in.readInt();
                profiles[i].label = mask(in.readUTF());
                profiles[i].host = mask(in.readUTF());
                profiles[i].user = mask(in.readUTF());
                profiles[i].password = mask(in.readUTF());
                profiles[i].remotePath = mask(in.readUTF());
                profiles[i].localPath = mask(in.readUTF());
                profiles[i].notes = mask(in.readUTF());
            }

            in.close();
        }
        catch (Exception e) {
            // A truncated or unreadable file discards any profiles already read, so the caller
            // gets nothing rather than a partial list.
            profiles = new FtpProfile[0];
        }
        finally {
            if (in != null) {
                try { in.close(); } catch (Exception e) { }
            }
        }

        return profiles;
    }

    public static final void save(FtpProfile[] profiles)
    {
        DataOutputStream out = null;
        try {            
            // The false flag truncates the file, so the array passed in replaces the whole stored
            // list.
            out = new DataOutputStream(new FileOutputStream(new File(new File("data", "ftp"), "cons"), false));
            // Write order must match the read order in load field for field, or every later value
            // shifts.
            out.writeInt(profiles.length);
            
            for (int i=0; i < profiles.length; i++) {
                out.writeInt(profiles[i].number);
                out.writeUTF(mask(profiles[i].label));
                out.writeUTF(mask(profiles[i].host));
                out.writeUTF(mask(profiles[i].user));
                out.writeUTF(mask(profiles[i].password));
                out.writeUTF(mask(profiles[i].remotePath));
                out.writeUTF(mask(profiles[i].localPath));
                out.writeUTF(mask(profiles[i].notes));
            }

            out.close();
        }
        catch (Exception e) {
            // Failures are only printed, and the file may be left partly written.
            e.printStackTrace();
        }
        finally {
            if (out != null) {
                try { out.close(); } catch (Exception e) { }
            }
        }        
    }

    /**
     * The number is kept, so the copy still refers to the same stored profile while pointing at
     * another local folder.
     */
    public final FtpProfile copyWithLocalPath(String localPath)
    {
        FtpProfile profile = new FtpProfile(false);
        profile.number = this.number;
        profile.label = new String(this.label);
        profile.host = new String(this.host);
        profile.user = new String(this.user);
        profile.password = new String(this.password);
        profile.remotePath = new String(this.remotePath);
        profile.notes = new String(this.notes);
        profile.localPath = new String(localPath);
        return profile;
    }

    /**
     * Each byte b becomes 127 - b, so 'A' (65) becomes 62 and 62 becomes 65 again. The same call
     * therefore serves to hide text on save and restore it on load. Bytes come from the platform
     * default charset.
     */
    private static String mask(String s)
    {
        byte[] stringBytes = s.getBytes();
        byte[] targetBytes = new byte[stringBytes.length];

        for (int i=0; i < stringBytes.length; i++) {
            targetBytes[i] = (byte) (127 - stringBytes[i]);
        }

        return new String(targetBytes);
    }

    /**
     * The label alone serves as the string form of a profile.
     */
    public final String toString()
    {
        return this.label;
    }
}
