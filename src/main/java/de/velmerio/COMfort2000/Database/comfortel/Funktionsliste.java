/*
 * Defines the numeric codes for programmable telephone function keys, a default symbol name for
 * each code, and per-model rules for which codes a key may hold. Four private two-row tables hold
 * the codes a key can be given. A 0/1 SIP-dialling flag picks the row, and the choice of table
 * depends on whether the telephone type is COMfortel 1600, 2600, 1400 or 1200. Two flat lists
 * serve display-drawn function keys. The isSupportedIn… checks are layered: 1600 builds on 1500,
 * 1200 builds on 1600 and 1400 builds on 2600, and each then forces some codes off or back on.
 * Names and descriptions are read from a resource bundle under keys built from the numeric code,
 * so code values also act as resource keys.
 */
package de.velmerio.COMfort2000.Database.comfortel;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Liste aller COMfortel Endgeräte-Funktionen mit Zugriffsmethoden
 */
public class Funktionsliste {

  /*
   * Menuepunkt(-indizes)
   */
  /** Fkt-Menuepunkt "Nicht belegt" */
  public final static int FTB_FREI = 0;
  /** Fkt-Menuepunkt "Shift" */
  public final static int FTB_SHIFT = 1;
  /**
   * From here on the codes carry no Javadoc. Each value is what the tables and switch statements
   * below compare against, and it is also appended to the bundle keys "FktName_" and "FktDesc_".
   * Changing a value therefore also changes which resource texts the function gets. Values must
   * stay distinct, because several switches list many of these constants as case labels, and two
   * equal constants in one switch do not compile.
   */
  public final static int FTB_AMTLEITUNG = 2;
  /**
   * FTB_AMTVERMITTLUNG appears only in the business tables, while the basic tables list FTB_AMTMSN
   * (4) in the same position.
   */
  public final static int FTB_AMTVERMITTLUNG = 3;
  public final static int FTB_AMTMSN = 4;
  public final static int FTB_ANKLOPFEN = 5;
  public final static int FTB_ANRUFERLISTE = 6;
  public final static int FTB_ANRUFSCHUTZ = 7;
  public final static int FTB_AWS_SOFORT = 8;
  public final static int FTB_AWS_BESETZT = 9;
  public final static int FTB_AWS_NICHTMELDEN = 10;
  public final static int FTB_AWS_ALLE_LOESCHEN = 11;
  public final static int FTB_AWS_TUERKLINGEL = 12;
  public final static int FTB_AUFSCHALTEN = 13;
  public final static int FTB_CHEFSEK_ALLE_LOESCHEN = 14;
  public final static int FTB_CHEF = 15;
  public final static int FTB_FOLLOWME = 16;
  public final static int FTB_FREIWERK = 17;
  public final static int FTB_GESPRAECHSLISTE = 18;
  public final static int FTB_GRUPPE_ALL = 19;
  public final static int FTB_GRUPPE_DEF = 20;
  public final static int FTB_GRUPPE_ALLE_AUSLOGGEN = 21;
  public final static int FTB_GRUPPE_LOGGZUSTAENDE = 22;
  public final static int FTB_HEADSET = 23;
  public final static int FTB_HOTELZIMMER = 24;
  public final static int FTB_IC_ANSAGE = 25;
  public final static int FTB_IC_DURCHSAGE = 26;
  public final static int FTB_IC_FREISPRECHEN = 27;
  public final static int FTB_IC_ERLAUBNIS = 28;
  public final static int FTB_INT_NACHRICHT = 29;
  public final static int FTB_KLINGELSIGNAL = 30;
  public final static int FTB_CFG_ALL = 31;
  public final static int FTB_CFG_DEF = 32;
  public final static int FTB_MACRO = 33;
  public final static int FTB_PICKUP_ALL = 34;
  public final static int FTB_PICKUP_DEF = 35;
  public final static int FTB_PROJEKT_ALL = 36;
  public final static int FTB_PROJEKT_DEF = 37;
  public final static int FTB_RAUMUEBERWACHUNG = 38;
  public final static int FTB_RELAIS = 39;
  public final static int FTB_RUECKRUFLISTE = 40;
  public final static int FTB_SMS_AUTOVERSENDEN = 41;
  public final static int FTB_SMSLISTE = 42;
  public final static int FTB_SPERRWERK = 43;
  public final static int FTB_SEK = 44;
  public final static int FTB_TELSCHLOSS = 45;
  public final static int FTB_TERMINRUFLISTE = 46;
  public final static int FTB_TVM = 47;
  public final static int FTB_TUER_ALL = 48;
  public final static int FTB_TUER_DEF = 49;
  /**
   * The value 50 is assigned to no constant in this class, so the numbering jumps from 49 to 51.
   */
  public final static int FTB_VOICEMAIL_ALL = 51;
  public final static int FTB_VOICEMAIL_DEF = 52;
  public final static int FTB_WARTEFELD_INT = 53;
  public final static int FTB_WARTEFELD_EXT = 54;
  public final static int FTB_WARTEFELD_ZENTRALE = 55;
  public final static int FTB_ZIELWAHL = 56;
  /**
   * The value 57 is skipped between FTB_ZIELWAHL and this code.
   */
  public final static int FTB_WARTEFELD_AN = 58;
  public final static int FTB_HOTEL_FUNKTIONEN = 59;
  public final static int FTB_KLINGELSIGNAL_BEL = 60;
  public final static int FTB_WARTEFELD_EXT2 = 61;
  public final static int FTB_VOIPACCOUNT = 62; //VoIP-Handy-Account
  
  /**
   * The four AWSMSN codes appear only in the two business tables. Neither basic table lists them,
   * and the OEM branch of isSupportedInCOMfortel2600 rejects them.
   */
  public final static int FTB_AWSMSN_SOFORT = 63;
  public final static int FTB_AWSMSN_BESETZT = 64;
  public final static int FTB_AWSMSN_NICHTMELDEN = 65;
  public final static int FTB_AWSMSN_ALLE_LOESCHEN = 66;

  /**
   * FTB_AB_ANSAGEALLGEMEIN (69) and FTB_AB_ANSAGEDEFINIERT (70) appear in none of the six code
   * lists, only in the support checks.
   */
  public final static int FTB_AB_BEREITSCHAFT = 67;
  public final static int FTB_AB_AUTOMATIK = 68;
  public final static int FTB_AB_ANSAGEALLGEMEIN = 69;
  public final static int FTB_AB_ANSAGEDEFINIERT = 70;
  public final static int FTB_AB_MITSCHNITTALLE = 71;
  public final static int FTB_AB_MITSCHNITTAKT = 72;
  public final static int FTB_AB_MEMO = 73;
  public final static int FTB_AB_WEITERLEITUNG = 74;
  public final static int FTB_AB_LISTE = 75;
  /**
   * FTB_POWERSAVE sits inside the AB number range but is not part of the AB blocks the 1500, 1100
   * and 1200 checks reject, so those models report it as supported.
   */
  public final static int FTB_POWERSAVE = 76;
  
  public final static int FTB_AB_ANSAGENKONFIG = 77;
  public final static int FTB_AB_ANSAGENKONFIGDEF = 78;
  public final static int FTB_AB_ANSAGE_AENDERN = 79;
  public final static int FTB_AB_ANSAGE_AENDERN_DEF = 80;
  
  /**
   * The values 81 to 84 are skipped; this code follows 80.
   */
  public final static int FTB_AUTORUFANNAHME = 85; //Automatische Rufannahme
  
  /**
   * The VMBOX codes are listed in the business tables and the business display list, but not in
   * the basic tables or the OEM display list.
   */
  public final static int FTB_VMBOX_BEREITSCHAFT_ALL = 86;
  public final static int FTB_VMBOX_BEREITSCHAFT_DEF = 87;
  public final static int FTB_VMBOX_OEFFNEN_ALL = 88;
  public final static int FTB_VMBOX_OEFFNEN_DEF = 89;
  public final static int FTB_VMBOX_FERNABFRAGE_ALL = 90;
  public final static int FTB_VMBOX_FERNABFRAGE_DEF = 91;
  public final static int FTB_VMBOX_WEITERLEITUNG_ALL = 92;
  public final static int FTB_VMBOX_WEITERLEITUNG_DEF = 93;
  public final static int FTB_VMBOX_SPRACHNOTIZ = 94;
  
  public final static int FTB_VMBOX_VERTRETER_ALL = 95;
  public final static int FTB_VMBOX_VERTRETER_DEF = 96;
  public final static int FTB_VMBOX_VERTEILEN_ALL = 97;
  public final static int FTB_VMBOX_VERTEILEN_DEF = 98;
  public final static int FTB_VMBOX_ZEITSTEUERUNG_ALL = 99;
  public final static int FTB_VMBOX_ZEITSTEUERUNG_DEF = 100;

