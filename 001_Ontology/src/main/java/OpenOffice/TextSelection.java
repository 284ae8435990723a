/*
 * Reads the user's selection from an OpenOffice text document held by an OOoBean, and colours or
 * uncolours word ranges in that document by the positions it records. Positions are counted from
 * the end of the text: caclulateSelectedPosition stores how many words lie from the selection
 * start to the end, and how many lines lie below the selection. drawText and unDrawText turn that
 * word count back into an offset from the start by using totalWords, which the constructor counts
 * once. drawDocument and unDrawDocument apply these two methods to each annotation in a list, and
 * moveViewToAnnot scrolls to a stored line number. The selection, line and scrolling methods all
 * go through the xController that the constructor sets.
 */
package OpenOffice;

import Ontology.AnnotationObj;

import com.sun.star.beans.PropertyVetoException;
import com.sun.star.beans.UnknownPropertyException;
import com.sun.star.beans.XPropertySet;
import com.sun.star.comp.beans.NoConnectionException;
import com.sun.star.comp.beans.OOoBean;
import com.sun.star.container.XIndexAccess;
import com.sun.star.frame.XController;
import com.sun.star.frame.XFrame;
import com.sun.star.lang.WrappedTargetException;
import com.sun.star.lang.XServiceInfo;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextRange;
import com.sun.star.text.XTextViewCursor;
import com.sun.star.text.XTextViewCursorSupplier;
import com.sun.star.text.XWordCursor;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.view.XSelectionSupplier;
import com.sun.star.view.XViewCursor;

import ellezo.MainFrame;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 *
 * The class contains essential functionalities for text processing and highlighting.
 * 1. Calculates the text and the position of the text document.
 * 2. Highlights the document according to givent annotations.
 * 3. Get the document text that is in open office by getDocString() method.
 *
 */


public class TextSelection {

    /**
     * Selected text, its word position counted back from the end, its token count and its line
     * counted back from the end; caclulateSelectedPosition resets all four to null or -1, and they
     * keep those values when the selection is not text.
     */
    private String text;
    private long position;
    private long length;
    private long line;
    /**
     * Words from the document start to its end, counting the first word as one; set once by
     * countTotalWords and used by drawText and unDrawText to turn an end-based position into a
     * start-based one.
     */
    private long totalWords;
    /**
     * Lines from the view cursor's place to the last line; stays -1 unless countTotalLines runs.
     */
    private long totalLines;
    private OOoBean aBean;
    /**
     * Controller of the bean's frame; the selection, view-cursor and scrolling calls all query
     * their interfaces from it.
     */
    private XController xController;



    /**
     * Starts every count at -1 so callers can tell unset values; if the frame cannot be read, it
     * returns before xController and totalWords are set.
     */
    public TextSelection(OOoBean bean) {
        text = null;
        position = -1;
        length = -1;
        line = -1;
        totalWords = -1;
        totalLines = -1;
        aBean = bean;
        XTextDocument xDoc = null;
        try {
            xDoc = UnoRuntime.queryInterface(XTextDocument.class, aBean.getDocument());
        } catch (NoConnectionException ex) {
        }
        XFrame xframe = null;
        try {
            xframe = aBean.getFrame();
        } catch (NoConnectionException ex) {
            // Without a connection there is no view to read; the drawing calls then report it.
            Logger.getLogger(TextSelection.class.getName()).log(Level.SEVERE, null, ex);
            return;
        }
        xController = xframe.getController();


        // Counting runs last because it needs the document; the total fixed here is what later
        // drawText and unDrawText calls measure positions against.
        countTotalWords();
    }




