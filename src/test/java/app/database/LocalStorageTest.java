/*
 * Runs one key through put, get, overwrite and delete. A missing key must read as null, and a
 * second put must replace the value rather than add to it.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {
    @Test
    public void putGetReplaceDelete() {
        LocalStorage storage = LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        assertNull(storage.get("never_stored"));
        storage.put("theme", "dark");
        assertEquals("dark", storage.get("theme"));
        storage.put("theme", "light");
        assertEquals("light", storage.get("theme"));
        storage.delete("theme");
        assertNull(storage.get("theme"));
    }
}
