package org.apache.lucene.handlingtypes.ps;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;

public class PS2PDFConverter {

  private static final String PS2PDF_DIR = System.getProperty("ps2pdf.dir", "C:\\Program Files\\gs\\gs8.53\\lib\\");
  private static final String PS2PDF_CMD = System.getProperty("ps2pdf.cmd", "ps2pdf.bat");
  private static final int MSEC_TO_WAIT = 2000;
  
  public static File ps2pdf(File ps) {
    File result = null;
    try {
      // The temp PDF receives the converter output; an empty file afterwards means conversion
      // failed.
      result = File.createTempFile("GoNTogglePDFConvTemp", ".pdf");
      String [] args = {
        PS2PDF_DIR + PS2PDF_CMD,
        ps.getAbsolutePath(),
        result.getAbsolutePath()
      };
      ProcessBuilder builder = new ProcessBuilder(args);
      builder.directory(new File(PS2PDF_DIR));
      TimedProcessBuilder tb = new TimedProcessBuilder(builder);
      // The process is killed after MSEC_TO_WAIT (2000 ms) if still running, and its output is
      // then dropped; null means it could not start.
      Process script = tb.start(MSEC_TO_WAIT);
      if(script != null) {
        BufferedInputStream is = new BufferedInputStream(script.getInputStream());
        while(is.read() != -1);
        is.close();        
      }
      tb.cleanup();
      // A process killed at the time limit leaves a truncated PDF, which is dropped.
      if(!tb.diedNaturalDeath()) {
        result.delete();
      }
    } catch (IOException ex) {
      ex.printStackTrace();
    } finally {
      // Returning from finally discards any exception, so callers only see null for every failure.
      if(result == null || !result.exists() || result.length() <= 0) {
        if(result != null) {
          result.delete();
        }
        return null;
      }
      return result;
    }
  }
}
