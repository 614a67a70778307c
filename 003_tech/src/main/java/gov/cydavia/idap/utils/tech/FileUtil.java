package gov.cydavia.idap.utils.tech;

import gov.cydavia.idap.utils.tech.regex.RegexUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Utility methods for file operations.
 */
public class FileUtil {

	/**
	 * Gets the current date time stamp.
	 *
	 * @return the current date time stamp
	 */
	public static String getCurrentDateTimeStamp() {
		SimpleDateFormat dt = new SimpleDateFormat("HHmmss_yyyyMMdd");
		Date now = new Date();
		return dt.format(now);
	}

	/**
	 * Get a list of all files which match the input pattern.
	 *
	 * @param node the node
	 * @param patternStr the pattern str
	 * @return the all files
	 */
	public static List<File> getAllFiles(File node, String patternStr) {
		List<File> lstMatchingFiles = new ArrayList<File>();
		for (File file : getAllFiles(node)) {
			// Matches on the bare name of files only, leaving out the directories that
			// getAllFiles(node) also returns; the result is re-sorted by path.
			if (file.isFile() && RegexUtil.isRegexMatchPresent(file.getName(), patternStr)) {
				lstMatchingFiles.add(file);
			}
		}
		Collections.sort(lstMatchingFiles);
		return lstMatchingFiles;

	}

	/**
	 * Get a list of all files from the given parent directory.
	 *
	 * @param node the node
	 * @return the all files
	 */
	public static List<File> getAllFiles(File node) {
		List<File> lstFiles = new ArrayList<File>();
		// A plain file as node yields a list holding just that file.
		if (node.isDirectory()) {
			for (File child : node.listFiles()) {
				if (child.isFile()) {
					lstFiles.add(child);
				} else {
					// Subdirectories are recursed into, and each one also adds itself at the end
					// of its own call.
					lstFiles.addAll(getAllFiles(child));
				}
			}
		}

		// Add the parent file in the list
		lstFiles.add(node);

		Collections.sort(lstFiles);
		return lstFiles;

	}

	/**
	 * Get a list of all directories from the given parent directory.
	 *
	 * @param node the node
	 * @return the all dirs
	 */
	public List<File> getAllDirs(File node) {
		List<File> lstDirs = new ArrayList<File>();
		if (node.isDirectory()) {
			// Add the parent directory into the list
			lstDirs.add(node);
			for (File child : node.listFiles()) {
				lstDirs.addAll(getAllDirs(child));
			}
		}
		Collections.sort(lstDirs);
		return lstDirs;
	}

	/**
	 * Utility method to open a file and return the contents as a string.
	 *
	 * @param path the path
	 * @return the string
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public static String readFile(String path) throws IOException {
		return readFile(path, Charset.defaultCharset());
	}

	/**
	 * Utility method to open a file and return the contents as a string.
	 *
	 * @param path the path
	 * @param encoding the encoding
	 * @return the string
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public static String readFile(String path, Charset encoding) throws IOException {
		byte[] encoded = Files.readAllBytes(Paths.get(path));
		return new String(encoded, encoding);
	}

	/**
	 * Creates unique folder in temp directory.
	 *
	 * @return the temp folder
	 * @throws Exception the exception
	 */
	public static File getTempFolder() throws Exception {
		String s = null;
		String sTemp = System.getProperty("java.io.tmpdir");
		// Lookup order: IDAP_TEMP as is, then IDAP_HOME/Temp, then LOCALAPPDATA/Idap/Temp, else the
		// system temp folder.
		if ((s = System.getenv("IDAP_TEMP")) != null) {
			sTemp = s;
		} else if ((s = System.getenv("IDAP_HOME")) != null) {
			sTemp = s + File.separator + "Temp";
		} else if ((s = System.getenv("LOCALAPPDATA")) != null) {
			sTemp = s + File.separator + "Idap" + File.separator + "Temp";
		}
		// Named by epoch milliseconds and a unique suffix, and made here, so each call gets a new
		// folder of its own or an exception.
		new File(sTemp).mkdirs();
		return Files.createTempDirectory(Paths.get(sTemp), System.currentTimeMillis() + "_").toFile();
	}
	
	/**
	 * Delete with retry.
	 *
	 * @param folder the folder
	 * @param numberOfRetries the number of retries
	 * @throws Exception the exception
	 */
	public static void deleteWithRetry(File folder, int numberOfRetries) throws Exception {
		if (folder == null)
			return;
		boolean folderDeleted = false;
		// numberOfRetries is the total number of attempts; zero or less tries nothing and throws
		// below.
		for (int i=1;i<=numberOfRetries;i++) {
			try {
				FileUtils.forceDelete(folder);
				folderDeleted = true;
				break;
			} catch (Exception e) {
				// Waits one second after every failure, the last included, so n failures cost
				// about n seconds.
				Thread.sleep(1000L);
			}
		}
		if (!folderDeleted) {
			throw new Exception(String.format("%s folder cannot be deleted",folder));
		}
		System.out.println(String.format("%s deleted",folder));
	}

}