  /**
   * FTB_AUTOKONFIGUM appears in no table or list in this class, and no check names it. The
   * autoKonfigurationAktiv flag of the 2600/1400 checks acts on FTB_ABVMBSD instead.
   */
  public final static int FTB_AUTOKONFIGUM = 101; // Autokonfigurationsmenü
  public final static int FTB_AB_RUFANNAHME = 102;
  public final static int FTB_CLIR = 103;
  public final static int FTB_POWERDIAL = 104;
  /**
   * FTB_ABVMBSD appears only in the two display lists, not in any of the four key tables.
   */
  public final static int FTB_ABVMBSD = 105; //VM-Anrufbeantwortereinstellung der Speech-Dialogbox
  /**
   * FTB_MEMO is the largest code, and FTB_TASTENANZAHL is computed from it as 106 + 1 = 107. If a
   * constant above 106 is added, that expression must follow the new highest code, or the count
   * will no longer exceed every code.
   */
  public final static int FTB_MEMO = 106;

  
  /*
   * Default Symbolnamen
   */
  public final static String FTB_IMG_FREI =  "P_LEER";
  /**
   * The symbol names match the codes only by constant name. Nothing in this class maps a code
   * number to its symbol, and no method here reads these strings.
   */
  public final static String FTB_IMG_SHIFT =  "";
  public final static String FTB_IMG_AMTLEITUNG = "P_AMTLEITUNG";
  public final static String FTB_IMG_AMTVERMITTLUNG = "";
  public final static String FTB_IMG_AMTMSN = "";
  public final static String FTB_IMG_ANKLOPFEN = "MF_ANKLOPFEN";
  public final static String FTB_IMG_ANRUFERLISTE = "MF_ANRUFERLISTE";
  public final static String FTB_IMG_ANRUFSCHUTZ = "MF_ANRUFSCHUTZ";
  /**
   * The three FTB_AWS_ entries share one symbol name, as the FTB_AWSMSN_ trio does further down.
   */
  public final static String FTB_IMG_AWS_SOFORT = "MF_AWS_TEILNEHMER";
  public final static String FTB_IMG_AWS_BESETZT = "MF_AWS_TEILNEHMER";
  public final static String FTB_IMG_AWS_NICHTMELDEN = "MF_AWS_TEILNEHMER";
  public final static String FTB_IMG_AWS_ALLE_LOESCHEN = "";
  public final static String FTB_IMG_AWS_TUERKLINGEL = "";
  public final static String FTB_IMG_AUFSCHALTEN = "";
  public final static String FTB_IMG_CHEFSEK_ALLE_LOESCHEN = "P_CHEF_SEK_ALLE_AUS";
  public final static String FTB_IMG_CHEF = "";
  public final static String FTB_IMG_FOLLOWME = "MF_FOLLOW_ME";
  public final static String FTB_IMG_FREIWERK = "P_FREIWERK";
  public final static String FTB_IMG_GESPRAECHSLISTE = "P_LIST";
  /**
   * Each _ALL/_DEF pair that has a non-empty symbol shares one name, here and for the CFG, PICKUP,
   * PROJEKT, TUER and VMBOX pairs.
   */
  public final static String FTB_IMG_GRUPPE_ALL ="MF_GRUPPE";
  public final static String FTB_IMG_GRUPPE_DEF ="MF_GRUPPE";
  public final static String FTB_IMG_GRUPPE_ALLE_AUSLOGGEN = "P_SEL_KFZ_INAKT";
  public final static String FTB_IMG_GRUPPE_LOGGZUSTAENDE = "";
  public final static String FTB_IMG_HEADSET = "MF_HEADSET";
  public final static String FTB_IMG_HOTELZIMMER = "";
  public final static String FTB_IMG_IC_ANSAGE = "";
  public final static String FTB_IMG_IC_DURCHSAGE = "";
  public final static String FTB_IMG_IC_FREISPRECHEN = "";
  public final static String FTB_IMG_IC_ERLAUBNIS = "P_INTERCOMERL";
  public final static String FTB_IMG_INT_NACHRICHT = "";
  public final static String FTB_IMG_KLINGELSIGNAL = "P_RUFMELODIE";
  public final static String FTB_IMG_CFG_ALL = "MF_KONFIGUMSCH";
  public final static String FTB_IMG_CFG_DEF = "MF_KONFIGUMSCH";
  public final static String FTB_IMG_MACRO = "";
  public final static String FTB_IMG_PICKUP_ALL = "P_PICKUP";
  public final static String FTB_IMG_PICKUP_DEF = "P_PICKUP";
  public final static String FTB_IMG_PROJEKT_ALL = "P_PROJEKT2";
  public final static String FTB_IMG_PROJEKT_DEF = "P_PROJEKT2";
  public final static String FTB_IMG_RAUMUEBERWACHUNG = "P_FREISPRECHEN";
  public final static String FTB_IMG_RELAIS = "MF_RELAIS";
  public final static String FTB_IMG_RUECKRUFLISTE = "";
  public final static String FTB_IMG_SMS_AUTOVERSENDEN = "";
  public final static String FTB_IMG_SMSLISTE = "";
  public final static String FTB_IMG_SPERRWERK = "P_SPERRWERK";
  public final static String FTB_IMG_SEK = "";
  public final static String FTB_IMG_TELSCHLOSS = "P_TELSCHLOSS";
  public final static String FTB_IMG_TERMINRUFLISTE = "P_TERMINRUF";
  public final static String FTB_IMG_TVM = "P_TVM";
  public final static String FTB_IMG_TUER_ALL = "MF_TUERFKT";
  public final static String FTB_IMG_TUER_DEF = "MF_TUERFKT";
  public final static String FTB_IMG_VOICEMAIL_ALL = "";
  public final static String FTB_IMG_VOICEMAIL_DEF = "";
  public final static String FTB_IMG_WARTEFELD_INT = "";
  public final static String FTB_IMG_WARTEFELD_EXT = "";
  public final static String FTB_IMG_WARTEFELD_ZENTRALE = "P_ZENTRALE";
  public final static String FTB_IMG_ZIELWAHL = "P_ZIELWAHL";
  public final static String FTB_IMG_WARTEFELD_AN = "";
  public final static String FTB_IMG_HOTEL_FUNKTIONEN = "";
  public final static String FTB_IMG_KLINGELSIGNAL_BEL = "P_KLINGELLICHT";
  public final static String FTB_IMG_WARTEFELD_EXT2 = ""; 
  public final static String FTB_IMG_VOIPACCOUNT = "P_VOIP_ACCOUNT"; //VoIP-Handy-Account	
  
  public final static String FTB_IMG_AWSMSN_SOFORT = "MF_AWS_EXT";
  public final static String FTB_IMG_AWSMSN_BESETZT = "MF_AWS_EXT";
  public final static String FTB_IMG_AWSMSN_NICHTMELDEN = "MF_AWS_EXT";
  public final static String FTB_IMG_AWSMSN_ALLE_LOESCHEN = "";
	  
  /**
   * This symbol is declared ahead of the other AB symbols, although its code 102 is numbered after
   * them.
   */
  public final static String FTB_IMG_AB_RUFANNAHME = "P_AB_RUFANNAHME1";
  public final static String FTB_IMG_AB_BEREITSCHAFT = "P_AB_BEREITSCHAFT";
  public final static String FTB_IMG_AB_AUTOMATIK = "";
  public final static String FTB_IMG_AB_ANSAGEALLGEMEIN = "";
  public final static String FTB_IMG_AB_ANSAGEDEFINIERT = "";
  public final static String FTB_IMG_AB_MITSCHNITTALLE = "P_AB_MITSCHNITT";
  public final static String FTB_IMG_AB_MITSCHNITTAKT = "P_AB_MITSCHNITT";
  public final static String FTB_IMG_AB_MEMO = "P_MEMOFKT";
  public final static String FTB_IMG_AB_WEITERLEITUNG = "P_AB_WEITERLEITUNG";
  public final static String FTB_IMG_AB_LISTE = "P_SCROLLLIST";
  public final static String FTB_IMG_AB_ANSAGENKONFIG = "";
  public final static String FTB_IMG_AB_ANSAGENKONFIGDEF = "";
  public final static String FTB_IMG_AB_ANSAGE_AENDERN = "P_AB_ANSAGE_BEARBEITEN";
  public final static String FTB_IMG_AB_ANSAGE_AENDERN_DEF = "P_AB_ANSAGE_BEARBEITEN";	 
  public final static String FTB_IMG_POWERSAVE = "ME_POWER";

  public final static String FTB_IMG_AUTORUFANNAHME = "P_AUTOANNAHME"; //Automatische Rufannahme
  
