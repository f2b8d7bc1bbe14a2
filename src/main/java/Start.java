import java.applet.Applet;
import java.awt.BorderLayout;

import unnamed.ApplicationPanel;

/**
 * The site engine's applet, as app.html loads it (code "Start.class" from xengine.jar): the page
 * player reading the built site from the applet's folder. The pages' size scripts call showPage.
 */
public class Start extends Applet {
    private ApplicationPanel player;

    public void init() {
        setLayout(new BorderLayout());
        player = new ApplicationPanel();
        player.codeBase = getCodeBase();
        add(player, BorderLayout.CENTER);
    }

    public void start() {
        player.refresh();
    }

    public void showPage(int id) {
        player.setState(id, true);
    }
}