    /**
     * Only a selection reported as TextRanges fills the fields; for a graphic or a table cursor it
     * just prints a notice and leaves the reset values.
     */
    public void caclulateSelectedPosition() {
        text = null;
        position = -1;
        length = -1;
        line = -1;

        XSelectionSupplier xSelSupplier = UnoRuntime.queryInterface(XSelectionSupplier.class, xController);
        Object oSelection = xSelSupplier.getSelection();

        XServiceInfo xServInfo = UnoRuntime.queryInterface( XServiceInfo.class, oSelection);

        // A multi-range selection runs the loop once per range; each pass overwrites text,
        // position, length and line, so the last range's values remain, while
        // MainFrame.textForIndexing gets every range appended after a space.
        if(xServInfo.supportsService("com.sun.star.text.TextRanges")){
            XIndexAccess xIndexAccess = UnoRuntime.queryInterface( XIndexAccess.class, oSelection);
            int count = xIndexAccess.getCount();
            XTextRange xTextRange = null;
            XTextRange tmpSelText = null;
            for (int i = 0; i < count; i++) {
                try {
                    xTextRange = UnoRuntime.queryInterface( XTextRange.class, xIndexAccess.getByIndex(i));
                    tmpSelText = UnoRuntime.queryInterface( XTextRange.class, xIndexAccess.getByIndex(i));
                } catch (com.sun.star.lang.IndexOutOfBoundsException e) {
                    Logger.getLogger(TextSelection.class.getName()).log(Level.SEVERE, null, e);
                } catch (WrappedTargetException ex) {
                    Logger.getLogger(TextSelection.class.getName()).log(Level.SEVERE, null, ex);
                }
                // The cursor is created at the end of the text only to get a word cursor on that
                // text; gotoRange below moves it to the selection start before any counting.
                XWordCursor xWordCursor = UnoRuntime.queryInterface( XWordCursor.class, xTextRange.getText().getEnd());


                System.out.println("CALL determineLinNum");
                line = determineLinNum(tmpSelText, xController);

                //counting the words from the selection start to the end of the text
                int textw = 1;

                // Counting starts at 1 for the word the selection starts in, and each successful
                // step adds one until the end; with three more word steps available after the
                // start, position becomes 4.
                xWordCursor.gotoRange(xTextRange.getStart(), false);

                while (xWordCursor.gotoNextWord(false)) {
                    textw++;
                }
                position = textw;
                text = xTextRange.getString();
                MainFrame.textForIndexing += (" " + text);

                StringTokenizer st = new StringTokenizer(text);
                // length counts whitespace-separated tokens of the selected string; drawText later
                // uses it as the number of word steps to select.
                length = st.countTokens();
            }
        }

        if(xServInfo.supportsService("com.sun.star.text.TextGraphicObject")){
            System.out.println("You have selected a graphics." );
        }
        if(xServInfo.supportsService("com.sun.star.text.TextTableCursor")){
            System.out.println("You have selected a text table." );
        }

    }

    /**
     * Moves the document's view cursor to the selection start and counts lines by stepping down
     * one at a time until goDown fails, so the result is 1 plus the lines below the selection,
     * e.g. 4 when three lines follow. The view cursor is left on the last line, so the visible
     * selection is replaced.
     */
    private long determineLinNum(XTextRange selectedText, XController xC) {
        System.out.println("determineLinNum");
        long lineNum = -1;

        XTextViewCursorSupplier xViewCursorSupplier = UnoRuntime.queryInterface(XTextViewCursorSupplier.class, xC);

        XTextViewCursor xTViewCursor = xViewCursorSupplier.getViewCursor();
        xTViewCursor.gotoRange(selectedText.getStart(), false);

        XViewCursor xSelSupplier = UnoRuntime.queryInterface(XViewCursor.class, xTViewCursor);

        long lineCount = 1;
        while (xSelSupplier.goDown((short)1, false) == true) {
            lineCount++;
        }

        lineNum = lineCount;
        System.out.println("lineeeeeeeeeeeee nummmmmmmmm  " + lineNum);
        return lineNum;
    }



