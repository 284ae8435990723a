/*
 * A test window that embeds an office document viewer in a Swing internal frame and reports what
 * the user has selected in it. The first toggle button builds an OfficeBean viewer, loads one
 * fixed file into it and keeps its bean in aBean. The second button needs that bean: it fetches
 * the document, waits for return on the console, then asks the frame's controller for the current
 * selection. For text selections it counts and prints the words of each selected range, and it
 * prints a line for graphics or table selections. The static jInternalFrame1 is shared between the
 * constructor, both handlers and main, which changes its layout and title bar after the window is
 * built.
 */
package tests;

import OpenOffice.OfficeBean;

import com.sun.star.accessibility.XAccessibleText;
import com.sun.star.comp.beans.NoConnectionException;
import com.sun.star.comp.beans.OOoBean;
import com.sun.star.comp.beans.SystemWindowException;
import com.sun.star.container.XIndexAccess;
import com.sun.star.frame.XController;
import com.sun.star.frame.XFrame;
import com.sun.star.lang.WrappedTargetException;
import com.sun.star.lang.XServiceInfo;
import com.sun.star.text.XSimpleText;
import com.sun.star.text.XTextCursor;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextRange;
import com.sun.star.text.XTextRangeCompare;
import com.sun.star.text.XWordCursor;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.CloseVetoException;
import com.sun.star.view.XSelectionSupplier;

import java.awt.BorderLayout;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.plaf.basic.BasicInternalFrameUI;

public class MainJFrameTest extends javax.swing.JFrame {

     /**
      * Set by the first toggle button; the second button needs it, and asks for the first one
      * when pressed first.
      */
     OOoBean aBean;

