/*
 * Stand-in for the Multivalent document browser, written for this project: a plain
 * replacement with only the members that 001_Ontology calls. A span painted in its colour behind its words.
 */
package multivalent.std.span;

import java.awt.Color;

import multivalent.Span;

public class BackgroundSpan extends Span {

    private Color color = Color.yellow;

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
