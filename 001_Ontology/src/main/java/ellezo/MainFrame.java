/*
 * Runs the desktop tool that shows one document at a time, a PDF in a Browser or any other file in
 * an office viewer, and keeps that document's annotations in step with an ontology server. ooMode
 * decides which viewer path each action takes, and docPath, annotations and owlModel are the state
 * the actions share; most actions first check that a document is open, an ontology is connected,
 * or both. An annotation creates an ontology instance, highlights the text, indexes it and then
 * adds a row to the annotations panel. Searches are passed to Search, and the results table is
 * then rebuilt from Search.results. main reads the configuration and builds the index before it
 * creates the window on the event thread.
 */
package ellezo;

import Index.IndexJDialog;

import Multivalent.PDFDoc;
import Multivalent.PDFText;

import Ontology.AnnotationObj;
import Ontology.Ontology;
import Ontology.ProtegeServer;

import OpenOffice.OOfficeDoc;
import OpenOffice.TextSelection;

import PeldaRa.AutoAnnotatorResults;

import Search.DiamondIcon;
import Search.SearchResultObj;
import Search.Search;

import com.sun.star.uno.UnoRuntime;
import com.sun.star.view.XSelectionSupplier;

import edu.stanford.smi.protege.model.Project;
import edu.stanford.smi.protegex.owl.model.OWLModel;
import edu.stanford.smi.protegex.owl.model.RDFSNamedClass;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import multivalent.Browser;

/**
 * The main window: the open document and its annotations, the ontology connection, the indexes
 * and the search panel. Other classes reach its components and state through the static fields.
 */
public class MainFrame extends javax.swing.JFrame {

    /**
     * Set to NO_INDEX when no index is listed. initIndexMenu ticks the menu item equal to it.
     * selectIndex hands the choice to initConfiguration.modifyConfig instead of setting this field
     * itself.
     */
    public static String selectedIndex;
    /**
     * The server address, user and password are read by connect and written through modifyConfig
     * when the settings dialog is confirmed.
     */
    public static String serverIP;
    public static String serverUser;
    public static String serverPass;
    /**
     * Null while no ontology is open, which checkOntology tests for. openProject and disconnect
     * copy it into Search.owlModel, so both always point at the same model.
     */
    public static OWLModel owlModel;
    /** Text of the annotated selections, waiting to be added to the Index index. */
    public static String textForIndexing = "";
    /**
     * docManualAnnotation sets this before it creates the instance and indexes. This class clears
     * it only when that creation fails.
     */
    public static boolean wholeDocAnnotFlag = false;
    /** True while the open document is an office document, false for a PDF. */
    public static boolean ooMode = false;
    /** 1 when the selected text is being annotated, else the whole document. */
    public static int aFlag = 0;
    /** 1 while the suggestions dialog is up. */
    public static int peldaRaFlag = 0;

    /**
     * Stands in for the selected index when indexList.txt names no index.
     */
    public static final String NO_INDEX = "No Index Available";

    /** The PDF browser, the office selection, the open document's path and annotations. */
    public Browser browser;
    /**
     * Null while a PDF is open. Each office document gets a new one, bound to the viewer's bean.
     */
    public TextSelection textSelection;
    public String docPath;
    /**
     * Kept in the same order as the rows of annotationsList, so a list row index is used directly
     * as an index into this list by the go-to, delete and class actions.
     */
    public ArrayList<AnnotationObj> annotations = new ArrayList<AnnotationObj>();
    /**
     * Null while not connected.
     */
    public ProtegeServer protegeServer;

    /** Creates new form MainFrame */
    public MainFrame() {
        // initComponents must run first: it creates indexMenu, which initIndexMenu then fills.
        initComponents();
        initIndexMenu();
    }

