/*
 * Builds a Lucene Document from plain text. The file entry point hands Lucene a reader over the
 * file, so the text is read when the field is indexed. The stream entry point reads all lines
 * eagerly into one stored string and prints progress markers to standard output.
 */
package org.apache.lucene.handlingtypes.text;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.handlingtypes.framework.DocumentHandler;
import org.apache.lucene.handlingtypes.framework.DocumentHandlerException;

public class PlainTextHandler implements DocumentHandler {

  /**
   * Ordinary exceptions, such as a missing file, are only logged and give null, while Errors are
   * wrapped in DocumentHandlerException.
   */
  public Document getDocument1(File f) throws DocumentHandlerException {
    try {
      Document doc = new Document();
      doc.add(new Field("contents", new FileReader(f)));
      return doc;
      
    } catch (Exception e) {
      System.err.println("Cannot get document meta-data: " + e.getMessage());
    } catch (Error e) {
      throw new DocumentHandlerException("Cannot parse document", e);
    }
    return null;
  }
  
  public Document getDocument(InputStream is) throws DocumentHandlerException {
    String bodyText = "";
    try {
	  System.out.println("Geia1");
      BufferedReader br = new BufferedReader(new InputStreamReader(is));
	  String line = br.readLine();
	  if(line == null) System.out.println("Geia1.1");
      
      while (line != null) {
        System.out.println("Geia1.5" + line);
        // Each line is appended with a leading space, so "a\nb" becomes " a b".
        bodyText += " " + line;
        line = br.readLine();
      }
      System.out.println("Geia1.7" + bodyText);
      br.close();
    } catch (IOException e) {
      System.out.println("Geia2");
      throw new DocumentHandlerException("Cannot read the text document", e);
    }
    // Only a stream with no lines gives null; a single empty line yields " " and still produces a
    // Document.
    if (!bodyText.equals("")) {
      System.out.println("Geia3");
      Document doc = new Document();
      doc.add(Field.Text("contents", bodyText));
      return doc;
    } else {
      System.out.println("Geia4");
      return null;
    }
  }
	
  // test main
  public static void main(String[] args) throws Exception {
  	PlainTextHandler handler = new PlainTextHandler();
  	System.out.println("Geia5");
    Document doc = handler.getDocument(new FileInputStream(new File(args[0])));
    System.out.println(doc);
  }
	
}
