/*
 * Checks RedPacketDatabase, the singleton that keeps the logged-in user. A user written by
 * updateUserInfo must come back whole from getLoginedUser and make checkLogin true. The password,
 * token and key columns, read straight from redpacket.db, must not contain the plain values. A
 * second test starts from a version 1 file with a bare user table and checks that the database can
 * still store and return a login. Both tests clear the private static mRedPacketDatabase by
 * reflection before calling getInstance, so each gets an instance built against the current
 * application.
 */
package com.bravara.redpacket.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravara.redpacket.networking.entity.UserLoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The logged-in user is kept across starts (auto-login reads it back), with the password, the
 * token and the key store encrypted in the database file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedPacketDatabaseTest {

    @Test
    public void keepsLoggedInUserWithSecretsEncrypted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Field instance = RedPacketDatabase.class.getDeclaredField("mRedPacketDatabase");
        instance.setAccessible(true);
        // Without this reset, getInstance could hand back an instance kept from an earlier test
        // and bound to another application context.
        instance.set(null, null); // a fresh database for this application

        RedPacketDatabase database = RedPacketDatabase.getInstance(context);
        // A fresh file holds no user, so no login is found.
        assertFalse(database.checkLogin());

        UserLoginEntity user = new UserLoginEntity();
        user.setId(42);
        user.setAccount("13800138000");
        user.setPassword("secret-pass");
        user.setTokenId("token-abc");
        user.setKey("key={0123456789abcdef};idx={42}");
        // Login status 1 is what makes checkLogin true after the write.
        user.setLoginStatus(1);
        user.setIsPayEnable(1);
        database.updateUserInfo(user);

        assertTrue(database.checkLogin());
        UserLoginEntity stored = database.getLoginedUser();
        assertEquals(42, stored.getId());
        assertEquals("13800138000", stored.getAccount());
        assertEquals("secret-pass", stored.getPassword());
        assertEquals("token-abc", stored.getTokenId());
        assertEquals("key={0123456789abcdef};idx={42}", stored.getKey());
        assertEquals(1, stored.getIsPayEnable());

        // The file is opened directly and read-only, bypassing RedPacketDatabase, to see what is
        // actually stored on disk.
        SQLiteDatabase file = SQLiteDatabase.openDatabase(context.getDatabasePath("redpacket.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor row = file.query("user", new String[] { "password", "token", "key" }, null, null, null, null, null);
        assertTrue(row.moveToFirst());
        // Each of the three columns is checked against all three secrets, so a plain value stored
        // in the wrong column is caught as well.
        for (int i = 0; i < 3; i++) {
            String text = row.getString(i);
            assertFalse(text, text.contains("secret-pass") || text.contains("token-abc") || text.contains("0123456789abcdef"));
        }
        row.close();
        file.close();
    }

    @Test
    public void anUpgradeFromVersionOneKeepsAUserTable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The databases directory may not exist before the first open; openOrCreateDatabase needs
        // it.
        context.getDatabasePath("redpacket.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("redpacket.db"), null);
        // The old schema has only id and account, and the file is stamped with user_version 1.
        old.execSQL("CREATE TABLE user(id INTEGER, account TEXT)");
        old.setVersion(1);
        old.close();
        Field instance = RedPacketDatabase.class.getDeclaredField("mRedPacketDatabase");
        instance.setAccessible(true);
        instance.set(null, null);

        RedPacketDatabase database = RedPacketDatabase.getInstance(context);
        // The old table holds no logged-in row.
        assertFalse(database.checkLogin());
        UserLoginEntity user = new UserLoginEntity();
        user.setAccount("13800138000");
        user.setLoginStatus(1);
        // This write must succeed against the table left after opening the version 1 file, and the
        // account must read back.
        database.updateUserInfo(user);
        assertEquals("13800138000", database.getLoginedUser().getAccount());
    }
}
