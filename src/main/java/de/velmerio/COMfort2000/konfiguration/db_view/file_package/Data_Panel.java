package de.velmerio.COMfort2000.konfiguration.db_view.file_package;

/**
 * Panel mit einem Dateibaum, der neu eingelesen werden kann
 */
public interface Data_Panel
{
    /**
     * Re-reads the tree from its source, for example after files were copied.
     */
    void resyncTree();
}
