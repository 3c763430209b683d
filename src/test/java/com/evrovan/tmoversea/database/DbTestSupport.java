package com.evrovan.tmoversea.database;

import com.evrovan.tmoversea.app.AppContextLike;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Robolectric gives every test a new data directory but keeps static fields: this drops the DAO
 * singletons and the shared open helper so each test starts on an empty database.
 */
public final class DbTestSupport {

    private DbTestSupport() {
    }

    public static void freshDatabase(Class<?>... daos) throws Exception {
        AppContextLike.init(RuntimeEnvironment.getApplication());
        for (Class<?> dao : daos) {
            clear(dao, "instance");
        }
        clear(BaseDbHelper.class, "openHelper");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
