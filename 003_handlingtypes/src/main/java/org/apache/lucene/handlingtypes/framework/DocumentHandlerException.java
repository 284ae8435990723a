package org.apache.lucene.handlingtypes.framework;

/**
 * Thrown by a DocumentHandler that cannot turn its input into a Lucene document.
 */
public class DocumentHandlerException extends Exception {

  /**
   * Keeps the cause, so the underlying parser's failure stays visible.
   */
  public DocumentHandlerException(String message, Throwable cause) {
    super(message, cause);
  }

  public DocumentHandlerException(Throwable cause) {
    super(cause);
  }
}
