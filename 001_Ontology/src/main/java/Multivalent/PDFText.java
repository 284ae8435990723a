/*
 * Maps between positions in the rendered document and BackgroundSpan highlights. A position is the
 * number of leaves counted from the root's first leaf through getNextLeaf.
 * caclulateSelectedPosition turns the Browser selection into start and end leaf indexes plus the
 * selected text and word count, which it keeps in the static fields. drawText and unDrawText turn
 * such an index pair back into a span. drawPage and unDrawPage keep only the annotations on the
 * current page and hand each pos/count pair to those two methods.
 */
package Multivalent;

import Ontology.AnnotationObj;

import OpenOffice.TextSelection;

import ellezo.MainFrame;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import multivalent.Behavior;
import multivalent.Browser;
import multivalent.Leaf;
import multivalent.Node;
import multivalent.std.span.BackgroundSpan;

public class PDFText 
{
	public static String text;
	public static long start;
	public static long end;
	public static long wordsCount;

	// Draw Highlights on Selected Areas ///
	public static void drawSelection(Browser br, Integer col)
	{
		Color color = new Color(col);

		// A highlight span is created in the root's "system" layer and given the caller's color
		// before being moved onto a range.
		BackgroundSpan ss1 = (BackgroundSpan) Behavior.getInstance("highlight", "HighlightSpan", null, br.getRoot().getLayer("system"));

		ss1.setColor(color);
		ss1.repaint();

		// Move the highlight onto the selection, then clear the selection
		ss1.moveq(br.getSelectionSpan());
		br.getSelectionSpan().moveq(null);
		br.repaint();

	}

	// Draw Highlights/Annotations ////
	public static void drawPage(Browser br, ArrayList<AnnotationObj> annotations)
	{
		if (annotations==null || annotations.isEmpty())
		{
			return;
		}

		// A document without a "page" attribute is treated as page 1, so its annotations must
		// carry page 1 to be drawn.
		String pageNum = br.getCurDocument().getAttr("page");
		int pNum;

		if(pageNum == null)
		{
			pNum = 1;
		}
		else
		{
			pNum = Integer.parseInt(pageNum);
		}

		AnnotationObj annot;
		for (int i =0; i<annotations.size(); i++)
		{	
			annot = annotations.get(i);
			if(annot.page != pNum)
			{
				continue;
			}
			// count is passed as drawText's end argument, so it is read as an absolute leaf index,
			// like the end that caclulateSelectedPosition stores, not as a length.
			long count = annot.count;
			long pos = annot.pos;
			Integer color = annot.color;

			// A pos of -1 is the AnnotationObj default for an annotation with no position, and it
			// is skipped.
			if(pos != -1)
			{
				drawText(br, pos, count, color);
			}
		}
	}

	// Delete Highlights/Annotations ////
	public static void unDrawPage(Browser br, ArrayList<AnnotationObj> annotations)
	{
		if (annotations==null || annotations.isEmpty())
		{
			return;
		}

		String pageNum = br.getCurDocument().getAttr("page");
		int pNum;

		if(pageNum == null)
		{
			pNum = 1;
		}
		else
		{
			pNum = Integer.parseInt(pageNum);
		}

		AnnotationObj annot;
		for (int i =0; i<annotations.size(); i++)
		{
			annot = annotations.get(i);
			if(annot.page != pNum)
			{
				continue;
			}

			long count = annot.count;
			long pos = annot.pos;

			if (pos != -1)
			{
				unDrawText(br, pos, count);
			}
		}

	}

	// Draw Highlights on a Piece of Text on Page ////
	public static void drawText(Browser br, long start, long end, Integer col)
	{
		// The int is read as 0xRRGGBB with full alpha, so a palette value such as 0xFF3636 sets
		// red 255, green 54 and blue 54.
		Color color = new Color(col);

		BackgroundSpan ss1 = (BackgroundSpan) Behavior.getInstance("highlight", "HighlightSpan", null, br.getRoot().getLayer("system"));


		ss1.setColor(color);
		ss1.repaint();


		int s = 0;
		Leaf startNode = br.getRoot().getFirstLeaf();
		// Index 0 is the first leaf itself, and start steps move the start that many leaves along.
		for (s=0; s< start; s++)
		{
			startNode = startNode.getNextLeaf();
		}

		Leaf endNode = br.getRoot().getFirstLeaf();
		// The loop takes up to end+1 steps, so with start 2 and end 4 the span runs from leaf 2 to
		// offset 0 of leaf 5 and covers leaves 2 to 4; it stops early at the last leaf.
		for (s=0; s<=end; s++)
		{
			Leaf tmpNode = endNode.getNextLeaf();
			if (tmpNode==null)
				break;

			endNode = endNode.getNextLeaf();
		}

		ss1.moveq(startNode, 0, endNode, 0);
		ss1.repaint();
		br.repaint();
	}

