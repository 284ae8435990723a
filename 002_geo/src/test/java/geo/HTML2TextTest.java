/*
 * Checks HTML2Text and CharsetDetector. A page that declares windows-1253 in a meta tag decodes
 * back to the Greek text, and the bodies of its script and style elements are dropped. A page with
 * no declaration is detected as UTF-8. Declarations in a meta tag or an XML declaration come back
 * as written, while an unknown declared charset or plain ASCII with no declaration gives
 * iso-8859-7.
 */
package geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HTML2TextTest {

	/**
	 * A fresh folder for each test, deleted afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String GREEK = "\u039a\u03b1\u03bb\u03b7\u03bc\u03ad\u03c1\u03b1 \u03ba\u03cc\u03c3\u03bc\u03b5";

	@Test
	public void declaredCharsetDecodesPageWithoutScriptOrStyle() throws Exception {
		String html = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=windows-1253\">"
				+ "<style>p{color:red}</style><script>var hidden=1;</script></head><body><p>" + GREEK + "</p></body></html>";
		File page = tmp.newFile("greek.html");
		// Encoded as windows-1253, so the Greek text only comes back if the declared charset is
		// used to decode it.
		Files.write(page.toPath(), html.getBytes("windows-1253"));

		String text = new HTML2Text().getText(page);

		assertTrue(text, text.contains(GREEK));
		assertFalse(text, text.contains("hidden"));
		assertFalse(text, text.contains("color"));
	}

	@Test
	public void undeclaredCharsetFallsBackToDetector() throws Exception {
		String html = "<html><body><p>" + GREEK + " " + GREEK + "</p></body></html>";
		byte[] data = html.getBytes(StandardCharsets.UTF_8);

		// With no declaration the charset comes from the bytes themselves.
		assertEquals("utf-8", CharsetDetector.getCharset(data).toLowerCase());
		assertTrue(new HTML2Text().getText(new ByteArrayInputStream(data)).contains(GREEK));
	}

	@Test
	public void declarationsAreReadFromMetaAndXml() {
		// The declared name is returned in the case the page writes it.
		assertEquals("UTF-8", CharsetDetector.getCharset("<html><head><meta charset=\"UTF-8\"></head></html>".getBytes()));
		assertEquals("iso-8859-7", CharsetDetector.getCharset("<?xml version=\"1.0\" encoding=\"iso-8859-7\"?><html/>".getBytes()));
		// a declared charset that Java does not know falls back to the default
		assertEquals("iso-8859-7", CharsetDetector.getCharset("<meta charset=\"no-such-charset\">".getBytes()));
		// plain ASCII with no declaration
		assertEquals("iso-8859-7", CharsetDetector.getCharset("<p>plain</p>".getBytes()));
	}
}
