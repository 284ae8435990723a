/*
 * Stand-in for the Multivalent document browser, written for this project: a plain
 * replacement with only the members that 001_Ontology calls. One word of the shown page.
 */
package multivalent;

import java.awt.Rectangle;

public class Leaf extends Node {

    final Document doc;
    final String word;
    final int index;
    final Rectangle bounds = new Rectangle();

    Leaf(Document doc, String word, int index) {
        this.doc = doc;
        this.word = word;
        this.index = index;
    }

    public Leaf getFirstLeaf() {
        return this;
    }

    public Leaf getNextLeaf() {
        return doc.leaf(index + 1);
    }

    /** Scrolls the browser so that this word is in view. */
    public void scrollTo() {
        if (doc.browser != null)
            doc.browser.scrollRectToVisible(bounds);
    }

    public String toString() {
        return word;
    }
}
