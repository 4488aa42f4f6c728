/*
 * Drives MainGUI end to end: start-up through main(), the tutorial dialog that stores the
 * AutoHotkey path in config/config.txt, choosing a language from the list or from the tray menu,
 * and the keyboard window. The path given is Fixtures.autohotkey(), a program whose first output
 * line names the script it was started with, so started() can tell which script a Choose launched.
 * Each test uses its own temporary folder as user.dir, and closeAll disposes windows and tray
 * icons afterwards, so a later test does not find an old dialog.
 */
package calvinix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainGUITest {

	/**
	 * The path written to config.txt when none is stored yet, and the text the tutorial field
	 * shows then.
	 */
	static final String DEFAULT_PATH = "C:\\Program Files\\AutoHotkey\\AutoHotkey.exe";

	@TempDir
	Path dir;

	MainGUI gui;

	@AfterEach
	void close() throws Exception {
		Fixtures.closeAll();
	}

	/** Starts the program; the tutorial dialog at start is answered with path, or cancelled if null. */
	private JDialog start(String path) throws Exception {
		MainGUI.main(new String[0]);
		JDialog dialog = Fixtures.waitForDialog();
		// The tutorial dialog's owner is the main window, which gives the test the MainGUI that
		// main() created.
		gui = (MainGUI) dialog.getOwner();
		if (path != null) {
			answer(dialog, path, "OK");
		}
		return dialog;
	}

	/** Types path into the dialog and presses button. */
	private void answer(JDialog dialog, String path, String button) throws Exception {
		// The text is set on the event thread, then the button is pressed and sync waits, so the
		// button's handler has run before the caller reads config.txt.
		SwingUtilities.invokeAndWait(() -> Fixtures.find(dialog, JTextField.class, f -> true).setText(path));
		Fixtures.press(dialog, button);
		Fixtures.sync();
	}

	private String config() throws Exception {
		return Files.readString(dir.resolve("config/config.txt"));
	}

	private String textField() {
		return Fixtures.find(gui.getContentPane(), JTextArea.class, t -> true).getText();
	}

	/** The first line that the AutoHotkey stand-in prints. */
	private String started() throws Exception {
		// Polls up to 100 times at 50 ms, about five seconds, because the Choose press is queued
		// with invokeLater; readLine then blocks until the process prints a line.
		for (int i = 0; i < 100 && gui.activeProcess == null; i++) {
			Thread.sleep(50);
		}
		return new BufferedReader(new InputStreamReader(gui.activeProcess.getInputStream())).readLine();
	}

	@Test
	void splitStringInsertsANewlineBeforeEveryColCharacters() {
		// "abcdef" with 2 gives a newline before each two-character chunk and one after the last;
		// "abcd" with 3 ends on the short chunk "d" with no newline after it.
		assertEquals("\nab\ncd\nef\n", MainGUI.splitString("abcdef", 2));
		assertEquals("\nabc\nd", MainGUI.splitString("abcd", 3));
	}

	@Test
	void startCreatesTheFoldersAndStoresTheDefaultPath() throws Exception {
		System.setProperty("user.dir", dir.toString());
		// With no config.txt yet, start-up creates downloads, scripts and config and writes the
		// default path before the dialog is answered.
		JDialog dialog = start(null);
		for (String folder : new String[] {"downloads", "scripts", "config"}) {
			assertTrue(new File(dir.toFile(), folder).isDirectory(), folder);
		}
		assertEquals(DEFAULT_PATH, config());
		assertTrue(gui.isShowing());
		assertEquals("AABC", gui.getTitle());
		assertEquals(DEFAULT_PATH, Fixtures.find(dialog, JTextField.class, f -> true).getText());
		// Cancel keeps the stored default as it was.
		Fixtures.press(dialog, "Cancel");
		Fixtures.sync();
		assertEquals(DEFAULT_PATH, config());
	}

	@Test
	void tutorialStoresThePathOnOkAndKeepsItOnCancel() throws Exception {
		Fixtures.workingFolder(dir);
		start("/opt/ahk/AutoHotkey");
		assertEquals("/opt/ahk/AutoHotkey", config());
		// Opened again from the button, the dialog shows the stored path, not the default.
		Fixtures.press(gui.getContentPane(), "Tutorial");
		JDialog dialog = Fixtures.waitForDialog();
		assertEquals("/opt/ahk/AutoHotkey", Fixtures.find(dialog, JTextField.class, f -> true).getText());
		answer(dialog, "/other", "Cancel");
		assertEquals("/opt/ahk/AutoHotkey", config());
	}

	@Test
	void chooseStartsTheStoredPathAndStandardEndsIt() throws Exception {
		Fixtures.workingFolder(dir);
		start(Fixtures.autohotkey());
		// Index 0 is Fula in the prepared list.
		SwingUtilities.invokeAndWait(() -> gui.list.setSelectedIndex(0));
		Fixtures.press(gui.getContentPane(), "Choose");
		String line = started();
		assertTrue(line.startsWith("AutoHotkey: loaded " + dir.resolve("scripts/scriptFula.ahk")), line);
		assertTrue(gui.activeProcess.isAlive());
		Fixtures.sync();
		// The text area shows the language name and its description, separated by a newline.
		assertEquals("Fula\nFula is spoken across West Africa.", textField());

		// Held so it can be waited on after the next Choose.
		Process process = gui.activeProcess;
		// Choosing the last entry ends the running process, clears the text and resets
		// activelanguage to -1.
		SwingUtilities.invokeAndWait(() -> gui.list.setSelectedIndex(gui.list.getModel().getSize() - 1));
		Fixtures.press(gui.getContentPane(), "Choose");
		assertTrue(process.waitFor(5, TimeUnit.SECONDS));
		Fixtures.sync();
		assertEquals("", textField());
		assertEquals(-1, gui.activelanguage);
	}

	@Test
	void chooseWithAWrongPathSaysSo() throws Exception {
		Fixtures.workingFolder(dir);
		start(dir.resolve("no/AutoHotkey").toString());
		SwingUtilities.invokeAndWait(() -> gui.list.setSelectedIndex(0));
		Fixtures.press(gui.getContentPane(), "Choose");
		// A path to a program that does not exist makes the start fail; the message names the
		// likely cause and no language becomes active.
		assertEquals("Cannot start Autohotkey. Maybe wrong destination path?", Fixtures.message(Fixtures.waitForDialog()));
		assertEquals(-1, gui.activelanguage);
	}

	@Test
	void chooseWithNoLanguageStartsNothing() throws Exception {
		Files.createDirectories(dir.resolve("downloads"));
		System.setProperty("user.dir", dir.toString());
		SwingUtilities.invokeAndWait(() -> gui = new MainGUI());
		AbstractButton choose = Fixtures.find(gui.getContentPane(), AbstractButton.class, b -> b.getText().equals("Choose"));
		// before the first download: no index.json, so no list entries
		SwingUtilities.invokeAndWait(choose::doClick);
		// the list read, but no entry selected
		Fixtures.workingFolder(dir);
		// Called directly on the event thread, with no server involved.
		SwingUtilities.invokeAndWait(gui::downloadFinished);
		SwingUtilities.invokeAndWait(choose::doClick);
		assertEquals(-1, gui.activelanguage);
		assertEquals("", textField());
	}

	@Test
	void trayLanguageStartsTheStoredPath() throws Exception {
		assertTrue(SystemTray.isSupported(), "a system tray (trayer) is needed");
		Fixtures.workingFolder(dir);
		start(Fixtures.autohotkey());
		PopupMenu popup = gui.trayIcon.getPopupMenu();
		Menu languages = null;
		for (int i = 0; i < popup.getItemCount(); i++) {
			if (popup.getItem(i).getLabel().equals("Languages")) {
				languages = (Menu) popup.getItem(i);
			}
		}
		// Item 1 of the Languages submenu is Ewe, in the same order as the list.
		MenuItem ewe = languages.getItem(1);
		assertEquals("Ewe", ewe.getLabel());
		// Dispatching an ActionEvent to the MenuItem runs its listeners as a click would; Ewe is
		// index 1, so activelanguage becomes 1.
		SwingUtilities.invokeAndWait(() -> ewe.dispatchEvent(new ActionEvent(ewe, ActionEvent.ACTION_PERFORMED, "Ewe")));
		String line = started();
		assertTrue(line.startsWith("AutoHotkey: loaded " + dir.resolve("scripts/scriptEwe.ahk")), line);
		assertEquals(1, gui.activelanguage);
	}

	@Test
	void keyboardShowsTheLayerOfTheHeldKeys() throws Exception {
		Fixtures.workingFolder(dir);
		SwingUtilities.invokeAndWait(() -> gui = new MainGUI());
		// Set directly, so Create Keyboard opens Fula without a Choose.
		gui.activelanguage = 0;
		Fixtures.press(gui.getContentPane(), "Create Keyboard");
		Fixtures.sync();
		KeyboardGUI keyboard = null;
		// The keyboard window is found by its title, which is the language name.
		for (Frame frame : Frame.getFrames()) {
			if (frame.isShowing() && frame.getTitle().equals("Fula")) {
				keyboard = Fixtures.find(frame, KeyboardGUI.class, k -> true);
			}
		}
		// row 3, column 1 holds layers 1 and 2, row 4, column 6 layers 3 and 4
		assertEquals("ƴɓ_", shown(keyboard, 1, 5) + shown(keyboard, 2, 0) + shown(keyboard, 3, 5));
		key(keyboard, KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT);
		assertEquals("Ɓ_", shown(keyboard, 2, 0) + shown(keyboard, 3, 5));
		// Shift and Alt held together give layer 4.
		key(keyboard, KeyEvent.KEY_PRESSED, KeyEvent.VK_ALT);
		assertEquals("_Ŋ", shown(keyboard, 2, 0) + shown(keyboard, 3, 5));
		// Releasing Shift while Alt is held gives layer 3; releasing Alt too goes back to layer 1.
		key(keyboard, KeyEvent.KEY_RELEASED, KeyEvent.VK_SHIFT);
		assertEquals("_ŋ", shown(keyboard, 2, 0) + shown(keyboard, 3, 5));
		key(keyboard, KeyEvent.KEY_RELEASED, KeyEvent.VK_ALT);
		assertEquals("ɓ_", shown(keyboard, 2, 0) + shown(keyboard, 3, 5));
	}

	private String shown(KeyboardGUI keyboard, int row, int col) {
		return keyboard.keys[row][col].getText();
	}

	private void key(KeyboardGUI keyboard, int id, int code) throws Exception {
		// The modifiers are 0, so only the key code tells the listener which key changed.
		KeyEvent event = new KeyEvent(keyboard, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
		SwingUtilities.invokeAndWait(() -> {
			// The listeners are called directly instead of posting through the event queue, so the
			// keyboard needs no focus and the labels are already updated when invokeAndWait
			// returns.
			for (KeyListener listener : keyboard.getKeyListeners()) {
				if (id == KeyEvent.KEY_PRESSED) {
					listener.keyPressed(event);
				} else {
					listener.keyReleased(event);
				}
			}
		});
	}
}