    /** Creates new form MainJFrameTest */
    public MainJFrameTest() {
        // Must run before anything touches the widgets; it also assigns the static
        // jInternalFrame1, which main uses right after construction.
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jInternalFrame1 = new javax.swing.JInternalFrame();
        jToggleButton1 = new javax.swing.JToggleButton();
        jToggleButton2 = new javax.swing.JToggleButton();

        // Closing this window ends the whole JVM, not just the frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        // Replaced by the document URL once the first button has been pressed.
        jInternalFrame1.setTitle("oooooooooo");
        jInternalFrame1.setFrameIcon(null);
        jInternalFrame1.setMinimumSize(new java.awt.Dimension(400, 500));
        // Internal frames start hidden, so without this the viewer area would not appear inside
        // the panel.
        jInternalFrame1.setVisible(true);

        // These gaps give the empty content pane a preferred size of 466 by 709 for the first
        // pack; main then replaces this layout with a BorderLayout.
        javax.swing.GroupLayout jInternalFrame1Layout = new javax.swing.GroupLayout(jInternalFrame1.getContentPane());
        jInternalFrame1.getContentPane().setLayout(jInternalFrame1Layout);
        jInternalFrame1Layout.setHorizontalGroup(
            jInternalFrame1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 466, Short.MAX_VALUE)
        );
        jInternalFrame1Layout.setVerticalGroup(
            jInternalFrame1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 709, Short.MAX_VALUE)
        );

        jToggleButton1.setText("jToggleButton1");
        // Each toggle button forwards to its own handler below; the toggle state itself is never
        // read.
        jToggleButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButton1ActionPerformed(evt);
            }
        });

        jToggleButton2.setText("jToggleButton2");
        jToggleButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButton2ActionPerformed(evt);
            }
        });

        // Horizontally, the first button stretches between fixed gaps of 176 and 66, the second
        // keeps its preferred width with 44 after it, and the internal frame fills the width
        // between container gaps.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(176, 176, 176)
                .addComponent(jToggleButton1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(66, 66, 66)
                .addComponent(jToggleButton2)
                .addGap(44, 44, 44))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jInternalFrame1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Vertically, the internal frame takes all growing space above the button row; the first
        // button has 39 below it, the second a container gap.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jInternalFrame1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jToggleButton1, javax.swing.GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
                        .addGap(39, 39, 39))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jToggleButton2)
                        .addContainerGap())))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The panel fills the window's width except for a fixed 194 on the right, and its height
        // except for 28 at the bottom.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(194, 194, 194))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(28, 28, 28))
        );

        // Sizes the window from the preferred sizes set by the groups above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jToggleButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButton1ActionPerformed
        XTextDocument xDoc = null;
                 // Each press builds a new viewer, adds it to the internal frame and overwrites
                 // aBean with the new viewer's bean.
                 OfficeBean aViewer = new OfficeBean();
               aViewer.initialize();
              aViewer.start();
                 aBean = aViewer.getABean();
                // Turning every bar on first and then only the menu bar off leaves the other bars
                // shown; in the opposite order the menu bar would show too.
                aBean.setAllBarsVisible(true);
              aBean.setMenuBarVisible(false);
             aBean.setToolBarVisible(true);
                  // No constraint is given, so under the BorderLayout set in main the viewer goes
                  // to the center and fills the internal frame.
                  jInternalFrame1.add(aViewer);
                  jInternalFrame1.show();
                    try {
            // Load failures are only logged, so the handler still acquires the window and sets the
            // title when no document was loaded.
            aBean.loadFromURL("file:///C:/doc.doc", null);
        } catch (NoConnectionException ex) {
            Logger.getLogger(MainJFrameTest.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(MainJFrameTest.class.getName()).log(Level.SEVERE, null, ex);
        } catch (com.sun.star.lang.IllegalArgumentException ex) {
            Logger.getLogger(MainJFrameTest.class.getName()).log(Level.SEVERE, null, ex);
        } catch (CloseVetoException ex) {
            Logger.getLogger(MainJFrameTest.class.getName()).log(Level.SEVERE, null, ex);
        }

        try {
            aBean.aquireSystemWindow();
        } catch (SystemWindowException ex) {
            Logger.getLogger(MainJFrameTest.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoConnectionException ex) {
            Logger.getLogger(MainJFrameTest.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Shows the fixed URL whether or not the load succeeded.
        jInternalFrame1.setTitle("file:///C:/doc.doc");

    }//GEN-LAST:event_jToggleButton1ActionPerformed

    /**
     * The console wait below runs on the Swing event thread, so the window handles no other events
     * until it ends.
     */
    private void jToggleButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButton2ActionPerformed
        XTextDocument xDoc = null;
        if (aBean == null) {
            System.out.println("\nPress the first button to load the test document first.");
            return;
        }
        try {
            // Without a connection to the office there is no document to read.
            xDoc = UnoRuntime.queryInterface(XTextDocument.class, aBean.getDocument());
        } catch (NoConnectionException ex) {
            Logger.getLogger(MainJFrameTest.class.getName()).log(Level.SEVERE, null, ex);
            return;
        }
        // Wait until the user has selected something and pressed return.
        System.out.println("\nPlease select something in the test document and press then \"return\" to continues the example ...");
        // If a read throws, c keeps its previous value, so a failing first read leaves 'X' and the
        // loop goes on.
        char c = 'X';
        do {
            try {
                // At the end of the input read returns -1, which the cast turns into the same char
                // as (char) -1 in the loop test.
                c = (char) System.in.read();
            } catch (IOException ex) {
                Logger.getLogger(MainJFrameTest.class.getName()).log(Level.SEVERE, null, ex);
            }
            // The end of the input, as without a console, ends the wait too.
        } while (c != '\r' && c != '\n' && c != (char) -1);

        XFrame xframe = null;
        try {
            xframe = aBean.getFrame();
        } catch (NoConnectionException ex) {
            Logger.getLogger(MainJFrameTest.class.getName()).log(Level.SEVERE, null, ex);
            return;
        }
        // Get the document controller
        XController xController = xframe.getController();
        // Get the selection
        XSelectionSupplier xSelSupplier = UnoRuntime.queryInterface( XSelectionSupplier.class, xController );
        // Without an exception this only reads the selection; it depends on the bean's frame and
        // controller being live.
        Object oSelection = xSelSupplier.getSelection();
        

        // Get the selection service info
        XServiceInfo xServInfo = UnoRuntime.queryInterface( XServiceInfo.class, oSelection );
        // Possible are: com.sun.star.text.TextRanges
        // com.sun.star.text.TextGraphicObject or com.sun.star.text.TextTableCursor
        if(xServInfo.supportsService("com.sun.star.text.TextRanges") ){
            // A text selection is a list of ranges, one for each selected region, and each is
            // counted and printed on its own.
            XIndexAccess xIndexAccess = UnoRuntime.queryInterface( XIndexAccess.class, oSelection);
            int count = xIndexAccess.getCount();
            XTextRange xTextRange = null;
            for(int i = 0; i < count; i++){
                try {
                    // If this fails, the error is logged and xTextRange keeps the previous range,
                    // or stays null for the first.
                    xTextRange = UnoRuntime.queryInterface(XTextRange.class, xIndexAccess.getByIndex(i));
                } catch (com.sun.star.lang.IndexOutOfBoundsException ex) {
                    Logger.getLogger(MainJFrameTest.class.getName()).log(Level.SEVERE, null, ex);
                } catch (WrappedTargetException ex) {
                    Logger.getLogger(MainJFrameTest.class.getName()).log(Level.SEVERE, null, ex);
                }
                
                XAccessibleText xAccText = UnoRuntime.queryInterface( XAccessibleText.class, xTextRange );
                XSimpleText xSText = null;
                try {
                    xSText = UnoRuntime.queryInterface( XSimpleText.class, xIndexAccess.getByIndex(i) );
                } catch (com.sun.star.lang.IndexOutOfBoundsException ex) {
                    Logger.getLogger(MainJFrameTest.class.getName()).log(Level.SEVERE, null, ex);
                } catch (WrappedTargetException ex) {
                    Logger.getLogger(MainJFrameTest.class.getName()).log(Level.SEVERE, null, ex);
                }

                XTextCursor xTextCursor = null;
                xTextCursor = xDoc.getText().createTextCursorByRange(xTextRange);
                // The cursor starts at the beginning of the whole text that holds the range and is
                // moved onto the range just below.
                XWordCursor xWordCursor = UnoRuntime.queryInterface( XWordCursor.class,
                xTextRange.getText().getStart() );
                // Starts at 1 because the cursor already stands on the first word; each move to a
                // word that starts before the end of the selection adds one, so "a b c" gives 3.
                int textw = 1;
                // Places the cursor on the selected range so that counting starts from its first
                // word.
                xWordCursor.gotoRange(xTextRange, false);
                // Taken from the same text as the range, since both regions handed to the
                // comparison belong to that text.
                XTextRangeCompare xCompare = UnoRuntime.queryInterface(XTextRangeCompare.class, xTextRange.getText());
                try {
                    // The comparison runs only after a successful move; a result above zero means
                    // the new word starts before the end of the selection, so the loop stops at
                    // the last word or at the first word at or past the end.
                    while(xWordCursor.gotoNextWord( false) && xCompare.compareRegionStarts(xWordCursor, xTextRange.getEnd()) > 0){
                        textw ++;
                    }
                } catch (com.sun.star.lang.IllegalArgumentException ex) {
                    // If the two regions cannot be compared, the error is logged and the count
                    // reached so far is printed.
                    Logger.getLogger(MainJFrameTest.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Printed once for each range of the selection.
                System.out.println("\n\nTotal words: "+textw+"\n");
                System.out.println("You have selected a text range: \"" + xTextRange.getString() + "\"." +
                "\n");
           }
        }

        // These checks are separate ifs, so each service the selection supports prints its own
        // line, after the text ranges part if that also matched.
        if ( xServInfo.supportsService("com.sun.star.text.TextGraphicObject") ){
          System.out.println( "You have selected a graphics." );
        }

        if ( xServInfo.supportsService("com.sun.star.text.TextTableCursor") ){
          System.out.println( "You have selected a text table." );
        }
    }//GEN-LAST:event_jToggleButton2ActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The window is built and changed on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                
                // The frame is not kept in a variable; the lines below reach the internal frame
                // through its static field.
                new MainJFrameTest().setVisible(true);
                // On a JInternalFrame setLayout goes to its content pane, replacing the
                // GroupLayout there, so a viewer added later fills the center.
                jInternalFrame1.setLayout (new BorderLayout());

                // remove the mouse listeners of the internal frame's title bar
                for(MouseListener listener:((BasicInternalFrameUI)jInternalFrame1.getUI()).getNorthPane().getMouseListeners()){
                ((BasicInternalFrameUI)jInternalFrame1.getUI()).getNorthPane().removeMouseListener(listener);
                }
            }
        });
    }

    // Variables declaration//GEN-BEGIN:variables
    private static javax.swing.JInternalFrame jInternalFrame1;
    /**
     * Holds the internal frame above the row with both toggle buttons.
     */
    private javax.swing.JPanel jPanel1;
    private javax.swing.JToggleButton jToggleButton1;
    private javax.swing.JToggleButton jToggleButton2;
    // End of variables declaration//GEN-END:variables

}
