package ellezo;

import OpenOffice.OOfficeDoc;

import com.sun.star.text.XTextCursor;
import com.sun.star.text.XTextDocument;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.view.XSelectionSupplier;

import edu.stanford.smi.protege.server.Server;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JDialog;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers: the ontology server on a copy of the sample project, and a watcher that answers
 * the program's option dialogs and keeps their messages.
 */
public class TestSupport {

    private static String host;
    private static File projects;

    /** Starts the ontology server once, on a fresh copy of the sample projects; gives host:port. */
    public static synchronized String server() throws Exception {
        if (host == null) {
            projects = Files.createTempDirectory("ontologies").toFile();
            resetProjects();
            int port;
            // Port 0 lets the system pick a free port. The socket is closed before the server
            // binds it, and another process could take the port in between.
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            Server.start(projects, port);
            host = "localhost:" + port;
        }
        return host;
    }

    /** Puts the sample project back as shipped. */
    public static void resetProjects() throws IOException {
        // The path is relative to the working directory. listFiles gives null when that folder is
        // missing, and the loop then throws NullPointerException. REPLACE_EXISTING overwrites
        // files the server has changed.
        for (File f : new File("../../../stubs/protege/projects").listFiles()) {
            Files.copy(f.toPath(), new File(projects, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** A main window that talks to the test server as Guest, with the Index index made. */
    public static MainFrame window() throws Exception {
        MainFrame.serverIP = server();
        MainFrame.serverUser = "Guest";
        MainFrame.serverPass = "guest";
        Index.IndexJDialog.buildIndex();
        MainFrame frame = new MainFrame();
        frame.setVisible(true);
        return frame;
    }

    /** Connects the window to the sample project as shipped. */
    public static void openSample(MainFrame frame) throws Exception {
        resetProjects();
        frame.connect();
        frame.openProject("People");
    }

    public static ArrayList<String> list(String... names) {
        return new ArrayList<String>(java.util.Arrays.asList(names));
    }

    /** Writes a PDF with one page per text, each in lines of Helvetica. */
    public static File pdf(File dir, String name, String... pages) throws Exception {
        File file = new File(dir, name);
        PDDocument doc = new PDDocument();
        for (String text : pages) {
            PDPage page = new PDPage();
            doc.addPage(page);
            // One content stream per page, closed before the next page and before saving.
            PDPageContentStream cs = new PDPageContentStream(doc, page);
            cs.beginText();
            cs.setFont(PDType1Font.HELVETICA, 12);
            // 72 points is one inch from the left, and 700 is near the top of the default Letter
            // page. Each text is one line and is not wrapped.
            cs.moveTextPositionByAmount(72, 700);
            cs.drawString(text);
            cs.endText();
            cs.close();
        }
        doc.save(file.getPath());
        doc.close();
        return file;
    }

    /** Selects characters of the open office document, as a drag in the office view would. */
    public static void select(int start, int length) throws Exception {
        XTextDocument doc = UnoRuntime.queryInterface(XTextDocument.class, OOfficeDoc.getABean().getDocument());
        XTextCursor cursor = doc.getText().createTextCursor();
        cursor.gotoStart(false);
        // The first move only places the cursor. The second, with true, extends the selection.
        // Both counts are cast to short, so values above 32767 wrap.
        cursor.goRight((short) start, false);
        cursor.goRight((short) length, true);
        UnoRuntime.queryInterface(XSelectionSupplier.class, OOfficeDoc.getABean().getFrame().getController()).select(cursor);
    }

    /** Finds the first component of the type under the container, or null. */
    public static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers every option dialog that shows up, OK by default, and keeps the messages. */
    public static class Dialogs implements AutoCloseable {

        /**
         * Synchronized because the watcher thread adds to the list while the test thread reads it.
         */
        public final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
        public volatile Consumer<JOptionPane> answer = pane -> pane.setValue(JOptionPane.OK_OPTION);
        /**
         * Keyed by identity, so each pane is recorded once, and two dialogs with the same message
         * are both recorded.
         */
        private final Map<JOptionPane, Boolean> seen = Collections.synchronizedMap(new IdentityHashMap<JOptionPane, Boolean>());
        private volatile boolean running = true;
        /**
         * Daemon, so a watcher that was never closed does not keep the JVM running.
         */
        private final Thread watcher = new Thread(this::watch);

        public Dialogs() {
            watcher.setDaemon(true);
            watcher.start();
        }

        private void watch() {
            while (running) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        final JOptionPane pane = find(w, JOptionPane.class);
                        if (pane != null) {
                            if (seen.put(pane, Boolean.TRUE) == null) {
                                // String.valueOf turns a null message into "null" instead of
                                // throwing.
                                messages.add(String.valueOf(pane.getMessage()).trim());
                            }
                            // answered again while it shows: an answer given before the dialog
                            // has settled is reset by the dialog itself
                            SwingUtilities.invokeLater(() -> answer.accept(pane));
                        }
                    }
                }
                try {
                    // Polls every 50 ms. A dialog is seen, and answered, only on the next poll.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        public void close() {
            // Does not wait for the watcher. A poll already under way can still answer one last
            // dialog.
            running = false;
        }
    }
}
