/*
 * Contract for building a Lucene Document from content, given either an open stream or a file on
 * disk.
 */
package org.apache.lucene.handlingtypes.framework;

import java.io.File;
import java.io.InputStream;

import org.apache.lucene.document.Document;

public interface DocumentHandler {
  public Document getDocument(InputStream inp) throws DocumentHandlerException;
  public Document getDocument1(File file) throws DocumentHandlerException;
}
