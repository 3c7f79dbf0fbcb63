/*
 * Keeps string key-value settings in a single properties file named config inside the app's
 * private "config" directory. No values are cached in memory: every read loads the whole file
 * again, and every write loads it, changes it and rewrites it completely. The singleton holds the
 * context passed to the first getInstance call.
 */
package com.syrera.app;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppConfigStore {
    /**
     * Relative path fragments. Each directory constant appends to this root; IMG_DIR, for example,
     * becomes separator + "syrera" + separator + "img" + separator.
     */
    public static final String ROOT_DIR = File.separator + "syrera" + File.separator;
    public static final String IMG_DIR = ROOT_DIR + "img" + File.separator;
    public static final String DOWNLOAD_DIR = ROOT_DIR + "download" + File.separator;
    public static final String AUDIO_DIR = ROOT_DIR + "audio" + File.separator;
    public static final String CRASH_DIR = ROOT_DIR + "crash" + File.separator;

    private Context context;
    private static AppConfigStore instance;

    /**
     * Once the instance exists, the context passed on later calls is ignored.
     */
    public static AppConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfigStore();
            instance.context = context;
        }
        return instance;
    }

    private void saveProperties(Properties ps) {
        FileOutputStream fos = null;
        try {
            File dirConf = context.getDir("config", Context.MODE_PRIVATE);
            File conf = new File(dirConf, "config");
            // FileOutputStream truncates the file, so the stored set replaces the old content
            // entirely.
            fos = new FileOutputStream(conf);
            ps.store(fos, null);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e2) {
            }
        }
    }

    public String getConfig(String key) {
        Properties props = loadProperties();
        // loadProperties always returns a Properties object, so a missing key or a missing file
        // both give null here.
        return (props != null) ? props.getProperty(key) : null;
    }

    public Properties loadProperties() {
        FileInputStream fis = null;
        Properties props = new Properties();
        // A missing or unreadable file is swallowed and leaves props empty, so the first reads
        // after install return no keys instead of failing.
        try {
            File dirConf = context.getDir("config", Context.MODE_PRIVATE);
            fis = new FileInputStream(dirConf.getPath() + File.separator + "config");
            props.load(fis);
        } catch (Exception e) {
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return props;
    }

    public void setConfig(String key, String value) {
        Properties props = loadProperties();
        // Properties.setProperty throws NullPointerException on a null key or value, and that
        // happens before anything is written.
        props.setProperty(key, value);
        saveProperties(props);
    }

    public void removeConfigs(String... key) {
        Properties props = loadProperties();
        for (String item : key) {
            props.remove(item);
        }
        saveProperties(props);
    }
}
