package de.velmerio.lib.database.model;

import javax.swing.DefaultListModel;

/**
 * Listenmodell der Bibliothek
 */
public class BaseListModel extends DefaultListModel {
}
