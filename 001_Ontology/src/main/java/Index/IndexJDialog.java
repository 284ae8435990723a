/*
 * Shows a Swing dialog where the user creates or picks a Lucene index folder and picks a data
 * folder, then adds every readable PDF, doc, odt, rtf and txt file under it and reports how many
 * documents were added. A plain-text list file in the working directory records known index
 * folders. Static helpers drop entries whose folders are gone, rewrite the file, and return either
 * the last surviving path or all of them. Other static methods make the default "Index" folder and
 * add the current document's marked text to it. They read and then reset MainFrame's shared fields
 * textForIndexing and wholeDocAnnotFlag, and MainFrame's index menu is rebuilt after indexing or
 * closing.
 */
package Index;

import ellezo.MainFrame;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.LockObtainFailedException;
import org.apache.pdfbox.searchengine.lucene.LucenePDFDocument;

public class IndexJDialog extends javax.swing.JDialog {

    private javax.swing.ButtonGroup RadiobuttonGroup;
    /**
     * The radio button that was selected when the index path field was last cleared; the radio
     * handlers compare against it so the field is cleared only when the mode really changes.
     */
    private JRadioButton previusSelected;
    private javax.swing.JButton dataSearchButton;
    private javax.swing.JButton indexCancelButton;
    private javax.swing.JPanel indexFilePanel;
    /**
     * Last folder approved in the index chooser; being static it outlives the dialog, so a later
     * cancelled chooser refills the text field with this earlier pick.
     */
    public static File indexIndex = null;
    private javax.swing.JTextField indexFileTextField;
    private javax.swing.JButton indexOkButton;
    private javax.swing.JButton indexSearchButton;
    private javax.swing.JPanel dataFilePanel;
    private javax.swing.JTextField dataFileTextField;
    /**
     * Last folder approved in the data chooser; static like indexIndex, so a cancelled chooser
     * keeps and re-shows the earlier pick.
     */
    public static File indexData = null;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JMenuBar jMenuBar1;
    private JRadioButton selectRadioButton;
    private JRadioButton createRadioButton;
    private JFrame mainFrame;
    /**
     * Resolved against the working directory; one folder path per line, and the writers put a line
     * break before each path rather than after it.
     */
    public static final String indexListFileName = "indexList.txt";

    private static final String NL = System.getProperties().getProperty("line.separator");