        /**
         * Colours the word range at an end-based pos and returns its text, shortened by
         * textSummary when len exceeds six. Example: totalWords 10 and pos 4 give 6 plain steps
         * from the start to the first word, then len steps with expand true select the range. A
         * lost connection reaches the caller as an Exception; property errors are only logged.
         */
        public String drawText(long pos , long len , Integer color) throws Exception {

            String selectedText = "";
            XWordCursor xWordCursor = null;
            XTextDocument xTextDocument = null;
               xTextDocument = UnoRuntime.queryInterface( XTextDocument.class, aBean.getDocument());

                xWordCursor = UnoRuntime.queryInterface( XWordCursor.class, xTextDocument.getText().getStart());

             boolean test = false;
                xWordCursor.gotoRange(xTextDocument.getText().getStart(), false);
                // totalWords - pos gives the start offset because both counts begin at 1 and count
                // the same word steps toward the end.
                for (long i = 0; i < totalWords - pos; i++) {
                    test = xWordCursor.gotoNextWord(false);
                    if (test == false) {
                        System.out.println("ERRORRR STO gotoNextWord(false) ");
                    }
                }
                for (long i = 0; i < len; i++) {
                    test = xWordCursor.gotoNextWord(true);
                    if (test == false) {
                        System.out.println("ERRORRR STO gotoNextWord(TRUE) ");
                        // When no next word exists, the selection is stretched to the end of the
                        // current word so that word is still covered.
                        xWordCursor.gotoEndOfWord(true);
                    }
                }

                selectedText = xWordCursor.getString();
                if(len>6){
                    selectedText = textSummary(selectedText);
                }
                XPropertySet xPropertySet = UnoRuntime.queryInterface( XPropertySet.class, xWordCursor);
                try {

                        // CharBackColor takes an RGB integer and applies only to the range the
                        // cursor has selected.
                        xPropertySet.setPropertyValue("CharBackColor", color);

                } catch (UnknownPropertyException ex) {
               Logger.getLogger(TextSelection.class.getName()).log(Level.SEVERE, null, ex);
          } catch (PropertyVetoException ex) {
             Logger.getLogger(TextSelection.class.getName()).log(Level.SEVERE, null, ex);
          } catch (com.sun.star.lang.IllegalArgumentException ex) {
              Logger.getLogger(TextSelection.class.getName()).log(Level.SEVERE, null, ex);
          } catch (WrappedTargetException ex) {
              Logger.getLogger(TextSelection.class.getName()).log(Level.SEVERE, null, ex);
          }


           return selectedText;

        }


         /**
          * Finds the same range as drawText with the same two loops and sets its background to
          * white (0xFFFFFF); unlike drawText, it logs and returns quietly when the bean has no
          * connection.
          */
         public void unDrawText(long pos , long len ) {

            XWordCursor xWordCursor = null;
            XTextDocument xTextDocument = null;
            try {
                xTextDocument = UnoRuntime.queryInterface( XTextDocument.class, aBean.getDocument());
            } catch (NoConnectionException ex) {
                   Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                   return;
            }

                xWordCursor = UnoRuntime.queryInterface( XWordCursor.class, xTextDocument.getText().getStart());

             boolean test = false;
                xWordCursor.gotoRange(xTextDocument.getText().getStart(), false);
                for (long i = 0; i <totalWords-pos  ; i++) {
                    test = xWordCursor.gotoNextWord(false);
                    if (test == false) {
                        System.out.println("ERRORRR STO gotoNextWord(false) ");
                    }
                }
              for (long i = 0; i < len; i++) {
                     test = xWordCursor.gotoNextWord(true);
                    if (test == false) {
                        System.out.println("ERRORRR STO gotoNextWord(TRUE) ");
                         xWordCursor.gotoEndOfWord(true);
                    }
                }
                XPropertySet xPropertySet = UnoRuntime.queryInterface( XPropertySet.class, xWordCursor);
                try {
                      xPropertySet.setPropertyValue("CharBackColor", new Integer(0xFFFFFF));

                } catch (UnknownPropertyException ex) {
               Logger.getLogger(TextSelection.class.getName()).log(Level.SEVERE, null, ex);
          } catch (PropertyVetoException ex) {
             Logger.getLogger(TextSelection.class.getName()).log(Level.SEVERE, null, ex);
          } catch (com.sun.star.lang.IllegalArgumentException ex) {
              Logger.getLogger(TextSelection.class.getName()).log(Level.SEVERE, null, ex);
          } catch (WrappedTargetException ex) {
              Logger.getLogger(TextSelection.class.getName()).log(Level.SEVERE, null, ex);
          }


        }



