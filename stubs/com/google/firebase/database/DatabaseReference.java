// Stand-in for the Firebase Realtime Database client: reads the whole database from the JSON file
// that the system property firebase.database names (default stubs/database.json).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Delivers the node at this path once, on the main thread as the real client does. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        // Reads a local JSON file on every call, where the real client fetches the node from its
        // server.
        final String file = System.getProperty("firebase.database", "stubs/database.json");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DataSnapshot snapshot;
                try {
                    snapshot = new DataSnapshot(new JSONObject(
                            new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError(file + ": " + e.getMessage()));
                    return;
                }
                for (String key : path.split("/")) {
                    if (!key.isEmpty()) {
                        snapshot = snapshot.child(key);
                    }
                }
                listener.onDataChange(snapshot);
            }
        });
    }
}
