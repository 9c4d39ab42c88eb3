/*
 * Keeps the Session passed to init for subclasses and package code; it stays null until init runs.
 */
package com.telvozo.pos.forms;

import com.telvozo.data.loader.Session;

/**
 * Sales data access, as the discount dialogs get it from the AppView.
 */
public class DataLogicSales extends BeanFactoryDataSingle {

    protected Session s;

    @Override
    public void init(Session s) {
        this.s = s;
    }
}
