/*
 * Drives the PDF side of MainFrame on a three-page test PDF shown in the window's browser. The
 * word totals, pages, zoom, annotation storage and the Lucene index in the "Index" folder are
 * checked. The window and path are shared by all tests. Before each test the sample project is
 * opened again, so the stored annotations start empty each time.
 */
package ellezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import Multivalent.PDFDoc;

import Ontology.AnnotationObj;
import Ontology.Ontology;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import multivalent.Leaf;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.TermQuery;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The PDF jobs of the main window: open, zoom and pages, annotating the selection or the whole
 * document, and the annotations list.
 */
public class PdfDocumentTest {

    private static MainFrame frame;
    private static String path;

    @BeforeClass
    public static void startWindow() throws Exception {
        File dir = Files.createTempDirectory("pdfs").toFile();
        // The pages hold 8, 7 and 2 words, 17 in all. This is the PDFDoc.totalWords value checked
        // below.
        path = TestSupport.pdf(dir, "athens.pdf", "Athens is the capital city of Greece today",
                "Second page about the harbour of Piraeus", "Third page").getAbsolutePath();
        frame = TestSupport.window();
    }

    @AfterClass
    public static void closeWindow() {
        frame.dispose();
    }

    @Before
    public void connect() throws Exception {
        TestSupport.openSample(frame);
    }

    /**
     * Selects from the start of leaf number first to the end of leaf number last, both inclusive.
     * Leaves are counted from the first leaf of the current page.
     */
    private static void select(int first, int last) {
        Leaf a = frame.browser.getRoot().getFirstLeaf();
        for (int i = 0; i < first; i++) {
            a = a.getNextLeaf();
        }
        Leaf b = a;
        for (int i = first; i < last; i++) {
            b = b.getNextLeaf();
        }
        frame.browser.getSelectionSpan().moveq(a, 0, b, b.toString().length());
    }

    private static int indexed(String word, String docPath) throws Exception {
        // Counts the hits for one word in the "contents" field of the index in the "Index" folder.
        // Comparing counts before and after shows whether an annotation added the document.
        IndexSearcher searcher = new IndexSearcher(IndexReader.open("Index"));
        int n = searcher.search(new TermQuery(new Term("contents", word))).length();
        searcher.close();
        return n;
    }

    @Test
    public void openShowsThePdfAndDrawsItsAnnotations() {
        Ontology.createInstance(MainFrame.owlModel, path, TestSupport.list("City"), 0, 0, 12.5f, -1, 1, "Athens");
        frame.openDocument(path);
        assertEquals(path, MainFrame.docjInternalFrame.getTitle());
        assertFalse(MainFrame.ooMode);
        assertEquals(17, PDFDoc.totalWords);
        assertEquals("1", MainFrame.curPage.getText());
        assertEquals("Athens", frame.browser.getRoot().getFirstLeaf().toString());
        assertEquals(1, frame.annotations.size());
        assertEquals(AnnotationObj.colors[0], frame.annotations.get(0).color);
        assertEquals(Arrays.asList("City"), frame.annotations.get(0).classes);
    }

    @Test
    public void zoomAndPages() {
        frame.openDocument(path);
        frame.zoomIn();
        // The browser's zoom moves by 0.1 around 1.0.
        assertEquals(1.1f, frame.browser.getCurDocument().getMediaAdaptor().getZoom(), 0.001f);
        frame.resetZoom();
        frame.zoomOut();
        assertEquals(0.9f, frame.browser.getCurDocument().getMediaAdaptor().getZoom(), 0.001f);
        frame.nextPage();
        assertEquals("2", MainFrame.curPage.getText());
        assertEquals("Second", frame.browser.getRoot().getFirstLeaf().toString());
        // Going to page 3, the last page, and then nextPage leaves the document on page 3.
        frame.goToPage(3);
        frame.nextPage();
        assertEquals("3", frame.browser.getCurDocument().getAttr("page"));
        frame.prevPage();
        assertEquals("2", MainFrame.curPage.getText());
        frame.resetZoom();
        // Twelve zoomOut steps from 1.0 would reach -0.2 at 0.1 each. The zoom and the saved
        // pdf-zoom preference must still stay above zero.
        for (int i = 0; i < 12; i++) {
            frame.zoomOut();
        }
        assertTrue(frame.browser.getCurDocument().getMediaAdaptor().getZoom() > 0);
        assertTrue(Float.parseFloat(multivalent.Multivalent.getInstance().getPreference("pdf-zoom", "1")) > 0);
        frame.resetZoom();
    }

