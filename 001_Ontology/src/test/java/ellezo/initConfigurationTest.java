/*
 * Checks that init writes a default config file when none exists, that the values given to
 * modifyConfig come back after a fresh init, and that keys missing from the file fall back to
 * their defaults. init fills static fields of MainFrame, AutomaticAnnotator and OOfficeDoc, so the
 * test clears some of them before rereading to keep earlier values from passing the checks.
 */
package ellezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import OpenOffice.OOfficeDoc;

import PeldaRa.AutomaticAnnotator;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class initConfigurationTest {

    @Test
    public void defaultsAreWrittenThenChangesHoldAfterARestart() throws Exception {
        File conf = new File(initConfiguration.configFile);
        // Deleted first so init starts with no file and must write the defaults.
        conf.delete();
        initConfiguration.init();
        assertTrue(conf.exists());
        assertEquals(5, AutomaticAnnotator.K);
        assertEquals("Guest", MainFrame.serverUser);
        assertEquals("guest", MainFrame.serverPass);

        // Arguments in the order K, office path, index, server, user and password, as the asserts
        // below read them.
        initConfiguration.modifyConfig(3, "/usr/lib/libreoffice", "/tmp/idx", "localhost", "Ann", "secret");
        // a restart reads the file again
        MainFrame.serverIP = null;
        OOfficeDoc.ooPath = null;
        initConfiguration.init();
        assertEquals(3, AutomaticAnnotator.K);
        assertEquals("/usr/lib/libreoffice", OOfficeDoc.ooPath);
        assertEquals("/tmp/idx", MainFrame.selectedIndex);
        assertEquals("localhost", MainFrame.serverIP);
        assertEquals("Ann", MainFrame.serverUser);
        assertEquals("secret", MainFrame.serverPass);
        // The file stores the password under the key spelled "Passoword".
        assertTrue(new String(Files.readAllBytes(conf.toPath())).contains("Passoword=secret"));

        // keys missing from the file fall back to their defaults
        Files.write(conf.toPath(), "K=4\n".getBytes());
        initConfiguration.init();
        assertEquals(4, AutomaticAnnotator.K);
        assertEquals(initConfiguration.IPDefaultValue, MainFrame.serverIP);
        assertEquals("Guest", MainFrame.serverUser);
        // Removed so a later run starts without the file again.
        conf.delete();
    }
}
