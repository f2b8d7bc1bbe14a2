package unnamed;

/**
 * A chat message to send: the sender's nickname, the kind of message, the id of the room window
 * it goes to and the text.
 */
public final class ChatMessage
{
    public String name;
    public byte kind;
    public int targetId;
    public String text;

    public ChatMessage(String name, int kind, int targetId, String text)
    {
        this.name = name;
        this.kind = (byte) kind;
        this.targetId = targetId;
        this.text = text;
    }
}
