package unnamed;

/**
 * Receives the log of an FTP session: the commands sent (String), the server replies
 * (LabeledValue) and the errors (NamedText).
 */
public interface TransferListener
{
    public void appendLog(Object entry);
}
