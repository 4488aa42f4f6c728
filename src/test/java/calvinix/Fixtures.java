package calvinix;

import java.awt.Component;
import java.awt.Container;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helpers: a working folder with the test data, and the program's windows and dialogs. */
public class Fixtures {

	public static final String[] DATA = {"index.json", "V_Fula.json", "V_Ewe.json", "G_Fula.json", "G_Ewe.json", "infotext.json"};
	public static final Path FONTS = Paths.get("/usr/share/fonts/truetype/dejavu");

	/** downloads/ (test data and fonts), scripts/ and config/ in dir, which becomes user.dir. */
	public static Path workingFolder(Path dir) throws IOException {
		Path downloads = Files.createDirectories(dir.resolve("downloads"));
		Files.createDirectories(dir.resolve("scripts"));
		Files.createDirectories(dir.resolve("config"));
		for (String name : DATA) {
			Files.write(downloads.resolve(name), resource(name));
		}
		Files.copy(FONTS.resolve("DejaVuSans.ttf"), downloads.resolve("font1.ttf"));
		Files.copy(FONTS.resolve("DejaVuSerif.ttf"), downloads.resolve("font2.ttf"));
		System.setProperty("user.dir", dir.toString());
		return dir;
	}

	public static byte[] resource(String name) throws IOException {
		try (InputStream in = Fixtures.class.getResourceAsStream("/downloads/" + name)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	/** The AutoHotkey stand-in; the tests run in target/. */
	public static String autohotkey() {
		return Paths.get("../stubs/autohotkey/AutoHotkey").toAbsolutePath().normalize().toString();
	}

	/** Waits for a showing option pane dialog. */
	public static JDialog waitForDialog() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && find(window, JOptionPane.class, c -> true) != null) {
					return (JDialog) window;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	public static String message(JDialog dialog) {
		return String.valueOf(find(dialog, JOptionPane.class, c -> true).getMessage());
	}

	/** Clicks the button with this text on the event thread, without waiting for what it opens. */
	public static void press(Container container, String text) {
		AbstractButton button = find(container, AbstractButton.class, b -> text.equals(b.getText()));
		SwingUtilities.invokeLater(button::doClick);
	}

	public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Disposes every window and removes every tray icon that the program left. */
	public static void closeAll() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			if (SystemTray.isSupported()) {
				for (TrayIcon icon : SystemTray.getSystemTray().getTrayIcons()) {
					SystemTray.getSystemTray().remove(icon);
				}
			}
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}

	/** Runs all that is queued on the event thread. */
	public static void sync() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
	}
}
