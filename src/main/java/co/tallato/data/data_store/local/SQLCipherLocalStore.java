package co.tallato.data.data_store.local;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import rx.functions.Func1;

/**
 * Base of the stores kept in an encrypted database. open() asks the subclass, through
 * onOpenRequested, to set {@link #database} when it is not open.
 */
public abstract class SQLCipherLocalStore extends LocalEntityStoreImpl {

  protected SQLiteDatabase database;

  public SQLCipherLocalStore(@NonNull Context context) {
    super(context);
  }

  protected abstract void onOpenRequested();

  protected void open() {
    if (database == null || !database.isOpen()) {
      onOpenRequested();
    }
  }

  protected void close() {
    if (database != null && database.isOpen()) {
      database.close();
    }
  }

  /**
   * Maps every row of the cursor, then closes it.
   */
  @NonNull
  protected <T> List<T> mapToList(@NonNull Cursor cursor, @NonNull Func1<Cursor, T> mapper) {
    List<T> list = new ArrayList<>();
    try {
      while (cursor.moveToNext()) {
        list.add(mapper.call(cursor));
      }
    } finally {
      cursor.close();
    }
    return list;
  }

  /**
   * Maps the first row of the cursor, or gives null when it has none, then closes it.
   */
  @Nullable
  protected <T> T mapToOne(@NonNull Cursor cursor, @NonNull Func1<Cursor, T> mapper) {
    try {
      return cursor.moveToFirst() ? mapper.call(cursor) : null;
    } finally {
      cursor.close();
    }
  }
}
