/*
 * Checks the AutoHotkey script that ScriptCreator.createScript writes to scripts/script<name>.ahk
 * from the prepared Fula data for layouts 1, 2 and 3, and the error dialog for a language file
 * that is cut off.
 */
package dorretix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import calvinix.Fixtures;

class ScriptCreatorTest {

	@TempDir
	Path dir;

	/**
	 * Every call writes the same scriptFula.ahk, so each text is read right after its call.
	 */
	private String script(int layout) throws Exception {
		ScriptCreator.createScript("Fula", layout, null);
		return Files.readString(dir.resolve("scripts/scriptFula.ahk"));
	}

	@Test
	void writesTheHotkeysOfAllLayersForTheLayout() throws Exception {
		Fixtures.workingFolder(dir);
		String qwertz = script(1);
		// layer 1: y on QWERTZ is the z key, ƴ with its diakritika on 1 and 2 while z is held
		assertTrue(qwertz.contains("$z::\ntogglez:=1\ndiakritika:=0\nkeywait z\ntogglez:=0\nif !diakritika {\nSend, {U+01b4}\n}\nreturn\n"), qwertz);
		// While the key is held its toggle is set, so the #if block makes the number keys send
		// variants and set diakritika, and that stops the key's own symbol from being sent on
		// release.
		assertTrue(qwertz.contains("#if togglez\n$1::\nSend, {U+00fd}\ndiakritika:=1\nreturn\n$2::\nSend, {U+1ef3}\ndiakritika:=1\nreturn\n#if\n"), qwertz);
		// an entry without diakritika still gets its (empty) block
		assertTrue(qwertz.contains("$a::") && qwertz.contains("#if togglea\n#if\n"), qwertz);
		assertTrue(qwertz.contains("$+a::") && qwertz.contains("#if togglea\n$+1::\nSend, {U+00c1}"), qwertz);
		assertTrue(qwertz.contains("$!n::") && qwertz.contains("Send, {U+014b}"), qwertz);
		assertTrue(qwertz.contains("$+!n::") && qwertz.contains("Send, {U+014a}"), qwertz);

		String qwerty = script(2);
		// Layout 2 puts that symbol on y instead of z; layout 3 also moves the entries of the a
		// key to q.
		assertTrue(qwerty.contains("$y::") && !qwerty.contains("$z::") && qwerty.contains("$a::"), qwerty);
		String azerty = script(3);
		assertTrue(azerty.contains("$y::") && azerty.contains("$q::") && azerty.contains("$+q::") && !azerty.contains("$a::"), azerty);
	}

	@Test
	void aBrokenLanguageFileIsReported() throws Exception {
		Fixtures.workingFolder(dir);
		Files.writeString(dir.resolve("downloads/V_Broken.json"), "{\"verortende\": [");
		// Runs on a thread of its own, because the error dialog is modal and would keep the test
		// waiting until it is closed.
		new Thread(() -> ScriptCreator.createScript("Broken", 1, null)).start();
		JDialog dialog = Fixtures.waitForDialog();
		// A JSON file that stops after the array opens is reported with this German message.
		assertEquals("Script konnte nicht erstellt werden - Corrupted Json File", Fixtures.message(dialog));
		dialog.dispose();
	}
}
