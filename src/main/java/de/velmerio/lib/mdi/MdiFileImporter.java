package de.velmerio.lib.mdi;

/** Marker of an importer of a foreign file format (EtsApp.importChild). */
public interface MdiFileImporter
{
}
