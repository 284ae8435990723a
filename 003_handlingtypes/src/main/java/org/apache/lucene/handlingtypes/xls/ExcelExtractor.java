/*
 * Reads an Excel workbook with POI HSSF and flattens it to text, one cell value per line. The
 * constructor parses the whole workbook from the stream up front, and getText then walks every
 * sheet, row and cell of that parsed workbook.
 */
package org.apache.lucene.handlingtypes.xls;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class ExcelExtractor {

  private String filename = null;
  protected HSSFWorkbook hssfworkbook = null;

  public ExcelExtractor(InputStream is) throws IOException {

    filename = "SomeFile";
    POIFSFileSystem fs = new POIFSFileSystem(is);    
    hssfworkbook = new HSSFWorkbook(fs);
    
  }

  /**
   * Retrieves all the text from the document
   */
  public String getText(){
    StringWriter sw = new StringWriter();
    try {
      HSSFWorkbook wb = hssfworkbook;
        
      for (int k = 0; k < wb.getNumberOfSheets(); k++) {
        HSSFSheet sheet = wb.getSheetAt(k);
        // Rows run from first to last inclusive, and rows or cells absent from the sheet come back
        // null and are skipped.
        for (int r = sheet.getFirstRowNum(); r < sheet.getLastRowNum()+1; r++) {
          HSSFRow row = sheet.getRow(r);
          if (row == null) continue;
          for (short c = row.getFirstCellNum(); c < row.getLastCellNum(); c++) {
            HSSFCell cell = row.getCell(c);
            if (cell == null) continue;

            String value = null;

            switch (cell.getCellType()) {
              case HSSFCell.CELL_TYPE_STRING:
                value = cell.getStringCellValue();
                break;
              case HSSFCell.CELL_TYPE_NUMERIC:
				// Numbers are rendered through double concatenation, so a cell holding 3 gives
				// "3.0".
				value = ""+cell.getNumericCellValue();
                break;
              case HSSFCell.CELL_TYPE_FORMULA:
                // Formula cells, like the types not listed, contribute nothing, because empty and
                // null values are dropped below.
                value = "";
                break;
              default:
                break;
            } // switch

            if (value != null && value.length() > 0) {
              sw.append(value+"\n");
            }

          }
        }
      }
    } catch (Exception e) {
      // A failure partway through the walk is printed, and the text gathered so far is still
      // returned.
      e.printStackTrace();
    }
    return sw.toString();
  }

} //cls
