/*
 * Runs MainGUI's download against a local HttpServer on a free port, which serves the test
 * resources under /config/ and the system DejaVu fonts as font1.ttf and font2.ttf. The base
 * address goes into the aabc.server system property, and each SERVER/ in the served index.json is
 * rewritten to it, so the file URLs in the index lead back to this server. Each test starts from a
 * temporary folder as user.dir, presses buttons on the event thread and waits for the option pane
 * that ends the run. The replaced map lets a test swap a file's body or turn it into a 404.
 */
package calvinix;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/** Download, through the Download button, from a local server that serves the test data. */
class DownloadTest {

	@TempDir
	Path dir;

	HttpServer server;
	String base;
	MainGUI gui;
	// answers in place of the test data; null for a file that the server does not have
	Map<String, byte[]> replaced = new HashMap<>();

	@BeforeEach
	void serve() throws Exception {
		// Port 0 lets the system choose a free port, which the next line reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/config/";
		server.createContext("/config/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring("/config/".length());
			// A key in replaced wins even when its value is null, which leads to the 404 below; a
			// name missing from the resources also gives null from Fixtures.resource.
			byte[] body = replaced.containsKey(name) ? replaced.get(name) : name.startsWith("font") ? Files.readAllBytes(Fixtures.FONTS.resolve(name.equals("font1.ttf") ? "DejaVuSans.ttf" : "DejaVuSerif.ttf"))
					: Fixtures.resource(name);
			if (name.equals("index.json")) {
				body = new String(body, UTF_8).replace("SERVER/", base).getBytes(UTF_8);
			}
			if (body == null) {
				// A length of -1 sends a response with no body.
				exchange.sendResponseHeaders(404, -1);
			} else {
				// the fonts come without a length, in chunks
				exchange.sendResponseHeaders(200, name.startsWith("font") ? 0 : body.length);
				// A declared length of 0 makes HttpServer send the body chunked, so the client's
				// getContentLength gives -1 for the fonts.
				exchange.getResponseBody().write(body);
			}
			// Closing the exchange ends the response, so the client's read finishes.
			exchange.close();
		});
		server.start();
	}

	@AfterEach
	void close() throws Exception {
		server.stop(0);
		// Cleared so that a later test does not use the address of this stopped server.
		System.clearProperty("aabc.server");
		Fixtures.closeAll();
	}

	private void startEmpty() throws Exception {
		Files.createDirectories(dir.resolve("downloads"));
		System.setProperty("user.dir", dir.toString());
		SwingUtilities.invokeAndWait(() -> gui = new MainGUI());
	}

	@Test
	void downloadFetchesAllFilesAndRebuildsTheList() throws Exception {
		startEmpty();
		// Set only after MainGUI is built, so the test relies on the server address being read
		// when Download is pressed.
		System.setProperty("aabc.server", base);
		Fixtures.press(gui.getContentPane(), "Download");
		JDialog dialog = Fixtures.waitForDialog();
		assertEquals("File has been downloaded successfully!", Fixtures.message(dialog));
		Fixtures.press(dialog, "OK");
		// Runs what the OK press queued before the files and the list are checked.
		Fixtures.sync();
		Path downloads = dir.resolve("downloads");
		for (String name : Fixtures.DATA) {
			assertTrue(Files.exists(downloads.resolve(name)), name);
		}
		assertArrayEquals(Files.readAllBytes(Fixtures.FONTS.resolve("DejaVuSans.ttf")), Files.readAllBytes(downloads.resolve("font1.ttf")));
		assertTrue(Files.exists(downloads.resolve("font2.ttf")));
		assertEquals(3, gui.list.getModel().getSize());
		assertEquals("Fula", gui.list.getModel().getElementAt(0));
		assertEquals("Ewe", gui.list.getModel().getElementAt(1));
		// The download window is hidden once the run has ended.
		assertFalse(gui.downloadFrame.isVisible());
	}

	@Test
	void anIndexThatCannotBeFetchedOrReadEndsInAnError() throws Exception {
		startEmpty();
		// A base under missing/ makes every request a 404, starting with index.json, and
		// downloadFile turns that into an IOException that names the code.
		System.setProperty("aabc.server", base + "missing/");
		Fixtures.press(gui.getContentPane(), "Download");
		JDialog dialog = Fixtures.waitForDialog();
		String message = Fixtures.message(dialog);
		assertTrue(message.startsWith("Error downloading file: ") && message.contains("404"), message);
		// No index.json is written, because the failing response throws before Files.copy.
		assertFalse(Files.exists(dir.resolve("downloads/index.json")));
		Fixtures.press(dialog, "OK");
		Fixtures.sync();

		// an index entry without its URLs
		System.setProperty("aabc.server", base);
		// An index entry with only a name must stop the run with a message naming verortendeURL,
		// and infotext.json is then never fetched.
		replaced.put("index.json", "{\"index\": [{\"name\": \"Fula\"}]}".getBytes(UTF_8));
		Fixtures.press(gui.getContentPane(), "Download");
		message = Fixtures.message(Fixtures.waitForDialog());
		assertTrue(message.startsWith("Error downloading file: ") && message.contains("verortendeURL"), message);
		assertFalse(Files.exists(dir.resolve("downloads/infotext.json")));
	}

	@Test
	void aFileThatFailsIsSkippedAndNamed() throws Exception {
		startEmpty();
		System.setProperty("aabc.server", base);
		// A null body makes the server answer 404 for G_Ewe.json alone.
		replaced.put("G_Ewe.json", null);
		Fixtures.press(gui.getContentPane(), "Download");
		JDialog dialog = Fixtures.waitForDialog();
		// The message for a single file puts a newline after the colon, unlike the index error in
		// the test above.
		assertEquals("Error downloading file:\nServer replied HTTP code 404 for " + base + "G_Ewe.json", Fixtures.message(dialog));
		assertFalse(Files.exists(dir.resolve("downloads/G_Ewe.json")));
		// font1.ttf still arrives although G_Ewe.json failed.
		assertTrue(Files.exists(dir.resolve("downloads/font1.ttf")));
	}

	@Test
	void infoShowsTheEnglishTextFifteenWordsALine() throws Exception {
		// Uses the prepared folder, so infotext.json is there without a download.
		Fixtures.workingFolder(dir);
		SwingUtilities.invokeAndWait(() -> gui = new MainGUI());
		Fixtures.press(gui.getContentPane(), "AABC Info");
		JDialog dialog = Fixtures.waitForDialog();
		assertEquals("About AABC", dialog.getTitle());
		String message = Fixtures.message(dialog);
		// A line break follows every fifteen words, with a space before each newline, as the
		// expected start shows.
		assertTrue(message.startsWith("one two three four five six seven eight nine ten eleven twelve thirteen fourteen fifteen \nsixteen seventeen \n"), message);
		assertTrue(message.contains("A keyboard."), message);
		dialog.dispose();

		// Without infotext.json the dialog shows the fixed text checked below.
		Files.delete(dir.resolve("downloads/infotext.json"));
		Fixtures.press(gui.getContentPane(), "AABC Info");
		assertEquals("Keine Informationen", Fixtures.message(Fixtures.waitForDialog()));
	}
}
