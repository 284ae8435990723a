/*
 * Stand-in for the Multivalent document browser, written for this project: a plain
 * replacement with only the members that 001_Ontology calls. Makes the spans the code asks for by name.
 */
package multivalent;

import java.util.Map;

import multivalent.std.span.BackgroundSpan;

public class Behavior {

    /** A new highlight span in the layer; the stand-in knows only highlights. */
    public static Behavior getInstance(String name, String className, Map<String, Object> attributes, Layer layer) {
        BackgroundSpan span = new BackgroundSpan();
        layer.spans.add(span);
        return span;
    }
}