    /**
     * Builds every widget and wires each menu item and button to its action. Most component fields
     * are static, so each new frame replaces those that other classes see.
     */
    private void initComponents() {
        desktopPane = new javax.swing.JDesktopPane();
        // The arguments make each inner frame resizable, maximizable and iconifiable but not
        // closable, so neither panel can be closed.
        docjInternalFrame = new JInternalFrame("Document", true, false, true, true);
        annotationsjInternalFrame = new JInternalFrame("Annotations", true, false, true, true);
        annotationsListModel = new javax.swing.DefaultListModel<String>();
        annotationsList = new JList<String>(annotationsListModel);
        curPage = new JLabel("-");
        statusLabel = new JLabel("No ontology");
        keywordField = new JTextField(20);
        andorComboBox = new JComboBox<String>(new String[]{"AND", "OR"});
        searchTypeComboBox = new JComboBox<String>(new String[]{"Keyword", "Ontology", "Combined"});
        searchClassesLabel = new JLabel(" ");
        resultsTable = new JTable();
        suggestAnnotations = new JDialog(this, "Suggested Annotations", false);
        suggestCheckBoxPanel = new JPanel();
        indexCheckBox = new JCheckBox("Add the document to the general index");
        annotSuggestButton = new JButton("Annotate");
        ignoreSuggestButton = new JButton("Ignore");
        indexMenu = new JMenu("Index");

        // Closing the window does nothing by itself. The listener calls formWindowClosing, which
        // closes the office viewer, disconnects and exits.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("elleZo");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing();
            }
        });

        // menus
        javax.swing.JMenuBar menuBar = new javax.swing.JMenuBar();
        JMenu fileMenu = new JMenu("File");
        fileMenu.add(menuItem("Open...", evt -> openMenuItemActionPerformed()));
        fileMenu.add(menuItem("Settings...", evt -> settingsMenuItemActionPerformed()));
        fileMenu.addSeparator();
        fileMenu.add(menuItem("Exit", evt -> formWindowClosing()));
        menuBar.add(fileMenu);
        JMenu ontologyMenu = new JMenu("Ontology");
        ontologyMenu.add(menuItem("Connect...", evt -> connectMenuItemActionPerformed()));
        ontologyMenu.add(menuItem("Disconnect", evt -> disconnect()));
        menuBar.add(ontologyMenu);
        JMenu annotateMenu = new JMenu("Annotate");
        annotateMenu.add(menuItem("Annotate Selected Text...", evt -> annotateMenuItemActionPerformed(true)));
        annotateMenu.add(menuItem("Annotate Whole Document...", evt -> annotateMenuItemActionPerformed(false)));
        annotateMenu.addSeparator();
        annotateMenu.add(menuItem("Suggest for Selected Text", evt -> suggestForText()));
        annotateMenu.add(menuItem("Suggest for Whole Document", evt -> suggestForDocument()));
        menuBar.add(annotateMenu);
        menuBar.add(indexMenu);
        setJMenuBar(menuBar);

        // tool bar
        javax.swing.JToolBar toolBar = new javax.swing.JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(button("Zoom In", evt -> zoomIn()));
        toolBar.add(button("Zoom Out", evt -> zoomOut()));
        toolBar.add(button("Reset Zoom", evt -> resetZoom()));
        toolBar.addSeparator();
        toolBar.add(button("Previous Page", evt -> prevPage()));
        toolBar.add(new JLabel(" Page "));
        toolBar.add(curPage);
        toolBar.add(new JLabel(" "));
        toolBar.add(button("Next Page", evt -> nextPage()));
        toolBar.add(button("Go to Page...", evt -> goToPageActionPerformed()));
        toolBar.addSeparator();
        toolBar.add(statusLabel);

        // document and annotations
        docjInternalFrame.setBounds(0, 0, 570, 420);
        annotationsjInternalFrame.setBounds(575, 0, 330, 420);
        JPanel annotationButtons = new JPanel(new GridLayout(2, 2));
        annotationButtons.add(button("Go to", evt -> goToAnnotation(annotationsList.getSelectedIndex())));
        annotationButtons.add(button("Delete", evt -> deleteAnnotation(annotationsList.getSelectedIndex())));
        annotationButtons.add(button("Add Classes...", evt -> addClassesActionPerformed()));
        annotationButtons.add(button("Remove Class...", evt -> removeClassActionPerformed()));
        annotationsList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    goToAnnotation(annotationsList.getSelectedIndex());
                }
            }
        });
        annotationsjInternalFrame.getContentPane().add(new JScrollPane(annotationsList), BorderLayout.CENTER);
        annotationsjInternalFrame.getContentPane().add(annotationButtons, BorderLayout.SOUTH);
        desktopPane.add(docjInternalFrame);
        desktopPane.add(annotationsjInternalFrame);

        // search panel
        JPanel searchPanel = new JPanel(new BorderLayout());
        searchPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Search"));
        JPanel searchControls = new JPanel(new GridLayout(3, 1));
        JPanel searchRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        searchRow1.add(new JLabel("Keywords"));
        searchRow1.add(keywordField);
        searchRow1.add(andorComboBox);
        searchRow1.add(searchTypeComboBox);
        // The combo index plus one gives the search type: Keyword 1, Ontology 2, Combined 3. Only
        // type 1 skips the ontology check.
        searchRow1.add(button("Search", evt -> search(searchTypeComboBox.getSelectedIndex() + 1)));
        searchRow1.add(button("Proximity Search", evt -> proximitySearch(searchTypeComboBox.getSelectedIndex() + 1)));
        JPanel searchRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        searchRow2.add(button("Choose Instances...", evt -> chooseInstances()));
        searchRow2.add(button("Next Level", evt -> nextLevel()));
        searchRow2.add(button("Previous Level", evt -> previousLevel()));
        searchRow2.add(button("Similar", evt -> similarSearch()));
        searchRow2.add(button("Related", evt -> relatedSearch()));
        searchControls.add(searchRow1);
        searchControls.add(searchRow2);
        searchControls.add(searchClassesLabel);
        resultsTable.setRowHeight(18);
        resultsTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // The row index is used as an index into Search.results. That holds because
                // showResults adds rows in the order of the results and the table is not sorted.
                if (evt.getClickCount() == 2 && resultsTable.getSelectedRow() >= 0) {
                    openDocument(Search.results.get(resultsTable.getSelectedRow()).getPath());
                }
            }
        });
        // Fills the table at start-up from whatever Search.results holds; when it is null, only
        // the headers show.
        showResults();
        JScrollPane resultsPane = new JScrollPane(resultsTable);
        resultsPane.setPreferredSize(new java.awt.Dimension(900, 150));
        searchPanel.add(searchControls, BorderLayout.NORTH);
        searchPanel.add(resultsPane, BorderLayout.CENTER);

        // suggestions dialog, filled by AutoAnnotatorResults
        suggestCheckBoxPanel.setLayout(new javax.swing.BoxLayout(suggestCheckBoxPanel, javax.swing.BoxLayout.Y_AXIS));
        JPanel suggestButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        suggestButtons.add(indexCheckBox);
        suggestButtons.add(annotSuggestButton);
        suggestButtons.add(ignoreSuggestButton);
        suggestAnnotations.getContentPane().add(new JLabel(" Classes suggested from similar annotated documents:"), BorderLayout.NORTH);
        suggestAnnotations.getContentPane().add(new JScrollPane(suggestCheckBoxPanel), BorderLayout.CENTER);
        suggestAnnotations.getContentPane().add(suggestButtons, BorderLayout.SOUTH);

        getContentPane().add(toolBar, BorderLayout.NORTH);
        javax.swing.JSplitPane split = new javax.swing.JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT, desktopPane, searchPanel);
        // Gives three quarters of any extra height to the document and annotation frames and the
        // rest to the search panel.
        split.setResizeWeight(0.75);
        getContentPane().add(split, BorderLayout.CENTER);
        setSize(930, 930);
    }

    private static JMenuItem menuItem(String text, java.awt.event.ActionListener listener) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(listener);
        return item;
    }

    private static JButton button(String text, java.awt.event.ActionListener listener) {
        JButton b = new JButton(text);
        b.addActionListener(listener);
        return b;
    }

    // ---------------------------------------------------------------- indexes and settings

    /** Lists the indexes of indexList.txt in the Index menu; picking one selects it. */
    public void initIndexMenu() {
        // Clears the menu first, so calling this again, for example after indexing, rebuilds the
        // menu instead of adding items twice.
        indexMenu.removeAll();
        indexMenu.add(menuItem("Index Files...", evt -> new IndexJDialog(this, true).setVisible(true)));
        indexMenu.addSeparator();
        ArrayList<String> indexes = IndexJDialog.returnAndValidateIndexList();
        if (indexes.isEmpty()) {
            selectedIndex = NO_INDEX;
            JMenuItem none = new JMenuItem(NO_INDEX);
            none.setEnabled(false);
            indexMenu.add(none);
            return;
        }
        ButtonGroup group = new ButtonGroup();
        for (final String index : indexes) {
            // The item whose name equals selectedIndex starts ticked. With selectedIndex null, no
            // item is ticked.
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(index, index.equals(selectedIndex));
            // The loop variable is final, so each listener keeps its own index name.
            item.addActionListener(evt -> selectIndex(index));
            group.add(item);
            indexMenu.add(item);
        }
    }

    /** Makes the index the one searched, and keeps the choice in conf.ini. */
    public void selectIndex(String index) {
        // Passes the current K value, office path and server settings back unchanged, so only the
        // index in conf.ini changes.
        initConfiguration.modifyConfig(initConfiguration.kFactorValue, initConfiguration.ooPathValue, index,
                serverIP, serverUser, serverPass);
    }

    private void settingsMenuItemActionPerformed() {
        JTextField kField = new JTextField(Integer.toString(initConfiguration.kFactorValue));
        JTextField ooField = new JTextField(initConfiguration.ooPathValue, 25);
        JTextField ipField = new JTextField(serverIP);
        JTextField userField = new JTextField(serverUser);
        javax.swing.JPasswordField passField = new javax.swing.JPasswordField(serverPass);
        JPanel panel = new JPanel(new GridLayout(5, 2));
        panel.add(new JLabel("K (similar documents)"));
        panel.add(kField);
        panel.add(new JLabel("OpenOffice path"));
        panel.add(ooField);
        panel.add(new JLabel("Ontology server address"));
        panel.add(ipField);
        panel.add(new JLabel("User"));
        panel.add(userField);
        panel.add(new JLabel("Password"));
        panel.add(passField);
        if (JOptionPane.showConfirmDialog(this, panel, "Settings", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        // Nothing is saved unless K parses after trimming: " 5 " gives 5, while "5.0" or an empty
        // field shows the error and returns.
        int k;
        try {
            k = Integer.parseInt(kField.getText().trim());
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "K must be a whole number", "Settings", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // A null selectedIndex is written as an empty string. The password field's chars become
        // the saved String.
        initConfiguration.modifyConfig(k, ooField.getText(), selectedIndex == null ? "" : selectedIndex,
                ipField.getText(), userField.getText(), new String(passField.getPassword()));
    }

    // ---------------------------------------------------------------- ontology

    private void connectMenuItemActionPerformed() {
        // Null means connecting failed and connect has already shown why.
        Collection<String> names = connect();
        if (names == null) {
            return;
        }
        // An array of choices makes the dialog offer the project names as a pick list. Cancel
        // returns null, and then no project is opened.
        Object name = JOptionPane.showInputDialog(this, "Project", "Open Ontology", JOptionPane.PLAIN_MESSAGE, null,
                names.toArray(), null);
        if (name != null) {
            openProject(name.toString());
        }
    }

    /** Connects to the ontology server of the settings; gives its projects, or null after saying why not. */
    public Collection<String> connect() {
        // Disconnects first, so the old connection is closed and owlModel cleared even when the
        // new connection fails.
        disconnect();
        protegeServer = new ProtegeServer();
        // A null result means failure. getServer then tells the two cases apart: null means no
        // server answered, otherwise the login was refused.
        if (protegeServer.connect(serverIP, serverUser, serverPass) == null) {
            String why = protegeServer.getServer() == null ? "No ontology server answers at " + serverIP
                    : "Wrong user name or password for " + serverUser;
            protegeServer = null;
            JOptionPane.showMessageDialog(this, why, "Ontology Server", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        return protegeServer.getAvailableProjectNames();
    }

    /** Opens the project's ontology and makes sure it holds the annotation properties. */
    public void openProject(String name) {
        Project project = protegeServer.openProject(name);
        if (project == null) {
            JOptionPane.showMessageDialog(this, "Cannot open the project " + name, "Ontology Server", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Both model references are set before chekOntology runs and before loadAnnotations, which
        // reads owlModel.
        owlModel = project.getKnowledgeBase();
        Search.owlModel = owlModel;
        Ontology.chekOntology(owlModel);
        statusLabel.setText("Ontology: " + name + " at " + serverIP);
        // docPath stays null until a document opens, so there is nothing to load before that.
        if (docPath != null) {
            loadAnnotations();
        }
    }

    public void disconnect() {
        if (protegeServer != null) {
            protegeServer.disconect();
        }
        protegeServer = null;
        owlModel = null;
        Search.owlModel = null;
        statusLabel.setText("No ontology");
    }

    /**
     * Warns and returns false when no ontology is open; callers stop on false.
     */
    private boolean checkOntology() {
        if (owlModel == null) {
            JOptionPane.showMessageDialog(this, "Connect to an ontology first (Ontology > Connect)", "Ontology", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    private boolean checkDocument() {
        if (docPath == null) {
            JOptionPane.showMessageDialog(this, "Open a document first (File > Open)", "Document", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /** Ticks of the ontology's classes in a dialog; null when cancelled. */
    private ArrayList<String> chooseClasses(String title) {
        ArrayList<JCheckBox> boxes = new ArrayList<JCheckBox>();
        JPanel panel = new JPanel(new GridLayout(0, 1));
        for (RDFSNamedClass cls : owlModel.getUserDefinedRDFSNamedClasses()) {
            JCheckBox box = new JCheckBox(cls.getLocalName());
            boxes.add(box);
            panel.add(box);
        }
        JScrollPane pane = new JScrollPane(panel);
        pane.setPreferredSize(new java.awt.Dimension(300, 300));
        if (JOptionPane.showConfirmDialog(this, pane, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return null;
        }
        ArrayList<String> classes = new ArrayList<String>();
        for (JCheckBox box : boxes) {
            if (box.isSelected()) {
                classes.add(box.getText());
            }
        }
        return classes;
    }

    // ---------------------------------------------------------------- documents

    private void openMenuItemActionPerformed() {
        JFileChooser chooser = new JFileChooser();
        // The filter only narrows what the chooser lists. openDocument chooses the viewer by the
        // ".pdf" ending alone.
        chooser.setFileFilter(new FileNameExtensionFilter("PDF and office documents", "pdf", "doc", "odt", "rtf", "txt"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            openDocument(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    /** Opens a PDF in the browser, any other document in the office viewer. */
    public void openDocument(String path) {
        // The test ignores case, so "Report.PDF" opens as a PDF. Every other ending goes to the
        // office viewer.
        if (path.toLowerCase().endsWith(".pdf")) {
            openPDF(path);
        } else {
            openOfficeDocument(path);
        }
    }

    public void openPDF(String path) {
        // A new Browser is made for each PDF. If opening fails, the method returns before docPath,
        // ooMode or the document frame change.
        browser = new Browser();
        try {
            browser.open(new File(path));
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, " An error occurs while opening the file. Please try again. ",
                    "Opening File Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Switches to PDF mode: textSelection is dropped, so later actions take the PDF path.
        ooMode = false;
        textSelection = null;
        docPath = path;
        // Removes the previous viewer from the document frame before the new one is added.
        docjInternalFrame.getContentPane().removeAll();
        docjInternalFrame.getContentPane().add(new JScrollPane(browser), BorderLayout.CENTER);
        docjInternalFrame.setTitle(path);
        docjInternalFrame.setVisible(true);
        docjInternalFrame.revalidate();
        PDFDoc.init(path);
        curPage.setText("1");
        // Runs last, after the document, mode and path are set, because loading draws onto the
        // open document.
        loadAnnotations();
    }

    public void openOfficeDocument(String path) {
        // A nonzero result means the document did not open, and the frame's state is left as it
        // was.
        if (OOfficeDoc.openDoc(OOfficeDoc.getAViewer(), OOfficeDoc.getABean(), docjInternalFrame, path) != 0) {
            return;
        }
        ooMode = true;
        // browser is null in office mode; the page actions check this and ooMode before using it.
        browser = null;
        docPath = path;
        curPage.setText("-");
        textSelection = new TextSelection(OOfficeDoc.getABean());
        loadAnnotations();
    }

    /** Reads the open document's annotations from the ontology, colours and draws them. */
    public void loadAnnotations() {
        // Starts from an empty list, so with no ontology connected the document shows no
        // annotations and the panel is cleared.
        annotations = new ArrayList<AnnotationObj>();
        if (owlModel != null) {
            ArrayList<AnnotationObj> sorted = AnnotationObj.sortAnnotations(
                    new ArrayList<AnnotationObj>(Ontology.getInsancesForDoc(owlModel, docPath)), ooMode);
            for (AnnotationObj annot : sorted) {
                // Each colour is chosen against the annotations already added, in sorted order,
                // from the new one's pos and count.
                annot.color = AnnotationObj.chooseColor(annotations, annot.pos, annot.count);
                annotations.add(annot);
            }
        }
        if (ooMode) {
            textSelection.drawDocument(annotations);
        } else {
            for (AnnotationObj annot : annotations) {
                // pos -1 marks a whole-document annotation; in PDF mode its text is set to "Whole
                // Document". goToAnnotation and deleteAnnotation draw nothing for it.
                if (annot.pos == -1) {
                    annot.annotatedText = "Whole Document";
                }
            }
            PDFText.drawPage(browser, annotations);
        }
        refreshAnnotationsList();
    }

    private void refreshAnnotationsList() {
        annotationsListModel.clear();
        for (AnnotationObj annot : annotations) {
            // The page prefix appears only when page is above zero: page 3 gives a row starting
            // "p.3  ", and page 0 gives no prefix.
            annotationsListModel.addElement((annot.page > 0 ? "p." + annot.page + "  " : "") + annot.annotatedText + "  " + annot.classes);
        }
        annotationsjInternalFrame.setTitle("Annotations (" + annotations.size() + ")");
        annotationsjInternalFrame.setVisible(true);
    }

    /**
     * Each zoom action goes to the office viewer in office mode, and to the browser only once a
     * PDF has opened.
     */
    public void zoomIn() {
        if (ooMode) {
            OOfficeDoc.zoomIn(OOfficeDoc.getABean());
        } else if (browser != null) {
            PDFDoc.ZoomIn(browser);
        }
    }

    public void zoomOut() {
        if (ooMode) {
            OOfficeDoc.zoomOut(OOfficeDoc.getABean());
        } else if (browser != null) {
            PDFDoc.ZoomOut(browser);
        }
    }

    public void resetZoom() {
        if (ooMode) {
            OOfficeDoc.resetZoom(OOfficeDoc.getABean());
        } else if (browser != null) {
            PDFDoc.ResetZoom(browser);
        }
    }

    public void nextPage() {
        if (!ooMode && browser != null) {
            PDFDoc.goToNextPage(browser);
            // Highlights are drawn one page at a time, so each page change draws the new page's
            // annotations.
            PDFText.drawPage(browser, annotations);
        }
    }

    public void prevPage() {
        if (!ooMode && browser != null) {
            PDFDoc.goToPrevPage(browser);
            PDFText.drawPage(browser, annotations);
        }
    }

    public void goToPage(long page) {
        if (!ooMode && browser != null) {
            PDFDoc.goToPage(browser, page);
            PDFText.drawPage(browser, annotations);
        }
    }

    private void goToPageActionPerformed() {
        if (ooMode || browser == null) {
            return;
        }
        // The Browser reports the page count as a string attribute.
        String page = JOptionPane.showInputDialog(this, "Page (1 - " + browser.getCurDocument().getAttr("pages") + ")");
        // Cancel gives null, and trim then throws. Text that is not a number throws too, and the
        // catch takes both. A number outside the range is ignored: in a 10-page PDF, 12 does
        // nothing.
        try {
            int p = Integer.parseInt(page.trim());
            if (p >= 1 && p <= Integer.parseInt(browser.getCurDocument().getAttr("pages"))) {
                goToPage(p);
            }
        } catch (RuntimeException ex) {
            // no page number given
        }
    }

    // ---------------------------------------------------------------- annotation

    private void annotateMenuItemActionPerformed(boolean selectedText) {
        // The document is checked before the ontology, so at most one warning shows.
        if (!checkDocument() || !checkOntology()) {
            return;
        }
        ArrayList<String> classes = chooseClasses(selectedText ? "Annotate Selected Text" : "Annotate Whole Document");
        if (classes == null || classes.isEmpty()) {
            return;
        }
        if (selectedText) {
            textManualAnnotation(classes);
        } else {
            docManualAnnotation(classes);
        }
    }

    /** Annotates the selected text with the classes, highlights it and indexes it. */
    public void textManualAnnotation(ArrayList<String> classes) {
        // This check repeats the caller's, since the method is public and can be called without
        // it.
        if (!checkOntology()) {
            return;
        }
        AnnotationObj annot = new AnnotationObj();
        if (ooMode) {
            // Measures the current selection. The getters that follow read what this measured.
            textSelection.caclulateSelectedPosition();
            if (textSelection.getPosition() == -1 || textSelection.getLength() == 0) {
                JOptionPane.showMessageDialog(null, "No Text Selected", "Warning", JOptionPane.WARNING_MESSAGE);
                return;
            }
            annot.pos = textSelection.getPosition();
            annot.count = textSelection.getLength();
            annot.line = textSelection.getLine();
            // The cast to float comes before the division, so 25 words out of 200 gives 12.5 and
            // not 0. A word total of zero gives Infinity or NaN, not an exception.
            annot.percent = (float) textSelection.getLength() / textSelection.getTotalWords() * 100;
            annot.annotatedText = TextSelection.textSummary(textSelection.getText());
        } else {
            // Clears the text first, so a null after measuring means nothing is selected now and
            // not a stale earlier selection.
            PDFText.text = null;
            PDFText.caclulateSelectedPosition(browser);
            if (PDFText.text == null) {
                return;
            }
            annot.pos = PDFText.start;
            // In PDF mode the count field holds PDFText.end.
            annot.count = PDFText.end;
            annot.percent = (float) PDFText.wordsCount / PDFDoc.totalWords * 100;
            // The current page comes from the Browser's "page" attribute string.
            annot.page = Integer.parseInt(browser.getCurDocument().getAttr("page"));
            annot.annotatedText = PDFText.text;
        }
        annot.color = AnnotationObj.chooseColor(annotations, annot.pos, annot.count);
        // A null instance name means the ontology instance was not made. The pending index text is
        // cleared and nothing is drawn or listed.
        annot.instanceName = Ontology.createInstance(owlModel, docPath, classes, annot.pos, annot.count,
                annot.percent, annot.line, annot.page, annot.annotatedText);
        if (annot.instanceName == null) {
            textForIndexing = "";
            return;
        }
        if (ooMode) {
            try {
                // Drawing failures are only logged; the annotation is still indexed and listed.
                textSelection.drawText(annot.pos, annot.count, annot.color);
            } catch (Exception ex) {
                Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            PDFText.drawSelection(browser, annot.color);
        }
        // Indexing runs before the annotation joins the list, and only after the instance exists.
        IndexJDialog.indexAnnotatedText();
        addAnnotation(annot, classes);
    }

    /** Annotates the whole document with the classes and indexes the whole file. */
    public void docManualAnnotation(ArrayList<String> classes) {
        if (!checkOntology()) {
            return;
        }
        // Set before creating the instance and indexing, so both see a whole-document annotation.
        // It is reset only if creation fails.
        wholeDocAnnotFlag = true;
        AnnotationObj annot = new AnnotationObj();
        // pos, count, line and page keep their AnnotationObj defaults, so nothing on the page is
        // highlighted.
        annot.percent = 100;
        annot.annotatedText = "Whole Document";
        annot.color = AnnotationObj.chooseColor(annotations, annot.pos, annot.count);
        annot.instanceName = Ontology.createInstance(owlModel, docPath, classes, annot.pos, annot.count,
                annot.percent, annot.line, annot.page, annot.annotatedText);
        if (annot.instanceName == null) {
            wholeDocAnnotFlag = false;
            return;
        }
        IndexJDialog.indexAnnotatedText();
        addAnnotation(annot, classes);
    }

    private void addAnnotation(AnnotationObj annot, ArrayList<String> classes) {
        annot.docURL = docPath;
        for (String cls : classes) {
            // Only class names the ontology finds join the listed annotation. Others are dropped
            // from the row, although createInstance was given the whole list.
            if (owlModel.getOWLNamedClass(cls) != null) {
                annot.classes.add(cls);
            }
        }
        annotations.add(annot);
        refreshAnnotationsList();
    }

    public void goToAnnotation(int i) {
        if (i < 0 || i >= annotations.size()) {
            return;
        }
        AnnotationObj annot = annotations.get(i);
        if (ooMode) {
            // Office documents scroll to the annotation's line. In a PDF, a whole-document
            // annotation (pos -1) has nothing to move to.
            textSelection.moveViewToAnnot(annot.line);
        } else if (annot.pos != -1) {
            // The page attribute is a string, so the long page is turned into text for the
            // comparison. The page changes only when it differs.
            if (!Long.toString(annot.page).equals(browser.getCurDocument().getAttr("page"))) {
                goToPage(annot.page);
            }
            PDFText.moveToNode(browser, annot.pos);
        }
    }

    public void deleteAnnotation(int i) {
        if (i < 0 || i >= annotations.size()) {
            return;
        }
        AnnotationObj annot = annotations.get(i);
        // A PDF highlight is undrawn only when it is on the page shown; the ontology instance is
        // deleted in every case.
        if (annot.pos != -1) {
            if (ooMode) {
                textSelection.unDrawText(annot.pos, annot.count);
            } else if (Long.toString(annot.page).equals(browser.getCurDocument().getAttr("page"))) {
                PDFText.unDrawText(browser, annot.pos, annot.count);
                browser.repaint();
            }
        }
        Ontology.deleteInstance(owlModel, annot.instanceName);
        // Removing by the same index keeps annotations aligned with the rows that
        // refreshAnnotationsList rebuilds.
        annotations.remove(i);
        refreshAnnotationsList();
    }

    public void addClassesToAnnotation(int i, ArrayList<String> classes) {
        // No range check here; both callers pass a selected row, which is zero or more.
        AnnotationObj annot = annotations.get(i);
        Ontology.addClassesToInstance(owlModel, annot.instanceName, classes);
        // The ontology gets the whole list, while names the annotation already has are not listed
        // twice.
        for (String cls : classes) {
            if (!annot.classes.contains(cls)) {
                annot.classes.add(cls);
            }
        }
        refreshAnnotationsList();
    }

    public void removeClassFromAnnotation(int i, String cls) {
        AnnotationObj annot = annotations.get(i);
        Ontology.deleteClassFromInstance(owlModel, annot.instanceName, cls);
        annot.classes.remove(cls);
        refreshAnnotationsList();
    }

    private void addClassesActionPerformed() {
        int i = annotationsList.getSelectedIndex();
        if (i < 0 || !checkOntology()) {
            return;
        }
        ArrayList<String> classes = chooseClasses("Add Classes");
        if (classes != null && !classes.isEmpty()) {
            addClassesToAnnotation(i, classes);
        }
    }

    private void removeClassActionPerformed() {
        int i = annotationsList.getSelectedIndex();
        if (i < 0 || !checkOntology()) {
            return;
        }
        // Offers only the classes the annotation now has; Cancel returns null and nothing is
        // removed.
        Object cls = JOptionPane.showInputDialog(this, "Class", "Remove Class", JOptionPane.PLAIN_MESSAGE, null,
                annotations.get(i).classes.toArray(), null);
        if (cls != null) {
            removeClassFromAnnotation(i, cls.toString());
        }
    }

    // ---------------------------------------------------------------- suggestions

    /** Suggests classes for the selected text from the annotated documents most like it. */
    public void suggestForText() {
        if (!checkDocument() || !checkOntology()) {
            return;
        }
        // aFlag 1 marks a selected-text suggestion, and peldaRaFlag 1 marks the suggestions dialog
        // as up.
        aFlag = 1;
        peldaRaFlag = 1;
        String text;
        if (ooMode) {
            // The text waiting for indexing is kept here and put back after measuring, so the
            // measuring step leaves it as it was.
            String pending = textForIndexing;
            try {
                // Measuring moves the view cursor, which drops the selection: select the same words
                // again, so that Annotate in the suggestions dialog annotates them.
                XSelectionSupplier selection = UnoRuntime.queryInterface(XSelectionSupplier.class,
                        OOfficeDoc.getABean().getFrame().getController());
                Object selected = selection.getSelection();
                textSelection.caclulateSelectedPosition();
                selection.select(selected);
            } catch (Exception ex) {
                Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
            textForIndexing = pending;
            // A null selection text is sent as an empty string.
            text = textSelection.getText() == null ? "" : textSelection.getText();
        } else {
            text = PDFText.getSelectedText(browser);
        }
        AutoAnnotatorResults.annotateText(text, docPath, this);
    }

    /** Suggests classes for the whole document. */
    public void suggestForDocument() {
        if (!checkDocument() || !checkOntology()) {
            return;
        }
        // aFlag 0 marks a whole-document suggestion. The text comes from the office document or
        // from PDFDoc.text.
        aFlag = 0;
        peldaRaFlag = 1;
        AutoAnnotatorResults.annotateText(ooMode ? textSelection.getDocString() : PDFDoc.text, docPath, this);
    }

    // ---------------------------------------------------------------- search

    public void search(int type) {
        // A keyword search (type 1) runs without an ontology; types 2 and 3 need one.
        if (type != 1 && !checkOntology()) {
            return;
        }
        Search.search(type);
        showResults();
    }

    public void proximitySearch(int type) {
        if (type != 1 && !checkOntology()) {
            return;
        }
        Search.proximitySearch(type);
        showResults();
    }

    public void chooseInstances() {
        if (!checkOntology()) {
            return;
        }
        // Picking instances, or moving a level down or up, changes what Search searches with, and
        // each one reruns the ontology search (type 2).
        Search.selectInstacnes();
        search(2);
    }

    public void nextLevel() {
        if (!checkOntology()) {
            return;
        }
        Search.nextGeneration();
        search(2);
    }

    public void previousLevel() {
        if (!checkOntology()) {
            return;
        }
        Search.previusGeneration();
        search(2);
    }

    public void similarSearch() {
        // Similar and related searches need a selected result row as well as an ontology.
        if (resultsTable.getSelectedRow() < 0 || !checkOntology()) {
            return;
        }
        Search.similarSearch();
        showResults();
    }

    public void relatedSearch() {
        if (resultsTable.getSelectedRow() < 0 || !checkOntology()) {
            return;
        }
        Search.relatedSearch();
        showResults();
    }

    /** Shows Search.results: the match flags as diamonds, title, score and classes. */
    public void showResults() {
        // A new model each time. Column 0 declares Icon as its class, so the table draws the
        // DiamondIcon instead of its text, and no cell can be edited.
        DefaultTableModel model = new DefaultTableModel(new String[]{"Found by", "Title", "Score", "Classes"}, 0) {
            public Class getColumnClass(int column) {
                return column == 0 ? Icon.class : Object.class;
            }

            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        if (Search.results != null) {
            for (SearchResultObj res : Search.results) {
                // Each diamond part is coloured when its flag is set and light gray when not: a
                // keyword-only hit gives gray, gray, blue.
                model.addRow(new Object[]{
                    new DiamondIcon(res.isWholeDoc() ? Color.green : Color.lightGray,
                        res.isPartOfDoc() ? Color.orange : Color.lightGray,
                        res.isKeywordsFound() ? Color.blue : Color.lightGray),
                    res.getTitle(), res.getScore(), res.getClasses() == null ? "" : res.getClasses().toString()});
            }
        }
        resultsTable.setModel(model);
        // setModel rebuilds the columns, so the icon column's width must be set again after every
        // refresh.
        resultsTable.getColumnModel().getColumn(0).setMaxWidth(70);
        // The label changes only when there are search classes; otherwise it keeps its last text.
        if (Search.searchClasses != null && !Search.searchClasses.isEmpty()) {
            searchClassesLabel.setText("Classes: " + Search.getClassesNames());
        }
    }

    // ---------------------------------------------------------------- closing

    private void formWindowClosing() {
        // The office viewer is closed first and any failure is logged, so disconnect and exit
        // still run.
        if (OOfficeDoc.getABean() != null) {
            try {
                OOfficeDoc.terminateRemoteDesktop(OOfficeDoc.getABean());
            } catch (Exception ex) {
                Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        disconnect();
        System.exit(0);
    }

    /**
     * Reads conf.ini (writing the defaults the first time), makes the Index index and opens the
     * window, all in the working folder.
     */
    public static void main(String args[]) throws IOException {
        // Configuration comes first, then the index, and the window is made last on the event
        // thread.
        initConfiguration.init();
        IndexJDialog.buildIndex();
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new MainFrame().setVisible(true);
            }
        });
    }

    // Variables declaration
    public static JInternalFrame docjInternalFrame;
    public static JInternalFrame annotationsjInternalFrame;
    public static JLabel curPage;
    /**
     * The suggestion dialog and its parts are public and static so other classes can fill and
     * drive them. This class adds no listeners to the two buttons.
     */
    public static JDialog suggestAnnotations;
    public static JPanel suggestCheckBoxPanel;
    public static JCheckBox indexCheckBox;
    public static JButton annotSuggestButton;
    public static JButton ignoreSuggestButton;
    /**
     * Public and static, like keywordField and andorComboBox, so other classes can reach the
     * search widgets.
     */
    public static JTable resultsTable;
    public static JTextField keywordField;
    public static JComboBox<String> andorComboBox;
    /**
     * Read only by the search buttons, through its index plus one.
     */
    private JComboBox<String> searchTypeComboBox;
    private JLabel searchClassesLabel;
    private JLabel statusLabel;
    private javax.swing.JDesktopPane desktopPane;
    private javax.swing.DefaultListModel<String> annotationsListModel;
    private JList<String> annotationsList;
    private JMenu indexMenu;
    // End of variables declaration
}
