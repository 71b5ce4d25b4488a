/*
 * Resolves the app's storage folders and keeps them, plus parsed JSON configs, in one static
 * ConfigCache shared by every method here. initRootDir must run first: it asks StorageUtils for
 * the app folder and caches it under "rootDir". Every other folder getter and init method builds
 * on that cached root and returns null or false until it is set. Folder getters create their
 * folder on each call through StorageUtils.ensureDir. The copy methods mirror bundled Android
 * assets into a target folder.
 */
package com.bradeno.wallet.library.common.config;

import android.content.Context;

import com.draleno.android.utils.FileLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public class AppDirectories
{
  public static final String KEY_ROOT_DIR = "rootDir";
  public static final String KEY_TMP_DIR = "tmpDir";
  public static final String KEY_DOWNLOAD_DIR = "downloadDir";
  public static final String ASSETS_DIR_NAME = "assets";
  public static final String NOMEDIA_DIR_NAME = ".nomedia";
  public static final String VOICE_DIR_NAME = "voice";
  /**
   * Static and shared, so all callers see the same cached paths and JSON objects.
   */
  private static ConfigCache cache = new ConfigCache();

  /**
   * Only the JSON map is emptied; cached paths such as "rootDir" survive.
   */
  public static void clear() {
    cache.clear();
  }

  public static JSONObject getJson(String key) {
    return cache.getJson(key);
  }

  /**
   * Null until initRootDir has cached a root, or when the cached value is null.
   */
  public static String getRootDir() {
    String root = null;
    Object o = getValue("rootDir");
    if (o != null) {
      root = (String)o;
    }
    return root;
  }

  /**
   * With remove true the key stays in the cache, now mapped to null, and the old value is
   * returned.
   */
  public static Object takeValue(String key, boolean remove) {
    return cache.takeValue(key, remove);
  }

  public static String getVoiceDir() {
    String s = null;
    String root = getRootDir();
    if (root != null) {
      // The root is joined to the subfolder name without a separator, so the cached root must end
      // with one: "/data/app/" gives "/data/app/voice/".
      root = root + "voice" + File.separator;
      StorageUtils.ensureDir(root);
      s = root;
    }
    return s;
  }

  public static String getAssetsDir() {
    String s = null;
    String root = getRootDir();
    if (root != null) {
      // Assets live under the hidden ".nomedia" folder: root "/r/" gives "/r/.nomedia/assets/".
      root = root + ".nomedia" + File.separator + "assets" + File.separator;
      StorageUtils.ensureDir(root);
      s = root;
    }
    return s;
  }

  public static Object putValue(String key, Object value) {
    return cache.putValue(key, value);
  }

  public static String getTempDownloadDir() {
    String s = null;
    String root = getRootDir();
    if (root != null) {
      root = root + "tempdownload" + File.separator;
      StorageUtils.ensureDir(root);
      s = root;
    }
    return s;
  }

  public static String getDownloadDir() {
    String s = null;
    String root = getRootDir();
    if (root != null) {
      root = root + "download" + File.separator;
      StorageUtils.ensureDir(root);
      s = root;
    }
    return s;
  }

  /**
   * targetDir should end with "/", since child paths are built as targetDir + name + "/".
   */
  public static void copyAssets(Context context, String folder, String targetDir)
  {
    // None of these names contains a dot, so each one takes the folder branch: with folder "web"
    // and target "/x/", "css" is copied from asset folder "web/css" into "/x/css/".
    String[] fileNames = { "css", "js", "view", "pay" };
    File dir = new File(targetDir);
    // A failed mkdirs is only logged; the loop still runs, and writes then fail per entry.
    if ((!dir.exists()) &&
      (!dir.mkdirs())) {
      FileLogger.error("--CopyAssets--", "cannot create directory.");
    }

    // Exceptions are caught per entry, so one failed name does not stop the others.
    for (int i = 0; i < fileNames.length; i++) {
      try {
        String fileName = fileNames[i];
        // A dot in the name is what marks an entry as a file; dotless names are treated as folders
        // and copied recursively.
        if (fileName.contains("."))
        {
          File outFile = new File(dir, fileName);
          // An existing file is deleted first, so the asset always replaces it.
          if (outFile.exists()) {
            outFile.delete();
          }
          // An empty folder means the name is a top-level asset path.
          InputStream is = folder.length() == 0 ? context.getAssets().open(fileName) : context.getAssets().open(folder + "/" + fileName);

          OutputStream os = new FileOutputStream(outFile);
          byte[] buff = new byte[1024];
          int byteCount = 0;
          while ((byteCount = is.read(buff)) > 0) {
            os.write(buff, 0, byteCount);
          }

          is.close();
          os.close();
        }
        else if (folder.length() == 0)
          copyAssetsDir(context, fileName, targetDir + fileName + "/");
        else
          copyAssetsDir(context, folder + "/" + fileName, targetDir + fileName + "/");
      }
      catch (FileNotFoundException e) {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Looks in the cache first, keyed by file path, and reads and parses the file only on a miss.
   */
  private static JSONObject loadJson(String fileName) {
    JSONObject jsonObject = getJson(fileName);
    if (jsonObject == null) {
      String fileData = ConfigReader.readUtf8File(fileName);
      if (fileData != null) {
        try
        {
          jsonObject = new JSONObject(fileData);
        }
        catch (Exception e) {
          // An unparseable file yields null and is not cached, so the next call reads it again.
          return jsonObject;
        }
        try {
          putJson(fileName, jsonObject);
        }
        catch (Exception e) {
        }
      }
    }
    return jsonObject;
  }
  public static void copyAssetsDir(Context context, String folder, String targetDir) {
    String[] list = null;
    try {
      // If the folder cannot be listed, nothing is created or copied.
      list = context.getResources().getAssets().list(folder);
    }
    catch (IOException e) {
      return;
    }
    File dir = new File(targetDir);
    if ((!dir.exists()) &&
      (!dir.mkdirs())) {
      FileLogger.error("--CopyAssets--", "cannot create directory.");
    }

    // Recursion follows dotless names, so the whole asset subtree under folder is mirrored into
    // targetDir.
    for (int i = 0; i < list.length; i++) {
      try {
        String fileName = list[i];
        if (fileName.contains("."))
        {
          File outFile = new File(dir, fileName);
          if (outFile.exists()) {
            outFile.delete();
          }
          InputStream is = folder.length() == 0 ? context.getAssets().open(fileName) : context.getAssets().open(folder + "/" + fileName);

          OutputStream os = new FileOutputStream(outFile);
          byte[] buff = new byte[1024];
          int byteCount = 0;
          while ((byteCount = is.read(buff)) > 0) {
            os.write(buff, 0, byteCount);
          }

          is.close();
          os.close();
        }
        else if (folder.length() == 0)
          copyAssetsDir(context, fileName, targetDir + fileName + "/");
        else
          copyAssetsDir(context, folder + "/" + fileName, targetDir + fileName + "/");
      }
      catch (FileNotFoundException e) {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Unlike the other getters this does not build or create a path; it returns what initTmpDir
   * cached, or null.
   */
  public static String getTmpDir() {
    String s = null;
    Object o = getValue("tmpDir");
    if (o != null) {
      s = (String)o;
    }
    return s;
  }

  public static Object getValue(String key) {
    return cache.getValue(key);
  }

  /**
   * Writes the file, then caches the object under the file path; null writes an empty file and
   * caches null. The result is true whatever happens.
   */
  private static boolean saveJson(String fileName, JSONObject jsonObject) {
    if (jsonObject != null) {
      ConfigWriter.writeTextFile(fileName, jsonObject.toString());
      putJson(fileName, jsonObject);
    } else {
      ConfigWriter.writeTextFile(fileName, "");
      putJson(fileName, jsonObject);
    }

    return true;
  }

  public static String getNomediaDir() {
    String s = null;
    String root = getRootDir();
    if (root != null) {
      root = root + ".nomedia" + File.separator;
      StorageUtils.ensureDir(root);
      s = root;
    }
    return s;
  }

  public static JSONObject putJson(String key, JSONObject json) {
    return cache.putJson(key, json);
  }

  /**
   * Creates the download folder and caches its path under "downloadDir"; false when there is no
   * root yet.
   */
  public static boolean initDownloadDir(Context context) {
    boolean ret = false;
    String root = getRootDir();
    if (root != null) {
      root = root + "download" + File.separator;
      StorageUtils.ensureDir(root);
      putValue("downloadDir", root);
      ret = true;
    }
    return ret;
  }

  /**
   * Has to come before the other init methods, which all read the root it caches.
   */
  public static boolean initRootDir(Context context) {
    boolean ret = false;
    String root = StorageUtils.getAppDir(context);

    if (root != null) {
      StorageUtils.ensureDir(root);
      putValue("rootDir", root);
      ret = true;
    }
    return ret;
  }

  /**
   * Only creates the folder; nothing is cached, and getVoiceDir rebuilds the path from the root.
   */
  public static boolean initVoiceDir(Context context) {
    boolean ret = false;
    String root = getRootDir();
    if (root != null) {
      root = root + "voice" + File.separator;
      StorageUtils.ensureDir(root);
      ret = true;
    }
    return ret;
  }

  /**
   * Caches the path that getTmpDir later returns.
   */
  public static boolean initTmpDir() {
    boolean ret = false;
    String root = getRootDir();
    if (root != null) {
      root = root + "tmp" + File.separator;
      StorageUtils.ensureDir(root);
      putValue("tmpDir", root);
      ret = true;
    }
    return ret;
  }

  public static boolean initAssetsDir() {
    boolean ret = false;
    String root = getRootDir();
    if (root != null) {
      root = root + ".nomedia" + File.separator + "assets" + File.separator;
      StorageUtils.ensureDir(root);
      putValue("downloadDir", root);
      ret = true;
    }
    return ret;
  }
  public static boolean fileExists(String fileName) {
	  return ( new File(fileName).exists());
  }
}
