/*
 * Holds the answering machine's general settings as an answer object in the knowledge base, with
 * one getter and one setter per value. The three AnswerObject methods do nothing. The knowledge
 * base is not kept and no PBXImage is read or written, so the values change only through the
 * setters and otherwise keep the defaults set on the fields.
 */
package de.velmerio.COMfort2000.Database.comfortel;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.answers.AnswerObject;
import de.velmerio.lib.translator.PBXImage;

/**
 * Allgemeine Einstellungen des Anrufbeantworters (COMfortel 1400/2600); sie stehen in vmc.cf2
 * (TranslateView_Anrufbeantworter_Allgemein), nicht in einem EEPROM-Abbild.
 */
public class VoiceMailAllgemeinAns implements AnswerObject {
    /**
     * Standby starts off. Apart from gesprachsmitschnitt, it is the only boolean here that
     * defaults to false.
     */
    private boolean bereitschaft = false;
    /**
     * The setters store any int unchecked, so no range is enforced here for this or the other
     * numeric settings.
     */
    private int aufnahmedauer = 3;
    private int zeitBisRufannahme = 20;
    private boolean gesprachsmitschnitt = false;
    private boolean infoTonGesprMitschnitt = true;
    /**
     * An int rather than a boolean, starting at 1. The values it may take are not checked by its
     * setter.
     */
    private int mithoeren = 1;
    private boolean autoPlay = true;
    private boolean tbClipAnsage = true;
    private int tuerrufzeit = 1;

    public boolean isBereitschaft() {
        return bereitschaft;
    }

    public void setBereitschaft(final boolean bereitschaft) {
        this.bereitschaft = bereitschaft;
    }

    public int getAufnahmedauer() {
        return aufnahmedauer;
    }

    public void setAufnahmedauer(final int aufnahmedauer) {
        this.aufnahmedauer = aufnahmedauer;
    }

    public int getZeitBisRufannahme() {
        return zeitBisRufannahme;
    }

    public void setZeitBisRufannahme(final int zeitBisRufannahme) {
        this.zeitBisRufannahme = zeitBisRufannahme;
    }

    public boolean getGesprachsmitschnitt() {
        return gesprachsmitschnitt;
    }

    public void setGesprachsmitschnitt(final boolean gesprachsmitschnitt) {
        this.gesprachsmitschnitt = gesprachsmitschnitt;
    }

    public boolean isInfoTonGesprMitschnitt() {
        return infoTonGesprMitschnitt;
    }

    public void setInfoTonGesprMitschnitt(final boolean infoTonGesprMitschnitt) {
        this.infoTonGesprMitschnitt = infoTonGesprMitschnitt;
    }

    public int getMithoeren() {
        return mithoeren;
    }

    public void setMithoeren(final int mithoeren) {
        this.mithoeren = mithoeren;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(final boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isTbClipAnsage() {
        return tbClipAnsage;
    }

    public void setTbClipAnsage(final boolean tbClipAnsage) {
        this.tbClipAnsage = tbClipAnsage;
    }

    public int getTuerrufzeit() {
        return tuerrufzeit;
    }

    public void setTuerrufzeit(final int tuerrufzeit) {
        this.tuerrufzeit = tuerrufzeit;
    }

    /**
     * The knowledge base is ignored, so this object cannot look up other questions.
     */
    @Override
    public void setKnowledgeBase(final KnowledgeBase aKnowledgeBase) {
        // nichts zu tun
    }

    /**
     * Writing to an image leaves the PBXImage unchanged, and none of these settings reach it
     * through this call.
     */
    @Override
    public void translateDbToImage(final PBXImage aImage) {
        // nichts zu tun
    }

    /**
     * Reading an image changes no field, so the defaults stay until a setter is called.
     */
    @Override
    public void translateImageToDb(final PBXImage aImage) {
        // nichts zu tun
    }
}
