// Stand-in for the Firebase Storage client, which no registry here serves: the objects are files
// in a folder on this machine (see StorageReference).
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        // Needs no initialised FirebaseApp, unlike the real client.
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
