package geo;

import java.io.IOException;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the charset an HTML page declares itself: a meta charset (http-equiv Content-Type or
 * the short form) or the encoding of an XML declaration. getCharset gives null when the page
 * declares none. The member names are the ones CharsetDetector calls.
 */
public class ParsingDetector {

	/**
	 * Only about the first 8192 characters are read, at most 1023 more, since the last read may
	 * add a full buffer. A declaration further down is not found.
	 */
	private static final int HEAD_LENGTH = 8192;
	/**
	 * Quotes are optional, and the name is returned as written. For example, content="text/html;
	 * charset=utf-8" gives "utf-8".
	 */
	private static Pattern metaCharset = Pattern.compile("<meta[^>]*?charset\\s*=\\s*[\"']?\\s*([\\w.:-]+)", Pattern.CASE_INSENSITIVE);
	private static Pattern xmlEncoding = Pattern.compile("<\\?xml[^>]*?encoding\\s*=\\s*[\"']([\\w.:-]+)", Pattern.CASE_INSENSITIVE);

	private Reader in;

	public ParsingDetector(Reader in) {
		this.in = in;
	}

	/**
	 * Only swaps the reader. The reader is read by getCharset and is never closed here.
	 */
	public void yyreset(Reader in) {
		this.in = in;
	}

	public String getCharset() throws IOException {
		StringBuilder head = new StringBuilder();
		char[] buf = new char[1024];
		int n;
		while (head.length() < HEAD_LENGTH && (n = in.read(buf)) != -1)
			head.append(buf, 0, n);
		// The XML declaration is checked first, so it wins when a page has both.
		Matcher m = xmlEncoding.matcher(head);
		if (m.find())
			return m.group(1);
		m = metaCharset.matcher(head);
		if (m.find())
			return m.group(1);
		return null;
	}
}
