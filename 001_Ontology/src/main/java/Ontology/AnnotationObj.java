/*
 * AnnotationObj is a mutable record for one annotation, in which -1 marks an unset position,
 * count, line or page. Static helpers order lists of annotations and pick highlight colors from a
 * fixed palette of ten. In document mode sortAnnotations orders by descending pos. In page mode it
 * orders by ascending page and then by ascending pos within each page. The private sort helpers
 * remove entries from the list they are given, which is why chooseColor sorts a copy. chooseColor
 * hands out the palette in order until every slot is used, then picks a color differing from the
 * new range's neighbours.
 */
package Ontology;

import ellezo.MainFrame;

import java.util.ArrayList;
import java.util.Collections;

public class AnnotationObj
{
	public long pos;
	public long count;
	public String docURL;
	public ArrayList<String> classes;
	public String ClassesStr;
	public String annotatedText;
	public String instanceName;
	public Integer color;
	public float percent;
	public long line;
	public long page;
	
	/**
	 * Ten 0xRRGGBB values, which PDFText turns into java.awt.Color highlights.
	 */
	static public Integer colors[] = {	new Integer(0xFFF40E), 
										new Integer(0x6258F2), 
										new Integer(0x26F287),
										new Integer(0xFF3636),
										new Integer(0x58F2E1),
										new Integer(0xCBF258),
										new Integer(0xA95EFF),
										new Integer(0xFF9B0E),
										new Integer(0x58A9F2),
										new Integer(0xFF5EFF) };
	
	public AnnotationObj()
	{
		// pos and page stay -1 until set, which drawPage and unDrawPage use to skip annotations
		// with no position.
		classes = new ArrayList<String>();
		pos = -1;
		count = -1;
		docURL = null;
		annotatedText = null;
		instanceName = null;
		color = null;
		percent = 0;
		line = -1;
		page = -1;
	}
	
	/**
	 * Lists of zero or one entry come back unchanged; a longer list is consumed by the helpers and
	 * must not be reused by the caller.
	 */
	static public ArrayList<AnnotationObj> sortAnnotations(ArrayList<AnnotationObj> annot, boolean docMode)
	{
		if(annot.size()<=1)
		{
			return annot;
		}
		
		if(docMode)
		{
			return sortAnnotationsByPos(annot);
		}
		else
		{
			ArrayList<AnnotationObj> sortedAnnot = new ArrayList<AnnotationObj>(); 
			ArrayList<AnnotationObj> sortedByPage = sortAnnotationsByPage(annot);
			
			ArrayList<AnnotationObj> tmp = new ArrayList<AnnotationObj>();
			
			// -1 means no page group has started yet.
			long prevPage = -1;
			
			for (int i=0; i<sortedByPage.size(); i++)
			{
				// A change of page closes the current group, which is then sorted by pos and
				// appended.
				if(prevPage != -1 && prevPage != sortedByPage.get(i).page)
				{
					ArrayList<AnnotationObj> tmp2 = sortAnnotationsByPos(tmp);
					for(int j = 0; j<tmp2.size(); j++)
					{
						sortedAnnot.add(tmp2.get(j));
					}
					tmp.clear();
				}
						
				tmp.add(sortedByPage.get(i));
				prevPage = sortedByPage.get(i).page;
				
				// The last element flushes the final group, which has no following page change to
				// close it.
				if(i == sortedByPage.size()-1)
				{
					ArrayList<AnnotationObj> tmp2 = sortAnnotationsByPos(tmp);
					for(int j = 0; j<tmp2.size(); j++)
					{
						sortedAnnot.add(tmp2.get(j));					
					}
				}
			}
			
			ArrayList<AnnotationObj> tmpsortedAnnot = new ArrayList<AnnotationObj>();
			// Reversing turns descending pages into ascending ones: [p2/5, p1/8, p1/3] becomes
			// [p1/3, p1/8, p2/5].
			for (int j = sortedAnnot.size()-1; j >=0; j--)
			{
				tmpsortedAnnot.add(sortedAnnot.get(j));
			}
			
			return tmpsortedAnnot;
		}
	}

