package melrotro;

import calvinix.MainGUI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the files named in the index JSON, then three fixed files, into the index file's
 * directory. Progress is reported per file.
 */
public class DownloadAllTask extends SwingWorker<Void, Void> {

	private SwingFileDownloadHTTP gui;

	private File indexFile;
	private MainGUI mgui;

	private static final int BUFFER_SIZE = 4096;

	// the messages of the files that could not be fetched, each after a newline
	private String failures = "";

	/**
	 * The download server's base address, which holds index.json and the fixed files. The system
	 * property aabc.server points it elsewhere.
	 */
	static String serverURL() {
		return System.getProperty("aabc.server", "https://files.example/config/");
	}

	public DownloadAllTask(SwingFileDownloadHTTP gui, File indexFile,
			MainGUI mgui) {
		this.gui = gui;
		this.indexFile = indexFile;
		this.mgui = mgui;
	}

	/**
	 * Executed in background thread for downloading a file from URL
	 */
	@Override
	protected Void doInBackground() throws Exception {

		try {
			/*********************************************************
			 READ JSON FILE
			 *********************************************************/
			InputStream is = new FileInputStream(indexFile);
			String jsonString = jsonToString(is);
			JSONObject obj = new JSONObject(jsonString);
			// Each entry needs both URL fields. A missing one throws a JSONException, which the
			// handler below reports like an unreadable index file.
			JSONArray jsondata = obj.getJSONArray("index");
			String[][] urls = new String[2][jsondata.length()];
			for (int i = 0; i < jsondata.length(); i++) {
				urls[0][i] = jsondata.getJSONObject(i).getString(
						"verortendeURL");
				urls[1][i] = jsondata.getJSONObject(i).getString(
						"grundlegendeURL");
				/*********************************************************
				 DOWNLOAD VOCABLES AND LANGUAGES
				 *********************************************************/
				System.out.println(urls[0][i] + "," + urls[1][i]);
				// Each file, the verortende and then the grundlegende one, has its own try, so a
				// failed download is noted and the remaining files are still attempted.
				for (int k = 0; k < 2; k++)
				try {
					HTTPDownloadUtil util = new HTTPDownloadUtil();
					util.downloadFile(urls[k][i]);
					gui.setFileInfo(util.getFileName(), util.getContentLength());
					// The file name comes from the server, so it is checked to stay inside the
					// index file's directory before anything is written.
					String saveFilePath = resolveSavePath(
							indexFile.getParentFile(), util.getFileName());
					InputStream inputStream = util.getInputStream();
					FileOutputStream outputStream = new FileOutputStream(
							saveFilePath);
					byte[] buffer = new byte[BUFFER_SIZE];
					int bytesRead = -1;
					long totalBytesRead = 0;
					int percentCompleted = 0;
					long fileSize = util.getContentLength();
					while ((bytesRead = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, bytesRead);
						totalBytesRead += bytesRead;
						// The long product keeps totalBytesRead * 100 from overflowing on large
						// files. For example, 2048 of 8192 bytes gives 25. The percentage restarts
						// for each file, and setProgress accepts only 0 to 100, so a reply without
						// a length (-1) or with length 0 shows no progress.
						if (fileSize > 0) {
							percentCompleted = (int) (totalBytesRead * 100 / fileSize);
							setProgress(percentCompleted);
						}
					}
					outputStream.close();
					util.disconnect();

				} catch (Exception ex) {
					ex.printStackTrace();
					failures += "\n" + ex.getMessage();
				}
			}
			/*********************************************************
			 DOWNLOAD INFO TEXT
			 *********************************************************/
			try {

				HTTPDownloadUtil util = new HTTPDownloadUtil();
				// Fixed files are fetched after all index entries and are saved beside the index
				// file like them.
				util.downloadFile(serverURL() + "infotext.json");
				gui.setFileInfo(util.getFileName(), util.getContentLength());
				String saveFilePath = resolveSavePath(
						indexFile.getParentFile(), util.getFileName());
				InputStream inputStream = util.getInputStream();
				FileOutputStream outputStream = new FileOutputStream(
						saveFilePath);
				byte[] buffer = new byte[BUFFER_SIZE];
				int bytesRead = -1;
				long totalBytesRead = 0;
				int percentCompleted = 0;
				long fileSize = util.getContentLength();
				while ((bytesRead = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, bytesRead);
					totalBytesRead += bytesRead;
					if (fileSize > 0) {
						percentCompleted = (int) (totalBytesRead * 100 / fileSize);
						setProgress(percentCompleted);
					}
				}
				outputStream.close();
				util.disconnect();

			} catch (Exception ex) {
				ex.printStackTrace();
				failures += "\n" + ex.getMessage();
			}
			/*********************************************************
			 DOWNLOAD FONT 2
			 *********************************************************/
			try {

				HTTPDownloadUtil util = new HTTPDownloadUtil();
				util.downloadFile(serverURL() + "font2.ttf");
				gui.setFileInfo(util.getFileName(), util.getContentLength());
				String saveFilePath = resolveSavePath(
						indexFile.getParentFile(), util.getFileName());
				InputStream inputStream = util.getInputStream();
				FileOutputStream outputStream = new FileOutputStream(
						saveFilePath);
				byte[] buffer = new byte[BUFFER_SIZE];
				int bytesRead = -1;
				long totalBytesRead = 0;
				int percentCompleted = 0;
				long fileSize = util.getContentLength();
				while ((bytesRead = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, bytesRead);
					totalBytesRead += bytesRead;
					if (fileSize > 0) {
						percentCompleted = (int) (totalBytesRead * 100 / fileSize);
						setProgress(percentCompleted);
					}
				}
				outputStream.close();
				util.disconnect();

			} catch (Exception ex) {
				ex.printStackTrace();
				failures += "\n" + ex.getMessage();
			}
			/*********************************************************
			 DOWNLOAD FONT1
			 *********************************************************/
			try {

				HTTPDownloadUtil util = new HTTPDownloadUtil();
				util.downloadFile(serverURL() + "font1.ttf");
				gui.setFileInfo(util.getFileName(), util.getContentLength());
				String saveFilePath = resolveSavePath(
						indexFile.getParentFile(), util.getFileName());
				InputStream inputStream = util.getInputStream();
				FileOutputStream outputStream = new FileOutputStream(
						saveFilePath);
				byte[] buffer = new byte[BUFFER_SIZE];
				int bytesRead = -1;
				long totalBytesRead = 0;
				int percentCompleted = 0;
				long fileSize = util.getContentLength();
				while ((bytesRead = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, bytesRead);
					totalBytesRead += bytesRead;
					if (fileSize > 0) {
						percentCompleted = (int) (totalBytesRead * 100 / fileSize);
						setProgress(percentCompleted);
					}
				}
				outputStream.close();
				util.disconnect();

			} catch (Exception ex) {
				ex.printStackTrace();
				failures += "\n" + ex.getMessage();
			}

		} catch (IOException | JSONException ex) {
			// This runs in the background thread, so the dialog is shown on the event dispatch
			// thread, and the task is cancelled once it is closed.
			SwingUtilities.invokeAndWait(() -> JOptionPane.showMessageDialog(gui,
					"Error downloading file: " + ex.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE));
			ex.printStackTrace();
			setProgress(0);
			cancel(true);
		}

		return null;
	}

