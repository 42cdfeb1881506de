// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteException: a database that can't be opened
// or read, as Android's android.database.sqlite reports it.
package net.sqlcipher.database;

public class SQLiteException extends android.database.SQLException {

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