	/**
	 * Pages are collected, sorted ascending and walked from the largest, so the result runs by
	 * descending page while matched entries are removed from annot.
	 */
	static private ArrayList<AnnotationObj> sortAnnotationsByPage(ArrayList<AnnotationObj> annot)
	{
		if(annot.size()<=1)
		{
			return annot;
		}
		
		ArrayList<AnnotationObj> sortedAnnot = new ArrayList<AnnotationObj>();
		ArrayList<Long> page = new ArrayList<Long>();
		
		for (int i = 0; i<annot.size(); i++)
		{
			page.add(new Long(annot.get(i).page));
		}
		Collections.sort(page);
		
		for (int i = page.size()-1; i >=0; i--)
		{
			for (int j = 0; j<annot.size(); j++)
			{
				if(annot.get(j).page == page.get(i))
				{
					sortedAnnot.add(annot.get(j));
					annot.remove(j);
				}
			}
		}
		return sortedAnnot;
	}
	
	/**
	 * Same scheme as sortAnnotationsByPage, keyed on pos, so the result runs by descending pos.
	 */
	static private ArrayList<AnnotationObj> sortAnnotationsByPos(ArrayList<AnnotationObj> annot)
	{
		ArrayList<AnnotationObj> sortedAnnot = new ArrayList<AnnotationObj>();
		if(annot.size()<=1)
		{
			return annot;
		}
		
		ArrayList<Long> pos = new ArrayList<Long>();
		
		for (int i = 0; i<annot.size(); i++)
		{
			pos.add(new Long(annot.get(i).pos));
		}
				
		Collections.sort(pos);
		
		for (int i = pos.size()-1; i >=0; i--)
		{
			for (int j = 0; j<annot.size(); j++)
			{
				if(annot.get(j).pos == pos.get(i))
				{
					sortedAnnot.add(annot.get(j));
					annot.remove(j);
				}
			}
		}
		// The smallest pos ends up last, so if it is -1 that unset entry is moved to the front.
		if (sortedAnnot.get(sortedAnnot.size()-1).pos == -1)
		{
			AnnotationObj tmp = sortedAnnot.get(sortedAnnot.size()-1);
			sortedAnnot.remove(sortedAnnot.size()-1);
			sortedAnnot.add(0,tmp);
		}
		
		return sortedAnnot;
	}
		
	static public Integer chooseColor(ArrayList<AnnotationObj> annotations, long pos, long len)
	{
		Integer color = null;
		
		// While the palette lasts, the nth annotation gets the nth color: with three existing
		// annotations this returns colors[3].
		if(annotations.size() < colors.length)
		{
			return colors[annotations.size()];
		}
		
		ArrayList<AnnotationObj> tmpAnnot = new ArrayList<AnnotationObj>();
		tmpAnnot.addAll(annotations);
		ArrayList<AnnotationObj> sortAnnot = AnnotationObj.sortAnnotations(tmpAnnot, MainFrame.ooMode);
		// Document mode sorts by descending pos; the neighbours below are looked up in ascending
		// order.
		if (MainFrame.ooMode)
		{
			Collections.reverse(sortAnnot);
		}
		
		Integer prevColor = null;
		Integer nextColor = null;
		
		for (int i = 0; i < sortAnnot.size(); i++)
		{
			// prevColor is the color of the annotation just before the first one starting after
			// pos, and it stays null if none starts after it.
			if(sortAnnot.get(i).pos > pos)
			{
				if(i > 0)
				{
					prevColor = sortAnnot.get(i-1).color;
					break;
				}
				else
				{
					prevColor = null;
					break;
				}
			}
		}
		
		for (int i = 0; i < sortAnnot.size(); i++)
		{
			// nextColor comes from the first annotation ending past pos+len, passing over one
			// whose successor ends sooner.
			if(sortAnnot.get(i).pos + sortAnnot.get(i).count <= pos + len)
			{
				continue;
			}
			if(i < sortAnnot.size()-1 && sortAnnot.get(i+1).pos + sortAnnot.get(i+1).count < sortAnnot.get(i).pos + sortAnnot.get(i).count)
			{
				continue;
			}
			else
			{
				nextColor = sortAnnot.get(i).color;
				break;
			}
		}
		
		// The first palette color matching neither neighbour is chosen.
		for (int i = 0; i<colors.length; i++)
		{
			if(colors[i] != nextColor && colors[i] != prevColor)
			{
				color = colors[i];
				break;
			}
		}
		return color;
	}
}
