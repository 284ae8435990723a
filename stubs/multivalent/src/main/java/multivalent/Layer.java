/*
 * Stand-in for the Multivalent document browser, written for this project: a plain
 * replacement with only the members that 001_Ontology calls. A layer holds the spans drawn over the page.
 */
package multivalent;

import java.util.ArrayList;

public class Layer {

    final ArrayList<Span> spans = new ArrayList<Span>();

    public void clear() {
        spans.clear();
    }

    /** Nothing is cached around the layers here, so there is nothing to build again. */
    public void buildBeforeAfter(Document doc) {
    }
}
