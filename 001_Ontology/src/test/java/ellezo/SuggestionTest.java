/*
 * Checks suggested annotations: once ships.pdf is annotated by hand as City, the window suggests
 * City for text that resembles it, and accepting the suggestion stores an instance for the new
 * document. The class setup writes two PDFs that share several words and an RTF copy of the
 * second, points OOfficeDoc at a LibreOffice install for the RTF, and opens one window for all the
 * tests. Each test reopens the sample project, which copies the shipped project files back and so
 * drops the annotations of earlier tests. Tests select text or the whole document, ask for
 * suggestions, then accept or ignore them and read the stored instances.
 */
package ellezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import Ontology.AnnotationObj;
import Ontology.Ontology;

import OpenOffice.OOfficeDoc;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JCheckBox;

import multivalent.Leaf;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Suggested annotations, from the classes of the annotated documents most like the text.
 */
public class SuggestionTest {

    private static MainFrame frame;
    private static String annotated, other, office;

    @BeforeClass
    public static void startWindow() throws Exception {
        File dir = Files.createTempDirectory("suggest").toFile();
        // Both PDFs contain ships, arrive and harbour, which is what makes the annotated one
        // resemble the other.
        annotated = TestSupport.pdf(dir, "ships.pdf", "The ships of Piraeus harbour arrive every week").getAbsolutePath();
        other = TestSupport.pdf(dir, "port.pdf", "Many ships arrive at the harbour").getAbsolutePath();
        File rtf = new File(dir, "port.rtf");
        Files.write(rtf.toPath(), "{\\rtf1 Many ships arrive at the harbour today.}".getBytes());
        office = rtf.getAbsolutePath();
        OOfficeDoc.ooPath = "/usr/lib/libreoffice";
        frame = TestSupport.window();
    }

    @AfterClass
    public static void closeWindow() throws Exception {
        // The office bean is only terminated when one was started, that is when an office document
        // was opened.
        if (OOfficeDoc.getABean() != null) {
            OOfficeDoc.terminateRemoteDesktop(OOfficeDoc.getABean());
        }
        frame.dispose();
    }

    @Before
    public void connect() throws Exception {
        TestSupport.openSample(frame);
    }

    /**
     * Walks the leaves through getNextLeaf to the last one, then selects from offset 0 of the
     * first leaf to the end of the last, covering all the text in the browser view.
     */
    private static void selectAll() {
        Leaf first = frame.browser.getRoot().getFirstLeaf();
        Leaf last = first;
        while (last.getNextLeaf() != null) {
            last = last.getNextLeaf();
        }
        frame.browser.getSelectionSpan().moveq(first, 0, last, last.toString().length());
    }

    /**
     * The one hand-made City annotation that the suggestions can draw on.
     */
    private static void annotateByHand() {
        frame.openDocument(annotated);
        selectAll();
        frame.textManualAnnotation(TestSupport.list("City"));
    }

    /** Ticks the suggestion of the class and presses the annotate button. */
    private static void accept(String className) {
        // Preconditions: the suggestion panel is visible and peldaRaFlag is 1 while it is open.
        // The first checkbox label starts with the class name followed by a space, since the label
        // carries more text after the name.
        assertTrue(MainFrame.suggestAnnotations.isVisible());
        assertEquals(1, MainFrame.peldaRaFlag);
        JCheckBox box = (JCheckBox) MainFrame.suggestCheckBoxPanel.getComponent(0);
        assertTrue(box.getText(), box.getText().startsWith(className + " "));
        box.setSelected(true);
        MainFrame.annotSuggestButton.doClick();
        assertFalse(MainFrame.suggestAnnotations.isVisible());
        assertEquals(0, MainFrame.peldaRaFlag);
    }

    @Test
    public void suggestionForTheSelectedTextIsStored() {
        annotateByHand();
        frame.openDocument(other);
        selectAll();
        frame.suggestForText();
        // aFlag is 1 for a suggestion on selected text and 0 for the whole document, and the
        // stored position is 0 here and -1 there.
        assertEquals(1, MainFrame.aFlag);
        accept("City");
        ArrayList<AnnotationObj> stored = Ontology.getInsancesForDoc(MainFrame.owlModel, other);
        assertEquals(1, stored.size());
        assertEquals(0, stored.get(0).pos);
        assertEquals(Arrays.asList("City"), stored.get(0).classes);
    }

    @Test
    public void suggestionForTheSelectedOfficeTextIsStored() throws Exception {
        annotateByHand();
        frame.openDocument(office);
        // Skips the 5 characters of "Many " and selects the next 27, "ships arrive at the
        // harbour", so the stored count is 5 and the stored text is exactly that phrase.
        TestSupport.select(5, 27);
        frame.suggestForText();
        accept("City");
        ArrayList<AnnotationObj> stored = Ontology.getInsancesForDoc(MainFrame.owlModel, office);
        assertEquals(1, stored.size());
        assertEquals(5, stored.get(0).count);
        assertEquals("ships arrive at the harbour", stored.get(0).annotatedText);
        assertEquals(1, frame.annotations.size());
    }

    @Test
    public void suggestionForTheWholeDocumentIsStored() {
        annotateByHand();
        frame.openDocument(other);
        frame.suggestForDocument();
        assertEquals(0, MainFrame.aFlag);
        accept("City");
        ArrayList<AnnotationObj> stored = Ontology.getInsancesForDoc(MainFrame.owlModel, other);
        assertEquals(1, stored.size());
        assertEquals(-1, stored.get(0).pos);
    }

    @Test
    public void ignoringOrHavingNothingAnnotatedStoresNothing() {
        annotateByHand();
        frame.openDocument(other);
        // suggesting again and again leaves no index files open
        int open = new File("/proc/self/fd").list().length;
        // Twenty rounds of suggest and ignore, then the count of open descriptors under
        // /proc/self/fd may grow by fewer than 10.
        for (int i = 0; i < 20; i++) {
            frame.suggestForDocument();
            MainFrame.ignoreSuggestButton.doClick();
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
        frame.suggestForDocument();
        MainFrame.ignoreSuggestButton.doClick();
        assertFalse(MainFrame.suggestAnnotations.isVisible());
        assertEquals(0, MainFrame.peldaRaFlag);
        assertTrue(Ontology.getInsancesForDoc(MainFrame.owlModel, other).isEmpty());

        // Deleting the only hand annotation leaves nothing to suggest from, so the window reports
        // that and does not open the panel.
        Ontology.deleteInstance(MainFrame.owlModel, Ontology.getInsancesForDoc(MainFrame.owlModel, annotated).get(0).instanceName);
        try (TestSupport.Dialogs dialogs = new TestSupport.Dialogs()) {
            frame.suggestForDocument();
            assertEquals(Arrays.asList("There are no suggestions."), dialogs.messages);
        }
        assertEquals(0, MainFrame.peldaRaFlag);
    }
}
