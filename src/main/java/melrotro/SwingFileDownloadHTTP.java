/*
 * Builds a small window with rows for the file name, its size and a progress bar, and runs a
 * download in two stages. download() first fetches index.json on the calling thread through
 * HTTPDownloadUtil into user.dir/downloads, showing that file's name and size. Only if that
 * succeeds does it hand the index file and the MainGUI to a DownloadAllTask. The task's "progress"
 * property changes are then shown on the bar, whose range is 0 to 100.
 */
package melrotro;

import calvinix.MainGUI;

import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

/**
 * The download window: fetches index.json into downloads/, then lets DownloadAllTask fetch the
 * files it names, showing the current file's name, size and progress.
 */
public class SwingFileDownloadHTTP extends JFrame {

	/**
	 * Passed on to DownloadAllTask, and used to place this window over the main window.
	 */
	private MainGUI mgui;
	private JLabel labelFileName = new JLabel("File name:");
	private JLabel labelFileSize = new JLabel("File size:");
	private JProgressBar progressBar = new JProgressBar(0, 100);

	public SwingFileDownloadHTTP(MainGUI mgui) {
		super("Download");
		this.mgui = mgui;
		setLayout(new GridLayout(3, 1));
		progressBar.setStringPainted(true);
		add(labelFileName);
		add(labelFileSize);
		add(progressBar);
		setSize(400, 120);
		setLocationRelativeTo(mgui);
	}

	public void setFileInfo(String name, int size) {
		labelFileName.setText("File name: " + name);
		labelFileSize.setText("File size: " + size + " bytes");
	}

	/**
	 * Fetches index.json; if that fails, an error dialog says so and nothing else is fetched.
	 */
	public void download() {
		// The downloads folder must already exist, or Files.copy throws an IOException that the
		// catch below reports; an index.json already there is replaced.
		File indexFile = new File(System.getProperty("user.dir") + "/downloads/index.json");
		try {
			HTTPDownloadUtil util = new HTTPDownloadUtil();
			util.downloadFile(DownloadAllTask.serverURL() + "index.json");
			setFileInfo(util.getFileName(), util.getContentLength());
			Files.copy(util.getInputStream(), indexFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			util.disconnect();
		} catch (IOException ex) {
			// The message dialog is modal, so the window is hidden only after the dialog is
			// closed.
			JOptionPane.showMessageDialog(this, "Error downloading file: " + ex.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
			setVisible(false);
			return;
		}
		// Reset so a second run does not start from the value the previous run left.
		progressBar.setValue(0);
		DownloadAllTask task = new DownloadAllTask(this, indexFile, mgui);
		task.addPropertyChangeListener(event -> {
			if ("progress".equals(event.getPropertyName())) {
				progressBar.setValue((Integer) event.getNewValue());
			}
		});
		task.execute();
	}
}
