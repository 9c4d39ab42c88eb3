package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;

/**
 * What the host program offers the screens; the host hands it in.
 */
public interface AppView {

    /** The bean of that class name, made ready on the host's Session. */
    Object getBean(String beanfactory) throws BasicException;
}
