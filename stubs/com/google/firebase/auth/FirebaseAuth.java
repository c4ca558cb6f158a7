// Stand-in for Firebase Auth's FirebaseAuth: email/password accounts kept in memory, one set per
// FirebaseApp (that is, per running Application). Calls answer later on the main thread, as the
// real service does once the server has replied.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts and the signed-in user live only in this object's memory, so when a new FirebaseApp
 * takes over, no accounts exist and no one is signed in, unlike the real service, which keeps
 * accounts on its server and restores the signed-in user when the app starts again.
 */
public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    static final int MIN_PASSWORD_LENGTH = 6;

    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    /** Accounts by email; emails are compared without regard to case. */
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        mainThread.post(() -> {
            if (accounts.containsKey(key(email))) {
                source.setException(emailInUse());
            } else if (password.length() < MIN_PASSWORD_LENGTH) {
                source.setException(weakPassword());
            } else {
                FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString(), email, password);
                accounts.put(key(email), user);
                signIn(user, source);
            }
        });
        return source.getTask();
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        mainThread.post(() -> {
            FirebaseUser user = accounts.get(key(email));
            if (user == null) {
                source.setException(noSuchUser());
            } else if (!user.hasPassword(password)) {
                source.setException(wrongPassword());
            } else {
                signIn(user, source);
            }
        });
        return source.getTask();
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        mainThread.post(() -> {
            if (accounts.containsKey(key(email))) {
                source.setResult(null);
            } else {
                source.setException(noSuchUser());
            }
        });
        return source.getTask();
    }

    public void signOut() {
        currentUser = null;
        notifyAuthState();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        mainThread.post(() -> {
            if (listeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void signIn(FirebaseUser user, TaskCompletionSource<AuthResult> source) {
        currentUser = user;
        source.setResult(new AuthResult(user));
        notifyAuthState();
    }

    private void notifyAuthState() {
        mainThread.post(() -> {
            for (AuthStateListener listener : new ArrayList<>(listeners)) {
                if (listeners.contains(listener)) {
                    listener.onAuthStateChanged(this);
                }
            }
        });
    }

    /** Moves the account to a new email; false when another account already has it. */
    boolean changeEmail(FirebaseUser user, String newEmail) {
        FirebaseUser holder = accounts.get(key(newEmail));
        if (holder != null && holder != user) {
            return false;
        }
        accounts.remove(key(user.getEmail()));
        accounts.put(key(newEmail), user);
        return true;
    }

    private static String key(String email) {
        return email.toLowerCase(Locale.ROOT);
    }

    static FirebaseAuthException emailInUse() {
        return new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                "The email address is already in use by another account.");
    }

    static FirebaseAuthException weakPassword() {
        return new FirebaseAuthException("ERROR_WEAK_PASSWORD",
                "The given password is invalid. [ Password should be at least "
                        + MIN_PASSWORD_LENGTH + " characters ]");
    }

    static FirebaseAuthInvalidUserException noSuchUser() {
        return new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    static FirebaseAuthInvalidCredentialsException wrongPassword() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                "The password is invalid or the user does not have a password.");
    }
}