  public final static String FTB_IMG_VMBOX_BEREITSCHAFT_ALL = "P_VMBOX_BEREITSCHAFT";
  public final static String FTB_IMG_VMBOX_BEREITSCHAFT_DEF = "P_VMBOX_BEREITSCHAFT";
  /**
   * This reuses "P_LIST", the same name as FTB_IMG_GESPRAECHSLISTE, so two different functions
   * show the same symbol.
   */
  public final static String FTB_IMG_VMBOX_OEFFNEN_ALL = "P_LIST";
  public final static String FTB_IMG_VMBOX_OEFFNEN_DEF = "P_LIST";
  public final static String FTB_IMG_VMBOX_FERNABFRAGE_ALL = "P_VMBOX_FERNABFRAGE";
  public final static String FTB_IMG_VMBOX_FERNABFRAGE_DEF = "P_VMBOX_FERNABFRAGE";
  public final static String FTB_IMG_VMBOX_WEITERLEITUNG_ALL = "P_VMBOX_WEITERLEITUNG";
  public final static String FTB_IMG_VMBOX_WEITERLEITUNG_DEF = "P_VMBOX_WEITERLEITUNG";
  /**
   * This shares "P_MEMOFKT" with FTB_IMG_AB_MEMO, and is distinct from FTB_IMG_MEMO.
   */
  public final static String FTB_IMG_VMBOX_SPRACHNOTIZ = "P_MEMOFKT";
  
  public final static String FTB_IMG_VMBOX_VERTRETER_ALL = "P_VMBOX_VERTRETER";
  public final static String FTB_IMG_VMBOX_VERTRETER_DEF = "P_VMBOX_VERTRETER";
  public final static String FTB_IMG_VMBOX_VERTEILEN_ALL = "P_VMBOX_MSG_VERTEILEN";
  public final static String FTB_IMG_VMBOX_VERTEILEN_DEF = "P_VMBOX_MSG_VERTEILEN";
  public final static String FTB_IMG_VMBOX_ZEITSTEUERUNG_ALL = "P_VMBOX_KONFIG";
  public final static String FTB_IMG_VMBOX_ZEITSTEUERUNG_DEF = "P_VMBOX_KONFIG";

  public final static String FTB_IMG_AUTOKONFIGUM = "P_KONFIG_AUTO";
  public final static String FTB_IMG_CLIR = "P_CLIR";
  public final static String FTB_IMG_POWERDIAL = "P_POWERDIAL";
  public final static String FTB_IMG_ABVMBSD = "P_AB_ACTIV"; //VM-Anrufbeantwortereinstellung der Speech-Dialogbox
  public final static String FTB_IMG_MEMO="P_MEMO";
  
  /*
   * Gesamtzahl der Tasten
   */
  public final static int FTB_TASTENANZAHL =
    Funktionsliste.FTB_MEMO+1;

  /*
   * Statische Methoden
   */

