/*
 * Stand-in for the Multivalent document browser, written for this project: a plain
 * replacement with only the members that 001_Ontology calls. A node of the open document.
 */
package multivalent;

public class Node {

    /** The first word of this node, or null. */
    public Leaf getFirstLeaf() {
        return null;
    }

    /** The word after this node, or null after the last. */
    public Leaf getNextLeaf() {
        return null;
    }
}
