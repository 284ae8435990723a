/*
 * Drives the main window's search features end to end against a real index and the sample ontology
 * on the test server. The class setup indexes one temp folder into a fresh index through the index
 * dialog, then adds a second folder to the same index, so the index holds all three documents.
 * Before each test the sample project is reopened, the static search state in Search is cleared,
 * and a.pdf, b.txt and c.pdf are annotated as Student, Teacher and Person. The tests run
 * frame.search with a mode (1 keywords, 2 ontology, 3 both, going by the test names) or the level,
 * proximity, similar and related actions. They read the results back through Search.results and
 * the results table, and the option dialogs are answered by TestSupport.Dialogs.
 */
package ellezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Index.IndexJDialog;

import Ontology.Ontology;

import Search.DiamondIcon;
import Search.SearchResultObj;
import Search.Search;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Indexing folders, and the keyword, ontology, combined, proximity, level, similar and related
 * searches of the main window.
 */
public class SearchTest {

    /**
     * Static because they are made once in the class setup and shared by every test.
     */
    private static MainFrame frame;
    private static File data1, data2, index;
    private static String a, b, c;

    @BeforeClass
    public static void indexTwoFolders() throws Exception {
        // Clears the static index choice so a value left by an earlier test class in the same JVM
        // does not carry into the new index.
        MainFrame.selectedIndex = null;
        data1 = Files.createTempDirectory("data1").toFile();
        data2 = Files.createTempDirectory("data2").toFile();
        // A path that does not exist yet, inside a fresh temp folder, so creating the index makes
        // it there.
        index = new File(Files.createTempDirectory("indexes").toFile(), "myindex");
        // a.pdf and b.txt go in data1 and c.pdf in data2, so the first indexing run counts 2
        // documents and the second counts 1.
        a = TestSupport.pdf(data1, "a.pdf", "Students study history in the library").getPath();
        b = new File(data1, "b.txt").getPath();
        Files.write(new File(b).toPath(), "Teachers walk by the harbour".getBytes());
        c = TestSupport.pdf(data2, "c.pdf", "A person reads about the harbour city").getPath();
        frame = TestSupport.window();

        // The watcher answers OK to every message box the indexing shows and keeps the texts;
        // closing it at the end of the block stops the watcher thread.
        try (TestSupport.Dialogs dialogs = new TestSupport.Dialogs()) {
            IndexJDialog dialog = new IndexJDialog(frame, true);
            // The label keeps its trailing space, because button() matches the exact text and
            // would return null otherwise.
            button(dialog, "Create a new Index ").doClick();
            // Field 0 holds the index path and field 1 the folder to index, in the depth-first
            // order that fields() finds them.
            fields(dialog).get(0).setText(index.getPath());
            fields(dialog).get(1).setText(data1.getPath());
            button(dialog, "Index").doClick();
            button(dialog, "Close").doClick();

            // A new dialog with no "create" click reuses the index just made, which its first
            // field must show.
            dialog = new IndexJDialog(frame, true);
            assertEquals(index.getPath(), fields(dialog).get(0).getText());
            fields(dialog).get(1).setText(data2.getPath());
            button(dialog, "Index").doClick();
            assertEquals(Arrays.asList("2 Documents Indexed", "1 Documents Indexed"), dialogs.messages);
        }
        assertTrue(IndexJDialog.returnAndValidateIndexList().contains(index.getPath()));
    }

    @AfterClass
    public static void closeWindow() {
        // The window is shared by every test in the class, so it is only disposed after the last
        // one.
        frame.dispose();
    }

    @Before
    public void annotate() throws Exception {
        // Restored before each test because some tests point selectedIndex at another index, a
        // missing path or NO_INDEX.
        MainFrame.selectedIndex = index.getPath();
        TestSupport.openSample(frame);
        // Clears classes picked by an earlier test so that searches start with no chosen classes.
        Search.searchInstances = null;
        Search.searchClasses = new ArrayList<>();
        Ontology.createInstance(MainFrame.owlModel, a, TestSupport.list("Student"), 1, 2, 50, -1, 1, "study history");
        // b.txt is stored with the text "Whole Document" and -1 in several arguments, and the
        // level test reads it back as a whole-document result, while a.pdf comes back as part of a
        // document.
        Ontology.createInstance(MainFrame.owlModel, b, TestSupport.list("Teacher"), -1, -1, 100, -1, -1, "Whole Document");
        Ontology.createInstance(MainFrame.owlModel, c, TestSupport.list("Person"), 0, 1, 30, -1, 1, "A person");
    }

