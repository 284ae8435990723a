/*
 * Contract for building a Lucene Document from a single file.
 */
package org.apache.lucene.handlingtypes.framework;

import java.io.File;

import org.apache.lucene.document.Document;

public interface FileHandler {
  public Document getDocument(File file) throws FileHandlerException;
}
