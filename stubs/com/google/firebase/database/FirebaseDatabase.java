// Stand-in for the Firebase Realtime Database client, which no registry here serves: the data
// lives in a JSON file on this machine (see DatabaseReference).
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /**
     * Needs no initialised FirebaseApp here, unlike the real client.
     */
    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
