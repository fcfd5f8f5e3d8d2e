/*
 * Reads a file under getFilesDir, or an asset, into a UTF-8 string through one shared read loop.
 * It writes a string to getFilesDir as UTF-8, replacing earlier content. Failures print a stack
 * trace and return null or false instead of throwing.
 */
package com.minovex.abtest.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text files in the app's files dir and in assets. A missing or unreadable file reads as null.
 */
public class IOUtil {

    public static String loadAbTestDataFromDisk(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        // Checked first so a missing file returns null without printing a stack trace.
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return read(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String loadAbTestFromAssets(Context context, String fileName) {
        // A null name, e.g. no default config file set, returns null before the asset manager is
        // asked.
        if (fileName == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(fileName)) {
            return read(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean saveAbTestDataToDisk(Context context, String name, String data) {
        // FileOutputStream truncates the file before writing. The boolean tells the caller whether
        // the whole write finished.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Bytes are gathered first and decoded once, so a multi-byte UTF-8 character split across
        // 4096-byte reads still decodes correctly.
        return out.toString("UTF-8");
    }
}
