/*
 * Base of the beans that the AppView creates by reflection and then gives the shared Session
 * through init.
 */
package com.telvozo.pos.forms;

import com.telvozo.data.loader.Session;

/**
 * A data bean that the host makes once and hands the Session it runs on.
 */
public abstract class BeanFactoryDataSingle {

    public abstract void init(Session s);
}
