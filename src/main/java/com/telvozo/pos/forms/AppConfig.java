/*
 * Holds a Properties object bound to one file. load replaces the in-memory settings with the
 * file's contents, getProperty and setProperty work in memory only, and save writes every setting
 * back over the file.
 */
package com.telvozo.pos.forms;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The settings file, pro_dgfixe.properties: database access and what the configuration panels
 * save.
 */
public class AppConfig {

    private final File configfile;
    private final Properties props = new Properties();

    public AppConfig(File configfile) {
        this.configfile = configfile;
    }

    /** Reads the file; a missing or unreadable file leaves the settings empty. */
    public void load() {
        // Cleared first so that a reload drops keys no longer in the file; if the read then fails,
        // no settings are left.
        props.clear();
        try (InputStream in = new FileInputStream(configfile)) {
            props.load(in);
        } catch (IOException e) {
            // no settings file yet: every property is absent
        }
    }

    public void save() throws IOException {
        // Overwrites the whole file, and write errors go to the caller.
        try (OutputStream out = new FileOutputStream(configfile)) {
            props.store(out, "Pro_dgfixe");
        }
    }

    public String getProperty(String key) {
        // Null when the key is absent, for example when the file could not be read.
        return props.getProperty(key);
    }

    public void setProperty(String key, String value) {
        props.setProperty(key, value);
    }
}
