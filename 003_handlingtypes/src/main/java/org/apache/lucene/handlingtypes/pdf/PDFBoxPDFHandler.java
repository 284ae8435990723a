package org.apache.lucene.handlingtypes.pdf;

import java.io.File;
import java.io.InputStream;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.handlingtypes.framework.DocumentHandler;
import org.apache.lucene.handlingtypes.framework.DocumentHandlerException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

public class PDFBoxPDFHandler implements DocumentHandler {

  public Document getDocument(InputStream is) throws DocumentHandlerException {
    // Try-with-resources closes the PDDocument whether stripping succeeds or throws.
    try (PDDocument pdf = PDDocument.load(is)) {
      return toDocument(new PDFTextStripper().getText(pdf));
    } catch (Exception e) {
      throw new DocumentHandlerException("Cannot extract text from the PDF document", e);
    }
  }

  public Document getDocument1(File file) throws DocumentHandlerException {
    try (PDDocument pdf = PDDocument.load(file)) {
      return toDocument(new PDFTextStripper().getText(pdf));
    } catch (Exception e) {
      throw new DocumentHandlerException("Cannot extract text from the PDF document " + file, e);
    }
  }

  private Document toDocument(String bodyText) {
    // Text that is null or only whitespace, such as " \n ", gives null instead of a document with
    // an empty contents field.
    if (bodyText != null && bodyText.trim().length() > 0) {
      Document doc = new Document();
      doc.add(Field.UnStored("contents", bodyText));
      return doc;
    }
    return null;
  }
}