	// Delete Highlights on a Piece of Text on Page ////
	public static void unDrawText(Browser br, long start, long end)
	{	
		BackgroundSpan ss1 = (BackgroundSpan) Behavior.getInstance("highlight", "HighlightSpan", null, br.getRoot().getLayer("system"));
		// Undrawing lays a white background span over the same leaf range computed as in drawText.
		ss1.setColor(Color.white);
		ss1.repaint();

		int s = 0;
		Leaf startNode = br.getRoot().getFirstLeaf();
		for (s=0; s< start; s++)
		{
			startNode = startNode.getNextLeaf();
		}

		Leaf endNode = br.getRoot().getFirstLeaf();
		for (s=0; s<=end; s++)
		{
			Leaf tmpNode = endNode.getNextLeaf();
			if (tmpNode==null)
				break;

			endNode = endNode.getNextLeaf();
		}
		ss1.moveq(startNode, 0, endNode, 0);

	}

	// Calculate position/length of text chosen by the user ////
	public static void caclulateSelectedPosition(Browser br)
	{
		// Check if there is any text selection - if not - return
		if( !br.getSelectionSpan().isSet() )
		{
			JOptionPane.showMessageDialog(null,"No Text Selected","Warning",JOptionPane.WARNING_MESSAGE);
			return;
		}

		int s = 0;
		// s counts the leaves before the selection's start leaf, which is that leaf's index; e
		// counts the same way up to the end leaf.
		for(Node n = br.getRoot().getFirstLeaf(); n!=br.getSelectionSpan().getStart().leaf; n=n.getNextLeaf())
		{
			s++;
		}

		int e = 0;
		for(Node n = br.getRoot().getFirstLeaf(); n!=br.getSelectionSpan().getEnd().leaf; n=n.getNextLeaf())
		{
			e++;
		}

		start = s;
		end = e;

		text = "";
		// The count starts at 1 for the end leaf appended after the loop. A selection over leaves
		// 5 to 7 adds leaves 5 and 6 in the loop, giving wordsCount 3 and text " w5 w6 w7".
		wordsCount = 1;

		// Get selected text
		for(Node n=br.getSelectionSpan().getStart().leaf; n!=br.getSelectionSpan().getEnd().leaf; n=n.getNextLeaf())
		{				
			text += " " + n.toString();
			wordsCount++;
		}
		text += " " + br.getSelectionSpan().getEnd().leaf;
		// The raw selected text is added to MainFrame.textForIndexing before text is replaced by
		// its summary.
		MainFrame.textForIndexing = MainFrame.textForIndexing + " " + text;

		// Get Text Summary ///
		text = TextSelection.textSummary(text);
	}

	public static String getSelectedText(Browser br)
	{
		String txt = "";
		if (br.getSelectionSpan().isSet())
		{
			// The loop stops before the end leaf, so the result holds the leaves from the start
			// leaf up to, not including, the end leaf, each preceded by a space; with no selection
			// it is empty.
			for(Node n=br.getSelectionSpan().getStart().leaf; n!=br.getSelectionSpan().getEnd().leaf; n=n.getNextLeaf())
			{				
				txt += " " +n.toString();
			}
		 }

		return txt;
	}

	// Move to a specific position of a document
	public static void moveToNode(Browser br, long pos)
	{
		// pos uses the same leaf index as drawText's start, so position 0 scrolls to the first
		// leaf.
		Leaf node = br.getRoot().getFirstLeaf();
		for (long s=0; s<pos; s++)
		{
			node = node.getNextLeaf();
		}
		node.scrollTo();
	}


}