    /** Creates new form IndexFileSelection from the main frame */
    public IndexJDialog(JFrame parent, boolean modal) {
        // Passes true rather than modal, so this dialog is modal whatever the caller asks for.
        super(parent, true);
        mainFrame = parent;
        setLocationRelativeTo(mainFrame);
        this.setTitle("Indexing");
        initComponents();
        RadiobuttonGroup.add(selectRadioButton);
        RadiobuttonGroup.add(createRadioButton);

        //initialize------------------
        File f = new File(indexListFileName);
        // Makes an empty list file up front so the readers below find a file to open.
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException ex) {
                Logger.getLogger(IndexJDialog.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
        String memory = "";

        // Prunes entries whose folders no longer exist and yields the last remaining path, or an
        // empty string when none remain.
        memory = IndexJDialog.validateAndUpdateIndexListFile();

        // The index already chosen in the main frame wins unless it holds the NO_INDEX marker;
        // otherwise the last valid path from the list file is used.
        if (MainFrame.selectedIndex != null && (MainFrame.selectedIndex.compareTo(MainFrame.NO_INDEX) != 0)) {
            memory = MainFrame.selectedIndex;
        } else {
            memory = IndexJDialog.validateAndUpdateIndexListFile();
        }
        // With no known index the dialog opens in create mode; otherwise select mode stays on, as
        // initComponents set it, with the path prefilled.
        if (memory.isEmpty()) {
            createRadioButton.setSelected(true);
            selectRadioButton.setSelected(false);
            previusSelected = createRadioButton;
        } else {
            previusSelected = selectRadioButton;
        }
        indexFileTextField.setText(memory);
        // The "Select folder to save the new Index" hint is shown only in create mode.
        if (RadiobuttonGroup.isSelected(createRadioButton.getModel())) {
            jLabel1.setVisible(true);
        } else {
            jLabel1.setVisible(false);
        }

    }//end of ctor

    /**
     * Indexes searchFile into the current index without showing anything. The index is the main
     * frame's selection or the last valid list entry.
     */
    public IndexJDialog(String searchFile, boolean modal) {
        super();
        //---initialize index file
        File f = new File(indexListFileName);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException ex) {
                Logger.getLogger(IndexJDialog.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        try {
            String memory = "";
            if (MainFrame.selectedIndex != null && (MainFrame.selectedIndex.compareTo(MainFrame.NO_INDEX) != 0)) {
                memory = MainFrame.selectedIndex;

            } else {
                memory = IndexJDialog.validateAndUpdateIndexListFile();
            }

            // create=false opens an existing index; a folder without one gives an IOException,
            // which is only printed.
            Directory dir = FSDirectory.getDirectory(memory, false);
            Analyzer analyzer = new StandardAnalyzer();
            IndexWriter writer = new IndexWriter(dir, analyzer, false);

            File docDir = new File(searchFile);
            try {
                indexDocs(writer, docDir);

                writer.optimize();
            } finally {
                // Closed also when indexing fails, so that the index's write lock is released.
                writer.close();
            }

            // A new reader is opened after the writer closes so the printed count includes the
            // documents just added; it is the index total, not the number added.
            IndexReader reader = IndexReader.open(dir);
            System.out.println("Documents indexed: " + reader.numDocs());
            reader.close();

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    //initComponents
    private void initComponents() {

        // Builds every widget and lays them out with the jdesktop GroupLayout; each button's
        // listener only forwards to a handler method below, and pack() at the end sizes the dialog
        // from these layouts.
        RadiobuttonGroup = new javax.swing.ButtonGroup();
        indexFilePanel = new javax.swing.JPanel();
        createRadioButton = new javax.swing.JRadioButton();
        selectRadioButton = new javax.swing.JRadioButton();
        indexFileTextField = new javax.swing.JTextField();
        indexSearchButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        dataFilePanel = new javax.swing.JPanel();
        dataFileTextField = new javax.swing.JTextField();
        dataSearchButton = new javax.swing.JButton();
        indexCancelButton = new javax.swing.JButton();
        indexOkButton = new javax.swing.JButton();
        jMenuBar1 = new javax.swing.JMenuBar();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        indexFilePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Create or Select Index Folder"));

        RadiobuttonGroup.add(createRadioButton);
        createRadioButton.setText("Create a new Index ");
        createRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        createRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        createRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createRadioButtonActionPerformed(evt);
            }
        });

        RadiobuttonGroup.add(selectRadioButton);
        // Select mode is the default; the constructor switches to create mode when no index is
        // known.
        selectRadioButton.setSelected(true);
        selectRadioButton.setText("Select an already existing Index to add new elements");
        selectRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        selectRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        selectRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectRadioButtonActionPerformed(evt);
            }
        });

        indexFileTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                indexFileTextFieldActionPerformed(evt);
            }
        });

        indexSearchButton.setText("Search");
        indexSearchButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                IndexFileSearchPerformed(evt);
            }
        });

        jLabel1.setText("Select folder to save the new Index");

        org.jdesktop.layout.GroupLayout indexFilePanelLayout = new org.jdesktop.layout.GroupLayout(indexFilePanel);
        indexFilePanel.setLayout(indexFilePanelLayout);
        // Fixed numbers here are pixel sizes: 422 for the path field width, 238 as a trailing gap
        // after the radio buttons, 22 as the preferred gap before the Search button.
        indexFilePanelLayout.setHorizontalGroup(
            indexFilePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(indexFilePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(indexFilePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(indexFilePanelLayout.createSequentialGroup()
                        .add(indexFilePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(createRadioButton)
                            .add(selectRadioButton))
                        .add(238, 238, 238))
                    .add(indexFilePanelLayout.createSequentialGroup()
                        .add(indexFileTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 422, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 22, Short.MAX_VALUE)
                        .add(indexSearchButton)
                        .addContainerGap())
                    .add(indexFilePanelLayout.createSequentialGroup()
                        .add(jLabel1)
                        .addContainerGap())))
        );
        indexFilePanelLayout.setVerticalGroup(
            indexFilePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(indexFilePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(createRadioButton)
                .add(17, 17, 17)
                .add(selectRadioButton)
                .add(18, 18, 18)
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(indexFilePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(indexFileTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(indexSearchButton))
                .addContainerGap())
        );

        dataFilePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Select Data Folder to be Indexed"));

        dataSearchButton.setText("Search");
        dataSearchButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                DataFileSearchPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout dataFilePanelLayout = new org.jdesktop.layout.GroupLayout(dataFilePanel);
        dataFilePanel.setLayout(dataFilePanelLayout);
        dataFilePanelLayout.setHorizontalGroup(
            dataFilePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(dataFilePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(dataFileTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 422, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 22, Short.MAX_VALUE)
                .add(dataSearchButton)
                .addContainerGap())
        );
        dataFilePanelLayout.setVerticalGroup(
            dataFilePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(dataFilePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(dataFilePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(dataFileTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(dataSearchButton))
                .addContainerGap(71, Short.MAX_VALUE))
        );

        indexCancelButton.setText("Close");
        indexCancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ExitItemActionPerformed(evt);
            }
        });

        indexOkButton.setText("Index");
        indexOkButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                IndexActionPerformed(evt);
            }
        });

        setJMenuBar(jMenuBar1);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap(405, Short.MAX_VALUE)
                .add(indexOkButton)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(indexCancelButton)
                .addContainerGap())
            .add(indexFilePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(dataFilePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(indexFilePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(dataFilePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 22, Short.MAX_VALUE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(indexCancelButton)
                    .add(indexOkButton))
                .addContainerGap())
        );

        pack();
    }

    /* Index Action performed*/
    private void IndexActionPerformed(ActionEvent evt) {
        // Both this dialog and the main frame show the wait cursor until the end of the method, so
        // the user sees the main window is busy too.
        try {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            File dir = null;

            // In create mode the folder is made (mkdir makes one level and its result is not
            // checked) and recorded in the list file before any index data is written.
            if (createRadioButton.isSelected()) {
                dir = new File(indexFileTextField.getText());

                dir.mkdir();
                insertToIndexListFile(indexFileTextField.getText());//insert to index list
            } else if (selectRadioButton.isSelected()) {
                dir = new File(indexFileTextField.getText());

            }

            Analyzer analyzer = new StandardAnalyzer();
            IndexWriter writer = null;
            // true makes a new index in dir, replacing any index already there; false appends to
            // an existing index and fails if dir holds none.
            if (createRadioButton.isSelected()) {
                writer = new IndexWriter(dir, analyzer, true);
            } else if (selectRadioButton.isSelected()) {
                writer = new IndexWriter(dir, analyzer, false);
            }
            // A reader opened before indexing gives the baseline count. For example, 10 documents
            // before and 13 after gives the message "3 Documents Indexed".
            IndexReader reader = IndexReader.open(dir);
            int initNumOfDoc = reader.numDocs();

            // The data folder comes from the text field as typed, so the user may also enter a
            // path by hand instead of using Search.
            File docDir = new File(dataFileTextField.getText());
            try {
                indexDocs(writer, docDir);

                writer.optimize();
            } finally {
                // Closed also when indexing fails, so that the index's write lock is released.
                writer.close();

                // The reader is closed here too, so both handles are released on success and on
                // failure.
                reader.close();
            }
            // A Lucene reader sees the index as it was when opened, so a fresh one is needed to
            // see the added documents.
            reader = IndexReader.open(dir);

            JOptionPane.showMessageDialog(this, (reader.numDocs() - initNumOfDoc) + " " + "Documents Indexed", "Index", JOptionPane.INFORMATION_MESSAGE);
            reader.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            // Only IOException and its subclasses are caught and reported here; after them the
            // flow goes on to refresh the menu and restore the cursors.
            JOptionPane.showMessageDialog(this, "Indexing failed: " + ex.getMessage(), "Index", JOptionPane.ERROR_MESSAGE);
        } catch (IOException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Indexing failed: " + ex.getMessage(), "Index", JOptionPane.ERROR_MESSAGE);
        }
        ((MainFrame) (mainFrame)).initIndexMenu();
        mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    }

    /**
     * Recursively walks file. Each readable directory is descended into, and each readable file
     * with a supported extension is added as one Lucene document. Unreadable entries and other
     * extensions are skipped silently.
     */
    static void indexDocs(IndexWriter writer, File file)
            throws IOException {
        // do not try to index files that cannot be read
        if (file.canRead()) {
            if (file.isDirectory()) {
                System.out.println("found directory" + file);
                // list() returns null when the directory cannot be listed; the loop guard then
                // leaves the list empty and nothing below is visited.
                String[] tmpfiles = file.list();
                ArrayList<String> files = new ArrayList<String>();
                for (int i = 0; tmpfiles != null && i < tmpfiles.length; i++) {
                    files.add(tmpfiles[i]);
                }

                if (files != null) {
                    for (int i = 0; i < files.size(); i++) {
                        indexDocs(writer, new File(file, files.get(i)));
                    }
                }
            } else {

                //check if is pdf or txt or rtf etc files
                try {
                    // The extension is everything after the last dot, compared ignoring case, so
                    // "Report.PDF" gives "PDF" and matches. With no dot, lastIndexOf gives -1 and
                    // the whole name is compared, so a file named "pdf" also counts.
                    if (file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).compareToIgnoreCase("pdf") == 0) {
                        // PDF text is pulled out by PDFBox's LucenePDFDocument; the other
                        // supported types go through FileDocument.Document.
                        Document luceneDocument = LucenePDFDocument.getDocument(file);
                        System.out.println("adding pdf file" + file);
                        writer.addDocument(luceneDocument);

                    } else if (file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).compareToIgnoreCase("doc") == 0 ||
                            file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).compareToIgnoreCase("odt") == 0 ||
                            file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).compareToIgnoreCase("rtf") == 0 ||
                            file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).compareToIgnoreCase("txt") == 0) {

                        System.out.println("adding doc file" + file);
                        writer.addDocument(FileDocument.Document(file));

                    }


                } catch (FileNotFoundException fnfe) {
                    // A missing file is reported and the walk continues with the next entry; any
                    // other IOException propagates and stops the whole walk.
                    System.err.println("Error: " + fnfe.getMessage());
                }



            }
        }
    }
    //end of indexDocs

    private void ExitItemActionPerformed(ActionEvent evt) {
        // Hides the dialog rather than disposing it, then rebuilds the main frame's index menu.
        this.setVisible(false);
        ((MainFrame) (mainFrame)).initIndexMenu();

    }

    /* Data folder select */
    private void DataFileSearchPerformed(java.awt.event.ActionEvent evt) {

        // The chooser accepts folders only, starts at C:\ and allows one selection.
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(false);
        chooser.setDialogTitle("Select Data Folder to be Indexed");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setCurrentDirectory(new File("C:\\"));
        int option = chooser.showOpenDialog(this);

        if (option == JFileChooser.APPROVE_OPTION) {
            indexData = chooser.getSelectedFile();

        }
        // Because indexData is static, a cancelled chooser still refills the field with the last
        // folder approved, in this or an earlier dialog.
        if (indexData != null) {
            dataFileTextField.setText(indexData.getAbsolutePath());
        }

    }
    /* Index folder select */

    private void IndexFileSearchPerformed(java.awt.event.ActionEvent evt) {

        // Create mode uses a save dialog and select mode an open dialog; both accept folders only
        // and start at C:\.
        JFileChooser chooser = new JFileChooser();
        int option;
        chooser.setMultiSelectionEnabled(false);
        chooser.setCurrentDirectory(new File("C:\\"));
        if (createRadioButton.isSelected()) {

            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

            chooser.setDialogTitle("Create a New Index");
            option = chooser.showSaveDialog(this);

            if (chooser != null && chooser.getSelectedFile() != null) {

                // When the chosen path is not an existing directory an error box is shown, but the
                // path is still taken below if the dialog was approved.
                if (!chooser.getSelectedFile().isDirectory()) {

                    JOptionPane.showMessageDialog(null, "", "", JOptionPane.ERROR_MESSAGE);

                }
            }
        } else {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            chooser.setDialogTitle("Open Index");
            option = chooser.showOpenDialog(this);
        }
        if (option == JFileChooser.APPROVE_OPTION) {

            indexIndex = chooser.getSelectedFile();

        }
        // As with indexData, a cancelled chooser falls back to the last approved folder kept in
        // the static field.
        if (indexIndex != null) {
            indexFileTextField.setText(indexIndex.getAbsolutePath());
        }
    }

    /**
     * Appends indexPath to the list file unless an equal entry already exists, ignoring case. A
     * duplicate closes the file and returns early without writing anything.
     */
    private void insertToIndexListFile(String indexPath) {

        try {

            // Append mode keeps the current content; the same file is then read through a separate
            // input stream to look for a duplicate before anything is written.
            FileWriter fstream = new FileWriter(indexListFileName, true);
            FileInputStream fINstream = new FileInputStream(indexListFileName);
            DataInputStream in = new DataInputStream(fINstream);
            BufferedWriter out = new BufferedWriter(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String directory;
            // Comparison ignores case, so with "C:\idx" already listed, "c:\IDX" is treated as
            // present.
            while ((directory = br.readLine()) != null) {
                if (indexPath.compareToIgnoreCase(directory) == 0) {
                    br.close();
                    out.close();
                    return;
                }
            }
            br.close();
            // The line break goes before the path, matching the layout the rewrite methods
            // produce.
            out.newLine();
            out.write(indexPath);

            //Close the output stream
            out.close();
        } catch (Exception e) {
            // Any failure, including a missing list file, is only printed; the path is then not
            // recorded.
            System.err.println("Error: " + e.getMessage());
        }

    }//insert

    /**
     * Reads the list file, keeps each path whose file or folder exists, rewrites the file with
     * only those, and returns the last one kept. For example, with entries A (exists), B (deleted)
     * and C (exists), the file is rewritten as A and C and C is returned; with no survivors it
     * returns an empty string.
     */
    public static String validateAndUpdateIndexListFile() {
        String finalPath = "";
        ArrayList<String> pathList = new ArrayList<String>();
        try {
            FileInputStream fstream = new FileInputStream(indexListFileName);
            // Get the object of DataInputStream
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String directory;
            while ((directory = br.readLine()) != null) {
                File file = new File(directory);
                if (file.exists()) {
                    pathList.add(directory);

                }
            }
            in.close();
        } catch (Exception e) {//Catch exception if any
            System.err.println("Error: " + e.getMessage());
            // A list that exists but cannot be read is left as it is rather than emptied.
            if (new File(indexListFileName).exists()) {
                // When the file is missing the method falls through instead and writes a new,
                // empty list file, returning an empty string.
                return finalPath;
            }
        }

        try {
            // false truncates the file, or makes it when it is missing.
            FileWriter fstream = new FileWriter(indexListFileName, false);
            BufferedWriter out = new BufferedWriter(fstream);
            for (int i = 0; i < pathList.size(); i++) {
                // finalPath is overwritten on each pass, so only the last surviving entry is
                // returned.
                finalPath = pathList.get(i);
                out.newLine();
                out.write(finalPath);
            }

            //Close the output stream
            out.close();
        } catch (Exception e) {
            System.err.println("Error: " + e.getMessage());
        }

        return finalPath;

    }

    /**
     * Does the same pruning and rewrite as validateAndUpdateIndexListFile but returns every
     * surviving path in file order; an unreadable existing list gives an empty result and leaves
     * the file untouched.
     */
    public static ArrayList<String> returnAndValidateIndexList() {
        ArrayList<String> finalPath = new ArrayList<String>();
        ArrayList<String> pathList = new ArrayList<String>();
        try {
            FileInputStream fstream = new FileInputStream(indexListFileName);
            // Get the object of DataInputStream
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String directory;
            while ((directory = br.readLine()) != null) {
                File file = new File(directory);
                if (file.exists()) {
                    pathList.add(directory);

                }
            }
            in.close();
        } catch (Exception e) {//Catch exception if any
            System.err.println("Error: " + e.getMessage());
            // A list that exists but cannot be read is left as it is rather than emptied.
            if (new File(indexListFileName).exists()) {
                return finalPath;
            }
        }

        try {
            // false truncates the list file, so only paths that still exist are written back.
            FileWriter fstream = new FileWriter(indexListFileName, false);
            BufferedWriter out = new BufferedWriter(fstream);
            for (int i = 0; i < pathList.size(); i++) {
                finalPath.add(pathList.get(i));
                out.newLine();
                out.write(pathList.get(i));
            }

            //Close the output stream
            out.close();
        } catch (Exception e) {
            System.err.println("Error: " + e.getMessage());
        }

        return finalPath;

    }

    /**
     * Hides the create hint; the path field is cleared only on a real switch, so clicking the
     * button that is already selected keeps the typed path.
     */
    private void selectRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        jLabel1.setVisible(false);
        if (getSelection(RadiobuttonGroup) != previusSelected) {
            System.out.println("aaaaaaaaa");
            indexFileTextField.setText("");
            previusSelected = getSelection(RadiobuttonGroup);
        }
    }

    /**
     * Shows the create hint and clears the path when coming from select mode, so an existing index
     * path is not reused as a new index folder.
     */
    private void createRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        jLabel1.setVisible(true);
        if (getSelection(RadiobuttonGroup) != previusSelected) {
            System.out.println("aaaaaaaaa");
            indexFileTextField.setText("");
            previusSelected = getSelection(RadiobuttonGroup);

        }
    }

    private void indexFileTextFieldActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Maps the group's selected ButtonModel back to its button, or returns null when nothing is
     * selected. Each element is cast to JRadioButton, so the group must hold only radio buttons.
     */
    public static JRadioButton getSelection(ButtonGroup group) {
        for (Enumeration e = group.getElements(); e.hasMoreElements();) {
            JRadioButton b = (JRadioButton) e.nextElement();
            if (b.getModel() == group.getSelection()) {
                return b;
            }
        }
        return null;
    }

    /**
     * Makes sure a folder named "Index" exists under the working directory. If it is already a
     * directory nothing is checked or written. Otherwise the folder is made and an empty index is
     * written into it with create=true.
     */
    public static void buildIndex() {
        File dir = null;
        dir = new File("Index");
        if (dir.isDirectory()) {
            System.out.println("yparxi o index");
        } else {
            try {
                System.out.println("den yparxi o index");
                dir.mkdir();


                Analyzer analyzer = new StandardAnalyzer();
                IndexWriter writer = null;

                writer = new IndexWriter(dir, analyzer, true);



                writer.optimize();
                writer.close();
            } catch (CorruptIndexException ex) {
                // Failures are logged under MainFrame's logger name, not this class's.
                Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
            } catch (LockObtainFailedException ex) {
                Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Adds the document open in the main frame to the default "Index" index. The whole file is
     * added when wholeDocAnnotFlag is true; otherwise only MainFrame.textForIndexing is added with
     * the file. The shared text and flag are then reset.
     */
    public static void indexAnnotatedText() {
        System.out.println("Kalestike h index....");
        // Returns early, leaving the shared fields as they are, when there is no marked text and
        // whole-document mode is off.
        if (MainFrame.textForIndexing.isEmpty() && MainFrame.wholeDocAnnotFlag == false) {
            System.out.println("NOThing to intex");
            return;
        }
        IndexWriter writer = null;
        try {


            Directory dir;
            // false means the index is not created here, so the "Index" folder must already hold
            // one, as buildIndex makes.
            dir = FSDirectory.getDirectory("Index", false);


            Analyzer analyzer = new StandardAnalyzer();
            writer = new IndexWriter(dir, analyzer, false);






            // The internal frame's title is used as the document's file path.
            File file = new File(MainFrame.docjInternalFrame.getTitle());
            //check if is pdf or txt or rtf etc files

            if (file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).compareToIgnoreCase("pdf") == 0) {
                System.out.println("adding pdf file" + file);
                if (MainFrame.wholeDocAnnotFlag == true) {
                    System.out.println("WHOLE");
                    Document luceneDocument = LucenePDFDocument.getDocument(file);
                    writer.addDocument(luceneDocument);
                } else {
                    System.out.println("text.." + MainFrame.textForIndexing);
                    writer.addDocument(FileDocument.Document(file, MainFrame.textForIndexing));

                }


            } else if (file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).compareToIgnoreCase("doc") == 0 ||
                    file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).compareToIgnoreCase("odt") == 0 ||
                    file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).compareToIgnoreCase("rtf") == 0 ||
                    file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).compareToIgnoreCase("txt") == 0) {

                System.out.println("adding doc file" + file);
                if (MainFrame.wholeDocAnnotFlag == true) {
                    System.out.println("WHOLE");
                    writer.addDocument(FileDocument.Document(file));
                } else {
                    System.out.println("text.." + MainFrame.textForIndexing);
                    writer.addDocument(FileDocument.Document(file, MainFrame.textForIndexing));

                }




            }

            writer.optimize();
            writer.close();

            // The count printed is the index total after this addition, not the number just added.
            IndexReader reader = IndexReader.open(dir);
            System.out.println("Documents indexed: " + reader.numDocs());
            reader.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Closed also when reading the document fails, so that the index's write lock is
            // released.
            try {
                // The writer may already be closed above; the null check only covers the case
                // where opening it failed.
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        // Resets the shared fields after every run past the early return, whether or not indexing
        // succeeded, so the next annotation starts empty.
        MainFrame.textForIndexing = "";
        MainFrame.wholeDocAnnotFlag = false;
    }
}
