/*
 * Tests each format handler on small files made in a temporary folder. HTML, plain text, Excel,
 * PowerPoint and PostScript inputs must give a document whose contents field holds the expected
 * words. Inputs without text must give null, and a missing file must make getDocument1 throw
 * DocumentHandlerException. The Excel and PowerPoint inputs are built with Apache POI when the
 * test runs, and the PostScript test depends on PSHandler's time-limited converter.
 */
package org.apache.lucene.handlingtypes;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.lucene.document.Document;
import org.apache.lucene.handlingtypes.framework.DocumentHandler;
import org.apache.lucene.handlingtypes.framework.DocumentHandlerException;
import org.apache.lucene.handlingtypes.html.HtmlHandler;
import org.apache.lucene.handlingtypes.msdoc.POIPowerPointHandler;
import org.apache.lucene.handlingtypes.ps.PSHandler;
import org.apache.lucene.handlingtypes.text.PlainTextHandler;
import org.apache.lucene.handlingtypes.xls.POIExcelHandler;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HandlersTest {

	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File write(String name, String content) throws Exception {
		// newFile fails if the name already exists in this test's folder, so every name in one
		// test must differ.
		File f = tmp.newFile(name);
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/**
	 * Checks use substrings, so a handler may add whitespace or other text around the words. The
	 * failure message is the whole contents. A document without a contents field fails with a
	 * NullPointerException, not an assertion.
	 */
	private static void assertContents(Document doc, String... words) {
		assertNotNull(doc);
		String contents = doc.getField("contents").stringValue();
		for (String w : words)
			assertTrue(contents, contents.contains(w));
	}

	@Test
	public void htmlHandlerIndexesPageText() throws Exception {
		File page = write("page.html", "<html><body><h1>Ontology</h1><p>annotated documents</p></body></html>");
		Document doc = new HtmlHandler().getDocument1(page);
		assertContents(doc, "Ontology", "annotated documents");
		// The HTML handler's field must be indexed so the page can be searched.
		assertTrue(doc.getField("contents").isIndexed());
	}

	@Test
	public void plainTextHandlerStoresLines() throws Exception {
		File txt = write("notes.txt", "first line\nsecond line\n");
		Document doc = new PlainTextHandler().getDocument(new FileInputStream(txt));
		assertContents(doc, "first line", "second line");
		// The stream path must give a string field, because assertContents calls stringValue on
		// it. The file path must instead give a Reader-backed field.
		assertNotNull(new PlainTextHandler().getDocument1(txt).getField("contents").readerValue());
	}

	@Test
	public void excelHandlerReadsCells() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFRow row = wb.createSheet("data").createRow(0);
		row.createCell(0).setCellValue("Athens");
		row.createCell(1).setCellValue(5);
		File xls = tmp.newFile("book.xls");
		try (OutputStream out = new FileOutputStream(xls)) {
			wb.write(out);
		}
		// One substring checks two things: that cells are joined with a newline in column order,
		// and that the numeric cell 5 comes out as the double 5.0.
		assertContents(new POIExcelHandler().getDocument1(xls), "Athens\n5.0");
	}

	@Test
	public void powerPointHandlerReadsSlides() throws Exception {
		HSLFSlideShow show = new HSLFSlideShow();
		HSLFSlide slide = show.createSlide();
		HSLFTextBox box = slide.createTextBox();
		box.setText("Slide about ontologies");
		slide.addShape(box);
		File ppt = tmp.newFile("show.ppt");
		try (OutputStream out = new FileOutputStream(ppt)) {
			show.write(out);
		}
		assertContents(new POIPowerPointHandler().getDocument1(ppt), "Slide about ontologies");
	}

	@Test
	public void psHandlerConvertsThroughGhostscript() throws Exception {
		File ps = write("hello.ps", "%!PS\n/Helvetica findfont 24 scalefont setfont\n"
				+ "72 700 moveto (Hello PostScript world) show\nshowpage\n");
		assertContents(new PSHandler().getDocument(new FileInputStream(ps)), "Hello PostScript world");

		// killed at the converter's time limit: the truncated PDF is not read
		File slow = write("slow.ps", "%!PS\n/Helvetica findfont 24 scalefont setfont\n72 700 moveto (First page) show\n"
				+ "showpage\n0 1 150000000 { pop } for\n72 700 moveto (Late page) show\nshowpage\n");
		// The loop from 0 to 150000000 only uses up time between the two showpage calls. The
		// expected null means even the first page's text, written before the loop, is not
		// returned.
		assertNull(new PSHandler().getDocument1(slow));
	}

	@Test
	public void filesWithoutTextGiveNull() throws Exception {
		// A body holding only spaces counts as no text.
		assertNull(new HtmlHandler().getDocument1(write("empty.html", "<html><body>  </body></html>")));
		assertNull(new PlainTextHandler().getDocument(new ByteArrayInputStream(new byte[0])));
		assertNull(new POIExcelHandler().getDocument(excelWithoutText()));
		// Bytes that are not a slide show give null from the stream method. By contrast, a missing
		// file given to getDocument1 throws.
		assertNull(new POIPowerPointHandler().getDocument(new ByteArrayInputStream("not a slide show".getBytes())));
		assertNull(new PSHandler().getDocument1(write("blank.ps", "%!PS\nshowpage\n")));
	}

	/**
	 * Makes a workbook with one empty sheet, serialised in memory so the stream method can be
	 * tested without a file.
	 */
	private ByteArrayInputStream excelWithoutText() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		wb.createSheet("empty");
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		wb.write(out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Test
	public void missingFilesThrow() {
		File missing = new File(tmp.getRoot(), "missing");
		// Each of these four handlers must reject a file that does not exist.
		DocumentHandler[] handlers = { new HtmlHandler(), new POIExcelHandler(), new POIPowerPointHandler(),
				new org.apache.lucene.handlingtypes.pdf.PDFBoxPDFHandler() };
		for (DocumentHandler h : handlers) {
			try {
				h.getDocument1(missing);
				// An AssertionError is not a DocumentHandlerException, so it passes the catch and
				// fails the test. Any other exception type also fails it.
				throw new AssertionError(h.getClass() + " accepted a missing file");
			} catch (DocumentHandlerException expected) {
			}
		}
	}
}
