package org.apache.lucene.handlingtypes.framework;

/**
 * Thrown by a FileHandler that cannot turn a file into a Lucene document.
 */
public class FileHandlerException extends Exception {

  /**
   * Keeps the cause, so the underlying failure stays visible.
   */
  public FileHandlerException(String message, Throwable cause) {
    super(message, cause);
  }
}
