package Index;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

import org.apache.lucene.document.DateTools;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * Makes the Lucene document of a file: its path (stored, not tokenized, so that it can be looked
 * up whole), its modification time and its contents.
 */
public class FileDocument {

    /** The file's text is read from the file itself when the document is indexed. */
    public static Document Document(File f) throws FileNotFoundException {
        Document doc = pathAndModified(f);
        // A Field built from a Reader is tokenized and never stored, so the contents can be
        // searched but not read back from a hit.
        doc.add(new Field("contents", new FileReader(f)));
        return doc;
    }

    /** The given text stands for the file's contents. */
    public static Document Document(File f, String text) {
        Document doc = pathAndModified(f);
        // Store.NO: this text is indexed for search but cannot be retrieved from the index.
        doc.add(new Field("contents", text, Field.Store.NO, Field.Index.ANALYZED));
        return doc;
    }

    private static Document pathAndModified(File f) {
        Document doc = new Document();
        doc.add(new Field("path", f.getPath(), Field.Store.YES, Field.Index.NOT_ANALYZED));
        // The time is cut to minutes, so changes within the same minute give the same stored
        // string; NOT_ANALYZED keeps it one term.
        doc.add(new Field("modified", DateTools.timeToString(f.lastModified(), DateTools.Resolution.MINUTE),
                Field.Store.YES, Field.Index.NOT_ANALYZED));
        return doc;
    }
}
