/*
 * Wraps the text extracted by ExcelExtractor in a Lucene Document with an indexed, unstored
 * "contents" field. The file entry point opens the file, closes it afterwards, and delegates to
 * the stream entry point.
 */
package org.apache.lucene.handlingtypes.xls;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.handlingtypes.framework.DocumentHandler;
import org.apache.lucene.handlingtypes.framework.DocumentHandlerException;

public class POIExcelHandler implements DocumentHandler {
	
	public POIExcelHandler() { }
		
	public Document getDocument(InputStream is) throws DocumentHandlerException {
		try {
			ExcelExtractor ex = new ExcelExtractor(is);
			String bodyText = ex.getText();
			// A workbook whose cells yield only whitespace, or no values at all, gives null.
			if (bodyText != null && bodyText.trim().length() > 0) {
				Document doc = new Document();
				doc.add(Field.UnStored("contents", bodyText));
				return doc;
			}
			return null;
		}
		catch (IOException ioe) {
			// Only parse failures from the constructor land here, since getText itself does not
			// throw IOException.
			throw new DocumentHandlerException(ioe);
		}
	}
	
	public Document getDocument1(File file) throws DocumentHandlerException {
		Document doc = null;
		try (FileInputStream input = new FileInputStream(file)) {
			doc = getDocument(input);
		}
		catch (Exception ex) {
			// Any failure, including a DocumentHandlerException from getDocument, is wrapped again
			// here.
			throw new DocumentHandlerException("Error in getDocument method in POIExcelHandler class", ex);
		}
		return doc;
	}
	
	// test main
	public static void main(String[] args) throws Exception {
		POIExcelHandler handler = new POIExcelHandler();
		Document doc = handler.getDocument1(new File(args[0]));
		System.out.println(doc);
	}
	
}