  /*
   * Gueltigkeit der Tastenbelegung
   */
  /** Index der Fkt-Daten fuer Standardtelefone */
  private static int[][] businessFktCodes = {
      // Index 0
      {
        FTB_FREI, FTB_AMTLEITUNG, FTB_AMTVERMITTLUNG, FTB_ANKLOPFEN, FTB_AB_RUFANNAHME, FTB_AB_ANSAGE_AENDERN,
        FTB_AB_ANSAGE_AENDERN_DEF, FTB_AB_ANSAGENKONFIG, FTB_AB_ANSAGENKONFIGDEF,
        FTB_AB_BEREITSCHAFT, FTB_AB_LISTE, FTB_AB_MITSCHNITTAKT,
        FTB_AB_MITSCHNITTALLE, FTB_AB_WEITERLEITUNG, FTB_AB_MEMO, FTB_AB_AUTOMATIK, FTB_ANRUFERLISTE,
        FTB_ANRUFSCHUTZ, FTB_AUTORUFANNAHME,FTB_AWS_SOFORT, FTB_AWS_BESETZT, FTB_AWS_NICHTMELDEN, FTB_AWS_ALLE_LOESCHEN,
        FTB_AWSMSN_SOFORT, FTB_AWSMSN_BESETZT, FTB_AWSMSN_NICHTMELDEN, FTB_AWSMSN_ALLE_LOESCHEN,
        FTB_CHEF, FTB_FOLLOWME, FTB_FREIWERK, FTB_GESPRAECHSLISTE, FTB_GRUPPE_ALL, FTB_GRUPPE_DEF,
        FTB_GRUPPE_ALLE_AUSLOGGEN, FTB_GRUPPE_LOGGZUSTAENDE, FTB_HEADSET, FTB_HOTELZIMMER,
        FTB_IC_ANSAGE, FTB_IC_DURCHSAGE, FTB_IC_FREISPRECHEN, FTB_IC_ERLAUBNIS, FTB_KLINGELSIGNAL,
        FTB_CFG_ALL, FTB_CFG_DEF, FTB_MACRO, FTB_MEMO,FTB_PICKUP_ALL, FTB_POWERDIAL, FTB_PROJEKT_ALL,
        FTB_PROJEKT_DEF, FTB_RAUMUEBERWACHUNG, FTB_RELAIS, FTB_CLIR,
        FTB_KLINGELSIGNAL_BEL, FTB_SEK, FTB_SHIFT, FTB_SPERRWERK, FTB_POWERSAVE, FTB_TELSCHLOSS,
        FTB_TERMINRUFLISTE, FTB_TVM, FTB_TUER_ALL, FTB_TUER_DEF,
        FTB_VMBOX_BEREITSCHAFT_ALL, FTB_VMBOX_BEREITSCHAFT_DEF, 
        FTB_VMBOX_FERNABFRAGE_ALL, FTB_VMBOX_FERNABFRAGE_DEF,
        FTB_VMBOX_VERTEILEN_ALL,  FTB_VMBOX_VERTEILEN_DEF, 
        FTB_VMBOX_SPRACHNOTIZ,
        FTB_VMBOX_VERTRETER_ALL,  FTB_VMBOX_VERTRETER_DEF, 
        FTB_VMBOX_WEITERLEITUNG_ALL, FTB_VMBOX_WEITERLEITUNG_DEF,
        FTB_VMBOX_ZEITSTEUERUNG_ALL, FTB_VMBOX_ZEITSTEUERUNG_DEF,
        FTB_VMBOX_OEFFNEN_ALL, FTB_VMBOX_OEFFNEN_DEF,
        FTB_VOICEMAIL_ALL, FTB_VOICEMAIL_DEF,
        FTB_VOIPACCOUNT, FTB_WARTEFELD_INT, FTB_WARTEFELD_EXT2, FTB_WARTEFELD_ZENTRALE, FTB_ZIELWAHL
      },
      // Index 1
      {
        FTB_FREI, FTB_AMTLEITUNG, FTB_AMTVERMITTLUNG, FTB_ANKLOPFEN, FTB_AB_RUFANNAHME, FTB_AB_ANSAGE_AENDERN,
        FTB_AB_ANSAGE_AENDERN_DEF, FTB_AB_ANSAGENKONFIG, FTB_AB_ANSAGENKONFIGDEF,
        FTB_AB_BEREITSCHAFT, FTB_AB_LISTE, FTB_AB_MITSCHNITTAKT,
        FTB_AB_MITSCHNITTALLE, FTB_AB_WEITERLEITUNG, FTB_AB_MEMO, FTB_AB_AUTOMATIK, FTB_ANRUFERLISTE,
        FTB_ANRUFSCHUTZ, FTB_AUTORUFANNAHME,FTB_AWS_SOFORT, FTB_AWS_BESETZT, FTB_AWS_NICHTMELDEN, FTB_AWS_ALLE_LOESCHEN,
        FTB_AWSMSN_SOFORT, FTB_AWSMSN_BESETZT, FTB_AWSMSN_NICHTMELDEN, FTB_AWSMSN_ALLE_LOESCHEN,
        FTB_FOLLOWME, FTB_FREIWERK, FTB_GESPRAECHSLISTE, FTB_GRUPPE_ALL, FTB_GRUPPE_DEF,
        FTB_GRUPPE_ALLE_AUSLOGGEN, FTB_GRUPPE_LOGGZUSTAENDE, FTB_HEADSET, FTB_HOTEL_FUNKTIONEN,
        FTB_IC_ANSAGE, FTB_IC_DURCHSAGE, FTB_IC_FREISPRECHEN, FTB_IC_ERLAUBNIS, FTB_KLINGELSIGNAL,
        FTB_CFG_ALL, FTB_CFG_DEF, FTB_MACRO, FTB_MEMO,FTB_PICKUP_ALL, FTB_POWERDIAL, FTB_PROJEKT_ALL,
        FTB_PROJEKT_DEF, FTB_RAUMUEBERWACHUNG, FTB_RELAIS, FTB_CLIR,
        FTB_KLINGELSIGNAL_BEL, FTB_SPERRWERK, FTB_POWERSAVE, FTB_TELSCHLOSS,
        FTB_TERMINRUFLISTE, FTB_TVM, FTB_TUER_ALL, FTB_TUER_DEF,
        FTB_VMBOX_BEREITSCHAFT_ALL, FTB_VMBOX_BEREITSCHAFT_DEF, 
        FTB_VMBOX_FERNABFRAGE_ALL, FTB_VMBOX_FERNABFRAGE_DEF, 
        FTB_VMBOX_VERTEILEN_ALL, FTB_VMBOX_VERTEILEN_DEF, 
        FTB_VMBOX_SPRACHNOTIZ,
        FTB_VMBOX_VERTRETER_ALL, FTB_VMBOX_VERTRETER_DEF, 
        FTB_VMBOX_WEITERLEITUNG_ALL, FTB_VMBOX_WEITERLEITUNG_DEF, 
        FTB_VMBOX_ZEITSTEUERUNG_ALL, FTB_VMBOX_ZEITSTEUERUNG_DEF, 
        FTB_VMBOX_OEFFNEN_ALL,  FTB_VMBOX_OEFFNEN_DEF, 
        FTB_VOICEMAIL_ALL, FTB_VOICEMAIL_DEF,
        FTB_VOIPACCOUNT, FTB_ZIELWAHL, FTB_WARTEFELD_AN
      }
  };

  
  /** Index der Fkt-Daten fuer business Telefone der COMfortel X600-Serie */
  private static int[][] businessX600FktCodes = {
      // Index 0
      {
        FTB_FREI, FTB_AMTLEITUNG, FTB_AMTVERMITTLUNG, FTB_ANKLOPFEN, FTB_AB_RUFANNAHME, FTB_AB_ANSAGE_AENDERN,
        FTB_AB_ANSAGE_AENDERN_DEF, FTB_AB_ANSAGENKONFIG, FTB_AB_ANSAGENKONFIGDEF,
        FTB_AB_BEREITSCHAFT, FTB_AB_LISTE, FTB_AB_MITSCHNITTAKT,
        FTB_AB_MITSCHNITTALLE, FTB_AB_WEITERLEITUNG, FTB_AB_MEMO, FTB_AB_AUTOMATIK, FTB_ANRUFERLISTE,
        FTB_ANRUFSCHUTZ, 
        FTB_AUTORUFANNAHME,
        FTB_CHEF, FTB_FOLLOWME, FTB_FREIWERK, FTB_GESPRAECHSLISTE, FTB_GRUPPE_ALL, FTB_GRUPPE_DEF,
        FTB_GRUPPE_ALLE_AUSLOGGEN, FTB_GRUPPE_LOGGZUSTAENDE, FTB_HEADSET, FTB_HOTELZIMMER,
        FTB_IC_ANSAGE, FTB_IC_DURCHSAGE, FTB_IC_FREISPRECHEN, FTB_IC_ERLAUBNIS, FTB_KLINGELSIGNAL,
        FTB_CFG_ALL, FTB_CFG_DEF, FTB_MACRO,FTB_MEMO, FTB_PICKUP_ALL,FTB_POWERDIAL, FTB_PROJEKT_ALL,
        FTB_PROJEKT_DEF, FTB_RAUMUEBERWACHUNG, FTB_RELAIS, FTB_CLIR, FTB_KLINGELSIGNAL_BEL,
        FTB_AWS_SOFORT, FTB_AWS_BESETZT, FTB_AWS_NICHTMELDEN, FTB_AWS_ALLE_LOESCHEN,
        FTB_AWSMSN_SOFORT, FTB_AWSMSN_BESETZT, FTB_AWSMSN_NICHTMELDEN, FTB_AWSMSN_ALLE_LOESCHEN,
        FTB_SEK, FTB_SHIFT, FTB_SPERRWERK, FTB_POWERSAVE, FTB_TELSCHLOSS,
        FTB_TERMINRUFLISTE, FTB_TVM, FTB_TUER_ALL, FTB_TUER_DEF,
        FTB_VMBOX_BEREITSCHAFT_ALL, FTB_VMBOX_BEREITSCHAFT_DEF, 
        FTB_VMBOX_FERNABFRAGE_ALL, FTB_VMBOX_FERNABFRAGE_DEF,
        FTB_VMBOX_VERTEILEN_ALL,  FTB_VMBOX_VERTEILEN_DEF,
        FTB_VMBOX_SPRACHNOTIZ,
        FTB_VMBOX_VERTRETER_ALL, FTB_VMBOX_VERTRETER_DEF,
        FTB_VMBOX_WEITERLEITUNG_ALL, FTB_VMBOX_WEITERLEITUNG_DEF,
        FTB_VMBOX_ZEITSTEUERUNG_ALL, FTB_VMBOX_ZEITSTEUERUNG_DEF,
        FTB_VMBOX_OEFFNEN_ALL, FTB_VMBOX_OEFFNEN_DEF,
        FTB_VOICEMAIL_ALL, FTB_VOICEMAIL_DEF,
        FTB_VOIPACCOUNT, FTB_WARTEFELD_INT, FTB_WARTEFELD_EXT2, FTB_WARTEFELD_ZENTRALE, FTB_ZIELWAHL
      },
      // Index 1
      {
        FTB_FREI, FTB_AMTLEITUNG, FTB_AMTVERMITTLUNG, FTB_ANKLOPFEN, FTB_AB_RUFANNAHME, FTB_AB_ANSAGE_AENDERN,
        FTB_AB_ANSAGE_AENDERN_DEF, FTB_AB_ANSAGENKONFIG, FTB_AB_ANSAGENKONFIGDEF,
        FTB_AB_BEREITSCHAFT, FTB_AB_LISTE, FTB_AB_MITSCHNITTAKT,
        FTB_AB_MITSCHNITTALLE, FTB_AB_WEITERLEITUNG, FTB_AB_MEMO, FTB_AB_AUTOMATIK, FTB_ANRUFERLISTE,
        FTB_ANRUFSCHUTZ, 
        FTB_AUTORUFANNAHME, 
        FTB_FOLLOWME, FTB_FREIWERK, FTB_GESPRAECHSLISTE, FTB_GRUPPE_ALL, FTB_GRUPPE_DEF,
        FTB_GRUPPE_ALLE_AUSLOGGEN, FTB_GRUPPE_LOGGZUSTAENDE, FTB_HEADSET, FTB_HOTEL_FUNKTIONEN,
        FTB_IC_ANSAGE, FTB_IC_DURCHSAGE, FTB_IC_FREISPRECHEN, FTB_IC_ERLAUBNIS, FTB_KLINGELSIGNAL,
        FTB_CFG_ALL, FTB_CFG_DEF, FTB_MACRO, FTB_MEMO,FTB_PICKUP_ALL,FTB_POWERDIAL, FTB_PROJEKT_ALL,
        FTB_PROJEKT_DEF, FTB_RAUMUEBERWACHUNG, FTB_RELAIS, FTB_CLIR, FTB_KLINGELSIGNAL_BEL,
        FTB_AWS_SOFORT, FTB_AWS_BESETZT, FTB_AWS_NICHTMELDEN, FTB_AWS_ALLE_LOESCHEN,
        FTB_AWSMSN_SOFORT, FTB_AWSMSN_BESETZT, FTB_AWSMSN_NICHTMELDEN, FTB_AWSMSN_ALLE_LOESCHEN,
        FTB_SPERRWERK, FTB_POWERSAVE, FTB_TELSCHLOSS,
        FTB_TERMINRUFLISTE, FTB_TVM, FTB_TUER_ALL, FTB_TUER_DEF,
        FTB_VMBOX_BEREITSCHAFT_ALL, FTB_VMBOX_BEREITSCHAFT_DEF, 
        FTB_VMBOX_FERNABFRAGE_ALL, FTB_VMBOX_FERNABFRAGE_DEF,
        FTB_VMBOX_VERTEILEN_ALL,  FTB_VMBOX_VERTEILEN_DEF,
        FTB_VMBOX_SPRACHNOTIZ,
        FTB_VMBOX_VERTRETER_ALL, FTB_VMBOX_VERTRETER_DEF,
        FTB_VMBOX_WEITERLEITUNG_ALL, FTB_VMBOX_WEITERLEITUNG_DEF,
        FTB_VMBOX_ZEITSTEUERUNG_ALL, FTB_VMBOX_ZEITSTEUERUNG_DEF,
        FTB_VMBOX_OEFFNEN_ALL, FTB_VMBOX_OEFFNEN_DEF,
        FTB_VOICEMAIL_ALL, FTB_VOICEMAIL_DEF,
        FTB_VOIPACCOUNT, FTB_ZIELWAHL, FTB_WARTEFELD_AN
      }
  };

