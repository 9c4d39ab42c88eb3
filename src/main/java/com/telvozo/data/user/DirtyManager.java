/*
 * A single flag that starts false and changes only through setDirty.
 */
package com.telvozo.data.user;

/**
 * Tells whether a form holds edits that are not saved yet.
 */
public class DirtyManager {

    private boolean dirty;

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean value) {
        dirty = value;
    }
}
