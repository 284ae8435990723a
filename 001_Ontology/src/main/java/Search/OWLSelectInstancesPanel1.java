/*
 * Shows, beside each other, a tree of the classes below the allowed ones and a list of the
 * instances of whatever classes are selected in that tree. Each change to the tree selection
 * rebuilds both the inherited static tmpClasses and the instance list from the selected nodes, so
 * the two always describe the same selection. getSelection then reads only the list and its
 * selection.
 */
package Search;

import edu.stanford.smi.protegex.owl.model.OWLIndividual;
import edu.stanford.smi.protegex.owl.model.OWLModel;
import edu.stanford.smi.protegex.owl.model.OWLNamedClass;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The instance picker: a tree of the classes under the allowed ones and the instances of the
 * picked classes. getSelection gives the instances chosen in the list, or all of the listed
 * ones when none is chosen.
 */
public class OWLSelectInstancesPanel1 extends SelectInstancesPanel1 {

    /**
     * Each node's user object is an OWLNamedClass, except the hidden root, which holds a String
     * label.
     */
    private JTree classesTree;
    private JList<OWLIndividual> instancesList;
    /**
     * Holds the instances of the selected classes, each one only once, in the order they were
     * first met.
     */
    private DefaultListModel<OWLIndividual> instancesModel = new DefaultListModel<OWLIndividual>();

    public OWLSelectInstancesPanel1(OWLModel owlModel, Collection allowedClasses) {
        // Empties the shared class selection, so a new panel never starts with classes picked in
        // an earlier one.
        tmpClasses = new ArrayList<OWLNamedClass>();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Classes");
        for (Object cls : allowedClasses) {
            // Each element of allowedClasses must be an OWLNamedClass, or the cast throws. Each
            // allowed class becomes a top-level subtree.
            root.add(classNode((OWLNamedClass) cls, new ArrayList<OWLNamedClass>()));
        }
        classesTree = new JTree(root);
        classesTree.setRootVisible(false);
        // Expanding row i inserts its children after it and raises getRowCount, so the loop
        // reaches and expands every node in the tree.
        for (int i = 0; i < classesTree.getRowCount(); i++) {
            classesTree.expandRow(i);
        }
        classesTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                classesTreeValueChanged(evt);
            }
        });
        instancesList = new JList<OWLIndividual>(instancesModel);

        JScrollPane classesPane = new JScrollPane(classesTree);
        classesPane.setBorder(javax.swing.BorderFactory.createTitledBorder("Classes"));
        JScrollPane instancesPane = new JScrollPane(instancesList);
        instancesPane.setBorder(javax.swing.BorderFactory.createTitledBorder("Instances"));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, classesPane, instancesPane);
        split.setResizeWeight(0.4);
        setLayout(new BorderLayout());
        add(split, BorderLayout.CENTER);
        add(new JLabel("Pick classes, then the instances to search with (none: all of them)"), BorderLayout.SOUTH);
        setPreferredSize(new Dimension(650, 400));
    }

    /**
     * Builds the subtree depth-first. The shared path list holds the classes from the top down to
     * cls: cls is pushed before its subclasses are visited and popped afterwards. A subclass
     * already on that path is skipped, so a cycle in the hierarchy cannot recurse forever. A class
     * reached through two parents still appears under both.
     */
    private static DefaultMutableTreeNode classNode(OWLNamedClass cls, ArrayList<OWLNamedClass> path) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cls);
        path.add(cls);
        for (OWLNamedClass sub : cls.getSubclasses(false)) {
            if (!path.contains(sub)) {
                node.add(classNode(sub, path));
            }
        }
        path.remove(path.size() - 1);
        return node;
    }

    private void classesTreeValueChanged(TreeSelectionEvent evt) {
        // tmpClasses gets a new list on each change, so it holds exactly the classes now selected.
        // An empty selection leaves it empty and the list cleared.
        tmpClasses = new ArrayList<OWLNamedClass>();
        instancesModel.clear();
        TreePath[] paths = classesTree.getSelectionPaths();
        if (paths == null) {
            return;
        }
        for (TreePath p : paths) {
            OWLNamedClass cls = (OWLNamedClass) ((DefaultMutableTreeNode) p.getLastPathComponent()).getUserObject();
            tmpClasses.add(cls);
            for (OWLIndividual ind : cls.getInstances(false)) {
                // Skips an instance of two selected classes the second time it is met.
                if (!instancesModel.contains(ind)) {
                    instancesModel.addElement(ind);
                }
            }
        }
    }

    /**
     * Copies the list's selected values. When nothing is selected, every listed instance is
     * returned instead, and with no class selected the result is empty.
     */
    public Collection getSelection() {
        ArrayList<OWLIndividual> selection = new ArrayList<OWLIndividual>(instancesList.getSelectedValuesList());
        if (selection.isEmpty()) {
            for (int i = 0; i < instancesModel.size(); i++) {
                selection.add(instancesModel.get(i));
            }
        }
        return selection;
    }
}
