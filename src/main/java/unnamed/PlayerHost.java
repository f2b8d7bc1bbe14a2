package unnamed;

import java.awt.Image;
import java.net.URL;

/**
 * What the page player needs from the panel that hosts it: the folder the site is read from, image
 * loading and opening of addresses. It also carries the player's property and type constants.
 */
public interface PlayerHost extends Constants {

    public URL getPreviewUrl();

    public Image createImage2(URL url);

    public void openUrl(URL url);
}
