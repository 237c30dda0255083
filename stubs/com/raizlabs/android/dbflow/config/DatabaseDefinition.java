// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), which is not served: DatabaseDefinition,
// one SQLite database (file "<name>.db") opened through Android's SQLiteOpenHelper, with its
// tables created from the adapters' creation queries and an async transaction queue.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatabaseDefinition {

    private final Class<?> databaseClass;
    private final String databaseName;
    private final int databaseVersion;
    private final List<ModelAdapter<?>> modelAdapters = new ArrayList<>();
    private SQLiteOpenHelper helper;
    private DatabaseWrapper database;
    private ExecutorService transactionQueue;

    DatabaseDefinition(Class<?> databaseClass, String databaseName, int databaseVersion) {
        this.databaseClass = databaseClass;
        this.databaseName = databaseName;
        this.databaseVersion = databaseVersion;
    }

    void addModelAdapter(ModelAdapter<?> modelAdapter) {
        modelAdapters.add(modelAdapter);
    }

    List<ModelAdapter<?>> getModelAdapters() {
        return modelAdapters;
    }

    Class<?> getAssociatedDatabaseClassFile() {
        return databaseClass;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(FlowManager.getContext(), databaseName + ".db", null, databaseVersion) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    executeCreations(db);
                }

                // DBFlow's upgrade also runs the registered migrations for the versions passed;
                // this stub only reruns the tables' creation queries.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Tables added since the old version are created; existing ones are kept.
                    executeCreations(db);
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (database == null || database.getDatabase() != db) {
            database = new DatabaseWrapper(db);
        }
        return database;
    }

    private void executeCreations(SQLiteDatabase db) {
        for (ModelAdapter<?> adapter : modelAdapters) {
            db.execSQL(adapter.getCreationQuery());
        }
    }

    /** Runs the transaction on the database's queue thread once the built Transaction is executed. */
    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }

    /** Runs all of the transaction's statements in one SQLite transaction; a throw rolls them back. */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper wrapper = getWritableDatabase();
        wrapper.beginTransaction();
        try {
            transaction.execute(wrapper);
            wrapper.setTransactionSuccessful();
        } finally {
            wrapper.endTransaction();
        }
    }

    public synchronized ExecutorService getTransactionQueue() {
        if (transactionQueue == null) {
            transactionQueue = Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, "DBFlow Transaction Queue");
                thread.setDaemon(true);
                return thread;
            });
        }
        return transactionQueue;
    }

    synchronized void close() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        database = null;
    }
}
