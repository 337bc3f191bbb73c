package de.velmerio.COMfort2000.Database.comfortel;

/**
 * Automatic rules with the reduced x600 default rule set of the oem edition
 */
public class VoiceMailAutomaticx600OemAns extends VoiceMailAutomaticAns {
    
    /**
     * The implicit super() builds only the Unbekannt, Gruppe and Freisprech defaults.
     * translateImageToDb also falls back to this reduced set when no slot holds a valid call type.
     */
    public VoiceMailAutomaticx600OemAns() {
    }
    
    /**
     * create a default set of automatic rules
     */
    @Override
    protected void createDefaultRules() {
        // "06"  Unbekannt
        addAutomaticRule( new VoiceMailAutomaticRule("06", VoiceMailAutomaticRule.ANRUFTYP_UNBEKANNT, false) );
        // "03" Gruppenanruf, im Kontakt definiert
        addAutomaticRule( new VoiceMailAutomaticRule(
                                                "03"
                                                , VoiceMailAutomaticRule.ANRUFTYP_GRUPPE
                                                , false
                                                , VoiceMailAutomaticRule.FUNKTION_IM_KONTAKT_DEFINIERT
                                                ) );
        // "05" Freisprechen, FUNKTION_ANSAGE_UND_AUFSPRECHEN
        addAutomaticRule( new VoiceMailAutomaticRule(
                                                "05"
                                                , VoiceMailAutomaticRule.ANRUFTYP_FREIWERK
                                                , false
                                                , VoiceMailAutomaticRule.FUNKTION_ANSAGE_UND_AUFSPRECHEN
                                                ) );    
    }
}
