/*
 * Checks that PDFCreator.createPDF for Fula with layout 1 writes Keyboard-Fula.pdf whose text,
 * read with PDFBox, holds symbols of all four layers and a Backspace label.
 */
package dorretix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import calvinix.Fixtures;

class PDFCreatorTest {

	@TempDir
	Path dir;

	@Test
	void drawsTheFourLayersInTheDownloadedFonts() throws Exception {
		Fixtures.workingFolder(dir);
		File pdf = new File("Keyboard-Fula.pdf");
		// Deleted first, so a file left by an earlier run cannot pass the check.
		pdf.delete();
		PDFCreator.createPDF("Fula", 1);
		try (PDDocument doc = PDDocument.load(pdf)) {
			String text = new PDFTextStripper().getText(doc);
			for (String symbol : new String[] {"ƴ", "ɓ", "Ɓ", "ŋ", "Ŋ", "Backspace"}) {
				assertTrue(text.contains(symbol), symbol + " in " + text);
			}
		}
	}
}
