/*
 * Extracts slide text from a PowerPoint slideshow and wraps it in a Lucene Document with an
 * indexed, unstored "contents" field. The file entry point opens the file, closes it after use,
 * and hands the stream to the stream entry point.
 */
package org.apache.lucene.handlingtypes.msdoc;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.handlingtypes.framework.DocumentHandler;
import org.apache.lucene.handlingtypes.framework.DocumentHandlerException;

public class POIPowerPointHandler implements DocumentHandler {
	
	public POIPowerPointHandler() { }
	
	public Document getDocument(InputStream inp) throws DocumentHandlerException {
		// PowerPoint.getText returns an empty string on any failure, so an unreadable slideshow
		// gives a null Document rather than an exception.
		String bodyText = PowerPoint.getText(inp);
		
		if (bodyText != null && bodyText.trim().length() > 0) {
			Document doc = new Document();
			doc.add(Field.UnStored("contents",  bodyText));
			return doc;
		}
		return null;
	}
	
	public Document getDocument1(File file) throws DocumentHandlerException {
		Document doc = null;
		try (FileInputStream input = new FileInputStream(file)) {
			doc = getDocument(input);
		}
		catch (Exception ex) {
			throw new DocumentHandlerException("Error in getDocument method in POIPowerPointHandler class", ex);
		}
		return doc;
	}
	
	// test main
	public static void main(String[] args) throws Exception {
		POIPowerPointHandler handler = new POIPowerPointHandler();
		Document doc = handler.getDocument1(new File(args[0]));
		System.out.println(doc);
	}
}
