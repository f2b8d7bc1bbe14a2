package unnamed;

/**
 * Receives the element the user picks in tool mode 3; the receiver registers as
 * AppResources.pickHandler and sets DocumentManager.flags to the kinds it accepts.
 */
public interface PickHandler {
    public void handleItem(ComponentModel model);
}