  /** Index der Fkt-Daten fuer basic Telefone der COMfortel X600-Serie */
  private static int[][] basicX600FktCodes = {
      // Index 0
      {
        FTB_FREI, FTB_AMTLEITUNG, FTB_AMTMSN, FTB_ANKLOPFEN, FTB_AB_RUFANNAHME, FTB_AB_ANSAGE_AENDERN,
        FTB_AB_ANSAGE_AENDERN_DEF, FTB_AB_ANSAGENKONFIG, FTB_AB_ANSAGENKONFIGDEF,
        FTB_AB_BEREITSCHAFT, FTB_AB_LISTE, FTB_AB_MITSCHNITTAKT,
        FTB_AB_MITSCHNITTALLE, FTB_AB_WEITERLEITUNG, FTB_AB_MEMO, FTB_AB_AUTOMATIK, FTB_ANRUFERLISTE,
        FTB_ANRUFSCHUTZ,
        FTB_AUTORUFANNAHME,
        FTB_CHEF, FTB_FOLLOWME, FTB_FREIWERK, FTB_GESPRAECHSLISTE, FTB_GRUPPE_ALL, FTB_GRUPPE_DEF,
        FTB_GRUPPE_ALLE_AUSLOGGEN, FTB_HEADSET, FTB_HOTELZIMMER,
        FTB_IC_ANSAGE, FTB_IC_DURCHSAGE, FTB_IC_FREISPRECHEN, FTB_IC_ERLAUBNIS, FTB_KLINGELSIGNAL,
        FTB_CFG_ALL, FTB_CFG_DEF, FTB_MACRO, FTB_MEMO, FTB_PICKUP_ALL, FTB_POWERDIAL, FTB_PROJEKT_ALL,
        FTB_PROJEKT_DEF, FTB_RAUMUEBERWACHUNG, FTB_RELAIS, FTB_CLIR, FTB_KLINGELSIGNAL_BEL,
        FTB_AWS_SOFORT, FTB_AWS_BESETZT, FTB_AWS_NICHTMELDEN, FTB_AWS_ALLE_LOESCHEN,
        FTB_SEK, FTB_SHIFT, FTB_SPERRWERK, FTB_POWERSAVE, FTB_TELSCHLOSS,
        FTB_TERMINRUFLISTE, FTB_TVM, FTB_TUER_ALL, FTB_TUER_DEF,
        FTB_WARTEFELD_EXT2, FTB_WARTEFELD_ZENTRALE, FTB_ZIELWAHL
      },
      // Index 1
      {
        FTB_FREI, FTB_AMTLEITUNG, FTB_AMTMSN, FTB_ANKLOPFEN, FTB_AB_RUFANNAHME, FTB_AB_ANSAGE_AENDERN,
        FTB_AB_ANSAGE_AENDERN_DEF, FTB_AB_ANSAGENKONFIG, FTB_AB_ANSAGENKONFIGDEF,
        FTB_AB_BEREITSCHAFT, FTB_AB_LISTE, FTB_AB_MITSCHNITTAKT,
        FTB_AB_MITSCHNITTALLE, FTB_AB_WEITERLEITUNG, FTB_AB_MEMO, FTB_AB_AUTOMATIK, FTB_ANRUFERLISTE,
        FTB_ANRUFSCHUTZ,
        FTB_AUTORUFANNAHME,
        FTB_FOLLOWME, FTB_FREIWERK, FTB_GESPRAECHSLISTE, FTB_GRUPPE_ALL, FTB_GRUPPE_DEF,
        FTB_GRUPPE_ALLE_AUSLOGGEN, FTB_HEADSET, FTB_HOTEL_FUNKTIONEN,
        FTB_IC_ANSAGE, FTB_IC_DURCHSAGE, FTB_IC_FREISPRECHEN, FTB_IC_ERLAUBNIS, FTB_KLINGELSIGNAL,
        FTB_CFG_ALL, FTB_CFG_DEF, FTB_MACRO, FTB_MEMO, FTB_PICKUP_ALL, FTB_POWERDIAL, FTB_PROJEKT_ALL,
        FTB_PROJEKT_DEF, FTB_RAUMUEBERWACHUNG, FTB_RELAIS, FTB_CLIR, FTB_KLINGELSIGNAL_BEL,
        FTB_AWS_SOFORT, FTB_AWS_BESETZT, FTB_AWS_NICHTMELDEN, FTB_AWS_ALLE_LOESCHEN,
        FTB_SPERRWERK, FTB_POWERSAVE, FTB_TELSCHLOSS,
        FTB_TERMINRUFLISTE, FTB_TVM, FTB_TUER_ALL, FTB_TUER_DEF,
        FTB_ZIELWAHL, FTB_WARTEFELD_AN
      }
  };

  /** Index der Fkt-Daten fuer basic Standardtelefone */
  private static int[][] basicFktCodes = {
      // Index 0
      {
        FTB_FREI, FTB_AMTLEITUNG, FTB_AMTMSN, FTB_ANKLOPFEN, FTB_AB_RUFANNAHME, FTB_AB_ANSAGE_AENDERN,
        FTB_AB_ANSAGE_AENDERN_DEF, FTB_AB_ANSAGENKONFIG, FTB_AB_ANSAGENKONFIGDEF,
        FTB_AB_BEREITSCHAFT, FTB_AB_LISTE, FTB_AB_MITSCHNITTAKT,
        FTB_AB_MITSCHNITTALLE, FTB_AB_WEITERLEITUNG, FTB_AB_MEMO, FTB_AB_AUTOMATIK, FTB_ANRUFERLISTE,
        FTB_ANRUFSCHUTZ, FTB_AUTORUFANNAHME, FTB_AWS_SOFORT, FTB_AWS_BESETZT, FTB_AWS_NICHTMELDEN, FTB_AWS_ALLE_LOESCHEN,
        FTB_CHEFSEK_ALLE_LOESCHEN, FTB_CHEF, FTB_FOLLOWME, FTB_FREIWERK, FTB_GESPRAECHSLISTE, FTB_GRUPPE_ALL, FTB_GRUPPE_DEF,
        FTB_GRUPPE_ALLE_AUSLOGGEN, FTB_HEADSET, FTB_HOTELZIMMER,
        FTB_IC_ANSAGE, FTB_IC_DURCHSAGE, FTB_IC_FREISPRECHEN, FTB_IC_ERLAUBNIS, FTB_KLINGELSIGNAL,
        FTB_CFG_ALL, FTB_CFG_DEF, FTB_MACRO, FTB_MEMO, FTB_PICKUP_ALL, FTB_POWERDIAL, FTB_PROJEKT_ALL,
        FTB_PROJEKT_DEF, FTB_RAUMUEBERWACHUNG, FTB_RELAIS, FTB_CLIR,
        FTB_KLINGELSIGNAL_BEL, FTB_SEK, FTB_SHIFT, FTB_SPERRWERK, FTB_POWERSAVE, FTB_TELSCHLOSS,
        FTB_TERMINRUFLISTE, FTB_TVM, FTB_TUER_ALL, FTB_TUER_DEF,
        FTB_VOICEMAIL_ALL, FTB_VOICEMAIL_DEF,
        FTB_WARTEFELD_EXT, FTB_WARTEFELD_ZENTRALE, FTB_ZIELWAHL
      },
      // Index 1
      {
        FTB_FREI, FTB_AMTLEITUNG, FTB_AMTMSN, FTB_ANKLOPFEN, FTB_AB_RUFANNAHME, FTB_AB_ANSAGE_AENDERN,
        FTB_AB_ANSAGE_AENDERN_DEF, FTB_AB_ANSAGENKONFIG, FTB_AB_ANSAGENKONFIGDEF,
        FTB_AB_BEREITSCHAFT, FTB_AB_LISTE, FTB_AB_MITSCHNITTAKT,
        FTB_AB_MITSCHNITTALLE, FTB_AB_WEITERLEITUNG, FTB_AB_MEMO, FTB_AB_AUTOMATIK, FTB_ANRUFERLISTE,
        FTB_ANRUFSCHUTZ, FTB_AUTORUFANNAHME, FTB_AWS_SOFORT, FTB_AWS_BESETZT, FTB_AWS_NICHTMELDEN, FTB_AWS_ALLE_LOESCHEN,
        FTB_CHEFSEK_ALLE_LOESCHEN, FTB_FOLLOWME, FTB_FREIWERK, FTB_GESPRAECHSLISTE, FTB_GRUPPE_ALL, FTB_GRUPPE_DEF,
        FTB_GRUPPE_ALLE_AUSLOGGEN, FTB_HEADSET, FTB_HOTEL_FUNKTIONEN,
        FTB_IC_ANSAGE, FTB_IC_DURCHSAGE, FTB_IC_FREISPRECHEN, FTB_IC_ERLAUBNIS, FTB_KLINGELSIGNAL,
        FTB_CFG_ALL, FTB_CFG_DEF, FTB_MACRO, FTB_MEMO, FTB_PICKUP_ALL, FTB_POWERDIAL, FTB_PROJEKT_ALL,
        FTB_PROJEKT_DEF, FTB_RAUMUEBERWACHUNG, FTB_RELAIS, FTB_CLIR,
        FTB_KLINGELSIGNAL_BEL, FTB_SPERRWERK, FTB_POWERSAVE, FTB_TELSCHLOSS,
        FTB_TERMINRUFLISTE, FTB_TVM, FTB_TUER_ALL, FTB_TUER_DEF,
        FTB_VOICEMAIL_ALL, FTB_VOICEMAIL_DEF,
        FTB_WARTEFELD_ZENTRALE, FTB_ZIELWAHL, FTB_WARTEFELD_AN
      }
  };

