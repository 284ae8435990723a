/*
 * Stand-in for the Multivalent document browser, written for this project: a plain
 * replacement with only the members that 001_Ontology calls. A range of words, from a start mark to an end mark. An end
 * mark at offset 0 stops before its word; a greater offset takes the word in.
 */
package multivalent;

public class Span extends Behavior {

    Document doc;
    int start = -1, startOffset, end = -1, endOffset;

    public boolean isSet() {
        return doc != null && start >= 0 && end >= 0;
    }

    public Mark getStart() {
        return isSet() ? new Mark(doc.leaf(start), startOffset) : null;
    }

    public Mark getEnd() {
        return isSet() ? new Mark(doc.leaf(end), endOffset) : null;
    }

    /** Takes the range of the other span; null clears this one. */
    public void moveq(Span other) {
        if (other == null || !other.isSet()) {
            doc = null;
            start = end = -1;
        } else {
            doc = other.doc;
            start = other.start;
            startOffset = other.startOffset;
            end = other.end;
            endOffset = other.endOffset;
        }
        repaint();
    }

    public void moveq(Leaf startLeaf, int startOffset, Leaf endLeaf, int endOffset) {
        doc = startLeaf.doc;
        start = startLeaf.index;
        this.startOffset = startOffset;
        end = endLeaf.index;
        this.endOffset = endOffset;
        repaint();
    }

    boolean covers(Leaf leaf) {
        return isSet() && leaf.doc == doc && leaf.index >= start && (leaf.index < end || (leaf.index == end && endOffset > 0));
    }

    public void repaint() {
        if (doc != null && doc.browser != null)
            doc.browser.repaint();
    }
}
