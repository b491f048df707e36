// Stand-in for the Firebase Storage client: an object is a file in the folder that the system
// property firebase.storage names (default stubs/storage).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Succeeds with the file's Uri when the object exists, fails when it doesn't. */
    public Task<Uri> getDownloadUrl() {
        // Finished at once with a file Uri; the real client fetches an https URL and fails with
        // StorageException.
        File file = new File(System.getProperty("firebase.storage", "stubs/storage"), path);
        if (file.isFile()) {
            return Tasks.forResult(Uri.fromFile(file));
        }
        return Tasks.forException(new FileNotFoundException("Object does not exist: " + path));
    }
}
