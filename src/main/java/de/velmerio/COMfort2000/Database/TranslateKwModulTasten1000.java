package de.velmerio.COMfort2000.Database;

import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.ListQuestion;
import de.velmerio.lib.database.MultiListQuestion;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.PoolMultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.translator.AddressHolder;
import de.velmerio.lib.translator.DBEtsTranslator;
import de.velmerio.lib.translator.PBXImage;
import de.velmerio.lib.translator.TranslateImageToQuestionInterface;
import de.velmerio.lib.translator.TranslateQuestionToImageInterface;

import java.util.Hashtable;

/**
 * ETS-Translator fuer die Tasten der Funktastenmodule
 * 
 */
public class TranslateKwModulTasten1000 implements TranslateImageToQuestionInterface, TranslateQuestionToImageInterface {

    protected KnowledgeBase    kern;      // pointer auf Datenbang
    protected DBEtsTranslator  translator;  // befüllter Translator   
    protected PBXImage         etsImage;    // ETS Image
    /**
     * Six keys with two levels give the 12 jump-table bytes per module, which is the stride
     * BasisFkAddr+2 used in both translate methods.
     */
    private final int     TASTENANZAHL = 6;
    private final int SHIFT_OFFSET = 12; // Interner Offset fuer Shift-Funktion 
    /**
    * Setzen des Translator
    * @param t befüllter Datenbank-Translator
    */
    public final void setTranslator(DBEtsTranslator t)
    {
        translator = t;
    }//setTranslator
    
    /**
    * Setzen der Image
    * @param image zu befüllende PBXImage
    */
    public final void setImage(PBXImage image)
    {
        etsImage = image;
    }//setImage
    
    /**
    * Setzen der Datenbank
    * @param kb referenz auf die zu übersetzende Datenbank
    */
    public void setDataBase(KnowledgeBase kb)
    {
        kern = kb;    
    }//setDataBase

