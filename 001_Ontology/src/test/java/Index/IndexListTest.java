/*
 * Checks that the saved index list keeps only folders that still exist. The list file gets a blank
 * first line, two temp folders and one missing path, and the test then deletes the folders one at
 * a time.
 */
package Index;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class IndexListTest {

    @Test
    public void missingFoldersAreDroppedFromTheList() throws Exception {
        File a = Files.createTempDirectory("indexA").toFile();
        File b = Files.createTempDirectory("indexB").toFile();
        File list = new File(IndexJDialog.indexListFileName);
        Files.write(list.toPath(), ("\n" + a + "\n/no/such/index\n" + b).getBytes());

        assertEquals(Arrays.asList(a.getPath(), b.getPath()), IndexJDialog.returnAndValidateIndexList());
        b.delete();
        // With b gone, the list rewritten on disk reads back as a's path alone. Once a is gone
        // too, it reads back as the empty string.
        assertEquals(a.getPath(), IndexJDialog.validateAndUpdateIndexListFile());
        assertEquals(Arrays.asList(a.getPath()), IndexJDialog.returnAndValidateIndexList());
        a.delete();
        assertEquals("", IndexJDialog.validateAndUpdateIndexListFile());
        list.delete();
    }
}
