// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), which is not served: FlowManager, the
// registry of databases and table adapters, filled from GeneratedDatabaseHolder on init.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public class FlowManager {

    private static Context context;
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();

    /**
     * Registers the app's databases and their tables. A second call starts over with new
     * definitions (and closes the old connections), so a new context takes effect.
     */
    public static synchronized void init(FlowConfig flowConfig) {
        // DBFlow skips a database holder it has already loaded on a later init; this stub closes
        // and rebuilds every definition.
        for (DatabaseDefinition old : databases.values()) {
            old.close();
        }
        databases.clear();
        modelAdapters.clear();
        context = flowConfig.context;
        for (DatabaseDefinition database : GeneratedDatabaseHolder.databases()) {
            databases.put(database.getAssociatedDatabaseClassFile(), database);
            for (ModelAdapter<?> adapter : database.getModelAdapters()) {
                modelAdapters.put(adapter.getModelClass(), adapter);
            }
        }
    }

    public static synchronized Context getContext() {
        if (context == null) {
            throw new IllegalStateException("You must provide a valid FlowConfig instance. We recommend calling init() in your application class.");
        }
        return context;
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition database = databases.get(databaseClass);
        if (database == null) {
            throw new IllegalStateException("Database: " + databaseClass.getName() + " is not a registered Database. Did you forget to call FlowManager.init()?");
        }
        return database;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <TModel> ModelAdapter<TModel> getModelAdapter(Class<TModel> modelClass) {
        ModelAdapter<TModel> adapter = (ModelAdapter<TModel>) modelAdapters.get(modelClass);
        if (adapter == null) {
            throw new IllegalStateException("Cannot find ModelAdapter for " + modelClass + ". Ensure the class is a table of a registered database and FlowManager.init() was called.");
        }
        return adapter;
    }
}