	/**
	 * Runs on the event dispatch thread once the background work ends or is cancelled. The main
	 * window is notified and the download window hidden either way. Files that could not be
	 * fetched are named instead of the success message.
	 */
	@Override
	protected void done() {
		if (!isCancelled()) {
			if (failures.isEmpty()) {
				JOptionPane.showMessageDialog(gui,
						"File has been downloaded successfully!", "Message",
						JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(gui, "Error downloading file:" + failures, "Error",
						JOptionPane.ERROR_MESSAGE);
			}
		}
		mgui.downloadFinished();
		gui.setVisible(false);
	}

	/**
	 * Returns dir/fileName unchanged after checking that its canonical form lies strictly inside
	 * dir's canonical form. Names that resolve to dir itself, such as ".", or leave it, such as
	 * "../x", throw. Path.startsWith compares whole name elements, so "/data2" does not count as
	 * inside "/data".
	 */
	private static String resolveSavePath(File dir, String fileName)
			throws IOException {
		String path = dir.getPath() + File.separator + fileName;
		File base = dir.getCanonicalFile();
		File target = new File(path).getCanonicalFile();
		if (target.equals(base) || !target.toPath().startsWith(base.toPath())) {
			throw new IOException("Invalid file name: " + fileName);
		}
		return path;
	}

	/**
	 * Any exception stops reading and returns what was read so far, so a read failure is not
	 * reported here.
	 */
	public String jsonToString(InputStream is) {
		final int BUFFERSIZE = 1024;
		final char[] buffer = new char[BUFFERSIZE];
		final StringBuilder out = new StringBuilder();
		Reader in;
		try {
			in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			for (;;) {
				int rsz = in.read(buffer);
				if (rsz < 0)
					break;
				out.append(buffer, 0, rsz);
			}
			is.close();
		} catch (Exception e) {
		}
		return out.toString();
	}

}
