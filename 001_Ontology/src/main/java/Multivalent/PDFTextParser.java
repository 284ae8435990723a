package Multivalent;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;

/**
 * Reads the whole text of a PDF file with PDFBox.
 */
public class PDFTextParser
{
	/**
	 * Returns the text of every page, or an empty string when the file cannot be read.
	 */
	public static String pdftoText(String fileName)
	{
		PDDocument pdDoc = null;
		try
		{
			pdDoc = PDDocument.load(new File(fileName));
			return new PDFTextStripper().getText(pdDoc);
		}
		catch (IOException e)
		{
			System.err.println("Cannot read the PDF file " + fileName + ": " + e.getMessage());
			return "";
		}
		finally
		{
			// The document is closed on both the success and the failure path; an error while
			// closing is ignored.
			try
			{
				if (pdDoc != null)
					pdDoc.close();
			}
			catch (IOException e) {}
		}
	}
}
