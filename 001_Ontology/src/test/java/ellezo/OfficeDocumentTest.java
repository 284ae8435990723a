/*
 * Drives the office side of MainFrame through LibreOffice on a one-line RTF report. One window and
 * one document path are shared by all tests. Before each test the sample project is opened again,
 * and after the last test the office process is ended through the bean OOfficeDoc keeps.
 * Annotations are read back from the ontology to check what the window stored.
 */
package ellezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import Ontology.AnnotationObj;
import Ontology.Ontology;

import OpenOffice.OOfficeDoc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JToggleButton;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The office jobs of the main window, through LibreOffice: open, zoom, annotating the selection
 * or the whole document, the annotations list, and ending the office process.
 */
public class OfficeDocumentTest {

    private static MainFrame frame;
    private static String path;

    @BeforeClass
    public static void startWindow() throws Exception {
        // Folder of the LibreOffice install that OOfficeDoc uses to start the office process.
        OOfficeDoc.ooPath = "/usr/lib/libreoffice";
        File file = new File(Files.createTempDirectory("office").toFile(), "report.rtf");
        Files.write(file.toPath(), "{\\rtf1 Athens harbour report. The ships arrive at Piraeus every week.}".getBytes());
        path = file.getAbsolutePath();
        frame = TestSupport.window();
    }

    @AfterClass
    public static void endOffice() throws Exception {
        // Ends the office process through the shared bean. Success makes the call return true.
        assertTrue(OOfficeDoc.terminateRemoteDesktop(OOfficeDoc.getABean()));
        frame.dispose();
    }

    @Before
    public void connect() throws Exception {
        TestSupport.openSample(frame);
    }

    @Test
    public void openShowsTheDocumentReadOnlyWithItsAnnotations() {
        // Stored before the document is opened, so openDocument must load it into the annotations
        // list. Page -1 is used for office annotations, and the first one gets the first palette
        // colour.
        Ontology.createInstance(MainFrame.owlModel, path, TestSupport.list("City"), 12, 1, 8, 1, -1, "Athens");
        frame.openDocument(path);
        assertTrue(MainFrame.ooMode);
        assertEquals(path, MainFrame.docjInternalFrame.getTitle());
        assertTrue(frame.textSelection.getDocString().startsWith("Athens harbour report."));
        assertEquals(1, frame.annotations.size());
        assertEquals(AnnotationObj.colors[0], frame.annotations.get(0).color);
        assertTrue(frame.annotations.get(0).annotatedText.trim().length() > 0);
    }

    @Test
    public void zoom() {
        frame.openDocument(path);
        frame.zoomIn();
        // Zoom moves in steps of 10 from 100: one zoomIn gives 110, and one zoomOut after a reset
        // gives 90.
        assertEquals(110, OOfficeDoc.Zoom);
        frame.resetZoom();
        frame.zoomOut();
        assertEquals(90, OOfficeDoc.Zoom);
        frame.resetZoom();
    }

    @Test
    public void selectionAndWholeDocumentAreAnnotated() throws Exception {
        frame.openDocument(path);
        // Selects 14 characters from offset 7. After the 7 characters of "Athens ", that is
        // "harbour report".
        TestSupport.select(7, 14);
        frame.textManualAnnotation(TestSupport.list("Place"));
        frame.docManualAnnotation(TestSupport.list("Person"));
        // With office sorting, the whole-document annotation (pos -1, percent 100) comes first and
        // the selection second.
        ArrayList<AnnotationObj> stored = AnnotationObj.sortAnnotations(Ontology.getInsancesForDoc(MainFrame.owlModel, path), true);
        assertEquals(2, stored.size());
        assertEquals(-1, stored.get(0).pos);
        assertEquals(100f, stored.get(0).percent, 0f);
        assertEquals(2, stored.get(1).count);
        assertEquals("harbour report", stored.get(1).annotatedText);
        // Percent is the selected word count over the document total, times 100. Here that is 2 /
        // total * 100.
        assertEquals((float) 2 / frame.textSelection.getTotalWords() * 100, stored.get(1).percent, 0.01f);
        assertEquals(2, frame.annotations.size());
    }

    @Test
    public void annotationsListChangesHoldAfterReopening() throws Exception {
        frame.openDocument(path);
        TestSupport.select(0, 6);
        frame.textManualAnnotation(TestSupport.list("City"));
        TestSupport.select(22, 3);
        frame.textManualAnnotation(TestSupport.list("Person"));
        frame.goToAnnotation(0);
        // Index 0 here is the City annotation, as the final check on its classes shows. After
        // adding Place and removing City, only Place is left, and deleting index 1 removes the
        // Person one.
        frame.addClassesToAnnotation(0, TestSupport.list("Place"));
        frame.removeClassFromAnnotation(0, "City");
        frame.deleteAnnotation(1);

        frame.openDocument(path);
        assertEquals(1, frame.annotations.size());
        assertEquals(Arrays.asList("Place"), frame.annotations.get(0).classes);
    }

    /**
     * jToggleButton2 is a private field of the test window, so it is read through reflection and
     * clicked.
     */
    private static void pressSecondButton(tests.MainJFrameTest window) throws Exception {
        Field button = tests.MainJFrameTest.class.getDeclaredField("jToggleButton2");
        button.setAccessible(true);
        ((JToggleButton) button.get(window)).doClick();
    }

    @Test(timeout = 60000)
    public void officeTestWindowCountsTheSelectedWords() throws Exception {
        frame.openDocument(path);
        TestSupport.select(7, 14);
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Standard output is captured, so the window's messages can be checked. It is put back in
        // the finally block even if a click fails.
        System.setOut(new PrintStream(out, true));
        // no console: standard input at its end
        System.setIn(new ByteArrayInputStream(new byte[0]));
        try {
            // A window with no bean set only prints the hint to press the first button.
            pressSecondButton(new tests.MainJFrameTest());
            tests.MainJFrameTest window = new tests.MainJFrameTest();
            Field bean = tests.MainJFrameTest.class.getDeclaredField("aBean");
            bean.setAccessible(true);
            // Gives the second window the running office bean. The click then counts the two
            // selected words and prints the selected text.
            bean.set(window, OOfficeDoc.getABean());
            pressSecondButton(window);
        } finally {
            System.setOut(console);
        }
        assertTrue(out.toString(), out.toString().contains("Press the first button"));
        assertTrue(out.toString(), out.toString().contains("Total words: 2\n"));
        assertTrue(out.toString(), out.toString().contains("You have selected a text range: \"harbour report\"."));
    }

    @Test
    public void aBareCursorIsNotAnnotated() throws Exception {
        frame.openDocument(path);
        // A zero-length selection is only a cursor. It must give the "No Text Selected" warning
        // and store nothing.
        TestSupport.select(7, 0);
        try (TestSupport.Dialogs dialogs = new TestSupport.Dialogs()) {
            frame.textManualAnnotation(TestSupport.list("Place"));
            assertEquals(Arrays.asList("No Text Selected"), dialogs.messages);
        }
        assertTrue(Ontology.getInsancesForDoc(MainFrame.owlModel, path).isEmpty());
        assertTrue(frame.annotations.isEmpty());
    }
}