    /**
    * Uebersetzen des ETS-Image in die Datenbank
    * @param obj Basis-Objekt der Datenbank
    * @param ah Adresse des Knotens
    */
    public void translateImageToDB(Question obj, AddressHolder ah) throws LocalizedException  {
        
        if (translator.isQuestionHandled(obj)) return;    // Objekt bearbeiten?
        // obj must be a MultiQuestion of modules, and each module's children 0 and 1 must be
        // PoolMultiQuestions holding a MultiListQuestion per key. Otherwise the casts below throw
        // ClassCastException.
        int MyMaxIndex = ((MultiQuestion)obj).getQuestionCount();
        // Without modules nothing is read and no addresses are changed.
        if (MyMaxIndex == 0) return;

        int FkOffset  = obj.getInfo().Adr;                  // Basis
        int AddressOffset = obj.getInfo().Offset;                  // Offset zur Adresse eines jeden Datensatzes    

        PoolMultiQuestion FkTabelle1;
        PoolMultiQuestion FkTabelle2;
        // Startadresse dynamisch ermitteln
        Hashtable HashTab = translator.getFurtherInfos();
        // 200 entries cover 16 matched modules. The 16th uses indices up to 191; a 17th would
        // reach index 203 and throw ArrayIndexOutOfBoundsException.
        Integer[] FkStartTabelle = new Integer[200];
        for (int i = 0; i < 200; i++) 
        {
          // A value handed over in the translator's further infos takes precedence over the byte
          // in the image. 0xFF read from the image becomes -1, the shift marker.
          FkStartTabelle[i] = (Integer)HashTab.get("KwModulSprungTable"+i);
          if (FkStartTabelle[i] == null)
          {
              int ret = etsImage.get1Byte(0x6fc2+i);
              if (ret == 0xFF)
              FkStartTabelle[i] = new Integer(-1);
              else 
              FkStartTabelle[i] = new Integer(ret);
          }
        }
  
        int BasisFkAddr = 10;
        int MyFkAddr = BasisFkAddr;         // Nummer in der Tabelle
        int MyTaste = 0;       // noch keine Taste bearbeitet
        int MyEbene = 0;       // Ebene 1 oder 2
        int MyModulIndex = 0;  // Modulnummer 1 Bezeichnung
        int MyModulNummer = 0; // Anzahl gefundener Module

        // Durchrechnen der Module
        for (int ii=0; ii < MyMaxIndex; ii++)       //  durch Module iterieren
        {
           MultiQuestion myModul = (MultiQuestion)(((MultiQuestion)obj).getQuestionAt(ii));
           String ModulName = myModul.getText();
           // Module names are matched against the answer text of the first child of each
           // FunkTastenModulQuest entry. If that list is absent, MyFkAddr stays 10 for every
           // module.
           ListQuestion NodeList = (ListQuestion)kern.getQuestion("FunkTastenModulQuest") ;
           if (null != NodeList)       //  ListQuest erwartet
           {
              for (int jj=0; jj<NodeList.getQuestionCount(); jj++)
              {
                 String ani = ((MultiQuestion)NodeList.getQuestionAt(jj)).getQuestionAt(0).getAnswer().getText();
                 if (ModulName.equals(ani))      // Bezeichnungen müssen übereinstimmen!
                 {
                   MyEbene = 0;                  // eins muss reichen fuer die Ebene
                   MyModulNummer++;              // diese Modulnummer wird genutzt
                   // The n-th matching module gets MyFkAddr = 10 + (n-1)*12, giving 10, 22, 34. A
                   // module whose name matches no entry keeps the previous value and so reuses the
                   // previous module's slots.
                   MyFkAddr = BasisFkAddr + (MyModulNummer-1)*(BasisFkAddr+2); // nächster Bereich in Image-Tabelle
                   break;
                 } 
              }
            }

            // Durchrechnen der Tasten
            // Belegung kommt mit Objekt-IDs ohne Abhaengigkeit zu Pos. Tabellen-Q. im Obj
            FkTabelle1 = (PoolMultiQuestion)((MultiQuestion)myModul.getQuestionAt(0));   // Ebene 1
            FkTabelle2 = (PoolMultiQuestion)((MultiQuestion)myModul.getQuestionAt(1));  // Ebene 2
            for (int jj=0; jj<TASTENANZAHL; jj++)       // durch Tasten iterieren
            {
                MyTaste = jj;

                Question Fk1 = (MultiListQuestion)(FkTabelle1.getQuestionAt(MyTaste));    // Ebene 1
                Question Fk2 = (MultiListQuestion)(FkTabelle2.getQuestionAt(MyTaste));  // Ebene 2
                // Index in der Sprungtabelle fuer Ebene 1 und 2
                int smod1 = Math.abs((MyTaste*2)-(MyFkAddr+MyEbene));
                int smod2 = Math.abs((MyTaste*2)-(MyFkAddr+1+MyEbene));

                // Zuerst Ebene 1; unbelegt entspricht hier 0
                if (FkStartTabelle[smod1] != 0)
                {
                   // shift-Status bestimmen        
                    boolean doshift = false;
                 if (FkStartTabelle[smod1] == -1) // wenn shift angeklickt dann muss im Belegungs-Array dieser Tabelle
                      doshift = true;               // die Funktion so sein, dass ein shift ausfuehrbar ist.
                      // Only this block depends on doshift. The address lines after it run for
                      // every non-zero entry, shift included, and for shift only the translate
                      // call at the end is skipped.
                      if (doshift)   // setze auf Shift-Konstante fuer translator
                      {
                         // Shift hat ETSValue == 0xff
                         MultiListQuestion mlq = (MultiListQuestion)Fk1;
                         Answer a = null;
                         for(int xx = 0;xx < mlq.getAnswerCount(); xx++)
                         {
                             // The last answer with ETSValue 255 wins; when none matches,
                             // setAnswer receives null.
                             if (mlq.getAnswerAt(xx).getInfo().ETSValue==255)
                             {
                                 a = mlq.getAnswerAt(xx);
                             }
                         }
                         mlq.setAnswer(a);
                      }
                      // Jump-table entries hold 1-based function numbers: entry 3 with
                      // AddressOffset 16 puts the record at FkOffset + 32.
                      int myFkAddr = FkOffset+( (FkStartTabelle[smod1]-1)* AddressOffset);
                      Fk1.getInfo().Adr = myFkAddr;
                      if (Fk1 instanceof MultiListQuestion) {
                          MultiListQuestion mlq_ = (MultiListQuestion)Fk1;
                          int mx = mlq_.getListQuestionCount();
                          // Every list alternative gets addresses relative to the record, whereas
                          // translateDBToImage addresses only the current one. Offset -1 marks a
                          // sub-question without an address of its own.
                          for(int s = 0;s<mx;s++)
                          {
                              Question q = mlq_.getListQuestionAt(s);
                              if (q.getInfo().Offset != -1)
                                  q.getInfo().Adr = myFkAddr+q.getInfo().Offset;
                              if (q instanceof MultiQuestion) {
                                  MultiQuestion mq = ((MultiQuestion)q);
                                  for(int ie = 0; ie < mq.getQuestionCount(); ie++)
                                  {
                                      Question q_ = mq.getQuestionAt(ie);
                                      if (q_.getInfo().Offset != -1)
                                          q_.getInfo().Adr = myFkAddr+q_.getInfo().Offset;
                                  }
                              }
                          }
                      }
                      if (!doshift)
                        translator.translateImageToDB(Fk1, null);
                }
                else 
                {
                    // An unassigned level-1 slot gets address 0.
                    Fk1.getInfo().Adr = 0;                                                 
                }
                // Undsofort hinterher Ebene 2 der Taste; unbelegt entspricht hier 0
                if (FkStartTabelle[smod2] == -1)   // setze auf Shift-Konstante fuer translator
                {
                    // Shift hat ETSValue == 0xff
                    MultiListQuestion mlq = (MultiListQuestion)Fk2;
                    for(int xx = 0;xx < mlq.getAnswerCount(); xx++)
                        if (mlq.getAnswerAt(xx).getInfo().ETSValue==255)
                            mlq.setAnswer(mlq.getAnswerAt(xx));
                }
                else if (FkStartTabelle[smod2] != 0)
                {
                      int myFkAddr = FkOffset+((FkStartTabelle[smod2]-1) * AddressOffset );   // darf 0 werden
                      Fk2.getInfo().Adr = myFkAddr;
                      if (Fk2 instanceof MultiListQuestion) {
                          MultiListQuestion mlq_ = (MultiListQuestion)Fk2;
                          int mx = mlq_.getListQuestionCount();
                          for(int s = 0;s<mx;s++)
                          {
                              Question q = mlq_.getListQuestionAt(s);
                              if (q.getInfo().Offset != -1)
                                  q.getInfo().Adr = myFkAddr+q.getInfo().Offset;
                              if (q instanceof MultiQuestion) {
                                  MultiQuestion mq = ((MultiQuestion)q);
                                  for(int ie = 0; ie < mq.getQuestionCount(); ie++)
                                  {
                                      Question q_ = mq.getQuestionAt(ie);
                                      if (q_.getInfo().Offset != -1)
                                          q_.getInfo().Adr = myFkAddr+q_.getInfo().Offset;
                                  }
                              }
                          }
                      }
                      translator.translateImageToDB(Fk2, null); 
                }
                else
                {
                   Fk2.getInfo().Adr = 0;       // auf ungueltig setzen   
                }
            }
        }
    }
    
