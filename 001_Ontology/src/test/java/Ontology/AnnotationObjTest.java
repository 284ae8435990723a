/*
 * Tests the static helpers of AnnotationObj. sortAnnotations orders PDF annotations by page then
 * position, and office annotations with the whole-document entry first. chooseColor hands out
 * palette colours in order while there are no neighbours, and skips the colours of neighbouring
 * annotations.
 */
package Ontology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import ellezo.MainFrame;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class AnnotationObjTest {

    private static AnnotationObj annot(long page, long pos, long count, Integer color) {
        AnnotationObj a = new AnnotationObj();
        a.page = page;
        a.pos = pos;
        a.count = count;
        a.color = color;
        return a;
    }

    /**
     * Packs each annotation into one number, page * 100 + pos, so a single array compare checks
     * both keys. For example, page 2 at position 5 gives 205. This only holds while pos stays
     * below 100.
     */
    private static long[] positions(ArrayList<AnnotationObj> list) {
        long[] p = new long[list.size()];
        for (int i = 0; i < p.length; i++) {
            p[i] = list.get(i).page * 100 + list.get(i).pos;
        }
        return p;
    }

    @Test
    public void pdfAnnotationsSortByPageThenPosition() {
        ArrayList<AnnotationObj> list = new ArrayList<AnnotationObj>(Arrays.asList(
                annot(2, 5, 1, null), annot(1, 9, 1, null), annot(2, 1, 1, null), annot(1, 3, 1, null)));
        assertEquals(Arrays.toString(new long[]{103, 109, 201, 205}),
                Arrays.toString(positions(AnnotationObj.sortAnnotations(list, false))));
    }

    @Test
    public void officeAnnotationsSortByPositionWholeDocumentFirst() {
        ArrayList<AnnotationObj> list = new ArrayList<AnnotationObj>(Arrays.asList(
                annot(-1, 10, 1, null), annot(-1, -1, -1, null), annot(-1, 40, 1, null)));
        ArrayList<AnnotationObj> sorted = AnnotationObj.sortAnnotations(list, true);
        assertEquals(-1, sorted.get(0).pos);
        assertEquals(40, sorted.get(1).pos);
        assertEquals(10, sorted.get(2).pos);
    }

    @Test
    public void colorsComeFromThePaletteAndDifferFromNeighbours() {
        ArrayList<AnnotationObj> list = new ArrayList<AnnotationObj>();
        for (int i = 0; i < AnnotationObj.colors.length; i++) {
            // Each new annotation starts at i * 10 with count 2, so it never touches the earlier
            // ones. The palette therefore comes out in its own order.
            Integer c = AnnotationObj.chooseColor(list, i * 10, 2);
            assertEquals(AnnotationObj.colors[i], c);
            list.add(annot(-1, i * 10, 2, c));
        }
        MainFrame.ooMode = true;
        // between the annotations at 30 and 40, so neither of their colours
        Integer c = AnnotationObj.chooseColor(list, 35, 1);
        assertNotEquals(AnnotationObj.colors[3], c);
        assertNotEquals(AnnotationObj.colors[4], c);
        // Recolouring the neighbour at 30 to colors[0] leaves colors[0] and colors[4] taken beside
        // position 35. colors[1] is then the first free entry.
        list.get(3).color = AnnotationObj.colors[0];
        assertEquals(AnnotationObj.colors[1], AnnotationObj.chooseColor(list, 35, 1));
    }
}