        /**
         * Highlights each annotation whose pos is not -1 and writes the returned text into it; pos
         * -1 marks a whole-document annotation, which gets the label Whole Document instead. The
         * same list is returned, its objects changed in place.
         */
        public ArrayList<AnnotationObj> drawDocument(ArrayList<AnnotationObj> annotations) {


            AnnotationObj annot = new AnnotationObj();
            String selectedText = "";

        for (int i = 0; i < annotations.size(); i++) {
            annot = annotations.get(i);
            long count = annot.count;
            long pos = annot.pos;
            Integer color = annot.color;

            if(pos != -1){
                try {
                    selectedText = drawText(pos, count,color);
                } catch (Exception ex) {
                    System.out.println("OPeN OFFICe ERRORRR  "   );
                     JOptionPane.showMessageDialog(null, " An Open Office error occurs. Please try again. ",
                     "Open Office Error" , JOptionPane.ERROR_MESSAGE );
                     MainFrame.docjInternalFrame.setVisible(false);
                     MainFrame.annotationsjInternalFrame.setVisible(false);
                     MainFrame.annotationsjInternalFrame.setVisible(false);
                   return annotations;
                }

                annotations.get(i).annotatedText = selectedText;

            }else{
                 annotations.get(i).annotatedText = "Whole Document";
            }

        }

        return annotations;
    }

    
        /**
         * Every entry but the whole-document ones (pos -1) goes to unDrawText, as drawDocument
         * highlights only those.
         */
        public void unDrawDocument(ArrayList<AnnotationObj> annotations) {

            AnnotationObj annot = new AnnotationObj();
        for (int i = 0; i < annotations.size(); i++) {
            annot = annotations.get(i);
            long count = annot.count;
            long pos = annot.pos;
            if(pos != -1){
               unDrawText(pos, count);
            }
        }
    }

    
        /**
         * Returns the whole body text as one string, or an empty string when the bean has no
         * connection.
         */
        public String getDocString() {

            XWordCursor xWordCursor = null;
            XTextDocument xTextDocument = null;

            try {
                xTextDocument = UnoRuntime.queryInterface( XTextDocument.class, aBean.getDocument());
            } catch (NoConnectionException ex) {
                 Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                 return "";
            }

            return xTextDocument.getText().getString() ;
    }



    /**
     * Walks a word cursor from the start of the text to the end; totalWords is 1 plus the number
     * of successful steps, so a text with no step available still gives 1. Without a connection it
     * logs and leaves totalWords at -1.
     */
    private void countTotalWords() {
             XWordCursor xWordCursor = null;
            XTextDocument xTextDocument = null;
            try {
                xTextDocument = UnoRuntime.queryInterface( XTextDocument.class, aBean.getDocument());
            } catch (NoConnectionException ex) {
                       Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                       return;
            }
            xWordCursor = UnoRuntime.queryInterface( XWordCursor.class, xTextDocument.getText().getStart());
            xWordCursor.gotoRange(xTextDocument.getText().getStart(), false);
            totalWords  = 1;
             while (xWordCursor.gotoNextWord(false)) {
                  totalWords ++;
             }
    }