    /**
    * Uebersetzen der Datenbank in ETS-Image
    * @param obj Basis-Objekt der Datenbank
    * @param ah Adresse des Knotens
    */
    public void translateDBToImage(Question obj, AddressHolder ah) throws LocalizedException  {
        
        if (translator.isQuestionHandled(obj)) return;  // Objekt bearbeitet?
        int MyMaxIndex = ((MultiQuestion)obj).getQuestionCount();
        // Without modules the image is left untouched, end marker included.
        if (MyMaxIndex == 0) return;

        int FkOffset  = obj.getInfo().Adr;                  // Basis
        int AddressOffset = obj.getInfo().Offset;                  // Offset zur Adresse eines jeden Datensatzes

        PoolMultiQuestion FkTabelle1;
        PoolMultiQuestion FkTabelle2;

        int BasisFkAddr = 10;
        int MyFkAddr = BasisFkAddr;         // Nummer in der Tabelle
        int MyTaste = 0;       // noch keine Taste bearbeitet
        int MyEbene = 0;       // Ebene 1 oder 2
        int MyModulIndex = 0;  // Modulnummer 1 Bezeichnung
        int MyModulNummer = 0; // Anzahl gefundener Module

        // Funktionszaehlers
        int FkIndex    = 0;   // Funktion Index fuer Modul

        byte[] FkStartTabelle = new byte[200];

        // Durchrechnen der Module
        for (int ii=0; ii < MyMaxIndex; ii++)       //  durch Module iterieren
        {
           MultiQuestion myModul = (MultiQuestion)(((MultiQuestion)obj).getQuestionAt(ii));
           String ModulName = myModul.getText();

           ListQuestion NodeList = (ListQuestion)kern.getQuestion("FunkTastenModulQuest") ;
           if (null != NodeList)       //  ListQuest erwartet
           {
              for (int jj=0; jj<NodeList.getQuestionCount(); jj++)
              {
                 String ani = ((MultiQuestion)NodeList.getQuestionAt(jj)).getQuestionAt(0).getAnswer().getText();
                 if (ModulName.equals(ani))      // Bezeichnungen müssen übereinstimmen!
                 {
                   MyEbene = 0;                  // eins muss reichen fuer die Ebene
                   MyModulNummer++;              // diese Modulnummer wird genutzt
                   MyFkAddr = BasisFkAddr + (MyModulNummer-1)*(BasisFkAddr+2); // nächster Bereich in Image-Tabelle
                   break;
                 } 
              }
            }

            // Durchrechnen der Tasten
            // Belegung kommt mit Objekt-IDs ohne Abhaengigkeit zu Pos. Tabellen-Q. im Obj
            FkTabelle1 = (PoolMultiQuestion)((MultiQuestion)myModul.getQuestionAt(0));   // Ebene 1
            FkTabelle2 = (PoolMultiQuestion)((MultiQuestion)myModul.getQuestionAt(1));  // Ebene 2
            for (int jj=0; jj<TASTENANZAHL; jj++)       // durch Tasten iterieren
            {
                MyTaste = jj;

                Question Fk1 = (MultiListQuestion)(FkTabelle1.getQuestionAt(MyTaste));    // Ebene 1
                Question Fk2 = (MultiListQuestion)(FkTabelle2.getQuestionAt(MyTaste));  // Ebene 2
                // Index in der Sprungtabelle fuer Ebene 1 und 2
                int smod1 = Math.abs((MyTaste*2)-(MyFkAddr+MyEbene));
                int smod2 = Math.abs((MyTaste*2)-(MyFkAddr+1+MyEbene));

                // Zuerst Ebene 1 der Taste; unbelegt entspricht hier 0
                // Antwort und Indices bilden
                Answer ans = ((Answer)Fk1.getAnswer());
                if (ans.getInfo().ETSValue == 0)
                {
                   if (AppGlobals.isDebugTranslatorMode)
                   System.out.println("-->   keine Funktion auf Taste "+ MyTaste +" Ebene1 ");

                   // Unassigned and shift slots consume no function number and no record.
                   translator.setImageData(etsImage,0x6fc2+smod1, 1,(byte)0);   // unbelegt
                }
                else if (ans.getInfo().ETSValue == 0xff)   // setze auf Shift-Konstante fuer translator
                {
                    if (AppGlobals.isDebugTransferMode)
                    System.out.println("-->   Funktion Shift auf Taste "+ MyTaste +" Ebene1 "); 

                    translator.setImageData(etsImage,0x6fc2+smod1, 1, (byte)0xff);
                }
                else if (ans.getInfo().ETSValue != 0)    // irgendwas wurde belegt, also echter Wertebereich mit Fk-Nummer verwendbar
                {
                    // FkIndex numbers the assigned functions consecutively over all modules, keys
                    // and both levels, in that order, so the records are packed without gaps.
                    // translateImageToDB reads that number back from the jump table. As a byte,
                    // only 1..254 stay distinct from unassigned 0 and shift 0xFF.
                    translator.setImageData(etsImage,0x6fc2+smod1, 1, (byte)(++FkIndex));
                    if (AppGlobals.isDebugTranslatorMode)
                    System.out.println("-->   Funktion "+ ans.getText() +" auf Taste "+ MyTaste +" Ebene1 ");
                    int myFkAddr = FkOffset+( (FkIndex-1)* AddressOffset );
                    Fk1.getInfo().Adr = myFkAddr;                        
                    if (Fk1 instanceof MultiListQuestion) {
                        MultiListQuestion mlq_ = (MultiListQuestion)Fk1;
                        // Only the currently selected alternative is addressed here; the others
                        // keep whatever Adr they had.
                        Question q = mlq_.getCurrentQuestion();
                            if (q.getInfo().Offset != -1)
                                q.getInfo().Adr = myFkAddr+q.getInfo().Offset;
                            if (q instanceof MultiQuestion) {
                                MultiQuestion mq = ((MultiQuestion)q);
                                for(int ie = 0; ie < mq.getQuestionCount(); ie++)
                                {
                                    Question q_ = mq.getQuestionAt(ie);
                                    if (q_.getInfo().Offset != -1)
                                        q_.getInfo().Adr = myFkAddr+q_.getInfo().Offset;
                                }
                            }
                    }
                    translator.translateDBToImage(Fk1, null);
                }

                // Undsofort hinterher Ebene 2 der Taste; unbelegt entspricht hier 0
                ans = (Answer)Fk2.getAnswer();
                if (ans.getInfo().ETSValue == 0)
                {
                   if (AppGlobals.isDebugTranslatorMode)
                   System.out.println("-->   keine Funktion auf Taste "+ MyTaste +" Ebene2 ");

                   translator.setImageData(etsImage,0x6fc2+smod2, 1, (byte)0);  // unbelegt, auch wiederholt!
                }
                else if (ans.getInfo().ETSValue == 0xff)   // setze auf Shift-Konstante fuer translator
                {
                    if (AppGlobals.isDebugTranslatorMode)
                    System.out.println("-->   Funktion Shift auf Taste "+ MyTaste +" Ebene2 ");   

                    translator.setImageData(etsImage,0x6fc2+smod2, 1, (byte)0xff);
                }
                else if (ans.getInfo().ETSValue != 0)    // irgendwas wurde belegt, also echter Wertebereich mit Fk-Nummer verwendbar
                {
                    translator.setImageData(etsImage,0x6fc2+smod2, 1, (byte)(++FkIndex));
                    if (AppGlobals.isDebugTranslatorMode)
                    System.out.println("-->   Funktion "+ ans.getText() +" auf Taste "+ MyTaste +" Ebene2 ");
                    int myFkAddr = FkOffset+( (FkIndex-1)* AddressOffset );
                    Fk2.getInfo().Adr = myFkAddr;                        
                    if (Fk2 instanceof MultiListQuestion) {
                        MultiListQuestion mlq_ = (MultiListQuestion)Fk2;
                        Question q = mlq_.getCurrentQuestion();
                            if (q.getInfo().Offset != -1)
                                q.getInfo().Adr = myFkAddr+q.getInfo().Offset;
                            if (q instanceof MultiQuestion) {
                                MultiQuestion mq = ((MultiQuestion)q);
                                for(int ie = 0; ie < mq.getQuestionCount(); ie++)
                                {
                                    Question q_ = mq.getQuestionAt(ie);
                                    if (q_.getInfo().Offset != -1)
                                        q_.getInfo().Adr = myFkAddr+q_.getInfo().Offset;
                                }
                            }
                    }
                    translator.translateDBToImage(Fk2, null);                    
                }
            }
            // modul ende Marker setzen auf Adresse welche dynamische Ladeadressen markiert
            translator.setImageData(etsImage,0x6fc2+MyFkAddr+2, 1, (byte)0xff);
        }
    }

}
