/*
 * Supplies the x600 default rule set for VoiceMailAutomaticAns: the same six call types in the
 * same order as the parent, but "03" starts with FUNKTION_IM_KONTAKT_DEFINIERT and "05" with
 * FUNKTION_ANSAGE_UND_AUFSPRECHEN, while the other four keep FUNKTION_STANDARD.
 */
package de.velmerio.COMfort2000.Database.comfortel;

/**
 * Automatic rules with the x600 default rule set
 */
public class VoiceMailAutomaticx600Ans extends VoiceMailAutomaticAns {
    
    /**
     * The implicit super() call runs the parent constructor, whose createDefaultRules() call
     * dispatches to this override, so a new instance starts with these six rules;
     * translateImageToDb also falls back to them when the image holds no valid record.
     */
    public VoiceMailAutomaticx600Ans() {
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
        // "02" Externer Anrufer
        addAutomaticRule( new VoiceMailAutomaticRule("02", VoiceMailAutomaticRule.ANRUFTYP_EXTERN, false) );
        // "01" Interner Anrufer
        addAutomaticRule( new VoiceMailAutomaticRule("01", VoiceMailAutomaticRule.ANRUFTYP_INTERN, false) );
        // "04" Türsprechstelle
        addAutomaticRule( new VoiceMailAutomaticRule("04", VoiceMailAutomaticRule.ANRUFTYP_TUER, false) );
        // "05" Freisprechen, FUNKTION_ANSAGE_UND_AUFSPRECHEN
        addAutomaticRule( new VoiceMailAutomaticRule(
                                                "05"
                                                , VoiceMailAutomaticRule.ANRUFTYP_FREIWERK
                                                , false
                                                , VoiceMailAutomaticRule.FUNKTION_ANSAGE_UND_AUFSPRECHEN
                                                ) );    
    }
}
