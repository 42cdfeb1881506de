// Stand-in for SQLCipher's net.sqlcipher.Cursor (its AAR's native library doesn't load on the JVM):
// Android's own cursor under SQLCipher's name.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
