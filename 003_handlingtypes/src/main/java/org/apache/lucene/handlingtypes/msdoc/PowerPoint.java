/*
 * Static helpers that pull all text out of a PowerPoint slideshow using POI and return an empty
 * string instead of throwing.
 */
package org.apache.lucene.handlingtypes.msdoc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hslf.extractor.PowerPointExtractor;

public class PowerPoint {

  public static String getText(File slideshow) {
	try (FileInputStream in = new FileInputStream(slideshow)) {
      return getText(in);
	} catch (IOException ex) {
	  ex.printStackTrace();
      return "";
	}
  }

  public static String getText(InputStream slideshow) {
    // Any Throwable from the extractor, errors included, becomes an empty result.
    try {
	  return new PowerPointExtractor(slideshow).getText();
    } catch(Throwable ex) {
	 return "";
    }
  }

}