  /**
   * Funktionstastenmenue für Business-Geräte, die im Display gezeichnet werden
   */
  private static int[] businessX600FktDisplayCodes = {
      FTB_FREI, FTB_AB_RUFANNAHME, FTB_AB_ANSAGE_AENDERN, FTB_AB_ANSAGE_AENDERN_DEF, FTB_AB_ANSAGENKONFIG, 
      FTB_AB_ANSAGENKONFIGDEF, FTB_AB_BEREITSCHAFT, FTB_AB_LISTE, FTB_AB_MITSCHNITTALLE, 
      FTB_AB_WEITERLEITUNG, FTB_AB_AUTOMATIK, FTB_ABVMBSD, FTB_AMTLEITUNG, FTB_ANKLOPFEN, FTB_ANRUFERLISTE, 
      FTB_ANRUFSCHUTZ, FTB_AUTORUFANNAHME, FTB_CHEFSEK_ALLE_LOESCHEN, FTB_FOLLOWME, FTB_FREIWERK, 
      FTB_GESPRAECHSLISTE, FTB_GRUPPE_ALL, FTB_GRUPPE_DEF, FTB_GRUPPE_ALLE_AUSLOGGEN, FTB_HEADSET, FTB_IC_ERLAUBNIS,
      FTB_KLINGELSIGNAL, FTB_CFG_ALL, FTB_CFG_DEF, FTB_MEMO, FTB_PICKUP_ALL, FTB_POWERDIAL,
      FTB_PROJEKT_ALL, FTB_PROJEKT_DEF, FTB_RAUMUEBERWACHUNG, FTB_RELAIS, 
      FTB_CLIR, FTB_KLINGELSIGNAL_BEL, FTB_SPERRWERK, FTB_TELSCHLOSS, FTB_TERMINRUFLISTE, FTB_TVM, 
      FTB_TUER_ALL, FTB_TUER_DEF, FTB_VMBOX_BEREITSCHAFT_ALL, FTB_VMBOX_BEREITSCHAFT_DEF,
      FTB_VMBOX_FERNABFRAGE_ALL, FTB_VMBOX_FERNABFRAGE_DEF, FTB_VMBOX_VERTRETER_ALL, FTB_VMBOX_VERTRETER_DEF,
      FTB_VMBOX_WEITERLEITUNG_ALL, FTB_VMBOX_WEITERLEITUNG_DEF, FTB_VMBOX_ZEITSTEUERUNG_ALL, FTB_VMBOX_ZEITSTEUERUNG_DEF,
      FTB_VMBOX_OEFFNEN_ALL, FTB_VMBOX_OEFFNEN_DEF,
      FTB_VOICEMAIL_ALL, FTB_VOICEMAIL_DEF,
      FTB_VOIPACCOUNT, FTB_WARTEFELD_ZENTRALE,
      FTB_ZIELWAHL
  };

  /**
   * Funktionstastenmenue für OEM-Systeme 
   */
  private static int[] oemX600FktDisplayCodes = {
      FTB_FREI, FTB_AB_RUFANNAHME, FTB_AB_ANSAGE_AENDERN, FTB_AB_ANSAGE_AENDERN_DEF, FTB_AB_ANSAGENKONFIG, 
      FTB_AB_ANSAGENKONFIGDEF, FTB_AB_BEREITSCHAFT, FTB_AB_LISTE, FTB_AB_MITSCHNITTALLE, 
      FTB_AB_WEITERLEITUNG, FTB_AB_AUTOMATIK, FTB_ABVMBSD, FTB_ANKLOPFEN, FTB_ANRUFERLISTE, 
      FTB_ANRUFSCHUTZ, FTB_AUTORUFANNAHME, FTB_GESPRAECHSLISTE, 
      FTB_HEADSET, FTB_KLINGELSIGNAL, FTB_MEMO, FTB_PICKUP_ALL, FTB_POWERDIAL, 
      FTB_RAUMUEBERWACHUNG, FTB_CLIR, FTB_KLINGELSIGNAL_BEL, FTB_TELSCHLOSS,
      FTB_TERMINRUFLISTE,
      FTB_ZIELWAHL
  };


  /**
   * Liefert alle Business (IMMER) Funktions-Codes (Zuweisung an Tasten)
   * @param dialogViaSIP SIP-Wählfunktion unterstützt?
   * @param telefontype Welcher Telefontyp
   * @return Funktionscodes
   */
  public static int[] getBusinessFktCodes (final int dialogViaSIP, final AppGlobals.TELEFON_TYPE telefontype) {
    // The result stays null unless the flag is 0 or 1. For any other value, such as 2 or -1, the
    // caller gets null rather than an empty array and must check for it before iterating.
    int[] result = null;
    // The flag is used directly as the row index, so it is range-checked before indexing. Row 0
    // and row 1 differ in content, not only in order.
    if ((dialogViaSIP == 0) ||
        (dialogViaSIP == 1)) {
      // Only these four telephone types select the X600 table. Every other type, including a null
      // telefontype, falls through to businessFktCodes, because == on enum constants does not
      // throw on null.
      if (telefontype == AppGlobals.TELEFON_TYPE.COMfortel1600 || telefontype == AppGlobals.TELEFON_TYPE.COMfortel2600 
          || telefontype == AppGlobals.TELEFON_TYPE.COMfortel1400 || telefontype == AppGlobals.TELEFON_TYPE.COMfortel1200) {
        // For example, dialogViaSIP = 1 with COMfortel1400 returns row 1 here. Like row 1 of the
        // standard table, it drops FTB_CHEF, FTB_SEK, FTB_SHIFT, FTB_WARTEFELD_INT,
        // FTB_WARTEFELD_EXT2 and FTB_WARTEFELD_ZENTRALE. It also replaces FTB_HOTELZIMMER with
        // FTB_HOTEL_FUNKTIONEN and appends FTB_WARTEFELD_AN.
        result = businessX600FktCodes[dialogViaSIP];
      } else {
        // The standard business table holds the same codes as the X600 one. The difference is the
        // order: the AWS_ and AWSMSN_ groups follow FTB_AUTORUFANNAHME here, and follow
        // FTB_KLINGELSIGNAL_BEL in the X600 table.
        result = businessFktCodes[dialogViaSIP];
      }
    }
    // The row handed back is the table's own array, so any element a caller changes is seen by
    // every later call with the same arguments.
    return result;
  }


  /**
   * Index der Fkt-Daten fuer Display FKt (BFV-Konfiguration) Tasten
   * @return Display-Funktionscodes 
   */
  public static int[] getBusinessFktDisplayCodes () {
    // The cast requires AppGlobals.appWindow to be a COMfort2000Main; any other window object
    // raises ClassCastException here. The OEM test is re-read on each call, so the result follows
    // the window's current state.
    if (((COMfort2000Main) AppGlobals.appWindow).isTelefonOEM_Produkt_and_NONE_Systel()) {
      // The OEM list is a subset of the business display list. It keeps the AB codes and
      // FTB_ABVMBSD, but drops FTB_AMTLEITUNG and the GRUPPE, CFG, PROJEKT, TUER, VMBOX, VOICEMAIL
      // and VOIPACCOUNT codes, among others.
      return oemX600FktDisplayCodes;
    }

    // Unlike the key tables, there is one list per case with no SIP row. Neither display list
    // contains FTB_AB_MITSCHNITTAKT or FTB_AB_MEMO.
    return businessX600FktDisplayCodes;
  }
  
  
  /**
   * Liefert alle Funktions-Codes (Zuweisung an Tasten)
   * @param dialogViaSIP SIP-Wählfunktion unterstützt?
   * @param telefontype Welcher Telefontyp
   * @return Funktionscodes 
   */
  public static int[] getBasicFktCodes (final int dialogViaSIP, final AppGlobals.TELEFON_TYPE telefontype) {
    // As in getBusinessFktCodes, a flag other than 0 or 1 leaves this null.
    int[] result = null;
    if ((dialogViaSIP == 0) || 
        (dialogViaSIP == 1)) {
      // The same four telephone types as in getBusinessFktCodes select the X600 variant, and a
      // null type falls through to basicFktCodes.
      if (telefontype == AppGlobals.TELEFON_TYPE.COMfortel1600 || telefontype == AppGlobals.TELEFON_TYPE.COMfortel2600 
          || telefontype == AppGlobals.TELEFON_TYPE.COMfortel1400 || telefontype == AppGlobals.TELEFON_TYPE.COMfortel1200 ) {
        // Compared with the business X600 table, the basic X600 rows use FTB_AMTMSN in place of
        // FTB_AMTVERMITTLUNG. They contain no AWSMSN, VMBOX, VOICEMAIL or VOIPACCOUNT codes and no
        // FTB_GRUPPE_LOGGZUSTAENDE, and row 0 also lacks FTB_WARTEFELD_INT.
        result = basicX600FktCodes[dialogViaSIP];
      } else {
        // basicFktCodes is the only key table listing FTB_CHEFSEK_ALLE_LOESCHEN. Its row 0 ends
        // with FTB_WARTEFELD_EXT rather than EXT2. Unlike the business tables, its row 1 still
        // holds FTB_WARTEFELD_ZENTRALE. For example, dialogViaSIP = 0 with any other type returns
        // basicFktCodes[0].
        result = basicFktCodes[dialogViaSIP];
      }
    }
    // The returned row is the shared table array itself, not a copy.
    return result;
  }

