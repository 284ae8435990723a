/*
 * Indexes PostScript by converting it to a temporary PDF with PS2PDFConverter and handing that PDF
 * to the PDF handler. The stream entry point first spools its input to a temporary .ps file and
 * then runs the file entry point on it, and each stage deletes its own temp file when done.
 * Failures surface as DocumentHandlerException, while a conversion that produces no PDF yields a
 * null Document.
 */
package org.apache.lucene.handlingtypes.ps;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.lucene.document.Document;
import org.apache.lucene.handlingtypes.framework.DocumentHandler;
import org.apache.lucene.handlingtypes.framework.DocumentHandlerException;
import org.apache.lucene.handlingtypes.pdf.PDFBoxPDFHandler;

public class PSHandler implements DocumentHandler {

  /**
   * Reused by every conversion this instance performs.
   */
  PDFBoxPDFHandler pdfhandler = new PDFBoxPDFHandler();
  
  public Document getDocument(InputStream is) throws DocumentHandlerException {
    Document doc = null;
    try {
      File outputFile = File.createTempFile("GoNTogglePSHandlerTemp", ".ps");
      BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
      try {
        BufferedInputStream bis = new BufferedInputStream(is);
        int c;
        while((c = bis.read()) != -1) {
          outputStream.write(c);
        }
        // Closing before conversion flushes the buffer, so the converter reads the complete file.
        outputStream.close();
        doc = getDocument1(outputFile);
      } finally {
        // The temp file is closed and deleted after conversion, also when copying or converting
        // fails.
        outputStream.close();
        outputFile.delete();
      }
    } catch (FileNotFoundException e) {
      throw new DocumentHandlerException("Error in getDocument method in PSHandler class", e);
    } catch (IOException e) {
      throw new DocumentHandlerException("Error in getDocument method in PSHandler class", e);
    }
    return doc;
  }
  
  public Document getDocument1(File file) throws DocumentHandlerException {
    Document doc = null;
    File pdfFile = null;
    try {
      pdfFile = PS2PDFConverter.ps2pdf(file);
      // ps2pdf returns null when the conversion times out, fails or leaves an empty PDF, and the
      // Document then stays null.
      if(pdfFile != null && pdfFile.exists() && pdfFile.length() > 0) {
        doc = pdfhandler.getDocument1(pdfFile);
      }
    } catch (Exception ex) {
      throw new DocumentHandlerException("Error in getDocument method in PSHandler class", ex);
    } finally {
	  // The temporary PDF is removed whether extraction succeeded or threw.
	  if(pdfFile != null) {
	    pdfFile.delete();
	  }
    }
    return doc;
  }
	
  // test main 
  public static void main(String[] args) throws Exception {
    PSHandler handler = new PSHandler();
    Document doc = handler.getDocument1(new File(args[0]));
    System.out.println(doc);
  }
}
