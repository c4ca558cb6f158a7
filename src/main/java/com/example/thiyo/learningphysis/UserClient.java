/*
 * Application subclass that publishes itself through a static accessor, keeps the current User in
 * memory, and offers helpers that delete files. Each clearing helper lists a directory, skips
 * entries named lib, and hands the rest to the recursive static deleteFile.
 */
package com.example.thiyo.learningphysis;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.example.thiyo.learningphysis.Model.User;

import java.io.File;

public class UserClient extends Application {
    private User user = null;
    /**
     * Set in onCreate, so getInstance returns null until the Application object has been created.
     */
    private static UserClient instance;


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static UserClient getInstance() {
        return instance;
    }

    /**
     * Only logs each entry name in the files directory; nothing is deleted or changed.
     */
    public void viewAllFile() {
        File path = this.getFilesDir();

        Log.d("DataClear ", "File   : asa");
        if (path.exists()) {
            for (String name : path.list()) {
                Log.d("DataClear ", "File   : main mmm  list " + name);
                if (!name.equals("files")) {
                    continue;
                }
            }
        }
    }

    /**
     * Deletes fileName under the files directory, then also the part before the first space, e.g.
     * "notes 2.pdf" also removes "notes". The name "lib" is never deleted, nor the files directory
     * itself when the name starts with a space.
     */
    public void clearSpecificFileAppDir(String fileName) {

        File path = getFilesDir();

        Log.d("DataClear ", "File   : asa");
        if (path.exists()) {

            Log.d("DataClear ", "File   : main mmm  " + fileName + " eq  " + fileName.equals("lib"));
            if (!fileName.equals("lib")) {

                Log.d("DataClear ", "File   : main mmm  dl" + fileName);

                File file = new File(path, fileName);
                deleteFile(file);

                File firstWordFile = new File(path, fileName.split(" ")[0]);

                if (!firstWordFile.equals(path) && !firstWordFile.getName().equals("lib")) {
                    deleteFile(firstWordFile);
                }

            }
        }
    }

    /**
     * Deletes every entry in the files directory except one named lib, whatever its type.
     */
    public void clearAllApplicationDirectFiles() {

        File path = getFilesDir();
        Log.d("DataClear ", "File   : asa");
        if (path.exists()) {
            for (String name : path.list()) {
                Log.d("DataClear ", "File   : main mmm  " + name + " eq  " + name.equals("lib"));
                if (!name.equals("lib")) {
                    Log.d("DataClear ", "File   : main mmm  dl" + name);
                    File file = new File(path, name);
                    deleteFile(file);
                }
            }
        }
    }

    public void clearAllApplicationData() {
        File applicationDirectory = getCacheDir();
        // The parent of the cache directory is the app's data directory. Every sibling of the
        // cache folder, and the cache folder itself, is therefore wiped, except lib.
        File dataDirectory = new File(applicationDirectory.getParent());
        if (dataDirectory.exists()) {
            for (String fileName : dataDirectory.list()) {

                if (!fileName.equals("lib")) {
                    deleteFile(new File(dataDirectory, fileName));
                }
            }
        }
    }

    /**
     * For a plain file, returns the result of File.delete. For a directory, returns true only if
     * every nested file delete succeeded. A null input returns true.
     */
    public static boolean deleteFile(File file) {
        boolean deletedAll = true;
        if (file != null) {
            try {
                if (file.isDirectory()) {
                    String[] children = file.list();
                    for (int i = 0; i < children.length; i++) {
                        // The recursive call sits left of && so every child is attempted even
                        // after an earlier failure. Reversed, short-circuiting would skip the
                        // remaining children.
                        deletedAll = deleteFile(new File(file, children[i]))
                                && deletedAll;
                    }
                } else {
                    deletedAll = file.delete();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();

            }

        }

        return deletedAll;
    }


    public User getAppUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context attaches and before onCreate, so classes in secondary
        // dex files can load from startup.
        MultiDex.install(this);
    }
}
