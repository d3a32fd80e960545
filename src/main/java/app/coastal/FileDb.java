/*
 * Static helpers that keep app data in plain files: text is appended or overwritten, read back
 * whole, and maps of beans are stored with Java serialization. Each write method resolves path
 * plus fileName, creating any missing directory chain with mkdirs, then writes through a
 * FileOutputStream. IOExceptions are logged and never rethrown. readFile guards its read with a
 * lazily created shared ReentrantReadWriteLock. The two existence checks also record their last
 * result in the public static flags exists and existsAtPath, which other code can read after the
 * call.
 */
package app.coastal;

import android.content.Context;

import app.support.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FileDb {

	protected static final String tag = "f";
	/**
	 * Starts null and is created by getLock(); readFile reaches it only through getLock().
	 */
	private static ReentrantReadWriteLock lock;
	/**
	 * Result of the most recent checkFileExistsAndNotify call that had a non-empty path and name;
	 * left unchanged by calls with an empty or null argument.
	 */
	public static boolean exists = false;
	/**
	 * Same role for checkFileExists.
	 */
	public static boolean existsAtPath = false;


	/**
	 * Appends data plus one newline to path/fileName and creates the file if it is absent, so two
	 * calls with "a" and "b" leave "a\nb\n". The bytes come from data.getBytes(), which uses the
	 * platform default charset.
	 */
	public static void appendToFile(String path, String fileName,String data) {
		Logger.debug(tag, "  appendAtFileDB " + path);
		FileOutputStream fos = null;
		try {
			File file = null;
			if (path != null && path.length() > 0) {

				File dir = new File(path);
				// mkdirs creates every missing parent. A false result is only logged, and the file
				// creation that follows then throws an IOException, which is caught below.
				if(!dir.exists()){
					boolean result=dir.mkdirs();
					Logger.debug(tag, (result)?" DIR created" : " DIR creation failed");

				}

				file = new File(path, fileName);


			}
			if(file.exists())
			{
				Logger.debug(tag, "File Exist. Reading file");
			}
			else
			{
				file.createNewFile();
			}

			// true selects append mode; without it the stream would truncate existing content.
			fos = new FileOutputStream(file, true);

			// Writes bytes from the specified byte array to this file output
			// stream
			fos.write(data.getBytes());
			// The trailing newline makes each call one line, which FileLines.readLinesFromFile
			// later splits on.
			fos.write('\n');
			fos.flush();
			Logger.debug(tag, "Start Writing data in FileDB");

		} catch (IOException e) {
			Logger.debug(tag, " Exception " + fileName, e);
		} finally {
			// fos is null when opening failed, so only a stream that was opened gets closed; a
			// failure while closing is logged and swallowed.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ie) {
					Logger.debug(tag, "File Close exception ");
				}
			}
		}
	}

	/**
	 * @param context
	 *            : {@link android.content.Context}
	 * @param path
	 *            : {@link java.lang.String}
	 * @param fileName
	 *            : {@link java.lang.String}
	 * @return : {@link java.lang.Boolean}
	 */
	public static boolean checkFileExists(final Context context, String path,
			String fileName) {
		// Returns true only when path and fileName are both non-empty and the file exists. With a
		// null or empty argument it returns false and leaves existsAtPath at its previous value.
		boolean isExists = false;

		if (path != null && path.length() > 0 && fileName != null
				&& fileName.length() > 0) {
			File file = new File(path, fileName);

			if (file.exists()) {
				isExists=true;
				existsAtPath = true;
				Logger.debug(tag, "FileExist");

			} else {
				existsAtPath = false;
				Logger.debug(tag, "File not Exist");

			}
		}

		return isExists;
	}

	/**
	 * @param context
	 *            : {@link android.content.Context}
	 * @param path
	 *            : {@link java.lang.String}
	 * @param fileName
	 *            : {@link java.lang.String}
	 * @return : {@link java.lang.Boolean}
	 */
	public static boolean checkFileExistsAndNotify(final Context context, String path,
	                                               String fileName) {
		// Same test as checkFileExists, but it records the result in exists and, when the file is
		// found, calls ScreenDialogs.showOneButtonDialog with context and the id 37.
		boolean isExists = false;

		if (path != null && path.length() > 0 && fileName != null
				&& fileName.length() > 0) {
			File file = new File(path, fileName);

			if (file.exists()) {
				isExists=true;
				exists = true;
				Logger.debug(tag, "FileExist");
				ScreenDialogs.showOneButtonDialog(context,37);
			} else {
				exists = false;
				Logger.debug(tag, "File not Exist");

			}
		}

		return isExists;
	}

	/**
	 * Decodes the whole file as UTF-8 and returns it re-encoded with the platform default charset.
	 * It returns null when the file is missing or yields no characters. If an IOException stops
	 * the read, the characters already read are still returned. With an empty path, fileName is
	 * resolved on its own.
	 */
	public static byte[] readFile(String path, String fileName) {

		// The read lock is taken once unconditionally and, unless interrupted, a second time
		// interruptibly. ReentrantReadWriteLock counts holds, so each hold needs its own unlock in
		// the finally block.
		getLock().readLock().lock();

		boolean extraHold = false;
		try {
			getLock().readLock().lockInterruptibly();
			// Records the second hold so that finally releases it only if it was actually taken.
			extraHold = true;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		BufferedReader reader = null;
		File file = null;
		int i;
		StringBuffer buffer = new StringBuffer();
		try {
			if (path != null && path.length() > 0) {

				file = new File(path, fileName);
			}

			else
			{
				file = new File(fileName);
			}
			if (!file.exists()) {
				Logger.debug(tag, "File not Exist");
				// This early return still passes through finally, so every lock hold taken above
				// is released.
				return null;
			}

			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"));

			// Reads one char at a time until -1 marks the end of the stream; BufferedReader
			// batches the underlying reads.
			while ((i = reader.read()) != -1)
				buffer.append((char) i);



		} catch (IOException e) {
			Logger.debug(tag, "Exception while file handling", e);
		} finally {

			if (extraHold) {
				getLock().readLock().unlock();
			}
			try {
				if (reader != null) {
					reader.close();
				}
				// Releases the unconditional hold taken at the top of the method.
				getLock().readLock().unlock();
			} catch (IOException e) {

			}

		}

		// An empty buffer maps to null, so callers cannot tell an empty file from a missing one.
		return buffer.length() > 0 ? buffer.toString().getBytes() : null;
	}

	/**
	 * Creates the lock on the first call and returns that same instance afterwards; later calls
	 * only log.
	 */
	public static ReentrantReadWriteLock getLock() {
		if (lock == null){
			 lock = new ReentrantReadWriteLock();

		}
		else
			Logger.debug(tag, "Already instatiated ");

		return lock;
	}

	/**
	 * Replaces the file's contents with data. The stream opens without append, so old bytes are
	 * truncated, and createNewFile leaves an existing file alone. No newline is added, unlike
	 * appendToFile and writeToFileWithLog.
	 */
	public static void writeToFile(String path, String fileName,
			String data) {
		Logger.debug(tag, "  writeAtFileDB " + path);
		FileOutputStream fos = null;
		try {
			File file = null;
			if (path != null && path.length() > 0) {

				File dir = new File(path);
				if(!dir.exists()){
					boolean result=dir.mkdirs();
					Logger.debug(tag, " DIR created.........");
					Logger.debug(tag, (result)?" DIR created" : " DIR creation failed");

				}

				file = new File(path, fileName);


			}

			file.createNewFile();

			Logger.debug(tag, "Start Writing data in FileDB");
			fos = new FileOutputStream(file);

			// Writes bytes from the specified byte array to this file output
			// stream
			fos.write(data.getBytes());

            fos.flush();

		} catch (IOException e) {
			Logger.debug(tag, " Exception " + fileName, e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ie) {
					Logger.debug(tag, "File Close exception ");
				}
			}
		}
	}


	/**
	 * Same overwrite as writeToFile, but it first prints data to standard output and ends the
	 * content with one newline.
	 */
	public static void writeToFileWithLog(String path, String fileName,
	                               String data) {
		System.out.print("data to be written:"+data);
		Logger.debug(tag, "  writeAtFileDB " + path);
		FileOutputStream fos = null;
		try {
			File file = null;
			if (path != null && path.length() > 0) {

				File dir = new File(path);
				if(!dir.exists()){
					boolean result=dir.mkdirs();
					Logger.debug(tag, " DIR created.........");
					Logger.debug(tag, (result)?" DIR created" : " DIR creation failed");

				}

				file = new File(path, fileName);


			}

			file.createNewFile();
			Logger.debug(tag, "Start Writing data in FileDB");
			fos = new FileOutputStream(file);

			// Writes bytes from the specified byte array to this file output
			// stream
			fos.write(data.getBytes());
			fos.write('\n');

			fos.flush();

		} catch (IOException e) {
			Logger.debug(tag, " Exception " + fileName, e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ie) {
					Logger.debug(tag, "File Close exception ");
				}
			}
		}
	}

    /**
     * Serializes the whole map with ObjectOutputStream, overwriting any earlier file. Every key
     * and element must be Serializable; otherwise writeObject throws NotSerializableException, an
     * IOException that is only logged.
     */
    public static void saveLinkMap(String path, String fileName,
                                   HashMap<String,ArrayList<CoastBean>> linkHashmap) {
        Logger.debug(tag, "  writeAtFileDB " + path);
        FileOutputStream fos = null;
        try {

            File file = null;

            if (path != null && path.length() > 0) {

                File dir = new File(path);
                if(!dir.exists()){
                    boolean result=dir.mkdirs();
                    Logger.debug(tag, " DIR created.........");
                    Logger.debug(tag, (result)?" DIR created" : " DIR creation failed");
                }
                file = new File(path, fileName);

            }

            file.createNewFile();
            Logger.debug(tag, "Start Writing data in FileDB");
            fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(linkHashmap);
            // Closing the ObjectOutputStream flushes its buffer and closes fos along with it.
            oos.close();
        } catch (IOException e) {
            Logger.debug(tag, " Exception " + fileName, e);
        }
    }

    /**
     * Same serialization for the four-level inventory map. CoastBean is a HashMap key here, so its
     * equals and hashCode decide lookups once the map is read back.
     */
    public static void saveNestedTreeMap(String path, String fileName,
                                   HashMap<String, HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>>> inventoryMap) {
        Logger.debug(tag, "  writeAtFileDB " + path);
        FileOutputStream fos = null;
        try {

            File file = null;

            if (path != null && path.length() > 0) {

                File dir = new File(path);
                if(!dir.exists()){
                    boolean result=dir.mkdirs();
                    Logger.debug(tag, " DIR created.........");
                    Logger.debug(tag, (result)?" DIR created" : " DIR creation failed");

                }

                file = new File(path, fileName);

            }

            file.createNewFile();
            Logger.debug(tag, "Start Writing data in FileDB");
            fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(inventoryMap);
            oos.close();
        } catch (IOException e) {
            Logger.debug(tag, " Exception " + fileName, e);
        }
    }

    /**
     * Stores the PfzDataBean lists; PfzDataBean implements Serializable, which writeObject
     * requires.
     */
    public static void saveBeanListMap(String path, String fileName,
                                   HashMap<String,ArrayList<PfzDataBean>> pfzHashmap) {
        Logger.debug(tag, "  writeAtFileDB " + path);
        FileOutputStream fos = null;
        try {

            File file = null;

            if (path != null && path.length() > 0) {

                File dir = new File(path);
                if(!dir.exists()){
                    boolean result=dir.mkdirs();
                    Logger.debug(tag, " DIR created.........");
                    Logger.debug(tag, (result)?" DIR created" : " DIR creation failed");

                }

                file = new File(path, fileName);

            }

            file.createNewFile();
            Logger.debug(tag, "Start Writing data in FileDB");
            fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(pfzHashmap);
            oos.close();
        } catch (IOException e) {
            Logger.debug(tag, " Exception " + fileName, e);
        }
    }


	/**
	 * Same overwrite-and-serialize steps for the HarbourInfo lists.
	 */
	public static void saveRecordListMap(String path, String fileName,
	                                   HashMap<String,ArrayList<HarbourInfo>> harbourHashmap) {
		Logger.debug(tag, "  writeAtFileDB " + path);
		FileOutputStream fos = null;
		try {

			File file = null;

			if (path != null && path.length() > 0) {

				File dir = new File(path);
				if(!dir.exists()){
					boolean result=dir.mkdirs();
					Logger.debug(tag, " DIR created.........");
					Logger.debug(tag, (result)?" DIR created" : " DIR creation failed");

				}

				file = new File(path, fileName);

			}

			file.createNewFile();
			Logger.debug(tag, "Start Writing data in FileDB");
			fos = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(harbourHashmap);
			oos.close();
		} catch (IOException e) {
			Logger.debug(tag, " Exception " + fileName, e);
		}
	}

    /**
     *
     * @param path : Directory path
     * @param fileName : {@link java.lang.String}
     * @param widgetHashmap : Hashmap with widget data
     */
    public static void saveWidgetListMap(String path, String fileName,
                                   HashMap<String,ArrayList<WeatherDay>> widgetHashmap) {
        // Same overwrite-and-serialize steps for the WeatherDay lists; the file holds a single
        // serialized map object.
        Logger.debug(tag, "  writeAtFileDB " + path);
        FileOutputStream fos = null;
        try {

            File file = null;

            if (path != null && path.length() > 0) {

                File dir = new File(path);
                if(!dir.exists()){
                    boolean result=dir.mkdirs();
                    Logger.debug(tag, " DIR created.........");
                    Logger.debug(tag, (result)?" DIR created" : " DIR creation failed");

                }

                file = new File(path, fileName);

            }

            file.createNewFile();
            Logger.debug(tag, "Start Writing data in FileDB");
            fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(widgetHashmap);
            oos.close();
        } catch (IOException e) {
            Logger.debug(tag, " Exception " + fileName, e);
        }
    }


}
