/*
 * Tests the start-up of MainFrame. The Index menu is built from the index list file, the index
 * picked there is saved by initConfiguration, and connect, openProject and disconnect drive the
 * ontology server session. State moves through MainFrame's static fields (selectedIndex, serverIP,
 * owlModel), which these tests set and read directly.
 */
package ellezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Index.IndexJDialog;

import Ontology.Ontology;

import Search.Search;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JMenu;

import org.junit.Test;

/**
 * Starting the main window: the index menu and the ontology server connection.
 */
public class MainWindowTest {

    /**
     * Finds the top-level menu whose text is "Index". Returns null when there is none.
     */
    private static JMenu indexMenu(MainFrame frame) {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            if (frame.getJMenuBar().getMenu(i).getText().equals("Index")) {
                return frame.getJMenuBar().getMenu(i);
            }
        }
        return null;
    }

    @Test
    public void indexMenuListsTheIndexesAndKeepsThePickedOne() throws Exception {
        // Without a list file, init starts with no indexes. Item 2 of the Index menu then holds
        // NO_INDEX and is disabled.
        new File(IndexJDialog.indexListFileName).delete();
        initConfiguration.init();
        MainFrame frame = new MainFrame();
        assertEquals(MainFrame.NO_INDEX, MainFrame.selectedIndex);
        assertEquals(MainFrame.NO_INDEX, indexMenu(frame).getItem(2).getText());
        assertFalse(indexMenu(frame).getItem(2).isEnabled());

        File index = Files.createTempDirectory("index").toFile();
        // Rewrites the list with one index after a blank first line. initIndexMenu then rebuilds
        // the menu, so item 2 becomes that index.
        Files.write(new File(IndexJDialog.indexListFileName).toPath(), ("\n" + index).getBytes());
        frame.initIndexMenu();
        indexMenu(frame).getItem(2).doClick();
        assertEquals(index.getPath(), MainFrame.selectedIndex);
        // Clearing the field and running init again brings the index back from the configuration
        // file. This shows the pick was saved.
        MainFrame.selectedIndex = null;
        initConfiguration.init();
        assertEquals(index.getPath(), MainFrame.selectedIndex);
        frame.dispose();
        new File(initConfiguration.configFile).delete();
    }

    @Test
    public void connectsOpensTheProjectAndDisconnects() throws Exception {
        MainFrame frame = new MainFrame();
        MainFrame.serverIP = TestSupport.server();
        MainFrame.serverUser = "Guest";
        try (TestSupport.Dialogs dialogs = new TestSupport.Dialogs()) {
            MainFrame.serverPass = "wrong";
            // A wrong password makes connect return null and show one message naming the user.
            assertNull(frame.connect());
            assertEquals(Arrays.asList("Wrong user name or password for Guest"), dialogs.messages);
        }
        MainFrame.serverPass = "guest";
        // Resets the projects before the good login, so People is opened in its sample state.
        TestSupport.resetProjects();
        assertEquals(Arrays.asList("People"), new ArrayList<String>(frame.connect()));
        frame.openProject("People");
        assertNotNull(MainFrame.owlModel);
        // openProject hands the same model to Search. It also adds the annotation properties, as
        // the URL property check shows.
        assertSame(MainFrame.owlModel, Search.owlModel);
        assertNotNull(MainFrame.owlModel.getOWLDatatypeProperty(Ontology.URLPropName));
        assertTrue(MainFrame.owlModel.getOWLNamedClass("Student") != null);
        frame.disconnect();
        assertNull(MainFrame.owlModel);
        frame.dispose();
    }
}
