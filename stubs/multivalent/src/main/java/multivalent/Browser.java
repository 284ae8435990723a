/*
 * Stand-in for the Multivalent document browser, written for this project: a plain
 * replacement with only the members that 001_Ontology calls. It shows one page of a PDF as
 * the words of that page in reading order (text from PDFBox), paints the highlight spans
 * behind them, and lets the user select words by dragging the mouse.
 */
package multivalent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JPanel;

import multivalent.std.span.BackgroundSpan;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;

public class Browser extends JPanel {

    private static final int MARGIN = 20;
    private static final Color SELECTION = new Color(51, 153, 255, 110);

    private Document curDocument;
    private final Span selection = new Span();
    private int lineHeight = 20;

    public Browser() {
        setBackground(Color.white);
        MouseAdapter mouse = new MouseAdapter() {
            private int anchor = -1;

            public void mousePressed(MouseEvent e) {
                Leaf leaf = leafAt(e.getX(), e.getY());
                anchor = leaf == null ? -1 : leaf.index;
                selection.moveq(null);
            }

            public void mouseDragged(MouseEvent e) {
                Leaf leaf = leafAt(e.getX(), e.getY());
                if (anchor < 0 || leaf == null)
                    return;
                Leaf first = curDocument.leaf(Math.min(anchor, leaf.index));
                Leaf last = curDocument.leaf(Math.max(anchor, leaf.index));
                selection.moveq(first, 0, last, last.word.length());
                repaint();
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    /** Opens a PDF at its first page, at the zoom kept for its genre. */
    public void open(File file) throws IOException {
        Document doc = new Document(file);
        PDDocument pdf = PDDocument.load(file);
        try {
            doc.putAttr("pages", Integer.toString(pdf.getNumberOfPages()));
        } finally {
            pdf.close();
        }
        doc.putAttr("page", "1");
        doc.putAttr("genre", "pdf");
        doc.getMediaAdaptor().setZoom(Float.parseFloat(Multivalent.getInstance().getPreference("pdf-zoom", "1")));
        setCurDocument(doc);
    }

    public Document getCurDocument() {
        return curDocument;
    }

    /** The root of the shown tree: the document, whose children are the words of the page. */
    public Document getRoot() {
        return curDocument;
    }

    public Span getSelectionSpan() {
        return selection;
    }

    /** Lays out again the page named by the document's "page" attribute at the current zoom. */
    public void setCurDocument(Document doc) {
        String page = doc.getAttr("page");
        if (doc != curDocument || !page.equals(doc.laidOutPage) || doc.leaves.isEmpty()) {
            try {
                readWords(doc, Integer.parseInt(page));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + doc.file, e);
            }
            if (!page.equals(doc.laidOutPage))
                doc.getLayer("system").clear();
            doc.laidOutPage = page;
        }
        doc.browser = this;
        curDocument = doc;
        selection.moveq(null);
        layoutWords();
        revalidate();
        repaint();
    }

    private static void readWords(Document doc, int page) throws IOException {
        PDDocument pdf = PDDocument.load(doc.file);
        try {
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setStartPage(page);
            stripper.setEndPage(page);
            doc.leaves.clear();
            for (String word : stripper.getText(pdf).split("\\s+")) {
                if (word.length() > 0)
                    doc.leaves.add(new Leaf(doc, word, doc.leaves.size()));
            }
        } finally {
            pdf.close();
        }
    }

    private Font font() {
        float zoom = curDocument == null ? 1f : curDocument.getMediaAdaptor().getZoom();
        return new Font(Font.SERIF, Font.PLAIN, Math.max(4, Math.round(16 * zoom)));
    }

    private void layoutWords() {
        FontMetrics fm = getFontMetrics(font());
        lineHeight = fm.getHeight();
        int width = Math.max(getParent() != null ? getParent().getWidth() : 0, 400) - MARGIN;
        int x = MARGIN, y = MARGIN, space = fm.charWidth(' ');
        for (Leaf leaf : curDocument.leaves) {
            int w = fm.stringWidth(leaf.word);
            if (x > MARGIN && x + w > width) {
                x = MARGIN;
                y += lineHeight;
            }
            leaf.bounds.setBounds(x, y, w + space, lineHeight);
            x += w + space;
        }
        setPreferredSize(new Dimension(width + MARGIN, y + lineHeight + MARGIN));
    }

    private Leaf leafAt(int px, int py) {
        if (curDocument == null)
            return null;
        Leaf nearest = null;
        for (Leaf leaf : curDocument.leaves) {
            if (py >= leaf.bounds.y && py < leaf.bounds.y + leaf.bounds.height) {
                nearest = leaf;
                if (px < leaf.bounds.x + leaf.bounds.width)
                    break;
            }
        }
        return nearest;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (curDocument == null)
            return;
        layoutWords();
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        for (Span span : curDocument.getLayer("system").spans) {
            g2.setColor(((BackgroundSpan) span).getColor());
            for (Leaf leaf : curDocument.leaves) {
                if (span.covers(leaf))
                    g2.fill(leaf.bounds);
            }
        }
        g2.setColor(SELECTION);
        for (Leaf leaf : curDocument.leaves) {
            if (selection.covers(leaf))
                g2.fill(leaf.bounds);
        }
        g2.setFont(font());
        g2.setColor(Color.black);
        int ascent = g2.getFontMetrics().getAscent();
        for (Leaf leaf : curDocument.leaves)
            g2.drawString(leaf.word, leaf.bounds.x, leaf.bounds.y + ascent);
    }
}
