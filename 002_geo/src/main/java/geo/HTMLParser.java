package geo;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

//extracts text, no cut text flows (inline)
//
//TODO Check for input with no HTML tags or bad format and act

public class HTMLParser implements ContentHandler{

	/**
	 * The set also matches \xA0, the non-breaking space, so &nbsp; separates words like a normal
	 * space.
	 */
	private static Pattern whiteSpace = Pattern.compile("[ \\t\\n\\x0B\\f\\r\\x0D\\x0A\\xA0]+");	//large whitespace //added &nbsp

	private StringBuilder buffer;

	private int depthOfTextIgnorableTags=0;

	public static String getString(Reader in) throws IOException,SAXException{

		Parser tagSoupParser = new Parser();
		HTMLParser htmlParser = new HTMLParser();
		tagSoupParser.setContentHandler(htmlParser);

		InputSource is = new InputSource (in);
		tagSoupParser.parse(is);

		return htmlParser.getParsedText();
	}

	public HTMLParser(){
		buffer = new StringBuilder();
	}
	
	public String getParsedText(){
		String result = buffer.toString();
		
		// Clears the buffer so the same handler can be reused for another document without
		// carrying text over.
		buffer.delete(0, buffer.length());	//flush the buffer
		return result;
	}

	private static HashMap<String,Boolean> ignorableTextTags = new HashMap<String, Boolean>();
	//Ignorable = style,scripts
	static{
		ignorableTextTags.put("script",null);
		ignorableTextTags.put("style",null);
	}

	private static HashMap<String,Boolean> noCutTextFlow = new HashMap<String, Boolean>();
	static{
		noCutTextFlow.put("b",null);
		noCutTextFlow.put("i",null);
		noCutTextFlow.put("u",null);
		noCutTextFlow.put("td",null);
		
	}

	private static HashMap<String,String> whatLinks = new HashMap<String, String>();

	static{
		whatLinks.put("fname","src");
		whatLinks.put("iframe","src");

		whatLinks.put("a","href");
		whatLinks.put("base","href");
		whatLinks.put("area","href");
		whatLinks.put("link","href");
	}

	//Receive notification of character data.
	//The Parser will call this method to report each chunk of character data. 
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// Text inside script or style is dropped; the counter nests, so text after an inner
		// closing tag is still skipped until the outer one closes.
		if(depthOfTextIgnorableTags<=0){
			String[] tokens =whiteSpace.split(new String(ch,start,length));
			for(int i=0;i<tokens.length;i++){
				assert(tokens[i].equals(tokens[i].trim()));
				if(!tokens[i].equals("")){
					buffer.append(tokens[i]);
					// Every kept token gets a trailing space, so text split across several
					// characters() calls is still separated.
					buffer.append(' ');	
				}
			}

		}else{
			//ignorable
		}
	}

	//Receive notification of the beginning of an element.
	//TODO Support XMLNS. Check endElement
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException{

		String name = localName.equals("")?qName:localName;
		// The newline goes in before the ignorable check, so script and style tags still break the
		// text flow. Only b, i, u and td keep text on one line; appending only after non-newline
		// text stops blank lines from piling up.
		if(noCutTextFlow.containsKey(name)== false){	//It has to be checked first
			if(buffer.length()>0&&buffer.charAt(buffer.length()-1)!='\n')
				buffer.append('\n');
		}

		if(ignorableTextTags.containsKey(name)){
			depthOfTextIgnorableTags++;
		} else{
			// The link lookup lowercases the name, but the ignorable and no-cut lookups use the
			// name as given.
			String linkAttName = whatLinks.get(name.toLowerCase());
			if(linkAttName!=null && atts!=null){

				/*We are not supporting XMLNS now. Maybe in the future...*/
				String href="";
				for(int i=0;i<atts.getLength();i++){
					// Falls back to the qualified name when the parser reports no local name; the
					// first matching attribute wins.
					String atName = atts.getLocalName(i).equals("")?atts.getQName(i):atts.getLocalName(i);
					if(atName.equalsIgnoreCase(linkAttName)){
						href = atts.getValue(i);
						break;
					}
				}

				// A found link is not stored yet, so this branch changes no state.
				if(!href.equals("")){
					if(name.equalsIgnoreCase("base")){
						//TODO we have to set the base for every url (links)
					}else{
						//TODO
						//Page should have a list of links or images
					}
				}
			}
		}
	}

	//Receive notification of the end of an element.
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException{
		String name = localName.equals("")?qName:localName;
		if(ignorableTextTags.containsKey(name)){
			// Decrement before the newline check mirrors startElement; an unmatched end tag can
			// push the counter below zero, which characters() still treats as not ignoring.
			depthOfTextIgnorableTags--;
		}

		if(noCutTextFlow.containsKey(name)== false){	//It has to be checked first
			if(buffer.length()>0&&buffer.charAt(buffer.length()-1)!='\n')
				buffer.append('\n');
		}
	}
	
	public void startDocument() throws SAXException {}
	public void endDocument() throws SAXException{}
	public void ignorableWhitespace (char[] ch, int start, int length) throws SAXException{}
	public void processingInstruction (java.lang.String target, java.lang.String data) throws SAXException{}
	public void setDocumentLocator(Locator locator){}
	public void skippedEntity(java.lang.String name) throws SAXException{}
	public void startPrefixMapping(java.lang.String prefix, java.lang.String uri) throws SAXException{}
	public void endPrefixMapping(java.lang.String prefix) throws SAXException{}

}
