/*
 * Runs Ontology and ProtegeServer against a live ontology server. Before each test, the People
 * project is reset, opened as Guest and passed through Ontology.chekOntology, so every test sees
 * the sample with the annotation properties added. Annotations are written through one OWLModel
 * and often read back through a second one from open(), which shows they reached the server and
 * not only the local model.
 */
package Ontology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.stanford.smi.protegex.owl.model.OWLIndividual;
import edu.stanford.smi.protegex.owl.model.OWLModel;
import edu.stanford.smi.protegex.owl.model.RDFProperty;
import edu.stanford.smi.protegex.owl.model.RDFSNamedClass;

import ellezo.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/**
 * Ontology and ProtegeServer against the ontology server on a copy of the sample project.
 */
public class OntologyTest {

    /**
     * Server address from TestSupport, and the checked model of the People project shared by the
     * tests.
     */
    private String host;
    private OWLModel owlModel;

    @Before
    public void openSample() throws Exception {
        host = TestSupport.server();
        // The projects are reset before opening, so annotations stored by an earlier test don't
        // leak into this one.
        TestSupport.resetProjects();
        owlModel = open();
        Ontology.chekOntology(owlModel);
    }

    /**
     * Each call makes a new client connection. It also asserts that People is the only project the
     * server offers.
     */
    private OWLModel open() {
        ProtegeServer server = new ProtegeServer();
        assertNotNull(server.connect(host, "Guest", "guest"));
        assertEquals(Arrays.asList("People"), new ArrayList<String>(server.getAvailableProjectNames()));
        return server.openProject("People").getKnowledgeBase();
    }

    private static ArrayList<String> list(String... names) {
        return new ArrayList<String>(Arrays.asList(names));
    }

    @Test
    public void wrongPasswordOrUserGetsNoSession() throws Exception {
        assertNull(new ProtegeServer().connect(host, "Guest", "wrong"));
        assertNull(new ProtegeServer().connect(host, "Nobody", "guest"));
        ProtegeServer server = new ProtegeServer();
        server.connect(host, "Guest", "guest");
        // After disconect, the same object answers null for the project names.
        server.disconect();
        assertNull(server.getAvailableProjectNames());
        // a failed connection gives no session, not the earlier one
        assertNotNull(server.connect(host, "Guest", "guest"));
        // A failed connect on an object that had a session returns null instead of the old
        // session.
        assertNull(server.connect("localhost:1", "Guest", "guest"));
    }

    @Test
    public void chekOntologyGivesEveryClassTheSevenProperties() {
        assertSevenProperties(owlModel);
        // a class added to the checked ontology gets them too, and the others keep them
        OWLModel grown = new OWLModel(owlModel.toRDFXML().replace("</rdf:RDF>",
                "<owl:Class rdf:about=\"http://example.org/people#Animal\"/></rdf:RDF>"), null);
        Ontology.chekOntology(grown);
        assertEquals(6, grown.getUserDefinedRDFSNamedClasses().size());
        assertSevenProperties(grown);
    }

    private static void assertSevenProperties(OWLModel owlModel) {
        for (RDFSNamedClass cls : (ArrayList<RDFSNamedClass>) owlModel.getUserDefinedRDFSNamedClasses()) {
            Set<String> names = new HashSet<String>();
            for (Object p : cls.getPossibleRDFProperties()) {
                names.add(((RDFProperty) p).getLocalName());
            }
            assertTrue(cls + " " + names, names.containsAll(Arrays.asList(Ontology.posPropName, Ontology.countPropName,
                    Ontology.URLPropName, Ontology.percPropName, Ontology.pagePropName,
                    Ontology.textSummaryPropName, Ontology.linePropName)));
        }
    }

