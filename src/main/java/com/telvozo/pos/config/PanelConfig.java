/*
 * RepairShopExample uses this order: loadProperties before the component is shown, then
 * saveProperties on close only for panels whose hasChanged is true.
 */
package com.telvozo.pos.config;

import com.telvozo.pos.forms.AppConfig;

import java.awt.Component;

/**
 * A configuration panel: loads its settings from an AppConfig, saves them back, and tells
 * whether the user changed anything since.
 */
public interface PanelConfig {

    void loadProperties(AppConfig config);

    void saveProperties(AppConfig config);

    boolean hasChanged();

    Component getConfigComponent();
}
