/*
 * Reads a text file through FileDb.readFile and splits it into lines, returning null when the file
 * is absent or empty.
 */
package app.coastal;

import app.support.Logger;

import java.io.File;

public class FileLines {

	protected static final String TAG = "h0";

	public static String[] readLinesFromFile(String fileName,
			String directoryPath) {

		String dataStrings[] = null;
		File dir;

		if (directoryPath != null && directoryPath.length() > 0) {
			dir = new File(directoryPath, fileName);
			Logger.debug(TAG, "inside if " + dir);
		} else {
			dir = new File(fileName);
			Logger.debug(TAG, "inside else " + dir);
		}

		if (dir.exists()) {

			Logger.debug(TAG, "File Exist. Reading file");
			byte[] data = FileDb.readFile(directoryPath, fileName);
			System.out.println("File Data :"+data);

			if (data == null) {
				Logger.debug(TAG, "Data does not exist");
			} else {
				String str = new String(data);
				// split drops trailing empty strings, so "a\nb\n" gives ["a","b"]; a carriage
				// return before each newline would stay at the end of its line.
				dataStrings = str.split("\\n");
			}
		} else {
			Logger.debug(TAG, "Requested File does not exist");
		}
		return dataStrings;
	}

}
