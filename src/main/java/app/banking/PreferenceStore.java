package app.banking;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.banking.bankinglibrary.utils.Utils;

import java.io.File;
import java.util.HashMap;

/**
 * Utility class for interfacing with a Shared Preferences file.
 *
 * The file name is URL encoded from the id passed to the constructor.
 */
public final class PreferenceStore {

  public final SharedPreferences prefs;

  /**
   * Creates a wrapper around a user's preference file.
   *
   * @param commonID the id to store the preferences for.
   */
  public PreferenceStore(String commonID) {
    // The file name is the URL-encoded id, which sharedPrefsExist relies on to find the same file
    // on disk.
    this.prefs =
        Utils.appContext.getSharedPreferences(Utils.urlEncode(commonID), Context.MODE_PRIVATE);
  }

  /**
   * Checks for the existence of preference file information.
   *
   * @param commonId the user configuration to check
   * @return true if exists, else false.
   */
  public static boolean sharedPrefsExist(String commonId) {
    // A null or empty id is treated as having no preferences.
    if (TextUtils.isEmpty(commonId)) {
      return false;
    }

    // Assumes preference files live in shared_prefs next to the files directory.
    String dirPath = Utils.appContext.getFilesDir().getParentFile().getPath() + "/shared_prefs/";

    return fileExists(dirPath, Utils.urlEncode(commonId));
  }

  public static boolean fileExists(String path, String pageId) {
    File prefsFile = new File(path + pageId + ".xml");
    if (!prefsFile.exists()) {
      return false;
    }
    return true;
  }

  public synchronized void clear() {
    SharedPreferences.Editor editor = prefs.edit();

    editor.clear();
    // All writes use commit(), so they finish synchronously on the calling thread.
    editor.commit();
  }

  public boolean getBoolean(String key, boolean defValue) {
    return prefs.getBoolean(key, defValue);
  }

  public String getString(String key) {
    return prefs.getString(key, null);
  }

  public boolean contains(String key) {
    return prefs.contains(key);
  }

  public void putBoolean(String key, boolean value) {
    SharedPreferences.Editor prefsEditor = prefs.edit();
    prefsEditor.putBoolean(key, value);
    prefsEditor.commit();
  }

  public void putString(String key, String value) {
    SharedPreferences.Editor prefsEditor = prefs.edit();
    prefsEditor.putString(key, value);
    prefsEditor.commit();
  }

  public synchronized void putAll(HashMap<String, String> params) {
    // we put a shallow copy of params into the shared preferences
    SharedPreferences.Editor editor = prefs.edit();

    // All entries go in one commit, so they are written together.
    for (String key : params.keySet()) {
      String value = params.get(key);
      editor.putString(key, value);
    }

    editor.commit();
  }

  public synchronized void remove(String key) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.remove(key);
    editor.commit();
  }
}
