package de.velmerio.lib.transfer.block;

/**
 * Geraete mit SD-Karte; der Name ist das Stammverzeichnis des Geraets auf der Karte.
 */
public enum SdCardDevices
{
    /**
     * Names are used as directory names on the card, so renaming a constant changes the path.
     */
    CF2500, CF2600, CF1400
}
