/*
 * Holds the extracted text of one PDF and its count of whitespace-separated words in static
 * fields, and drives zoom and page changes on a Browser's current document. init must run before
 * text or totalWords are read. Each zoom or page method first changes either the media adaptor's
 * zoom or the document's "page" attribute. It then clears the document's children and its
 * "<scratch>" layer, rebuilds the layers and sets the same document again, so the new zoom or page
 * is rendered. The page methods also write the new number into MainFrame.curPage before
 * re-rendering.
 */
package Multivalent;

import ellezo.MainFrame;

import java.util.StringTokenizer;

import multivalent.Browser;
import multivalent.Multivalent;

public class PDFDoc 
{
	public static long totalWords;
	public static String text;
	
	public static void init(String filePath)
	{
		// The order matters, since getTotalWords tokenizes the text field set here.
		text = getString(filePath);
		totalWords = getTotalWords();
	}
	
	private static String getString(String filePath)
	{
		System.out.println("stin getText " + filePath);
		return PDFTextParser.pdftoText( filePath );
	}
	
	private static long getTotalWords()
	{
		// StringTokenizer splits on its default space, tab, newline, carriage return and form
		// feed, so runs of blanks count once: "a  b\nc" gives 3.
		StringTokenizer st = new StringTokenizer(text);
		return st.countTokens();
	}
	
	public static void ZoomIn(Browser br)
	{
		float z = br.getCurDocument().getMediaAdaptor().getZoom();
		// Each step adds 0.1 in double arithmetic before narrowing back to float, so 1.0 becomes
		// 1.1.
		z = (float) (z + .1);
		br.getCurDocument().getMediaAdaptor().setZoom(z);
		
		// The new zoom is saved as a preference under the genre followed by "-zoom", only when the
		// document carries a genre attribute.
		String genre = br.getCurDocument().getAttr("genre");
		if (genre!=null) {
			Multivalent.getInstance().putPreference(genre+"-zoom", Float.toString(z));
		}
		
		// Clearing the children and scratch layer and rebuilding the layers makes the next
		// setCurDocument lay the document out again at the new zoom.
		br.getCurDocument().removeAllChildren();
		br.getCurDocument().getLayer("<scratch>").clear();
		br.getCurDocument().getLayers().buildBeforeAfter(br.getCurDocument());
		
		br.setCurDocument(br.getCurDocument());	// reapply adaptor
	}
	
	/**
	 * Same steps as ZoomIn, but lowering the zoom by 0.1 while it stays above zero.
	 */
	public static void ZoomOut(Browser br)
	{
		float z = br.getCurDocument().getMediaAdaptor().getZoom();
		z = (float) (z - .1);
		// The zoom stays above zero: at the smallest zoom a further zoom out does nothing.
		if (z <= 0)
		{
			return;
		}
		br.getCurDocument().getMediaAdaptor().setZoom(z);
		
		String genre = br.getCurDocument().getAttr("genre");
		if (genre!=null) {
			Multivalent.getInstance().putPreference(genre+"-zoom", Float.toString(z));
		}
				
		br.getCurDocument().removeAllChildren();
		br.getCurDocument().getLayer("<scratch>").clear();
		br.getCurDocument().getLayers().buildBeforeAfter(br.getCurDocument());
		
		br.setCurDocument(br.getCurDocument());	// reapply adaptor
	}
	
	public static void ResetZoom(Browser br)
	{
		// Resetting sets the zoom to 1 and saves it under the same genre key that ZoomIn and
		// ZoomOut use.
		float z = 1;
		br.getCurDocument().getMediaAdaptor().setZoom(z);
		
		String genre = br.getCurDocument().getAttr("genre");
		if (genre!=null) {
			Multivalent.getInstance().putPreference(genre+"-zoom", Float.toString(z));
		}
		
		br.getCurDocument().removeAllChildren();
		br.getCurDocument().getLayer("<scratch>").clear();
		br.getCurDocument().getLayers().buildBeforeAfter(br.getCurDocument());
		
		br.setCurDocument(br.getCurDocument());	// reapply adaptor
	}
	
	public static void goToNextPage(Browser br)
	{
		// The "page" attribute holds the 1-based current page as a string, and "pages" holds the
		// page count.
		String pageNum = br.getCurDocument().getAttr("page");
		Integer pNum = Integer.parseInt(pageNum);
		
		// On the last page nothing happens: with page 3 of 3 the test fails and no re-render
		// occurs.
		if(pNum < Integer.parseInt(br.getCurDocument().getAttr("pages")))
		{
			pNum++;
			MainFrame.curPage.setText(pNum.toString());
			
			br.getCurDocument().putAttr("page", pNum.toString());
			br.getCurDocument().removeAllChildren();
			br.getCurDocument().getLayer("<scratch>").clear();
			br.getCurDocument().getLayers().buildBeforeAfter(br.getCurDocument());
			br.setCurDocument(br.getCurDocument());	// reapply adaptor
		}
	}
	
	public static void goToPrevPage(Browser br)
	{
		String pageNum = br.getCurDocument().getAttr("page");
		Integer pNum = Integer.parseInt(pageNum);
		
		// Page 1 is the lower bound, so going back from it does nothing.
		if(pNum > 1)
		{
			pNum--;
			MainFrame.curPage.setText(pNum.toString());
			
			br.getCurDocument().putAttr("page", pNum.toString());
			br.getCurDocument().removeAllChildren();
			br.getCurDocument().getLayer("<scratch>").clear();
			br.getCurDocument().getLayers().buildBeforeAfter(br.getCurDocument());
			br.setCurDocument(br.getCurDocument());	// reapply adaptor
		}
	}
	
	public static void goToPage(Browser br, long pageNum)
	{
		// Unlike the next and previous moves, no bound is tested here; the long is narrowed to int
		// and written to the label and the "page" attribute as given.
		String pageNumStr = Integer.toString((int) pageNum);
		MainFrame.curPage.setText(pageNumStr);
		
		br.getCurDocument().putAttr("page", pageNumStr);
		br.getCurDocument().removeAllChildren();
		br.getCurDocument().getLayer("<scratch>").clear();
		br.getCurDocument().getLayers().buildBeforeAfter(br.getCurDocument());
		br.setCurDocument(br.getCurDocument());	// reapply adaptor
	}

}
