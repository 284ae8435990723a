package geo;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;

import org.xml.sax.SAXException;

public class HTML2Text {
	public static void main (String[] args) throws Exception {
		System.out.println(new HTML2Text().getText(new File(args[0])));
		System.out.println(new HTML2Text().getText(new FileInputStream(new File(args[0]))));
	}

	public String getText(InputStream fin){
		Reader rawReader=null;
		try {
			//Instead of constructing buffer with the possible length
			//we read little by little checking on the array of bytes
			BufferedInputStream bin = new BufferedInputStream(fin);
			
			// Each byte is boxed into the list, so memory use is several times the input size
			// until the copy below.
			ArrayList<Byte> predata = new ArrayList<Byte>();
			
			int c;
			while((c=bin.read())!=-1){
				predata.add((byte)c);
			}
			bin.close();
			
			byte data[] = new byte[predata.size()];
			c=0;
			for(Byte b:predata)
				data[c++]=b;
			predata.clear();
			//we should continue to use data. We getBytes from reader as soon as we can and close it
			rawReader = CharsetDetector.getReader(data);
			String docString = HTMLParser.getString(rawReader);
			data=null;	//Make the garbage collector pick it as soon as possible (since its not used)
			rawReader.close();
			rawReader = null;
			return docString;
		} catch (IOException e) {
			// Read or parse failures give an empty string, never null and never an exception.
			return "";
		} catch (SAXException e) {
			return "";
		}finally{
			try{
				fin.close();
				if(rawReader!=null)
					rawReader.close();
			}catch(IOException ioe){}
		}
	}

	public String getText(File file){
		FileInputStream fin=null;
		Reader rawReader=null;
		try {
			// The cast truncates files above 2 GB; readFully fills the whole array.
			byte data[] = new byte[(int) file.length()];
			fin = new FileInputStream(file);
			
            new DataInputStream(fin).readFully(data);
            fin.close();
            fin=null;
			
			//we should continue to use data. We getBytes from reader as soon as we can and close it
			rawReader = CharsetDetector.getReader(data);
			String docString = HTMLParser.getString(rawReader);
			data=null;	//Make the garbage collector pick it as soon as possible (since its not used)
			rawReader.close();
			rawReader = null;
			return docString;
		} catch (IOException e) {
			return "";
		} catch (SAXException e) {
			return "";
		}finally{
			try{
				if(fin!=null)
					fin.close();
				if(rawReader!=null)
					rawReader.close();
			}catch(IOException ioe){}
		}
	}
}
