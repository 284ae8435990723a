/*
 * Converts HTML into a Lucene Document that holds its plain text in one indexed but unstored
 * "contents" field. The stream entry point does the conversion. The file entry point opens the
 * file, delegates to the stream entry point, and wraps any failure in DocumentHandlerException.
 */
package org.apache.lucene.handlingtypes.html;

import geo.HTML2Text;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.handlingtypes.framework.DocumentHandler;
import org.apache.lucene.handlingtypes.framework.DocumentHandlerException;

public class HtmlHandler implements DocumentHandler {

	/**
	 * One converter instance is shared by every handler in the process.
	 */
	private static final HTML2Text converter = new HTML2Text();
	
	public HtmlHandler() {}
	
	public Document getDocument(InputStream is) throws DocumentHandlerException {
		String bodyText = converter.getText(is);
		
		// Null, empty or whitespace-only text yields null rather than an empty Document.
		if (bodyText != null && bodyText.trim().length() > 0) {
			Document doc = new Document();
			doc.add(Field.UnStored("contents", bodyText));
			return doc;
		}
		return null;
	}
	
	public Document getDocument1(File file) throws DocumentHandlerException {
		Document doc = null;
		try {
			FileInputStream input = new FileInputStream(file);
			doc = getDocument(input);
		}
		catch (Exception ex) {
			throw new DocumentHandlerException("Error in getDocument method in POIPowerPointHandler class", ex);
		}
		return doc;
	}
	
	// test main
	public static void main(String[] args) throws Exception {
		HtmlHandler handler = new HtmlHandler();
		Document doc = handler.getDocument1(new File(args[0]));
		System.out.println(doc);
	}
	
}
