package melrotro;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens one file on the download server and hands its name, size and content to the caller, who
 * reads the stream and then calls disconnect().
 */
public class HTTPDownloadUtil {

	private HttpURLConnection httpConn;
	private InputStream inputStream;
	private String fileName;
	private int contentLength;

	/**
	 * Connects to fileURL. A reply other than 200 throws an IOException that names the code. The
	 * file name is the reply's Content-Disposition filename, else the URL's last path part.
	 */
	public void downloadFile(String fileURL) throws IOException {
		URL url = new URL(fileURL);
		httpConn = (HttpURLConnection) url.openConnection();
		int responseCode = httpConn.getResponseCode();
		if (responseCode != HttpURLConnection.HTTP_OK) {
			httpConn.disconnect();
			throw new IOException("Server replied HTTP code " + responseCode + " for " + fileURL);
		}
		String disposition = httpConn.getHeaderField("Content-Disposition");
		int index = disposition == null ? -1 : disposition.indexOf("filename=");
		if (index >= 0) {
			fileName = disposition.substring(index + 9).split(";")[0].replace("\"", "").trim();
		} else {
			fileName = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
		}
		contentLength = httpConn.getContentLength();
		inputStream = httpConn.getInputStream();
	}

	public void disconnect() throws IOException {
		inputStream.close();
		httpConn.disconnect();
	}

	public String getFileName() {
		return fileName;
	}

	public int getContentLength() {
		return contentLength;
	}

	public InputStream getInputStream() {
		return inputStream;
	}
}
