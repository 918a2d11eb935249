/*
 * Keeps string values as one JSON object in a file in the app's private files directory, named by
 * the constructor's key. Each instance loads the whole file when it is created, and store rewrites
 * the whole file from the in-memory copy. An instance therefore holds only the entries present
 * when it was opened, plus its own writes.
 */
package com.dornenor.learning.network;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.Calendar;

import org.json.JSONObject;

public class DataCache {

    File file;
    JSONObject data = new JSONObject();
    /**
     * Each stored value gets an expiry this many days ahead: 14 × 24 = 336 hours.
     */
    int expiryDays = 14;

    DataCache(String key, Context context) throws IOException {
        file = new File(context.getFilesDir(), key);
        if(file.exists()) {
            FileInputStream inputStream = new FileInputStream(file);
            try {
                FileChannel channel = inputStream.getChannel();
                MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
                String cachedJson = Charset.defaultCharset().decode(buffer).toString();
                // Content that cannot be read or is not JSON is printed and skipped, leaving data
                // empty, so the next store overwrites the file.
                data = new JSONObject(cachedJson);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                inputStream.close();
            }
        } else {
            file = new File(context.getFilesDir(), key);
            file.createNewFile();
        }
    }

    // Saves the value together with an expiry date and rewrites the whole cache file
    public boolean store(String key, String value) {
        try {
            data.put(key, value);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR, expiryDays * 24);
            data.put(key + "_expiry", calendar.getTime());
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(String.valueOf(data));
            fileWriter.flush();
            bufferedWriter.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