     /**
      * Counts lines from wherever the view cursor currently sits, not from the document start,
      * with the same goDown loop as determineLinNum; the cursor ends on the last line.
      */
     private void countTotalLines() {

         XTextViewCursorSupplier xViewCursorSupplier = UnoRuntime.queryInterface(XTextViewCursorSupplier.class, xController);
         XTextViewCursor xTViewCursor = xViewCursorSupplier.getViewCursor();

         XViewCursor xSelSupplier = UnoRuntime.queryInterface(XViewCursor.class, xTViewCursor);

         totalLines = 1;
         while (xSelSupplier.goDown((short) 1, false) == true) {
             totalLines ++;;
         }

         System.out.println("totallllllll linesssssssssssssss  " + totalLines);

        return;

    }


    
        /**
         * Shortens text of more than six tokens to its first three and last two tokens around a
         * dotted gap. Example: 'a b c d e f g h' has 8 tokens; after 'a b c ' the loop runs i =
         * 0..4, skips i below 3, adds 'g ' at i = 3 and 'h' with no trailing space at i = 4,
         * giving 'a b c . . . g h'.
         */
        public static String textSummary(String text) {
        //How many words you need in the beginning of text
            int numOFstartWords = 3;
            //How many in the end, befor e the dotted line
            int numOFendWords = 2;

            String summary = "";
            StringTokenizer st = new StringTokenizer(text);
            int num = st.countTokens();
          //  texts of six words or fewer are returned unchanged
        if(num <= 6){
            return text;
        }
        //get only first few words of the anotation
            for( int j=0; j<numOFstartWords; j++){
                summary += st.nextToken() + " ";
            }

           summary += (". . . ");
          //get last few words
            for( int i=0; i<num-numOFstartWords; i++) {
                // The outer test keeps only the last numOFendWords tokens; the inner one leaves
                // the trailing space off the final token.
                if(i >= num-numOFstartWords-numOFendWords  ){
                    if( i>=num-numOFstartWords-1 ){
                        summary += st.nextToken();
                    }else{
                        summary += st.nextToken() + " ";
                    }

                }else{
                    st.nextToken();
                }
        }
        return summary;
    }




    
        /**
         * Scrolls so the annotation's line lands in a fixed spot: the cursor first goes to the
         * last line, then up by lineNum - 2; lineNum 5 means three lines up from the last. A
         * lineNum of -1, the unset value, does nothing.
         */
        public void moveViewToAnnot(long lineNum) {

            if (lineNum == -1) {
                return;
            }
            
         XTextViewCursorSupplier xViewCursorSupplier = UnoRuntime.queryInterface(XTextViewCursorSupplier.class, xController);
         XTextViewCursor xTViewCursor = xViewCursorSupplier.getViewCursor();

         XViewCursor xSelSupplier = UnoRuntime.queryInterface(XViewCursor.class, xTViewCursor);
         
         //Move view to bottom to make the annotation line always display to one place
         // lineNum counts the annotation's own line and the last move down, which only reaches
         // the end of the last line; so the annotation's line is lineNum - 2 lines up.
         short k = 2;
         int tmp = 0;
                while (xSelSupplier.goDown((short) 1, false) == true) {
                     tmp++;
                }

                // Goes up to the annotation's line from the last line. The cast to short limits this
                // to 32767 lines.
                xSelSupplier.goUp((short) (lineNum-k), false);


                //This is for selecting an anotation line
                xSelSupplier.goDown((short) 1, true);
                // Both moves pass true, so the selection is expanded as the cursor goes down a
                // line and back, leaving the annotation's line marked rather than just holding the
                // cursor.
                xSelSupplier.goUp((short) 1, true);

     }



    /**
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * @return the position
     */
    public long getPosition() {
        // Word position counted from the selection start to the end of the text, or -1 if no text
        // selection was read.
        return position;
    }

    /**
     * @return the length
     */
    public long getLength() {
        return length;
    }

    /**
     * @return the line
     */
    public long getLine() {
        // Line counted from the selection down to the last line, not from the top; -1 if no text
        // selection was read.
        return line;
    }

    /**
     * @return the totalWords
     */
    public long getTotalWords() {
        return totalWords;
    }

    /**
     * @return the totalLines
     */
    public long getTotaLines() {
        // totalLines is set only by countTotalLines, so without that call this returns -1.
        return totalLines;
    }

}
