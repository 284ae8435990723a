/*
 * Stand-in for the Multivalent document browser, written for this project: a plain
 * replacement with only the members that 001_Ontology calls. A place in the text: a word and an offset in it.
 */
package multivalent;

public class Mark {

    public final Leaf leaf;
    public final int offset;

    Mark(Leaf leaf, int offset) {
        this.leaf = leaf;
        this.offset = offset;
    }
}
