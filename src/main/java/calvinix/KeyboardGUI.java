package calvinix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import dorretix.PDFCreator;

/**
 * The on-screen keyboard of one language. It shows one layer at a time: 1 plain, 2 Shift, 3 Alt,
 * 4 Shift+Alt, as KeyEventClass switches them.
 */
public class KeyboardGUI extends JPanel {

	// keys per row, as the layout maps of ScriptCreator hold them
	private static final int[] ROW_LENGTHS = {13, 12, 12, 10};

	private int activeLanguage;
	// symbols per layer, row and column; "_" marks a key with no symbol
	private String[][][] symbols = new String[4][4][13];
	JLabel[][] keys = new JLabel[4][13];

	public KeyboardGUI() {
		super(new GridLayout(4, 1));
		setFocusable(true);
		for (String[][] layer : symbols) {
			for (String[] row : layer) {
				Arrays.fill(row, "_");
			}
		}
		for (int row = 0; row < 4; row++) {
			JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			for (int col = 0; col < ROW_LENGTHS[row]; col++) {
				keys[row][col] = new JLabel("_", SwingConstants.CENTER);
				keys[row][col].setPreferredSize(new Dimension(40, 40));
				keys[row][col].setFont(new Font(Font.DIALOG, Font.PLAIN, 18));
				keys[row][col].setBorder(BorderFactory.createLineBorder(Color.BLACK));
				rowPanel.add(keys[row][col]);
			}
			add(rowPanel);
		}
	}

	/** The language's index in index.json. */
	public void setActiveLanguage(int activeLanguage) {
		this.activeLanguage = activeLanguage;
	}

	/**
	 * Reads the active language's downloads/V_<name>.json, places each symbol by its identifier
	 * "layer-row-column-..." and shows layer 1.
	 */
	public void setupLanguage() {
		File f = new File(System.getProperty("user.dir") + "/downloads/V_" + MainGUI.getName(activeLanguage) + ".json");
		try {
			JSONArray verortende = new JSONObject(MainGUI.jsonToString(new FileInputStream(f))).getJSONArray("verortende");
			for (int i = 0; i < verortende.length(); i++) {
				JSONObject entry = verortende.getJSONObject(i);
				try {
					String identifier = entry.getString("identifier");
					symbols[PDFCreator.getFirstPositionFromString(identifier) - 1][PDFCreator.getSecondPositionFromString(identifier) - 1]
							[PDFCreator.getThirdPositionFromString(identifier) - 1] = entry.optString("symbol", " ");
				} catch (Exception e) {
					// an entry without a usable identifier has no key
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setCurrentActiveKeyboard(1);
	}

	/** Shows layer 1 to 4. */
	public void setCurrentActiveKeyboard(int layer) {
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < ROW_LENGTHS[row]; col++) {
				keys[row][col].setText(symbols[layer - 1][row][col]);
			}
		}
	}
}
