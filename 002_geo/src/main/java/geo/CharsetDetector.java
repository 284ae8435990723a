package geo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;

public class CharsetDetector {

	private static String DEFAULT_CHARSET = "iso-8859-7";
	private static ParsingDetector pd=null;
	
	private static String getCharsetParsing(InputStream bin){
		try {
			InputStreamReader in = new InputStreamReader(bin, "US-ASCII");	//TODO check if fails
			// The parser is kept in one static field and reset per call, so concurrent callers
			// would share it.
			if(pd==null)
				pd=new ParsingDetector(in);
			else
				pd.yyreset(in);

			String result = pd.getCharset();
			// Rewinds to the start so the later reader sees every byte, including those the
			// parsing detector consumed. ByteArrayInputStream reset goes back to position 0 since
			// no mark was set.
			bin.reset();
			if(result==null)
				return null;

			if(Charset.isSupported(result))
				return result;

			// A declared but unknown charset still counts as found and falls back to iso-8859-7,
			// so the Mozilla detector is skipped.
			return DEFAULT_CHARSET;	//result is not supported
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static String mozillaCharset;
	public static void setMozillaCharset(String charset){
		mozillaCharset=charset;
	}
	
	private static String getCharsetMozilla(byte[] input, InputStream bin){
		nsDetector det = new nsDetector(nsDetector.ALL);
		// The observer writes this static field, so it is cleared first; a value from an earlier
		// call must not leak into this result.
		mozillaCharset = null;
		det.Init(new nsICharsetDetectionObserver() {
			public void Notify(String charset) {
				setMozillaCharset(charset);
			}
		});

		boolean done = det.isAscii(input,input.length);
		if (!done) {
			det.DoIt(input,input.length, false);//false indicates that it's only one chunk
		}
		det.DataEnd();
		
		if(!done){
			//Major heuristics needed 
			if(mozillaCharset!=null){
				//mozilla said it
				return correctCharsetOrDefault(mozillaCharset);
			}
			
			String[] prob = det.getProbableCharsets();
			for (int i = 0; i < prob.length; i++)
			{
				String charset = correctCharset(prob[i]); 

				if(charset!=null)
					return charset;
			}
			return null;
		}else{
			// Pure ASCII input decodes the same under iso-8859-7, so no further guessing is
			// needed.
			return "iso-8859-7";
		} 
	}
	
	private static Charset isoCharset = Charset.forName("iso-8859-7");
	//check exceptions/similarities
	private static String correctCharset(String charset){
		// Every Windows or cp code page maps to windows-1253, every iso or greek name to
		// iso-8859-7; returns null when nothing matches.
		charset=charset.toLowerCase();
		if(charset.startsWith("windows")||charset.startsWith("cp"))
			return "windows-1253";
		if(charset.startsWith("utf")||charset.startsWith("unicode")){
			if(Charset.isSupported(charset))	//utf-7 isnt supported
				return charset;
			return "utf-8";
		}
		if(charset.startsWith("iso")||charset.startsWith("greek"))
			return "iso-8859-7";
		if(Charset.isSupported(charset)){
			if(Charset.forName(charset).equals(isoCharset))
				return "iso-8859-7";
		}
		
		
		return null;
	}

	private static String correctCharsetOrDefault(String charset){
		String result = correctCharset(charset);
		if(result!=null)
			return result;
		return DEFAULT_CHARSET;
	}

	private static Reader charset2Reader(InputStream in, String charset, boolean detected){
		try{
			return new BufferedReader(new InputStreamReader(in, charset));
		}catch(UnsupportedEncodingException uee){
			throw new RuntimeException(uee);
		}
	}

	public static Reader getReader(byte[] input) {
		ByteArrayInputStream bin = new ByteArrayInputStream(input);
		
		String result;
		
		result = getCharsetParsing(bin);
		if(result!=null)
			return charset2Reader(bin,result, result!=DEFAULT_CHARSET);
		
		bin.reset();

		result = getCharsetMozilla(input, bin);
		if(result!=null)
			return charset2Reader(bin,result, result!=DEFAULT_CHARSET);
		
		// Reached only when both detectors fail, so the reader always decodes with a charset.
		return charset2Reader(bin,DEFAULT_CHARSET, false);
	}

	public static String getCharset(byte[] input) {
		ByteArrayInputStream bin = new ByteArrayInputStream(input);
		
		String result;
		
		result = getCharsetParsing(bin);
		if(result!=null)
			return result;
		
		bin.reset();

		result = getCharsetMozilla(input, bin);
		if(result!=null)
			return result;
		
		return DEFAULT_CHARSET;
	}
}