  /*
   * Ist eine Funktion fuer ein COMfortel mit 2500 kompatiblem Anwenderinterface nutzbar?
   */
  /**
   * Ermittelt, ob die angegebene Funktion im angegebenen Telefon 2500 nutzbar ist
   * @param fktCode zu untersuchende Funktion
   * @return nutzbar?    
   */
  public static boolean isSupportedInCOMfortel2500 (final int fktCode) {

    // The result starts as true, so every code not named below counts as supported, including
    // integers that match no FTB_ constant.
    boolean result = true;

    // FTB_AB_RUFANNAHME is the only code rejected. For example, fktCode 102 gives false, and 5 or
    // 999 gives true.
    switch (fktCode) {
    case FTB_AB_RUFANNAHME :
      result = false;
      break;
    }

    return result;
  }


  /**
   * Ist eine Funktion fuer ein COMfortel 1500 nutzbar?
   * @param fktCode zu untersuchende Funktion
   * @return nutzbar? 
   */
  public static boolean isSupportedInCOMfortel1500 (final int fktCode) {

    // The default is true; only the codes in the switch return false.
    boolean result = true;

    // The AB codes 67 to 80 are all rejected except 76 (FTB_POWERSAVE), which returns true, as do
    // FTB_AUTORUFANNAHME (85) and every VMBOX code. For example, FTB_CLIR gives false and
    // FTB_ANKLOPFEN gives true.
    switch (fktCode) {
      case FTB_KLINGELSIGNAL_BEL :		// 60
      case FTB_AB_BEREITSCHAFT :		// 67
      case FTB_AB_AUTOMATIK :			// 68
      case FTB_AB_ANSAGEALLGEMEIN :		// 69
      case FTB_AB_ANSAGEDEFINIERT :		// 70
      case FTB_AB_MITSCHNITTALLE :		// 71
      case FTB_AB_MITSCHNITTAKT :		// 72
      case FTB_AB_MEMO :				// 73
      case FTB_AB_WEITERLEITUNG :		// 74
      case FTB_AB_LISTE :				// 75
      case FTB_AB_ANSAGENKONFIG :		// 77
      case FTB_AB_ANSAGENKONFIGDEF :	// 78
      case FTB_AB_ANSAGE_AENDERN :		// 79
      case FTB_AB_ANSAGE_AENDERN_DEF :	// 80
      case FTB_AB_RUFANNAHME :			// 102
      case FTB_CLIR :					// 103
      case FTB_MEMO :					// 106
      case FTB_POWERDIAL :				// 104
      case FTB_ABVMBSD :				// 105
        result = false;
        break;
    }

    return result;
  }


  /** 
   * Ist eine Funktion fuer ein COMfortel 1100 nutzbar?
   * @param fktCode zu untersuchende Funktion
   * @return nutzbar?  
   */
  public static boolean isSupportedInCOMfortel1100 (final int fktCode) {

    // The default is true; only the codes listed below are rejected.
    boolean result = true;

    // _ALL variants are rejected here, while most _DEF partners stay allowed. FTB_GRUPPE_DEF,
    // FTB_CFG_DEF, FTB_PROJEKT_DEF, FTB_TUER_DEF, FTB_VOICEMAIL_DEF and several VMBOX _DEF codes
    // return true. The exceptions are FTB_VMBOX_OEFFNEN_DEF and FTB_VMBOX_VERTEILEN_DEF. FTB_CLIR
    // and FTB_POWERDIAL are not listed, so unlike the 1500 they count as supported here.
    switch (fktCode) {
      case FTB_CHEFSEK_ALLE_LOESCHEN :	// 14
      case FTB_CHEF :					// 15
      case FTB_FOLLOWME :				// 16
      case FTB_GRUPPE_ALL :				// 19
      case FTB_CFG_ALL :				// 31
      case FTB_PROJEKT_ALL :			// 36
      case FTB_SEK :					// 44
      case FTB_TERMINRUFLISTE :			// 46
      case FTB_TUER_ALL :				// 48
      case FTB_VOICEMAIL_ALL :			// 51
      case FTB_WARTEFELD_INT :			// 53
      case FTB_WARTEFELD_EXT :			// 54
      case FTB_WARTEFELD_ZENTRALE :		// 55
      case FTB_KLINGELSIGNAL_BEL :		// 60
      case FTB_WARTEFELD_EXT2 :			// 61
      case FTB_AB_BEREITSCHAFT :
      case FTB_AB_AUTOMATIK :
      case FTB_AB_ANSAGEALLGEMEIN :
      case FTB_AB_ANSAGEDEFINIERT :
      case FTB_AB_MITSCHNITTALLE :
      case FTB_AB_MITSCHNITTAKT :
      case FTB_AB_MEMO :
      case FTB_AB_WEITERLEITUNG :
      case FTB_AB_LISTE :
      case FTB_AB_ANSAGENKONFIG :
      case FTB_AB_ANSAGENKONFIGDEF :
      case FTB_AB_ANSAGE_AENDERN :
      case FTB_AB_ANSAGE_AENDERN_DEF :
      case FTB_VMBOX_BEREITSCHAFT_ALL :
      case FTB_VMBOX_OEFFNEN_ALL :
      case FTB_VMBOX_OEFFNEN_DEF :
      case FTB_VMBOX_FERNABFRAGE_ALL :
      case FTB_VMBOX_WEITERLEITUNG_ALL :
      case FTB_VMBOX_SPRACHNOTIZ :
      case FTB_VMBOX_VERTRETER_ALL :
      case FTB_VMBOX_VERTEILEN_ALL :
      case FTB_VMBOX_VERTEILEN_DEF :
      case FTB_VMBOX_ZEITSTEUERUNG_ALL :
      case FTB_AB_RUFANNAHME :
      case FTB_ABVMBSD: //Anrufbeantworter-Einstellung über Speech-Dialogbox  
      case FTB_MEMO:	  
        result = false;
        break;
    }

    return result;
  }  
  
  /*
   * Ist eine Funktion fuer ein COMfortel 1600 nutzbar?
   */
  /**
   * Ermittelt, ob die angegebene Funktion im angegebenen Telefon 1600 nutzbar ist
   * @param fktCode zu untersuchende Funktion
   * @return nutzbar? 
   */
  public static boolean isSupportedInCOMfortel1600 (final int fktCode) {

    // alle FUnktionen basieren auf 1500
    boolean result = isSupportedInCOMfortel1500 (fktCode);

    // The 1500 result is only a starting value. The first group forces false (FTB_AB_RUFANNAHME
    // and FTB_ABVMBSD are already false from 1500), and the second group forces true. For example,
    // FTB_VOICEMAIL_DEF (52) is true on 1500 and false here. FTB_AB_BEREITSCHAFT (67) is in
    // neither group, so it keeps the 1500 false.
    switch (fktCode) {
    case FTB_VOICEMAIL_ALL  :	// 51
    case FTB_VOICEMAIL_DEF  :	// 52
    case FTB_AB_AUTOMATIK :		// 68
    case FTB_AB_ANSAGENKONFIG :
    case FTB_AB_ANSAGENKONFIGDEF :
    case FTB_AB_RUFANNAHME :
    case FTB_ABVMBSD:
      result = false;
      break;

    // These overrides only work because the switch runs after the 1500 call. If the call moved
    // below the switch, its result would overwrite them. For example, FTB_CLIR is false on 1500
    // and true here, and FTB_MEMO likewise becomes true.
    case FTB_KLINGELSIGNAL_BEL : // 60
    case FTB_CLIR :
    case FTB_POWERDIAL :
    case FTB_MEMO :
      result = true;
      break;
    }

    return result;
  }