    @Test
    public void selectedTextIsAnnotatedHighlightedAndIndexed() throws Exception {
        frame.openDocument(path);
        int before = indexed("capital", path);
        // Leaves 2 to 4 are "the capital city". Stored pos is 2 and count is 4, the two leaf
        // numbers passed to select. Percent counts the three words: 3 / 17 * 100, about 17.65. The
        // text keeps a leading space.
        select(2, 4);
        frame.textManualAnnotation(TestSupport.list("City", "Place"));
        AnnotationObj a = Ontology.getInsancesForDoc(MainFrame.owlModel, path).get(0);
        assertEquals(2, a.pos);
        assertEquals(4, a.count);
        assertEquals(3f / 17 * 100, a.percent, 0.01f);
        assertEquals(1, a.page);
        assertEquals(" the capital city", a.annotatedText);
        assertEquals(before + 1, indexed("capital", path));
        // After annotating, the selection is cleared. A second call then finds no text and only
        // warns.
        assertFalse(frame.browser.getSelectionSpan().isSet());
        assertEquals(1, frame.annotations.size());

        // nothing selected: the warning, and nothing stored
        try (TestSupport.Dialogs dialogs = new TestSupport.Dialogs()) {
            frame.textManualAnnotation(TestSupport.list("Person"));
            assertEquals(Arrays.asList("No Text Selected"), dialogs.messages);
        }
        assertEquals(1, Ontology.getInsancesForDoc(MainFrame.owlModel, path).size());
    }

    @Test
    public void wholeDocumentIsAnnotatedAndIndexed() throws Exception {
        // a document gone since it was opened is not indexed, and leaves the index usable
        File gone = TestSupport.pdf(new File(path).getParentFile(), "gone.pdf", "Gone");
        frame.openDocument(gone.getPath());
        gone.delete();
        frame.docManualAnnotation(TestSupport.list("Place"));

        frame.openDocument(path);
        int before = indexed("piraeus", path);
        frame.docManualAnnotation(TestSupport.list("Place"));
        AnnotationObj a = Ontology.getInsancesForDoc(MainFrame.owlModel, path).get(0);
        assertEquals(-1, a.pos);
        assertEquals(100f, a.percent, 0f);
        assertEquals(before + 1, indexed("piraeus", path));
        // The whole-document flag is cleared again after the annotation.
        assertFalse(MainFrame.wholeDocAnnotFlag);
    }

    @Test
    public void annotationsListChangesHoldAfterReopening() throws Exception {
        frame.openDocument(path);
        // Selects only the first leaf of page 1. The second annotation is on page 2, at leaves 3
        // to 4.
        select(0, 0);
        frame.textManualAnnotation(TestSupport.list("City"));
        frame.nextPage();
        select(3, 4);
        frame.textManualAnnotation(TestSupport.list("Person"));
        frame.goToAnnotation(0);
        // goToAnnotation(0) moves the browser back to page 1, where that annotation lies.
        assertEquals("1", frame.browser.getCurDocument().getAttr("page"));

        frame.addClassesToAnnotation(0, TestSupport.list("Place"));
        frame.removeClassFromAnnotation(0, "City");
        frame.deleteAnnotation(1);

        frame.openDocument(path);
        assertEquals(1, frame.annotations.size());
        assertEquals(Arrays.asList("Place"), frame.annotations.get(0).classes);
        assertNull(MainFrame.owlModel.getOWLIndividual(path + "__3_4__Person"));
        // The instance keeps the name it got at creation, ending in __0_0__City, even though its
        // only class is now Place.
        assertTrue(frame.annotations.get(0).instanceName.endsWith("__0_0__City"));
    }
}
