// Stand-in for the Firebase realtime database's error report; the in-memory stand-in never fails.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