  /**
   *  Ist eine Funktion fuer ein COMfortel 2600 nutzbar?
   * @param fktCode zu untersuchende Funktion
   * @param autoKonfigurationAktiv Autokonfigurationsmenü aktiv?
   * @return nutzbar?  
   */
  public static boolean isSupportedInCOMfortel2600 (final int fktCode, final boolean autoKonfigurationAktiv) {

    // Unlike 1600, this check does not build on 1500. It starts from true, so codes such as
    // FTB_AB_BEREITSCHAFT or FTB_CLIR stay supported unless a later step rejects them.
    boolean result = true;

    switch (fktCode) {
    case FTB_VOICEMAIL_ALL :
    case FTB_VOICEMAIL_DEF :
    case FTB_AB_AUTOMATIK :
    case FTB_AB_ANSAGENKONFIG :
    case FTB_AB_ANSAGENKONFIGDEF :

      result = false;
      break;
    }

    // FTB_ABVMBSD is rejected only while the flag is set. With the flag false it stays true,
    // because the OEM list below does not name it either.
    if (autoKonfigurationAktiv) {
      switch (fktCode) {
      case FTB_ABVMBSD: //Anrufbeantworter-Einstellung über Speech-Dialogbox
    	result = false;
        break;
      }		  
    }

    // Each of the three steps only ever sets result to false, so their order does not change the
    // outcome, and a code rejected by any step is rejected. The cast needs AppGlobals.appWindow to
    // be a COMfort2000Main, as in getBusinessFktDisplayCodes, and it runs for every code,
    // including those already rejected above. For example, with the OEM test true, FTB_RELAIS
    // gives false and FTB_ZIELWAHL gives true.
    if (((COMfort2000Main)AppGlobals.appWindow).isTelefonOEM_Produkt_and_NONE_Systel()) {  
      switch (fktCode) {
      case FTB_AMTLEITUNG:
      case FTB_AMTVERMITTLUNG:
      case FTB_CHEF:
      case FTB_FOLLOWME:
      case FTB_FREIWERK:
      case FTB_GRUPPE_ALL:
      case FTB_GRUPPE_DEF:
      case FTB_GRUPPE_ALLE_AUSLOGGEN:
      case FTB_GRUPPE_LOGGZUSTAENDE:
      case FTB_HOTELZIMMER:
      case FTB_IC_ANSAGE:
      case FTB_IC_DURCHSAGE:
      case FTB_IC_FREISPRECHEN:
      case FTB_IC_ERLAUBNIS:
      case FTB_CFG_ALL:
      case FTB_CFG_DEF:
      case FTB_PROJEKT_ALL:
      case FTB_PROJEKT_DEF:
      case FTB_RAUMUEBERWACHUNG:
      case FTB_RELAIS:
      case FTB_SPERRWERK:
      case FTB_SEK:
      case FTB_TVM:
      case FTB_TUER_ALL:
      case FTB_TUER_DEF:
      case FTB_VOICEMAIL_ALL:
      case FTB_VOICEMAIL_DEF:
      case FTB_WARTEFELD_INT:
      case FTB_WARTEFELD_ZENTRALE:
      case FTB_WARTEFELD_EXT2:
      case FTB_VOIPACCOUNT:
      case FTB_AWSMSN_SOFORT:
      case FTB_AWSMSN_BESETZT:
      case FTB_AWSMSN_NICHTMELDEN:
      case FTB_AWSMSN_ALLE_LOESCHEN:
      case FTB_VMBOX_BEREITSCHAFT_ALL:  	
      case FTB_VMBOX_BEREITSCHAFT_DEF: 
      case FTB_VMBOX_FERNABFRAGE_ALL:   	
      case FTB_VMBOX_FERNABFRAGE_DEF:  	
      case FTB_VMBOX_VERTEILEN_ALL:   	
      case FTB_VMBOX_VERTEILEN_DEF: 	
      case FTB_VMBOX_SPRACHNOTIZ:
      case FTB_VMBOX_VERTRETER_ALL:   	
      case FTB_VMBOX_VERTRETER_DEF: 	
      case FTB_VMBOX_WEITERLEITUNG_ALL:   	
      case FTB_VMBOX_WEITERLEITUNG_DEF: 	
      case FTB_VMBOX_ZEITSTEUERUNG_ALL:   	
      case FTB_VMBOX_ZEITSTEUERUNG_DEF: 	
      case FTB_VMBOX_OEFFNEN_ALL:   	
      case FTB_VMBOX_OEFFNEN_DEF:   	
      result=false;
      break;
      }
    }	
    
    return result;
  }


  
  /**
   * Ist eine Funktion fuer ein COMfortel 1400 nutzbar?
   * @param fktCode zu untersuchende Funktion
   * @param autoKonfigurationAktiv Autokonfigurationsmenü aktiv?
   * @return nutzbar?
   */
  public static boolean isSupportedInCOMfortel1400 (final int fktCode, final boolean autoKonfigurationAktiv) {
    // The 1400 check inherits all three 2600 steps, including the OEM test and the
    // autoKonfigurationAktiv rule, then adds its own rejections.
    boolean result = isSupportedInCOMfortel2600(fktCode, autoKonfigurationAktiv);
    // This switch can only lower the result, so no code rejected by 2600 becomes supported here.
    // For example, FTB_PROJEKT_DEF (37) is true on a non-OEM 2600 and false here.
    switch (fktCode) {
    case FTB_PROJEKT_ALL :
    case FTB_PROJEKT_DEF :
      result = false;
      break;
    }
    return result;
  }


  /**
   * Ist eine Funktion fuer ein COMfortel 1200 nutzbar?
   * @param fktCode Funktionscode
   * @return nutzbar
   */
  public static boolean isSupportedInCOMfortel1200 (final int fktCode) {

    // alle FUnktionen basieren auf 1600
    boolean result = isSupportedInCOMfortel1600 (fktCode);

    // The chain runs 1500, then 1600, then this switch. The false group here overrides anything
    // from earlier, and the true group overrides an earlier false. For example, FTB_MEMO (106) is
    // false on 1500, true on 1600 and false again here. FTB_VOICEMAIL_ALL is already false from
    // 1600 and is not touched.
    switch (fktCode) {
    case FTB_SHIFT :			// 1
    case FTB_CHEFSEK_ALLE_LOESCHEN :	// 14
    case FTB_CHEF :			// 15
    case FTB_PROJEKT_ALL :	// 36
    case FTB_PROJEKT_DEF :	// 37
    case FTB_SEK :			// 44
    case FTB_TERMINRUFLISTE :	// 46
    case FTB_WARTEFELD_INT :	// 53
    case FTB_WARTEFELD_EXT :	// 54
    case FTB_WARTEFELD_ZENTRALE : //55
    case FTB_WARTEFELD_AN :	// 58
    case FTB_HOTEL_FUNKTIONEN:	// 59
    case FTB_WARTEFELD_EXT2 :	// 61
    case FTB_AB_BEREITSCHAFT :
    case FTB_AB_AUTOMATIK :
    case FTB_AB_ANSAGEALLGEMEIN :
    case FTB_AB_ANSAGEDEFINIERT :
    case FTB_AB_MITSCHNITTALLE : 
    case FTB_AB_MITSCHNITTAKT :
    case FTB_AB_MEMO :
    case FTB_AB_WEITERLEITUNG :
    case FTB_AB_LISTE :
    case FTB_AB_ANSAGENKONFIG :
    case FTB_AB_ANSAGENKONFIGDEF :
    case FTB_AB_ANSAGE_AENDERN :
    case FTB_AB_ANSAGE_AENDERN_DEF :
    case FTB_AB_RUFANNAHME : 
    case FTB_ABVMBSD :
    case FTB_MEMO :
        result = false;
      break;

    // These three are already true after the 1600 step, so this group only matters if the 1500 or
    // 1600 rules change. FTB_MEMO, which 1600 also forces true, is deliberately absent here and
    // sits in the false group above.
    case FTB_KLINGELSIGNAL_BEL : // 60
    case FTB_CLIR :
    case FTB_POWERDIAL :
      result = true;
      break;
    }
    return  result;
  }



  /*
   * Name einer Funktion anhand der angegebenen Funktionskonstante
   */
  /**
   * Liefert den Funktions-Namen für die Funktionscode
   * @param bundle Ressourcen-Bundle
   * @param fktCode Funktionscode
   * @return Funktionsname
   */
  public static String getFunctionName (final CascadedResBundle bundle,
                                        final int               fktCode) {
    // The key is "FktName_" followed by the decimal code; for example, FTB_ANRUFERLISTE (6) reads
    // "FktName_6". The code is not checked against the defined constants, so any int produces a
    // lookup, and the result for a missing key depends on CascadedResBundle.readString.
    return bundle.readString("FktName_" + fktCode);
  }


  /*
   * Beschreibung einer Funktion anhand der angegebenen Funktionskonstanten
   */
  /**
   * Liefert die Funktionsbeschreibung für die Funktionscode
   * @param bundle Ressourcen-Bundle
   * @param fktCode Funktionscode
   * @return Funktionsbeschreibung
   */
  public static String getFunctionDescription (final CascadedResBundle bundle,
                                               final int               fktCode) {
    // This passes useDefault = true, so only the plain "FktDesc_" text is returned and the "A"
    // variant is never read.
    return getFunctionDescription (bundle, fktCode, true);
  }
  
  
  /** 
   * Liefert die Funktionsbeschreibung für die Funktionscode
   * @param bundle Ressourcen-Bundle
   * @param fktCode Funktionscode
   * @param useDefault Ist eine Default-Beschreibung zulässig?
   * @return Funktionsbeschreibung
   */
  public static String getFunctionDescription(
                                          final CascadedResBundle bundle,
                                          final int fktCode, 
                                          final boolean useDefault) {
    //erzeuge den Key für die einfache oder erweiterte Beschreibung
    final String key = "FktDesc_" + fktCode;
    //lade die einfache Beschreibung aus dem Bundle
    String desc = bundle.readString(key);
    // The alternative is tried only when useDefault is false. The plain description read above
    // then serves as the fallback.
    if(useDefault == false) { //ist keine Default-Beschreibung zulässig?
      //versuche, eine andere Beschreibung aus dem Bundle zu laden:      
      final String descAlt = bundle.readString(key+"A");
      // For example, fktCode 42 with useDefault false reads "FktDesc_42" and then "FktDesc_42A".
      // If the second read yields null or a zero-length string, the first text is kept.
      if (descAlt != null && descAlt.length() > 0) { 
        //die Alternative ist nicht leer und nicht null, also wird diese Alternative benutzt:      
        desc  = descAlt;
      }
    }
    // The value returned is the plain text or the accepted alternative; nothing here converts a
    // null from readString into a non-null value.
    return (desc);
  }


}
