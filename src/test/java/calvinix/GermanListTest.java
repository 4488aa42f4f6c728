package calvinix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The language list in the German input locale; this class has a JVM of its own. */
class GermanListTest {

	@TempDir
	Path dir;

	MainGUI gui;

	@BeforeAll
	static void german() {
		// read at the first use of the input locale in this JVM
		System.setProperty("user.language", "de");
	}

	@AfterEach
	void close() throws Exception {
		Fixtures.closeAll();
	}

	@Test
	void anEntryWithoutAGermanNameKeepsItsPlace() throws Exception {
		Fixtures.workingFolder(dir);
		SwingUtilities.invokeAndWait(() -> gui = new MainGUI());
		// Fula has a German name, Ewe has none
		ListModel<String> names = gui.list.getModel();
		assertEquals(3, names.getSize());
		assertEquals("Ful", names.getElementAt(0));
		assertEquals("Ewe", names.getElementAt(1));
	}
}
