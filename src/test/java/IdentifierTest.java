/*
 * Checks that Identifier.main adds an identifier to each entry of a language's V_ file and keeps
 * its position field, using input with CRLF line endings and tab indents.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IdentifierTest {

	@TempDir
	Path dir;

	@Test
	void insertsAnIdentifierBeforeEachPosition() throws Exception {
		Files.createDirectories(dir.resolve("downloads"));
		Files.writeString(dir.resolve("downloads/V_Wolof.json"), String.join("\r\n", "{\"verortende\": [",
				"{", "\t\"position\": \"1-23\",", "\t\"symbol\": \"c\"", "},",
				"{", "\t\"position\": \"2-5\",", "\t\"symbol\": \"Y\"", "},",
				"{", "\t\"position\": \"3-32\",", "\t\"symbol\": \"`\"", "}", "]}", ""));
		// Points user.dir at the temporary folder where the input file was written.
		System.setProperty("user.dir", dir.toString());
		Identifier.main(new String[0]);
		JSONArray entries = new JSONObject(Files.readString(Paths.get("V_Wolof.json"))).getJSONArray("verortende");
		assertEquals("1-4-3-c", entries.getJSONObject(0).getString("identifier"));
		// The expected fourth part is "y" for the symbol "Y", so it is not the symbol copied as it
		// is.
		assertEquals("2-2-6-y", entries.getJSONObject(1).getString("identifier"));
		assertEquals("3-1-1-`", entries.getJSONObject(2).getString("identifier"));
		assertEquals("1-23", entries.getJSONObject(0).getString("position"));
	}
}
