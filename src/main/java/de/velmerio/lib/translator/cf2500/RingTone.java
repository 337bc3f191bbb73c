/*
 * Describes a ring tone either as an index into a list of fixed tones or as the name of a wav
 * file. setFromString parses the stored string form and getToString rebuilds it, matching against
 * the same optional list of tone names. Input that cannot be parsed leaves the previous state in
 * place.
 */
package de.velmerio.lib.translator.cf2500;

import java.util.Vector;

public class RingTone {

    private boolean wavRingToneActive;
    private int fixRingToneNr;
    private String wavFileName;

    /**
     * The wav name wins only when the wav flag is set and a name exists. Otherwise the fixed index
     * is returned: as a decimal string when there is no list, or as the list entry when the index
     * is in range. An index at or beyond the list size falls back to "0".
     */
    public String getToString(Vector vektor) {
        String rv = "0";
        if (wavRingToneActive && wavFileName != null)                  // Es wurde ein Klingelton designiert
            rv = wavFileName;
        else {
            if (vektor == null)
                rv = Integer.toString(fixRingToneNr);
            else {
                if (fixRingToneNr < vektor.size()) {
                    rv = vektor.get(fixRingToneNr).toString();
                }
            }
        }
        return rv;
    }

    /**
     * A null string leaves the state unchanged, as does a string that matches no form below.
     */
    public void setFromString(Vector vektor, String ringTone) {
        if (ringTone == null)
            return;
        else {
            // The extension check is case-sensitive apart from these two spellings, so a name
            // ending in ".Wav" is not treated as a wav file.
            if (ringTone.endsWith(".wav") || ringTone.endsWith(".WAV")) { // Wav-Datei
                wavRingToneActive = true;
                fixRingToneNr = 0;
                wavFileName = ringTone;
            } else {
                if (vektor == null) {
                    try {
						/* Feststellbar, ob fester Klingelton */
                        if (Integer.decode(ringTone).toString().equals(ringTone)) {
                            fixRingToneNr = Integer.decode(ringTone).intValue();
                            wavRingToneActive = false;
                            wavFileName = null;
                        }
                    } catch (Throwable t) {
                    }
                } else {
					/* Feststellbar, ob fester Klingelton */
                    for (int i = 0; i < vektor.size(); i++) {
                        if (vektor.get(i).equals(ringTone)) {
                            fixRingToneNr = i;
                            wavRingToneActive = false;
                            wavFileName = null;
                            return;
                        }
                    }

                }
            }
        }
        return;
    }

    /**
     * Restores the same defaults that a new instance has.
     */
    public void reset() {
        wavRingToneActive = false;
        fixRingToneNr = 0;
        wavFileName = null;
    }

	/* getter */

    public boolean isWavRingToneActive() {
        return this.wavRingToneActive;
    }

    public int getFixRingToneNr() {
        return this.fixRingToneNr;
    }

    public String getWavFileName() {
        return this.wavFileName;
    }

}
