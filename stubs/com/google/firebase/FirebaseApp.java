// Stand-in for Firebase's FirebaseApp: the owner of one process's Firebase state. The auth
// accounts and the Firestore store hang off the current FirebaseApp, which belongs to one
// Application; when a new Application is running (each Robolectric test gets one), a fresh
// FirebaseApp, and with it empty auth and Firestore state, takes over.
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp current;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static FirebaseApp initializeApp(Context context) {
        return forApplication(context.getApplicationContext());
    }

    /**
     * The app of the running Application. The real SDK learns the Application at process start
     * through its init provider; the stand-in asks the framework for it instead.
     */
    public static FirebaseApp getInstance() {
        // Never throws here; the real call throws when no default app exists.
        return forApplication(ActivityThread.currentApplication());
    }

    private static synchronized FirebaseApp forApplication(Context applicationContext) {
        if (current == null
                || (applicationContext != null && applicationContext != current.applicationContext)) {
            current = new FirebaseApp(applicationContext);
        }
        return current;
    }
}