    @Test
    public void annotationsRoundTripThroughTheServer() {
        // The instance name is the path with spaces turned into underscores, then "__pos_count__",
        // then the classes joined by "_". For example, pos 4, count 9 and classes Student and City
        // give "/docs/my_file.pdf__4_9__Student_City". The eighth argument, 2, is the page read
        // back below.
        String name = Ontology.createInstance(owlModel, "/docs/my file.pdf", list("Student", "City"), 4, 9, 12.5f, -1, 2, "some words");
        assertEquals("/docs/my_file.pdf__4_9__Student_City", name);
        // With pos and count at -1 (a whole-document annotation), the position part is left out of
        // the name.
        assertEquals("/docs/my_file.pdf__Teacher",
                Ontology.createInstance(owlModel, "/docs/my file.pdf", list("Teacher"), -1, -1, 100, -1, -1, "Whole Document"));

        // a new client sees what this one stored
        ArrayList<AnnotationObj> annots = Ontology.getInsancesForDoc(open(), "/DOCS/MY FILE.PDF");
        assertEquals(2, annots.size());
        // The order of the returned annotations is not fixed, so the one at position 4 is picked
        // out.
        AnnotationObj a = annots.get(0).pos == 4 ? annots.get(0) : annots.get(1);
        assertEquals(new HashSet<String>(list("Student", "City")), new HashSet<String>(a.classes));
        assertEquals(9, a.count);
        assertEquals(12.5f, a.percent, 0f);
        assertEquals(2, a.page);
        assertEquals("some words", a.annotatedText);
        assertEquals(name, a.instanceName);
        assertTrue(Ontology.getInsancesForDoc(owlModel, "/docs/other.pdf").isEmpty());
    }

    @Test
    public void classesAndInstancesAreChangedAndDeleted() {
        String name = Ontology.createInstance(owlModel, "/d.pdf", list("Student"), 1, 2, 10, -1, 1, "t");
        Ontology.addClassesToInstance(owlModel, name, list("City", "Teacher"));
        Ontology.deleteClassFromInstance(owlModel, name, "Student");
        assertEquals(new HashSet<String>(list("City", "Teacher")),
                new HashSet<String>(Ontology.getInsancesForDoc(open(), "/d.pdf").get(0).classes));
        Ontology.deleteInstance(owlModel, name);
        assertTrue(Ontology.getInsancesForDoc(open(), "/d.pdf").isEmpty());
        assertNull(owlModel.getOWLIndividual(name));
    }

    @Test
    public void instancesOfSubAndSuperclasses() {
        Ontology.createInstance(owlModel, "/a.pdf", list("Student"), 1, 2, 10, -1, 1, "t");
        Ontology.createInstance(owlModel, "/b.pdf", list("Person"), 1, 2, 10, -1, 1, "t");
        Ontology.createInstance(owlModel, "/c.pdf", list("Teacher"), 1, 2, 10, -1, 1, "t");
        // Person, Student and Teacher each get one instance. The subclass query on Person finds 2,
        // the Student and Teacher ones, not the Person one. The superclass query on Student finds
        // only the Person instance.
        List<OWLIndividual> sub = Ontology.getSubClassesInstances(owlModel.getOWLNamedClass("Person"));
        assertEquals(2, sub.size());
        List<OWLIndividual> sup = Ontology.getSuperClassesInstances(owlModel.getOWLNamedClass("Student"));
        assertEquals(Arrays.asList(owlModel.getOWLIndividual("/b.pdf__1_2__Person")), sup);

        // the classes annotating /a.pdf (Student) give all Student instances, from any document
        Ontology.createInstance(owlModel, "/d.pdf", list("Student"), 5, 6, 10, -1, 1, "t");
        // Collects every instance of the classes that annotate /a.pdf, across all documents. That
        // is why the Student instance of /d.pdf is included.
        List<OWLIndividual> related = Ontology.getAnnotClassesAllInsancesForDocSearch(owlModel, "/a.pdf");
        assertEquals(new HashSet<OWLIndividual>(Arrays.asList(owlModel.getOWLIndividual("/a.pdf__1_2__Student"),
                owlModel.getOWLIndividual("/d.pdf__5_6__Student"))), new HashSet<OWLIndividual>(related));
    }

    @Test
    public void duplicateAnnotationIsRefused() {
        // Dialogs collects the text of each message dialog shown while it is open.
        try (TestSupport.Dialogs dialogs = new TestSupport.Dialogs()) {
            assertNotNull(Ontology.createInstance(owlModel, "/a.pdf", list("City"), 1, 2, 10, -1, 1, "t"));
            // The second identical request returns null and shows a warning. A request naming an
            // unknown class does the same.
            assertNull(Ontology.createInstance(owlModel, "/a.pdf", list("City"), 1, 2, 10, -1, 1, "t"));
            assertNull(Ontology.createInstance(owlModel, "/a.pdf", list("Nowhere"), 1, 2, 10, -1, 1, "t"));
            assertEquals(Arrays.asList("The selected text is already annotated.", "The ontology has no class Nowhere."), dialogs.messages);
        }
    }
}
