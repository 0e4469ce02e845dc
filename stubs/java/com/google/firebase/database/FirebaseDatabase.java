// Stand-in for the Firebase Realtime Database SDK: reads the database's REST address
// (https://your-project-id.firebaseio.com/<path>.json) over plain HTTP, see DatabaseReference.
package com.google.firebase.database;

public final class FirebaseDatabase {
    /** The app's database. */
    static final String DATABASE_URL = "https://your-project-id.firebaseio.com";

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The root of the database. */
    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
