/*
 * Moves function-key assignments between the key rows in fkt_keysTable and the key-group container
 * behind the "XtensionModulQuest" question, plus the module count behind "TeleModule".
 * loadFromFile reads the module rows, then looks up a row for each side, group and key position
 * and copies its columns into the matching Funktionstaste, zeroing codes the current device does
 * not support. saveToHashtable walks the same grid backwards and builds new module, key and macro
 * tables from the container. Both methods share isForXtensionModul, which a position threshold
 * switches to false. saveToHashtable filters by device only after setDestDeviceName has been given
 * a name.
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.Funktionsliste;
import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.lib.database.ContainerQuestion;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.FileContainer;

import java.util.Vector;

public class TranslateView_Funktionstasten_FunktionstastenBelegen
        extends
        TranslateView_ReadWriteFileObject {

    /**
     * When true, both loading loops visit only groups 0 and 7 of each side (see the jump at the
     * end of the group loop); only the three-argument constructor sets it.
     */
    boolean reduceXtensionCount = false; // sollen die XTensions-Modulen im
    // Ausdruck von 8 auf 2 reduziert werden

    boolean isForXtensionModul = true; //fuer Xtension-Modul (oder Telefon)

    /**
     * Only saveToHashtable reads this; while it is null, no function code is filtered on saving.
     */
    String destDeviceName; //name of target device

    public TranslateView_Funktionstasten_FunktionstastenBelegen(
            boolean translateFromSd,
            Vector<FileContainer> vFiles) {
        super(translateFromSd, vFiles);
    }

    public TranslateView_Funktionstasten_FunktionstastenBelegen(
            boolean translateFromSd,
            boolean _reduceXtensionCount,
            Vector<FileContainer> vFiles) {
        super(translateFromSd, vFiles);
        this.reduceXtensionCount = _reduceXtensionCount;
    }

    public void setDestDeviceName(String name) {
        destDeviceName = name;
    }
  
    /**
     * Stores the given key table and sets isForXtensionModul to false before loading, so the 1400
     * and 2600 support checks get false from the first key on; the table must be in place because
     * loadFromFile reads it at once.
     */
    public void loadFromWithInnerConfigDatas(
            KnowledgeBase kb,
            TextDatHashTable _fkt_keysTable) throws LocalizedException {
        fkt_keysTable = _fkt_keysTable;
        isForXtensionModul = false;
        loadFromFile(kb);
    }

    /**
     * Laden der Daten in die Komponenten
     */
    @Override
  	public void loadFromFile(KnowledgeBase kb
    		) throws LocalizedException {
  		
      // Loading filters by this knowledge-base property, not by destDeviceName.
      String deviceName = kb.getString("Property_Device");

      // Counts module rows whose column 2 text is not empty.
      int telegroupe_ext_number = 0;
      TextDatVector tmpvector;
      tmpvector = fkt_keysTable.get(__D_FKT_TASTE_MODUL__);
      for (int i = 0; i < tmpvector.size(); i++) {
        if (tmpvector.getStringElementAt(i, 2, "").length() > 0) {
          telegroupe_ext_number++;
        }
      }        
      MultiQuestion mq_telemodul = (MultiQuestion) (kb.getQuestion("TeleModule"));
      Question q_telemodul =  mq_telemodul.getQuestionAt(0);
            
      // n counted rows become the odd number 2n-1: three rows give 5, which saveToHashtable turns
      // back into rows 0 to 2; with no rows the text becomes -1.
      int telemodule_number = (telegroupe_ext_number * 2) - 1;
      q_telemodul.getAnswer().setText("" + telemodule_number);
      
      Question q_telegroupe =  mq_telemodul.getQuestionAt(1);
      // The second sub-question gets ETS value 1 on every load, whatever the file holds.
      q_telegroupe.getAnswer().getInfo().ETSValue = 1;          
      

        // Zuerst die Funktionstastenbelegung Holen
        TextDatVector property_fkt_keys_tmpvec = fkt_keysTable.get(__D_FKT_TASTE__);
        TextDatVector property_makros_tmpvec = fkt_keysTable.get(__D_FKT_MAKRO__);

        // The container is sized to 8 groups before the loops ask for groups 0 to 7.
        int gruppenAnzahl = 8;
        int macrosUsedCount = 0;

       ContainerQuestion cq_xten_keys = (ContainerQuestion) (kb.getQuestion("XtensionModulQuest"));
        FktTastenGrpListe Container_xten = (FktTastenGrpListe) cq_xten_keys.getContainerItem();
        Container_xten.setFktTastenGruppenCount(gruppenAnzahl);

        // Two keyboard sides, 8 groups each, and keys 1 to 15 of every 16 positions per group.
        for (int tgruppe = 0; tgruppe < 2; tgruppe++) {
       
            for (int j = 0; j < gruppenAnzahl; j++) {
                for (int i = 1; i < 16; i++) {
                	// Die Tastennummer im ComFonTel-Exportformat von 0 - 111 fuer die Tk-Anlage
                	// von 0 - 127 fuer die Belegung der Xtension-Module
                    int tpos = ((tgruppe * 7 * 16) + j * 16) + i;
                    
                    if (tgruppe == 0) {
                        // Tastenfeld                    	
                        // Die Tastenpositionsnummer wie er in die Datenbank ComForTel geschreiben werden muss
                        // Mit 112 wird jeweils das naechste physische Tastenfeld angesprochen
                    	// - 112 = - 7*16 = - 1*kstseite
                    } else {
                        // Removing the 112 offset on side 1 gives tpos = j*16 + i on both sides,
                        // e.g. group 2, key 5 gives 37; the side is told apart by the second
                        // argument of getFktKeyIndex.
                        tpos = tpos - (7 * 16);
                    }                   
                    int property_ix = property_fkt_keys_tmpvec.getFktKeyIndex(tpos,
                            tgruppe);

                    // -1 means no row for this position and side, and the key is left unchanged.
                    if (property_ix != -1) {
                        // es geht jetzt um die Taste i und gruppe j und tastatur seite tgruppe
                        Funktionstaste ft = Container_xten.getGruppeAt(j).getFktTasteAt(i - 1,
                                tgruppe);

                        // The key index is i - 1, so tpos 37 fills key 4 of group 2;
                        // saveToHashtable writes that key back under number 37. Column 3 holds the
                        // function code.
                        ft.setFunktionsCode(property_fkt_keys_tmpvec.getIntElementAt(
                                property_ix, 3, 0));

                        // Positions above 105 occur from group 6 key 10 and in all of group 7;
                        // once one is seen the flag stays false for later keys and later loads,
                        // since nothing in this class sets it back to true.
                        if (tpos>105) {
                        	isForXtensionModul = false; 
                        }
                        
                        // hier eventuell nur die Tasten loeschen, die auf COMfortel nicht moeglich sind
                        if (COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1200.equals(deviceName)
                                && !Funktionsliste.isSupportedInCOMfortel1200(property_fkt_keys_tmpvec.getIntElementAt(
                                        property_ix, 3, 0))) {
                            // Each failed device check zeroes the code, which skips all the
                            // copying below.
                            ft.setFunktionsCode(0);
                        }
                        if (COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1400.equals(deviceName)
                                && !Funktionsliste.isSupportedInCOMfortel1400(property_fkt_keys_tmpvec.getIntElementAt(
                                        property_ix, 3, 0), isForXtensionModul)) {
                            ft.setFunktionsCode(0);
                        }
                        if (COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1600.equals(deviceName)
                                && !Funktionsliste.isSupportedInCOMfortel1600(property_fkt_keys_tmpvec.getIntElementAt(
                                        property_ix, 3, 0))) {
                            ft.setFunktionsCode(0);
                        }
                        if (COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1500.equals(deviceName)
                                && !Funktionsliste.isSupportedInCOMfortel1500(property_fkt_keys_tmpvec.getIntElementAt(
                                        property_ix, 3, 0))) {
                            ft.setFunktionsCode(0);
                        }
                        if (COMfort2000Main.PROP_DEV_NAME_COMFORTEL_2600.equals(deviceName)
                                && !Funktionsliste.isSupportedInCOMfortel2600(property_fkt_keys_tmpvec.getIntElementAt(
                                        property_ix, 3, 0), isForXtensionModul)) {
                            ft.setFunktionsCode(0);
                        }

                        // A zero code, whether read from column 3 or set by a device check, leaves
                        // the other fields of the key unchanged.
                        if (ft.getFunktionsCode() != 0) {
                            // nur weitermachen wenn funktionscode nicht 0
                            ft.setAenderungsRecht(property_fkt_keys_tmpvec.getIntElementAt(
                                    property_ix, 4, 0));
                            ft.setSchaltart(property_fkt_keys_tmpvec.getIntElementAt(property_ix,
                                    6, 0));

                            ft.setSchaltwert(property_fkt_keys_tmpvec.getIntElementAt(property_ix,
                                    7, 0));

                            ft.setSchaltzeit(property_fkt_keys_tmpvec.getIntElementAt(property_ix,
                                    8, 0));
                            ft.setRufNrTyp(property_fkt_keys_tmpvec.getIntElementAt(property_ix,
                                    9, 0));

                            // For compact-basic CFG_DEF and RELAIS keys, Schaltwert is overwritten
                            // from column 12 and Id and RufNr are not read.
                            if (ft.isCompactBasic() && (ft.getFunktionsCode() == Funktionsliste.FTB_CFG_DEF ||
                                                        ft.getFunktionsCode()==Funktionsliste.FTB_RELAIS )) {
                            	// Bei compakt-Basis bei Funktion 32 (DSS_KEY) sind die 8 Tasten pro Seite von 0-127 durchgezaehlt.
                            	int mask = 0xff;
                            	if (ft.getFunktionsCode() == Funktionsliste.FTB_CFG_DEF) {
                            		mask = 0x7f;
                            	}
                                // CFG_DEF keeps the low 7 bits, so the 133 that saveToHashtable
                                // writes for Schaltwert 5 (5 | 0x80) loads back as 5; RELAIS keeps
                                // 8 bits.
                                ft.setSchaltwert(property_fkt_keys_tmpvec.getIntElementAt(property_ix,
                                        12, 0)&mask);
                            } else {
                                ft.setId(property_fkt_keys_tmpvec.getIntElementAt(property_ix,
                                        10, 0));

                                ft.setRufNr(property_fkt_keys_tmpvec.getStringElementAt(
                                        property_ix, 12, ""));
                            }

                            // jetzt wird unabhaengig von Aktionscode eine
                            // Tastenbeschreibung eingelesen
                            ft.setName(property_fkt_keys_tmpvec.getStringElementAt(property_ix,
                                    13, ""));
                            // Column 16 also holds the AWS MSN number for the three AWSMSN codes
                            // below, because saveToHashtable writes that number there instead of
                            // the message.
                            ft.setNachricht(property_fkt_keys_tmpvec.getStringElementAt(
                                    property_ix, 16, ""));
                            if (ft.getFunktionsCode() == Funktionsliste.FTB_VOICEMAIL_DEF) {
                                ft.setFernCode(property_fkt_keys_tmpvec.getStringElementAt(
                                        property_ix, 15, ""));
                                ft.setMailBoxTnRufNr(property_fkt_keys_tmpvec.getStringElementAt(
                                        property_ix, 14, ""));
                            }

                            // Column 7 equal to 1 marks a text kept in the macro table, fetched
                            // from the row whose index is the key's Id from column 10;
                            // saveToHashtable stores macros so that row n has index n. Otherwise
                            // the text was in the number column and is moved out of it.
                            if (ft.getFunktionsCode() == Funktionsliste.FTB_MACRO) {
                                // Tasten mit Makro Text in die Rufnummer eintragen

                                // aus schaltwert wieder die Art des Makrotextes erkennen
                                if (property_fkt_keys_tmpvec.getIntElementAt(property_ix, 7, 0) == 1) {
                                    ft.setMacrotext(property_makros_tmpvec.getStringElementAt(
                                            ft.getId(), 2, ""));
                                    macrosUsedCount++;
                                } else {
                                    //sonst stand der Text in der Rufnummer
                                    ft.setMacrotext(ft.getRufNr());
                                    ft.setRufNr("");
                                }
                            }

                            if (ft.getFunktionsCode() == Funktionsliste.FTB_AWSMSN_SOFORT ||
                                    ft.getFunktionsCode() == Funktionsliste.FTB_AWSMSN_BESETZT ||
                                    ft.getFunktionsCode() == Funktionsliste.FTB_AWSMSN_NICHTMELDEN) {
                                ft.setRufNrAwsMsn(property_fkt_keys_tmpvec.getStringElementAt(
                                        property_ix, 16, ""));

                            }


                        } //if (ft.getFunktionsCode() != 0)
                    } // if (property_ix != -1)
                } // for i
                // Setting j to 6 plus the loop's j++ makes the next group 7, so with
                // reduceXtensionCount only groups 0 and 7 of each side are loaded.
                if (reduceXtensionCount && (j < 6)) {
                    //springe um 2 Tastengruppen weiter
                    j = 6;
                }
            } // for j

        }
        if (settingsTable != null) {
            // Die Tastenbelegung Farbe abrufen
            TextDatVector color_fkt_keys_tmpvec = settingsTable.get(__D_EINST_RGB_DRUCK__);
            System.out.println("@@ToDo - Die Farben pro Tastengruppe f\u00ef\u00bf\u00bdr den Ausdruck laden; Anzahl:="+color_fkt_keys_tmpvec.size());
            
        }
    }

    /**
     * Builds the module, key and macro tables from new vectors and puts them into fkt_keysTable,
     * so old rows that are not regenerated are dropped.
     */
    @Override
    public void saveToHashtable(KnowledgeBase kb) throws LocalizedException {

        int macrosUsedCount = 0;
        
        MultiQuestion mq_telemodul = (MultiQuestion)kb.getQuestion("TeleModule");
        Question question = mq_telemodul.getQuestionAt(0);
        // Text that is not a number makes Integer.parseInt throw NumberFormatException.
        int telemodule_number = Integer.parseInt(question.getAnswer().getText());

        
        // zuerst die Daten sichern
        TextDatVector property_fkt_keys_tmpvec = new TextDatVector("fkt_keys.dat");

        // Row 0 is always written; a count of 5 adds rows 1 and 2 ((5-1)/2 = 2), the three rows
        // loadFromFile counts back as 5, while counts of 1 or 2 give row 0 only.
        property_fkt_keys_tmpvec.add(new String[] {__D_FKT_TASTE_MODUL__, "0",
        		"Extension 0"

        });
        for (int x = 1; x <= ((telemodule_number - 1) / 2); x++) {
            property_fkt_keys_tmpvec.add(new String[] {__D_FKT_TASTE_MODUL__, "" + (x),
            		"Extension " + x

            });

        }
        fkt_keysTable.put(__D_FKT_TASTE_MODUL__, property_fkt_keys_tmpvec);

        //Container_xten
        ContainerQuestion cq_xten_keys = (ContainerQuestion)kb.getQuestion("XtensionModulQuest");
        FktTastenGrpListe Container_xten = (FktTastenGrpListe)cq_xten_keys.getContainerItem();

        int gruppenAnzahl = 8;
        byte[] Fkt_keydata = new byte[(2 * 7 * 16 + 16) * 128]; // hier werden alle Daten
                                           // gespeichert (128 Byte pro Taste)

        property_fkt_keys_tmpvec = new TextDatVector("fkt_keys.dat");
        // Macro rows are added in key order, so row n holds macro index n.
        TextDatVector property_makros_tmpvec = new TextDatVector("fkt_keys.dat");

        for (int tgruppe = 0; tgruppe < 2; tgruppe++) {
            for (int j = 0; j < gruppenAnzahl; j++) {
                for (int i = 1; i < 16; i++) {
                    // Unlike loading, side 1 keeps the 112 offset here; key index 15 - i reverses
                    // the order and the written number (j+1)*16 - i maps it back: key 10 of group
                    // 2 has i = 5, is written as 43, and loads as i = 11, index 10.
                    int destix = (tgruppe * 7 * 16) + j * 16 + (i);
                    int pos = destix * 128;

                    Funktionstaste ft = Container_xten.getGruppeAt(j).getFktTasteAt(15 - i, tgruppe);
                    int testfkt = ft.getFunktionsCode();
                    // The filtered code only decides the written code and whether a row is
                    // written; the branches below still test the key's own code.
                    if (destDeviceName != null) {

                    	// Filterroutinen fuer die Funktionen

                    	if (destix>105) {
                        	// Every side-1 key has destix above 105 because the offset stays in,
                        	// so the flag is false from the first side-1 key at the latest and
                        	// stays false.
                        	isForXtensionModul = false; 
                        }
                    	
                    	if (COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1200.equals(destDeviceName) &&
                                !Funktionsliste.isSupportedInCOMfortel1200(testfkt)) {
                              testfkt = 0;
                          } 
                          if (COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1400.equals(destDeviceName) &&
                                !Funktionsliste.isSupportedInCOMfortel1400(testfkt,isForXtensionModul)) {
                              testfkt = 0;
                          } 
                          if (COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1600.equals(destDeviceName) &&
                                !Funktionsliste.isSupportedInCOMfortel1600(testfkt)) {
                              testfkt = 0;
                          } 
                          if (COMfort2000Main.PROP_DEV_NAME_COMFORTEL_2600.equals(destDeviceName) &&
                                !Funktionsliste.isSupportedInCOMfortel2600(testfkt,isForXtensionModul)) {
                              testfkt = 0;
                          } 
                    }
                    
                    int argument_2 = ft.getAenderungsRecht();
                    int funktionscode = testfkt;


                    int schaltart = ft.getSchaltart();
                    int schaltwert = ft.getSchaltwert();
                    int schaltzeit = ft.getSchaltzeit();
                    int ruftyp = ft.getRufNrTyp();

                    int funktion_id = 0;
                    String ruftext = "";
                    
                	
                    // Schaltwert goes into the number text with 0x80 set for CFG_DEF: Schaltwert 5
                    // gives "133" for CFG_DEF and "5" for RELAIS, and Id stays 0.
                    if (ft.isCompactBasic() && (ft.getFunktionsCode() == Funktionsliste.FTB_CFG_DEF ||
                                                ft.getFunktionsCode()==Funktionsliste.FTB_RELAIS)) {
                        // Bei DSS_KEY wird die 128 oder 0 zusammen mit dem
                        // Schaltwert in die Rufnummer geschrieben
                    	int mask = 0;
                    	if (ft.getFunktionsCode()==Funktionsliste.FTB_CFG_DEF) {
                    		mask = 0x80;
                    	}
                        ruftext = "" + (ft.getSchaltwert() | mask);

                    } else {
                        funktion_id = ft.getId();
                        ruftext = ft.getRufNr();
                    }

                    String text1 = ft.getName();
                    String text2 = ft.getNachricht();
                    String text3 = ""; // mailboxrn
                    String text4 = ""; // fernkode

                    if (ft.getFunktionsCode() == Funktionsliste.FTB_VOICEMAIL_DEF) {
                        text4 = ft.getFernCode();
                        text3 = ft.getMailBoxTnRufNr();

                    }
                    if (ft.getFunktionsCode() == Funktionsliste.FTB_MACRO) {
                        // Tasten mit Makro Text in die Rufnummer eintragen
                        String macrotext = ft.getMacrotext();
                        // For the 1200 the characters L, o, r, g and y are removed from the macro
                        // text before it is stored.
                        if ((destDeviceName!=null) && (COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1200.equals(destDeviceName))) {
                            macrotext = macrotext.replaceAll("[Lorgy]", "");
                         }
                        
                        // Texts over 40 characters go to the macro table while fewer than 10 are
                        // stored there; the key keeps the table index as Id and Schaltwert 1. An
                        // eleventh long text, or any text of 40 characters or less, goes into the
                        // number column with Schaltwert 0.
                        if ((macrotext.length() > 40) &&
                            (macrosUsedCount < 10)) {
                            // schaltwert = 1 bedeutet Text in Makro-Tabelle
                            ruftext = "";
                            text2 = "";
                            funktion_id = (byte) macrosUsedCount;
                            property_makros_tmpvec.add(new String[] {"7017",
                                    "" + macrosUsedCount,
                                    macrotext});
                            macrosUsedCount++;
                            schaltwert = 1;
                            Fkt_keydata[pos + 5] = (byte) schaltwert; // das Makro im Array

                        } else {
                            // sonst den Text direkt als Rufnummer eintragen
                            ruftext = macrotext;
                            text2 = "";
                            schaltwert = 0;
                            Fkt_keydata[pos + 5] = (byte) schaltwert;

                        }

                    } // if function 33
                    
                    // For these three codes the AWS MSN number replaces the message in column 16.
                    if (ft.getFunktionsCode() == Funktionsliste.FTB_AWSMSN_SOFORT ||
                        ft.getFunktionsCode() == Funktionsliste.FTB_AWSMSN_BESETZT ||
                        ft.getFunktionsCode() == Funktionsliste.FTB_AWSMSN_NICHTMELDEN) {
                        text2= ft.getRufNrAwsMsn();  
                    }

                    // Only keys with a positive filtered code get a row, so zeroed keys vanish;
                    // columns follow what loadFromFile reads: 3 code, 4 change right, 6 to 9
                    // switching data and number type, 10 Id, 12 number, 13 name, 14 mailbox
                    // number, 15 remote code, 16 message.
                    if (funktionscode > 0) {
                        // es sollen nur eintraege geschrieben werden wenn funktionscode ungleich 0
                        property_fkt_keys_tmpvec.add(new String[] {__D_FKT_TASTE__, "" +  tgruppe, 
                                        "" + ( (j+1)*16 - ((tgruppe==0)?destix:(destix-(7*16)))%16) ,
                            "" + funktionscode, "" + argument_2,
                            "" + 0, "" + schaltart, "" + schaltwert, "" + schaltzeit,
                            "" + ruftyp, "" + funktion_id, "" + 0, ruftext,
                            text1, text3, text4, text2});

                    }
                } // for i
            }
        }

        fkt_keysTable.put(__D_FKT_TASTE__, property_fkt_keys_tmpvec);
        fkt_keysTable.put(__D_FKT_MAKRO__, property_makros_tmpvec);



    }


}