    /**
     * Depth-first search for the first button with exactly this text, or null. Callers go straight
     * to doClick, so a missing label fails with a NullPointerException.
     */
    private static AbstractButton button(Component c, String text) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
            return (AbstractButton) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton found = button(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects every text field under the container in depth-first component order, so the indexes
     * the tests use depend on the dialog's layout.
     */
    private static ArrayList<JTextField> fields(Container c) {
        ArrayList<JTextField> fields = new ArrayList<JTextField>();
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField) {
                fields.add((JTextField) child);
            } else if (child instanceof Container) {
                fields.addAll(fields((Container) child));
            }
        }
        return fields;
    }

    /**
     * Gives the file names of Search.results in order, and asserts that the table shows exactly as
     * many rows, so each check on the titles also checks that the list and the table agree.
     */
    private static ArrayList<String> titles() {
        ArrayList<String> titles = new ArrayList<String>();
        for (SearchResultObj r : Search.results) {
            titles.add(new File(r.getPath()).getName());
        }
        assertEquals(titles.size(), MainFrame.resultsTable.getRowCount());
        return titles;
    }

    /** Picks the class in the instance picker when it shows, and presses OK. */
    private static TestSupport.Dialogs picking(String className) {
        // The caller must close the returned watcher, or it keeps answering dialogs after the
        // test.
        TestSupport.Dialogs dialogs = new TestSupport.Dialogs();
        // Selects each tree row whose last node prints as the class name, so with duplicate names
        // the last match stays selected, then presses OK. The watcher repeats this while the
        // picker is showing, and repeating the selection does no harm.
        dialogs.answer = pane -> {
            JTree tree = TestSupport.find((Component) pane.getMessage(), JTree.class);
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (tree.getPathForRow(row).getLastPathComponent().toString().equals(className)) {
                    tree.setSelectionRow(row);
                }
            }
            pane.setValue(JOptionPane.OK_OPTION);
        };
        return dialogs;
    }

    @Test
    public void failedIndexingIsReportedAndLeavesTheIndexUsable() throws Exception {
        // A file named .pdf whose content is not a PDF, so indexing this folder fails.
        File broken = Files.createTempDirectory("broken").toFile();
        Files.write(new File(broken, "broken.pdf").toPath(), "not a pdf".getBytes());
        // A separate index beside myindex, so the failure leaves the shared index untouched.
        File other = new File(index.getParentFile(), "other");
        try (TestSupport.Dialogs dialogs = new TestSupport.Dialogs()) {
            IndexJDialog dialog = new IndexJDialog(frame, true);
            button(dialog, "Create a new Index ").doClick();
            fields(dialog).get(0).setText(other.getPath());
            fields(dialog).get(1).setText(broken.getPath());
            button(dialog, "Index").doClick();

            MainFrame.selectedIndex = other.getPath();
            // Indexing the broken folder again through the path constructor must add no message,
            // since only two are counted below.
            new IndexJDialog(broken.getPath(), true);

            // The failed index must still take data2: one document is indexed after the failure.
            dialog = new IndexJDialog(frame, true);
            fields(dialog).get(1).setText(data2.getPath());
            button(dialog, "Index").doClick();
            assertEquals(2, dialogs.messages.size());
            // Passes the message itself as the assertion text, so a failure shows what was
            // reported.
            assertTrue(dialogs.messages.get(0), dialogs.messages.get(0).startsWith("Indexing failed: "));
            assertEquals("1 Documents Indexed", dialogs.messages.get(1));
        }
    }

    @Test
    public void keywordSearchListsTheIndexedDocuments() {
        // "harbour" occurs in b.txt and c.pdf but not in a.pdf.
        MainFrame.keywordField.setText("harbour");
        frame.search(1);
        // Compared as sets because the order follows the scores.
        assertEquals(new java.util.HashSet<String>(TestSupport.list("b.txt", "c.pdf")), new java.util.HashSet<String>(titles()));
        assertTrue(MainFrame.resultsTable.getValueAt(0, 0) instanceof DiamondIcon);
        assertTrue(Search.results.get(0).isKeywordsFound());

        try (TestSupport.Dialogs dialogs = new TestSupport.Dialogs()) {
            // Four error paths, each adding one message in this order: empty keywords, the
            // unparseable query "harbour AND (", an index path that was never created, and no
            // index at all.
            MainFrame.keywordField.setText("");
            frame.search(1);
            MainFrame.keywordField.setText("harbour AND (");
            frame.search(1);
            assertTrue(titles().isEmpty());
            MainFrame.keywordField.setText("harbour");
            String none = new File(index.getParentFile(), "none").getPath();
            MainFrame.selectedIndex = none;
            frame.search(1);
            assertTrue(titles().isEmpty());
            MainFrame.selectedIndex = MainFrame.NO_INDEX;
            frame.search(1);
            assertEquals(Arrays.asList("Please enter keywords", "Cannot read the keywords: harbour AND (",
                    "Cannot open the index " + none,
                    "No Index has been created! Create an Index ."), dialogs.messages);
        }
    }

    @Test
    public void ontologySearchAndItsLevels() {
        // c.pdf is the only document annotated as Person itself.
        try (TestSupport.Dialogs dialogs = picking("Person")) {
            frame.search(2);
        }
        assertEquals(TestSupport.list("c.pdf"), titles());
        assertEquals("Person", Search.getClassesNames());

        // The next level brings in b.txt and then a.pdf, with b.txt first and scored 50.
        frame.nextLevel();
        assertEquals(TestSupport.list("b.txt", "a.pdf"), titles());
        assertEquals(50f, Search.results.get(0).getScore(), 0.01f);
        assertTrue(Search.results.get(0).isWholeDoc());
        assertTrue(Search.results.get(1).isPartOfDoc());

        // Going back one level restores the Person-only result.
        frame.previousLevel();
        assertEquals(TestSupport.list("c.pdf"), titles());

        frame.proximitySearch(2);
        assertEquals(new java.util.HashSet<String>(TestSupport.list("a.pdf", "b.txt", "c.pdf")), new java.util.HashSet<String>(titles()));
    }

    @Test
    public void combinedSearchWithAndOr() {
        // With AND only b.txt qualifies: it is the Teacher document and also contains harbour.
        MainFrame.keywordField.setText("harbour");
        MainFrame.andorComboBox.setSelectedItem("AND");
        try (TestSupport.Dialogs dialogs = picking("Teacher")) {
            frame.search(3);
        }
        assertEquals(TestSupport.list("b.txt"), titles());
        assertTrue(Search.results.get(0).isKeywordsFound());

        MainFrame.andorComboBox.setSelectedItem("OR");
        // No picker watcher here, so the OR search must run without showing the picker. It gives
        // the Teacher document plus c.pdf, which matches the keyword.
        frame.search(3);
        assertEquals(new java.util.HashSet<String>(TestSupport.list("b.txt", "c.pdf")), new java.util.HashSet<String>(titles()));
    }

    @Test
    public void similarAndRelatedSearchFromTheSelectedRow() {
        // A second, Student annotation on c.pdf, so a Student search finds both a.pdf and c.pdf.
        Ontology.createInstance(MainFrame.owlModel, c, TestSupport.list("Student"), 3, 4, 20, -1, 1, "harbour city");
        try (TestSupport.Dialogs dialogs = picking("Student")) {
            frame.search(2);
        }
        assertEquals(TestSupport.list("a.pdf", "c.pdf"), titles());

        MainFrame.resultsTable.setRowSelectionInterval(0, 0);
        frame.similarSearch();
        assertEquals(TestSupport.list("a.pdf", "c.pdf"), titles());

        // c.pdf is annotated with Person and Student: every instance of those classes counts
        MainFrame.resultsTable.setRowSelectionInterval(1, 1);
        frame.relatedSearch();
        assertEquals(new java.util.HashSet<String>(TestSupport.list("a.pdf", "c.pdf")), new java.util.HashSet<String>(titles()));

        // a keyword row has no classes: no similar documents
        MainFrame.keywordField.setText("harbour");
        // The keyword search replaces the results, so row 0 is now a keyword row.
        frame.search(1);
        MainFrame.resultsTable.setRowSelectionInterval(0, 0);
        frame.similarSearch();
        assertTrue(titles().isEmpty());
    }
}
