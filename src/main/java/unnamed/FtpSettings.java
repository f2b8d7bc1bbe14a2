package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The options of the FTP window, edited in OptionsDialog and kept in data/ftp/opts. A missing or
 * unreadable file gives the defaults: both boxes off and empty texts.
 */
public final class FtpSettings
{
    public boolean enabled;
    public String path;
    public String name;
    public boolean option;

    public FtpSettings()
    {
        enabled = false;
        path = "";
        name = "";
        option = false;

        try (DataInputStream in = new DataInputStream(new FileInputStream(new File(new File("data", "ftp"), "opts")))) {
            enabled = in.readBoolean();
            path = in.readUTF();
            name = in.readUTF();
            option = in.readBoolean();
            in.close();
        }
        catch (Exception e) {
        }
    }

    public final void save()
    {
        try {
            DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(new File("data", "ftp"), "opts"), false));
            out.writeBoolean(enabled);
            out.writeUTF(path);
            out.writeUTF(name);
            out.writeBoolean(option);
            out.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
