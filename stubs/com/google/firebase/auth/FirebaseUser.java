// Stand-in for Firebase Auth's FirebaseUser: one in-memory account (uid, email, password) of the
// stand-in FirebaseAuth. Account calls answer later on the main thread.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.function.Supplier;

/**
 * Keeps one account's fields in memory; each change runs later on the main thread and reports its
 * outcome through the returned Task.
 */
public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private String email;
    private String password;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String password) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        return answer(() -> {
            if (!credential.email.equalsIgnoreCase(email)) {
                return new FirebaseAuthInvalidUserException("ERROR_USER_MISMATCH",
                        "The supplied credentials do not correspond to the previously signed in user.");
            }
            return hasPassword(credential.password) ? null : FirebaseAuth.wrongPassword();
        });
    }

    public Task<Void> updateEmail(String newEmail) {
        return answer(() -> {
            // Unlike Firebase, which can reject email and password changes when the last sign-in
            // is not recent, this stub applies them regardless.
            if (!auth.changeEmail(this, newEmail)) {
                return FirebaseAuth.emailInUse();
            }
            email = newEmail;
            return null;
        });
    }

    public Task<Void> updatePassword(String newPassword) {
        return answer(() -> {
            if (newPassword.length() < FirebaseAuth.MIN_PASSWORD_LENGTH) {
                return FirebaseAuth.weakPassword();
            }
            password = newPassword;
            return null;
        });
    }

    /** No mail leaves the process; the request simply succeeds. */
    public Task<Void> sendEmailVerification() {
        return answer(() -> null);
    }

    boolean hasPassword(String candidate) {
        return password.equals(candidate);
    }

    /** Runs the change on the main thread later; it returns the failure, or null on success. */
    private Task<Void> answer(Supplier<Exception> change) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        mainThread.post(() -> {
            Exception failure = change.get();
            if (failure == null) {
                source.setResult(null);
            } else {
                source.setException(failure);
            }
        });
        return source.getTask();
    }
}
