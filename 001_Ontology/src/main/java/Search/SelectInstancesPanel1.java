package Search;

import edu.stanford.smi.protegex.owl.model.OWLNamedClass;

import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Base of the instance picker: tmpClasses holds the classes the user picked last, which the
 * ontology search takes as its search classes.
 */
public class SelectInstancesPanel1 extends JPanel {

    /**
     * Static, so it is one list for the whole program, shared by every panel and kept between
     * picks.
     */
    public static ArrayList<OWLNamedClass> tmpClasses = new ArrayList<OWLNamedClass>();
}
