/*
 * Stores entries through two separate DataCache instances that share one file name, then reads
 * that file from the app's files directory as JSON. It checks that each value is kept and that the
 * first one gains a companion key ending in _expiry.
 */
package com.dornenor.learning.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCacheTest {

    @Test
    public void storedValueKeepsItsExpiryAndSurvivesANewCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new DataCache("cachefile", context).store("login", "{\"token\":\"t1\"}"));
        // A fresh instance that writes another key must keep the first one in the file.
        new DataCache("cachefile", context).store("other", "x");

        JSONObject saved = new JSONObject(new String(Files.readAllBytes(new File(context.getFilesDir(), "cachefile").toPath())));
        assertEquals("{\"token\":\"t1\"}", saved.getString("login"));
        assertEquals("x", saved.getString("other"));
        assertTrue(saved.has("login_expiry"));
    }
}
