package main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.AppContext;
import unnamed.AppResources;

public class StartTest {

    @Test
    public void mainWindowStartsBehindTheGate() throws Exception {
        Program.start();
        assertTrue(AppResources.mainWindow.isShowing());
        assertTrue(AppResources.mainWindow.isEnabled());
        assertTrue(AppResources.mainMenuBar.isShowing());
        assertTrue(AppResources.mainMenuBar.getMenuCount() > 0);
        assertTrue(AppResources.toolbox.isShowing());
        assertTrue(AppResources.canvasScrollPane.isShowing());
        assertNotNull(AppContext.textLayouter);
    }
}
