/*
 * Opens a document read-only inside an office viewer hosted in a Swing internal frame, then
 * adjusts its zoom and can shut the office process down. openDoc starts an office process that
 * listens on a named pipe and connects the bean over that pipe. It then loads the file, sets the
 * zoom to 100 and stores the bean and viewer in static fields for the getters. The zoom methods
 * and terminateRemoteDesktop take the bean as an argument, so they work on whichever bean the
 * caller passes. They depend on openDoc having connected it and loaded a document first.
 */
package OpenOffice;

import com.sun.star.beans.PropertyState;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.PropertyVetoException;
import com.sun.star.beans.UnknownPropertyException;
import com.sun.star.comp.beans.HasConnectionException;
import com.sun.star.comp.beans.NoConnectionException;
import com.sun.star.comp.beans.OOoBean;
import com.sun.star.comp.beans.SystemWindowException;
import com.sun.star.lang.WrappedTargetException;
import com.sun.star.uno.UnoRuntime;

import java.awt.Container;
import java.net.MalformedURLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public class OOfficeDoc {

    /**
     * Pipe connection string used in three places: the launch command's -accept option, the bean's
     * connection URL and the URL resolved in terminateRemoteDesktop. Changing it changes all three
     * together.
     */
    private static String _interProcCommunicationString = "pipe,name=Sample_Office";
    /**
     * Set only at the end of a successful openDoc; it stays null until then and after a failed
     * open.
     */
    private static OfficeBean aViewer = null;
    private static OOoBean aBean = null;
    /**
     * Office install directory; the launcher is found at ooPath + "/program/soffice", so this must
     * be set before openDoc runs.
     */
    public static String ooPath;
    /**
     * Percentage last written to the view's ZoomValue by openDoc or the zoom methods.
     */
    public static short Zoom;

    /**
     * Returns 0 once the document is loaded and -1 if launching, connecting or loading throws.
     * Window and zoom failures after loading are only logged.
     */
    public static int openDoc(OfficeBean aViewer1, OOoBean aBean1, JInternalFrame docjInternalFrame, String docURL) {

        // Clears the passed bean before reuse, so a document it showed before is dropped before
        // the new one loads.
        if (aBean1 != null) {
            aBean1.clear();
        }
        // With no viewer, a new applet and bean are built and used. They stay local to this call
        // until they are copied into the static fields at the end.
        if (aViewer1 == null) {
            aViewer1 = new OfficeBean();
            aViewer1.initialize();
            aViewer1.start();
            aBean1 = aViewer1.getABean();
            aBean1.setAllBarsVisible(false);
            Container c = docjInternalFrame.getContentPane();
            //removing officebean from CONTENTpANE Of docjInternalFrame
            c.removeAll();
            c.repaint();
            docjInternalFrame.repaint();
            //adding officebean to the  CONTENTpANE Of docjInternalFrame
            docjInternalFrame.add(aViewer1);
            docjInternalFrame.updateUI();
        }
        try {
            aBean1.setAllBarsVisible(false);

            // The content pane is emptied and the viewer re-added on every call, so the frame only
            // ever holds this one viewer.
            Container c = docjInternalFrame.getContentPane();
            //removing officebean from CONTENTpANE Of docjInternalFrame
            c.removeAll();
            c.repaint();
            docjInternalFrame.repaint();
            //adding officebean to the  CONTENTpANE Of docjInternalFrame
            docjInternalFrame.add(aViewer1);
            docjInternalFrame.updateUI();
            docjInternalFrame.setVisible(true);
            docjInternalFrame.setSize(570, 770);

            //executing soffice
            String[] commandLine = {ooPath + "/program/soffice", "-invisible", "-nologo", "-accept="
                    + _interProcCommunicationString + ";urp;StarOffice.ServiceManager"};
            // Starts a new office process on every call. The 500 ms sleep gives it time to open
            // the pipe before the bean connects.
            Runtime.getRuntime().exec(commandLine);
            try {
                // wait a bit until the process has started
                Thread.sleep(500);
            } catch (InterruptedException ex) {
                Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
            }

            // connect to the already started  soffice
            try {
                // Connects only when the bean has no connection yet, so later calls reuse the
                // existing link.
                if (aBean1.getOOoConnection() == null) {
                    System.out.println("edo mpike sto coonect tu openoffice");
                    aBean1.startOOoConnection("uno:" + _interProcCommunicationString + ";urp;StarOffice.ServiceManager");
                }
            } catch (MalformedURLException ex) {
                Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
            } catch (HasConnectionException ex) {
                Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
            }
            // actually open the document
            PropertyValue loadProperties[] = new PropertyValue[1];
            //documents must always opened as read only

            loadProperties[0] = new PropertyValue(
                    "ReadOnly", 0,
                    new Boolean(true),
                    PropertyState.DIRECT_VALUE);

            aBean1.loadFromURL("file:///" + docURL, loadProperties);
            docjInternalFrame.setTitle(docURL);

        } catch (Exception ex) {

            // Any exception in the block above lands here: the frame is hidden, a dialog is shown,
            // the bean is cleared, and the static fields keep their earlier values.
            docjInternalFrame.setVisible(false);
            JOptionPane.showMessageDialog(null,
                    " An error occurs while opening the file. Please try again. ", "Opening File Error", JOptionPane.ERROR_MESSAGE);
            if (aBean1 != null) {
                aBean1.clear();
            }
            return -1;

        }
        try {
            // Attaches the office window to the bean after loading; failures are logged and
            // openDoc still returns 0.
            aBean1.aquireSystemWindow();

        } catch (SystemWindowException ex) {
            Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoConnectionException ex) {
            Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Each successfully opened document starts at 100 percent, whatever zoom the previous one
        // had.
        resetZoom(aBean1);
        Zoom = 100;
        docjInternalFrame.updateUI();

        // Publishes the bean and viewer so that getABean and getAViewer return them.
        OOfficeDoc.aBean = aBean1;
        OOfficeDoc.aViewer = aViewer1;

        return 0;
    }

    /**
     * Reads ZoomValue from the current controller's view settings, lowers it by 10 and writes it
     * back. For example, 100 becomes 90.
     */
    public static void zoomOut(OOoBean aBean1) {
        // The model comes from the bean's loaded document; a missing connection is only logged,
        // and xModel stays null.
        com.sun.star.frame.XModel xModel = null;
        try {
            xModel =
                    UnoRuntime.queryInterface(com.sun.star.frame.XModel.class,
                    aBean1.getDocument());
        } catch (NoConnectionException ex) {
            Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
        }

        com.sun.star.view.XViewSettingsSupplier xViewSettings =
                UnoRuntime.queryInterface(com.sun.star.view.XViewSettingsSupplier.class,
                xModel.getCurrentController());
        short zoom = 0;
        try {
            // get the zoom level
            zoom = (Short) xViewSettings.getViewSettings().getPropertyValue("ZoomValue");
        } catch (UnknownPropertyException ex) {
            Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WrappedTargetException ex) {
            Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The compound assignment narrows the float result back to short, so the view receives a
        // short value.
        zoom -= 10.0f;
        Zoom = zoom;
        try {
            xViewSettings.getViewSettings().setPropertyValue("ZoomValue", zoom);
        } catch (UnknownPropertyException ex) {
            Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
        } catch (com.sun.star.lang.IllegalArgumentException ex) {
            Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WrappedTargetException ex) {
            Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same path as zoomOut, but raises the zoom by 10 inside one try block, so a failed read skips
     * the write.
     */
    public static void zoomIn(OOoBean aBean1) {
        com.sun.star.frame.XModel xModel = null;
        try {
            xModel =
                    UnoRuntime.queryInterface(com.sun.star.frame.XModel.class,
                    aBean1.getDocument());
        } catch (NoConnectionException ex) {
            Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
        }

        com.sun.star.view.XViewSettingsSupplier xViewSettings =
                UnoRuntime.queryInterface(com.sun.star.view.XViewSettingsSupplier.class,
                xModel.getCurrentController());
        try {
            // get the zoom level
            short zoom =
                    (Short) xViewSettings.getViewSettings().getPropertyValue("ZoomValue");
            // increase the zoom level

            zoom += 10.0f;
            // Zoom is updated before the write; for example, a read of 100 stores 110 here and
            // sends 110 to the view.
            Zoom = zoom;
            xViewSettings.getViewSettings().setPropertyValue("ZoomValue", zoom);

        } catch (UnknownPropertyException ex) {
            Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
        } catch (com.sun.star.lang.IllegalArgumentException ex) {
            Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WrappedTargetException ex) {
            Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Sets ZoomValue to 100 directly, without reading the current level first.
     */
    public static void resetZoom(OOoBean aBean1) {
        com.sun.star.frame.XModel xModel = null;
        try {
            xModel =
                    UnoRuntime.queryInterface(com.sun.star.frame.XModel.class,
                           aBean1.getDocument());
        } catch (NoConnectionException ex) {
            Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
        }
        com.sun.star.view.XViewSettingsSupplier xViewSettings =
                UnoRuntime.queryInterface(com.sun.star.view.XViewSettingsSupplier.class,
                xModel.getCurrentController());
        try {

            // set a new zoom level
            xViewSettings.getViewSettings().setPropertyValue("ZoomValue", new Short("100"));
            // Zoom changes only if the write did not throw.
            Zoom = 100;
        } catch (UnknownPropertyException ex) {
            Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
        } catch (com.sun.star.lang.IllegalArgumentException ex) {
            Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WrappedTargetException ex) {
            Logger.getLogger(OOfficeDoc.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Drops the bean's own connection first, then opens a separate UNO bridge to the same pipe to
     * reach the office desktop. Exceptions from any step propagate to the caller.
     */
    public static boolean terminateRemoteDesktop(OOoBean aBean1) throws Exception {
        com.sun.star.uno.XComponentContext xRemoteContext = null;
        com.sun.star.uno.XComponentContext xLocalContext = null;
        String unoUrl = null;

        unoUrl = "uno:" + _interProcCommunicationString + ";urp;StarOffice.ServiceManager";
        aBean1.stopOOoConnection();


        //    connect to the running OpenOffice.org via a pipe
        xLocalContext = com.sun.star.comp.helper.Bootstrap.createInitialComponentContext(null);
        com.sun.star.lang.XMultiComponentFactory xLocalServiceManager = xLocalContext.getServiceManager();
        // Resolves the pipe URL through a locally bootstrapped UnoUrlResolver; this works only
        // while the office process is still listening.
        Object urlResolver = xLocalServiceManager.createInstanceWithContext("com.sun.star.bridge.UnoUrlResolver", xLocalContext);
        com.sun.star.bridge.XUnoUrlResolver xUnoUrlResolver = UnoRuntime.queryInterface(com.sun.star.bridge.XUnoUrlResolver.class, urlResolver);
        Object initialObject = xUnoUrlResolver.resolve(unoUrl);
        com.sun.star.beans.XPropertySet xPropertySet = UnoRuntime.queryInterface(com.sun.star.beans.XPropertySet.class, initialObject);
        // The remote DefaultContext provides the service manager that creates the Desktop on the
        // office side.
        Object context = xPropertySet.getPropertyValue("DefaultContext");
        xRemoteContext = UnoRuntime.queryInterface(com.sun.star.uno.XComponentContext.class, context);
        Object desk = xRemoteContext.getServiceManager().createInstanceWithContext("com.sun.star.frame.Desktop", xRemoteContext);
        // Returns the desktop's terminate result, which is true if the office agreed to shut down.
        com.sun.star.frame.XDesktop xDesk = UnoRuntime.queryInterface(com.sun.star.frame.XDesktop.class, desk);
//    terminate soffice through XDesktop
        return xDesk.terminate();
    }

    /**
     * @return the aViewer
     */
    public static OfficeBean getAViewer() {
        // Returns the viewer stored by the last successful openDoc, or null if none succeeded yet.
        return aViewer;
    }

    /**
     * @return the aBean
     */
    public static OOoBean getABean() {
        // Returns the bean stored by the last successful openDoc, or null if none succeeded yet.
        return aBean;
    }
}
