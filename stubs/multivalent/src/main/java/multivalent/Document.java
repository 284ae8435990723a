/*
 * Stand-in for the Multivalent document browser, written for this project: a plain
 * replacement with only the members that 001_Ontology calls. The open document: its attributes (page, pages, genre), its
 * layers and, as children, the words of the shown page.
 */
package multivalent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Document extends Node {

    final File file;
    Browser browser;
    final ArrayList<Leaf> leaves = new ArrayList<Leaf>();
    private final Map<String, String> attributes = new HashMap<String, String>();
    private final Map<String, Layer> layers = new HashMap<String, Layer>();
    private final Layer layerRoot = new Layer();
    private final MediaAdaptor mediaAdaptor = new MediaAdaptor();
    /** The page the leaves were made for. */
    String laidOutPage;

    Document(File file) {
        this.file = file;
    }

    public String getAttr(String name) {
        return attributes.get(name);
    }

    public void putAttr(String name, String value) {
        attributes.put(name, value);
    }

    public MediaAdaptor getMediaAdaptor() {
        return mediaAdaptor;
    }

    public Layer getLayer(String name) {
        Layer layer = layers.get(name);
        if (layer == null) {
            layer = new Layer();
            layers.put(name, layer);
        }
        return layer;
    }

    public Layer getLayers() {
        return layerRoot;
    }

    public void removeAllChildren() {
        leaves.clear();
    }

    public Leaf getFirstLeaf() {
        return leaf(0);
    }

    Leaf leaf(int index) {
        return index >= 0 && index < leaves.size() ? leaves.get(index) : null;
    }
}
