package de.velmerio.lib.resutil;

/** Marker of classes that show resource texts by key (ShowDialogs). */
public interface ResConstants {
}
