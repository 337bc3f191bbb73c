/*
 * Builds and keeps the in-memory database of questions, answers, pools and view descriptions from
 * ElementInfo templates supplied by an InfoPreloader. getQuestion and getPool look objects up in
 * hashtables keyed by ident names such as "Addr_2". When an object is missing, they create it
 * through createQuestion, createAnswer and createPool, which read each template's type bit field
 * and recurse into child questions, answers and pools. The list-editing methods
 * (createSubQuestion, addSubQuestion, removeSubQuestion, copySubQuestion) keep the question table,
 * the list questions and their backing pools in step. Templates naming a _Class, CopyClass or
 * SetCLIPClass hand their work to cached helper objects.
 */
package de.velmerio.lib.database;

import de.velmerio.lib.database.answers.BWImageAnswer;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.database.answers.DateAnswer;
import de.velmerio.lib.database.answers.Dect900KwNumberAnswer;
import de.velmerio.lib.database.answers.EtsNumberAnswer;
import de.velmerio.lib.database.answers.ImageAnswer;
import de.velmerio.lib.database.answers.IntegerAnswer;
import de.velmerio.lib.database.answers.IntegerNumberAnswer;
import de.velmerio.lib.database.answers.LimitStringAnswer;
import de.velmerio.lib.database.answers.NumberStringAnswer;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.database.info.BasicParser;
import de.velmerio.lib.database.info.ElementInfo;
import de.velmerio.lib.database.info.InfoContainer;
import de.velmerio.lib.database.info.InfoPreloader;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.ListDataListener;

/**
 * DefaultKnowledgeBase.java: DB Verzeichnis zum Speichern der Fragen, Antworten,
 * Eigenschaften der Gesprächslogik initialisiert sie , diese Klasse ist das Bindeglied
 * zwischen der Client-Schnittstelle und der Datenbank
 */
public class DefaultKnowledgeBase implements KnowledgeBase {

   /**
	 * Stelle Fragen und Antworten bereit, Abhängigkeiten leicht erkennbar (Listen bleiben flach)
	 */
    protected Hashtable poolList;
    /**
     * Fragen für schnellen Zugriff bereit
     */
    protected Hashtable questionList;
    /**
     * Beschreibung von Pools und Fragen und Antworten
     */
    protected Vector askList;
    /**
     * Erzeugungsklassen für Fragen
     */
    protected Vector creatorClasses;
    /**
     * Statische Antworten für schnellen Zugriff bereit
     */
    protected Hashtable staticAnswerList;
    /**
     * aktuelle Frage
     */
    protected Question currQuest;

    /**
     * Zähler für DB Objekte
     */
    private int elemKey = 1;

    /**
     * InfoLoader zum erstellen der Infos
     */
    private InfoPreloader infoLoader;
    /**
     * Container mit Infos der DB Objekte
     */
    private InfoContainer infos;

    /**
     * Scratch buffer for building composite keys such as "Mod_2". Because it is static, every
     * instance shares it. Each use resets the length to zero and takes toString() before calling
     * anything that may write into the buffer again. This matters because createQuestion, getPool
     * and getExistingQuestion call one another recursively and all of them use it.
     */
    private static StringBuffer StrBuf = new StringBuffer(128);

    /**
     * Zähler für debug
     */
    static int debugCountViewInfos = 0;

    /**
     * Legt die leeren Listen für Pools, Fragen und statische Antworten an.
     */
    public DefaultKnowledgeBase() {
        // Pools are keyed by their module name or by "module_suffix" (see createPool). The
        // question table is keyed by ident name and the static answer table by module name.
        // askList is not created here, so getAskListEntry returns null until something assigns it.
        poolList = new Hashtable();
        // Primzahl als Anfangsgroesse
        questionList = new Hashtable(1171);
        // Primzahl als Anfangsgroesse
        staticAnswerList = new Hashtable(1009);
        // The loader has to be supplied through setLoader before getInfo or getString is first
        // called, because both dereference it while the info container is still null.
        infoLoader=null;
        creatorClasses=null;
    }

    /**
     * Empties and drops every table and reference, so the held questions, answers and pools are no
     * longer linked from this object. The debug flag only controls the trace line.
     */
    protected void finalize() throws Throwable {
        if (AppGlobals.isDebugMode) {
            System.out.println("DefaultKnowledgeBase finalize()-Methode");
        }
        if (null!=poolList) poolList.clear();
        poolList=null;
        if (null!=questionList) questionList.clear();
        questionList=null;
        if (null!=askList) askList.removeAllElements();
        askList=null;
        if (null!=staticAnswerList) staticAnswerList.clear();
        staticAnswerList=null;
        if (null!=creatorClasses) creatorClasses.removeAllElements();
        creatorClasses=null;
        currQuest=null;
        infos=null;
        infoLoader=null;
        super.finalize();
    }

    /**
     * liefert zu einem Namen Modul abgelegtem Templateobjekt
     */
    public final ElementInfo getInfo(String key) {
        // The info container is fetched once, on the first lookup, by the blocking getInfosWait
        // call, and later calls reuse it. getString follows the same pattern, so whichever of the
        // two runs first triggers the load.
        if (infos==null) {
            infos = infoLoader.getInfosWait();
        }
        return infos.getInfo(key);
    }

    /**
     * liefert zu einem Namen Modul abgelegten String
     */
    public final String getString(String key) {
        if (infos==null) {
            infos = infoLoader.getInfosWait();
        }
        return infos.getString(key);
    }

    /**
     * zählt die erzeugten DB Objekte und liefert den Hashcode des Namens als Schlüssel
     */
    public int createElementKey(String key) {
        // Two separate things happen here. The object counter grows by one; the debug output of
        // getQuestion, createSubQuestion and addSubQuestion reads it as the number of created
        // objects. The returned key is the String hash of the name, so elements created from the
        // same template get equal keys.
        elemKey++ ;
        return key.hashCode();
    }

    /**
     * erzeugt einen Pool zum Modulnamen und trägt ihn in die Poolliste ein.
     * Vorbelegte Elemente (DefElements) werden als Fragen im Pool angelegt.
     *
     *@param  modname            Name des Pools
     *@param  identSuffix        Endung von IdentName
     *@return                       Pool
     *@exception  LocalizedException  aufgetreten, wenn die Liste nicht ganz eingeladen
     */
    protected Pool createPool(String modname, String identSuffix) throws LocalizedException {
        Pool pool = null;
        Question quest = null;
        Answer answer = null;
        // The template is checked in a fixed order: it must exist, carry bit 4 and have a SuppNum
        // other than -1. Any failure returns null, and a message is printed only when property
        // checking is on.
        ElementInfo info = getInfo(modname);
        if (null == info) {
            if (AppGlobals.isDebugCheckProperties)  {
                System.out.println("Fehler in Properties: Pool "+modname+" nicht gefunden");
            }
            return null;
        }
        // The type bits are tested in a fixed order: 0x10 first, then 8. A template carrying both
        // bits therefore becomes a ParentPool.
        int typ = info.Typ;
        if (0 != (typ & 4) ) { // richtiger Pooltyp
            if (-1 == info.SuppNum) {
                if (AppGlobals.isDebugCheckProperties)  {
                    System.out.println("Fehler in Properties: Pool "+modname+" hat keine SuppNum");
                }
                return null;
            }
            // A ParentPool only records the names of its sub-pools here. The sub-pools themselves
            // are built when getPool is later asked for them.
            if (0 != (typ & 0x10) ) { // ParentPool
                if (null == info.Moduls) {
                    if (AppGlobals.isDebugCheckProperties)  {
                        System.out.println("Fehler in Properties: ParentPool "+modname+" hat keine Moduls");
                    }
                    return null;
                }
                pool = new ParentPool(this, info);
                for (int i=0; i<info.Moduls.length; i++) {
                    ((ParentPool)pool).addSubPoolName(info.Moduls[i]);
                }
            }
            else if (0 != (typ & 8) ) { // SubPool
                // The parent pool named by info.Pool is fetched through getPool, which may create
                // it first, so parents are built recursively before their children.
                Pool parentPool=getPool(info.Pool);
                if (null==parentPool) {
                    if (AppGlobals.isDebugMode)  {
                        System.out.println("Fehler in createPool: Pool "+modname+" hat keinen Parent");
                    }
                    return null;
                }
                // Without 0x20 the parent must itself be a ParentPool. With 0x20 a ReferenzPool is
                // built instead, which accepts any parent and registers as that parent's list-data
                // listener. Both kinds are then linked to the parent, and also to a second parent
                // when Pool2 is a non-empty name.
                if (0 == (typ & 0x20)) { // SubPool
                    if (!(parentPool instanceof ParentPool)) {
                        if (AppGlobals.isDebugMode)  {
                            System.out.println("Fehler in createPool: Pool "+modname+" hat falsche Parent-Klasse");
                        }
                        return null;
                    }
                    pool = new SubPool(this, info);
                } else {
                    // ReferenzPool
                    pool = new ReferenzPool(this, info);
                    parentPool.addListDataListener((ListDataListener)pool);
                }
                ((SubPool)pool).setParentPool(parentPool);
                if (null!=info.Pool2 && 0<info.Pool2.length()) {
                    ((SubPool)pool).setParentPool2(getPool(info.Pool2));
                }
            }
            else {
                pool = new Pool(this, info);
            }
            // The pool is stored under "modname_suffix" when a suffix is given, otherwise under
            // the bare name. For example, modname "Dev" with suffix "3" gives the key "Dev_3".
            // getPool looks up the same two keys.
            pool.setElementKey(createElementKey(modname));
            StrBuf.setLength(0);
            StrBuf.append(modname);
            if (null!=identSuffix) {
                StrBuf.append("_");
                StrBuf.append(identSuffix);
            }
            poolList.put(StrBuf.toString(), pool);
            // When the template names a class, it is instantiated as the pool's CompareInterface.
            // If instantiation fails, the error is printed and the pool is still returned without
            // one.
            if (null!=info._Class) {
                try {
                    pool.setCompareInterface((CompareInterface)info._Class.newInstance());
                }
                catch (InstantiationException pe) {
                    System.out.println("CreateQuestionInterface-Klasse konnte nicht instantiert werden "+pe);
                }
                catch (IllegalAccessException ae) {
                    System.out.println("CreateQuestionInterface-Klasse konnte nicht zugegriffen werden "+ae);
                }
            }
            // Each default element i becomes a question of template PoolModul whose ident suffix
            // is the pool suffix plus i. With suffix "3" the first one gets "3_0"; without a
            // suffix it gets "0". An existing question is reused, and only newly created ones are
            // entered in the question table.
            if (null!=info.DefElements) {
                String identSuff;
                if (null!=identSuffix) {
                    identSuff=identSuffix+"_";
                } else {
                    identSuff="";
                }
                for (int i=0; i<info.DefElements.length; i++) {
                    quest = getExistingQuestion(info.PoolModul, identSuff+i);
                    boolean existed = null!=quest;
                    if (!existed) quest = createQuestion(info.PoolModul, identSuff+i);
                    if ((null != quest) && !existed) {
                        addQuestionInList(quest);
                    }
                    // With several answers, the selected answer is the one whose text equals the
                    // default element; if none matches, the loop leaves the last answer checked.
                    // With at most one answer, that answer's text is overwritten with the default
                    // element. In both cases the question is then appended to the pool.
                    int anzAnsw = quest.getAnswerCount();
                    if (anzAnsw>1) {
                        // finde passende Antwort
                        for (int a=0; a<anzAnsw; a++) {
                            answer = quest.getAnswerAt(a);
                            if (answer.getText().equals(info.DefElements[i])) break;
                        }
                    } else {
                        // einzige Antwort erhält den Vorgabetext
                        answer = quest.getAnswer();
                        answer.setText(info.DefElements[i]);
                    }
                    // Antwort eintragen
                    if (null!=answer) quest.setAnswer(answer);
                    pool.addElement(quest);
                }
            }
        } else {
            // A template without bit 4 ends here, and the method returns null because pool was
            // never assigned.
            if (AppGlobals.isDebugCheckProperties)  {
                System.out.println("Fehler in Properties: Pool "+modname+" hat falschen Typ");
            }
        }
        return pool;
    }

    /**
     * gibt alle Pools zurück
     * @return Enumeration
     */
    public Enumeration getPools() {
        // Enumerates the values of the pool table. Hashtable gives no defined order, so callers
        // cannot rely on creation order.
        return poolList.elements();
    }


    /**
     * erstellt eine statische leere Antwort
     * @param  modname            Antworttemplate
     * @return Antwort
     */
    public Answer createAnswer(String modname) {
        // An answer template must exist and have bit 2 in Typ. AnswerTyp then picks the class: 2
        // BoolAnswer, 4 IntegerAnswer, 1 LimitStringAnswer, 3 NumberStringAnswer, 9
        // EtsNumberAnswer, 5 IntegerNumberAnswer, 6 DateAnswer, 7 ImageAnswer, 8 BWImageAnswer, 10
        // ByteArrayAnswer, 11 ObjectAnswer and 12 Dect900KwNumberAnswer. Any other value gives a
        // plain Answer.
        ElementInfo info = getInfo(modname);
        if (null == info) {
            if (AppGlobals.isDebugCheckProperties)  {
                System.out.println("Fehler in Properties: Answer "+modname+" nicht gefunden");
            }
            return null;
        }
        Answer answ = null;
        if (0==(info.Typ & 2) ) {
            if (AppGlobals.isDebugCheckProperties) {
                System.out.println("Fehler in Properties: Answer "+modname+" hat keinen Answer-Typ");
            }
            return null;
        }
        int answTyp = info.AnswerTyp;
        // A BoolAnswer takes its start value from DefAnswer when one is set. The other types keep
        // whatever their constructors give them.
        if (2 == answTyp) {
            answ = new BoolAnswer(info);
            String tmp = info.DefAnswer;
            if (null != tmp) {
                ((BoolAnswer)answ).setValue( tmp );
            }
        } else
        if (4 == answTyp) {
            // Integer answers need Ranges, string and number answers need a MaxLen other than -1,
            // and image answers need ImageUp. A missing value makes the method return null rather
            // than build the answer.
            if (null == info.Ranges) {
                if (AppGlobals.isDebugCheckProperties)  {
                    System.out.println("Fehler in Properties: IntegerAnswer "+modname+" hat keinen Range");
                }
                return null;
            }
            answ = new IntegerAnswer(info);
        } else
        if (5 == answTyp || 3 == answTyp
        || 1 == answTyp || 9 == answTyp) {
            if (-1 == info.MaxLen) {
                if (AppGlobals.isDebugCheckProperties)  {
                    System.out.println("Fehler in Properties: String/Number-Answer "+modname+" hat keine MaxLen");
                }
                return null;
            }
            if (1 == answTyp) {
                answ = new LimitStringAnswer(info);
            } else
            if (3 == answTyp) {
                answ = new NumberStringAnswer(info);
            } else
            if (9 == answTyp) {
                answ = new EtsNumberAnswer(info);
            } else {
                answ = new IntegerNumberAnswer(info);
            }
        } else
        if (6 == answTyp) {
            answ = new DateAnswer(info);
        } else
        if (7 == answTyp || 8 == answTyp) {
            if (null == info.ImageUp) {
                if (AppGlobals.isDebugCheckProperties)  {
                    System.out.println("Fehler in Properties: ImageAnswer "+modname+" hat kein Image");
                }
                return null;
            }
            if (8 == answTyp) {
                answ = new BWImageAnswer(info);
            } else {
                answ = new ImageAnswer(info);
            }
        } else
        if (10 == answTyp) {
            answ = new ByteArrayAnswer(info);
        } else
        if (11 == answTyp) {
            // The object inside an ObjectAnswer is handed this knowledge base right away, so it
            // can look up templates itself.
            answ = new ObjectAnswer(info);
            ((ObjectAnswer)answ).getAnsObject().setKnowledgeBase(this);
        } else
        if (12 == answTyp) {
            answ = new Dect900KwNumberAnswer(info);
        } else {            // Standardantwort wenn Typ unbekannt
            answ = new Answer(info);
        }
        // Every answer gets the name-hash key, the template Name as text when that is not null,
        // and the name of the question that follows it. The answer is not entered in any table
        // here; addAnswerInList does that.
        answ.setElementKey(createElementKey(modname));
        String name = info.Name;
        if (null!=name) answ.setText(name);
        answ.setNextQuestionName(info.NextQuestion);
        return answ;
    }

    /**
     * existiert Antwort ? gibt sie zurück;
     * @param  mname            modulname
     * @return                  die Antwort
     */
    public Answer getExistingAnswer(String mname) {
        Answer answer= null;
        // Only looks in the static answer table filled by addAnswerInList. It never creates an
        // answer, so callers fall back to createAnswer when it returns null.
        answer = (Answer) staticAnswerList.get(mname);
        if (null == answer) {
            if (AppGlobals.isDebugMode) {
                System.out.println(": -- -- getExistingAnswer() Answer "+mname+" not existing");
            }
        }
        return answer;
    }

    /**
     * Antwort reinpacken
     * @param answer Answer
     */
    public void addAnswerInList(Answer answer) {
        // Only answers whose getAnswerType() is 0 are shared through the table. The first answer
        // stored for a module name stays, so getExistingAnswer keeps returning it even after later
        // answers with the same name are offered.
        if (0==answer.getAnswerType())
        if (!staticAnswerList.containsKey(answer.getModulName())) {
            staticAnswerList.put(answer.getModulName(), answer);
        }
    }

    /**
     * erstellt eine Frage und Antwort mit Antwortverweis unter
     * Berücksichtigung der Abhängigkeiten (z.B. ListQuestion)
     * wenn question.text gesetzt ist wird kein question.text gesetzt
     * @param  modname            Fragentemplate
     * @return                    Frage (optional mit Antwort)
     * @exception  LocalizedException  Frage gefunden, aber kein Antworttemplate
     */
    protected Question createQuestion(String modname, String identSuffix) throws LocalizedException {
        Question quest = null;
        String tmp="";
        // A null template name is treated as the root template "Root".
        if (null==modname) {
            modname = "Root";
        }
        ElementInfo info = getInfo(modname);
        if (null == info) {
            if (AppGlobals.isDebugCheckProperties)  {
                System.out.println("Fehler in Properties: Question "+modname+" nicht gefunden");
            }
            return null;
        }

        // A template with a _Class hands the whole creation to the cached CreateQuestionInterface
        // and returns its result unchanged. None of the type checks, naming or answer setup below
        // apply to such questions.
        if (null!=info._Class) {
            CreateQuestionInterface q = getQuestCreationClass(info._Class);
            if (null != q) {
                quest = q.createQuestion(modname, identSuffix);
                return quest;
            } else {
                if (AppGlobals.isDebugMode) {
                    System.out.println("Fehler in createQuestion: Question " + modname + " : CreateQuestionInterface konnte nicht erzeugt werden");
                }
                return null;
            }
        }
        else {
            int typ = info.Typ;
            // Bit 1 must be set for a question template. With 0x10 set: 0x40 gives a
            // MultiListQuestion, 0x20 a ListQuestion (which also needs 8), 8 a PoolMultiQuestion,
            // and otherwise a MultiQuestion. Without 0x10: 0x20 gives a ReferenzQuestion, 8 a
            // PoolQuestion, and otherwise a plain Question.
            if (0 == (typ & 1) ) {
                if (AppGlobals.isDebugCheckProperties)  {
                    System.out.println("Fehler in Properties: Question "+modname+" hat falschen Typ");
                }
                return null;
            }
            if (0 != (typ & 0x10) ) { // Multiquestion
                if (0 != (typ & 0x40)) {
                    quest = new MultiListQuestion(this, info);
                    // The prefix for the ident names of list entries starts from the template's
                    // IndexStr. With bit 0x1000 and a non-empty suffix, the suffix is put in
                    // front: suffix "2" with IndexStr "A" gives "2_A". Without an IndexStr the
                    // suffix alone is used. ListQuestion below follows the same rule.
                    String tmpStr=info.IndexStr();
                    if (0 != (typ & 0x1000)  &&
                        null!=identSuffix && 0<identSuffix.length()) {
                        if (null!=tmpStr) {
                            StrBuf.setLength(0);
                            StrBuf.append(identSuffix);
                            StrBuf.append("_");
                            StrBuf.append(tmpStr);
                            tmpStr=StrBuf.toString();
                        }
                        else tmpStr=identSuffix;
                    }
                    if (null!=tmpStr) ((MultiListQuestion) quest).setListQuestIdentNamePrefix(tmpStr);
                }
                else
                if (0 != (typ & 0x20) ) { // ListQuestion
                    // A ListQuestion draws its entries from a pool, so a template with 0x20 but
                    // without 8 is rejected.
                    if (0 == (typ & 8) ) {
                        if (AppGlobals.isDebugCheckProperties)  {
                            System.out.println("Fehler in Properties: ListQuestion "+modname+" hat falschen Typ");
                        }
                        return null;
                    }
                    quest = new ListQuestion(this, info);
                    String tmpStr=info.IndexStr();
                    if (0 != (typ & 0x1000)&&
                        null!=identSuffix && 0<identSuffix.length()) {
                        if (null!=tmpStr) {
                            StrBuf.setLength(0);
                            StrBuf.append(identSuffix);
                            StrBuf.append("_");
                            StrBuf.append(tmpStr);
                            tmpStr=StrBuf.toString();
                        }
                        else tmpStr=identSuffix;
                    }
                    if (null!=tmpStr) ((ListQuestion) quest).setListQuestIdentNamePrefix(tmpStr);
                } else
                if (0 != (typ & 8) ) { // PoolMultiQuestion
                    quest = new PoolMultiQuestion(this, info);
                }
                else {
                    quest = new MultiQuestion(this, info);
                }
            }
            else { // WithPossAnswer ?
                if (0 != (typ & 0x20) ) { // ReferenzQuestion
                    quest = new ReferenzQuestion(this, info);
                }
                else
                if (0 != (typ & 8) ) { // PoolQuestion
                    quest = new PoolQuestion(this, info);
                }
                else {
                    quest = new Question(this, info);
                }
            }
            // The key is taken before the ident name is set, so it depends only on the template
            // name.
            quest.setElementKey(createElementKey(modname));

            // A non-empty suffix yields the ident name "modname_suffix", for example "Addr_1".
            // Only ListQuestions (both 0x10 and 0x20 set) without 0x1000 keep the ident name they
            // were constructed with.
            if (null!=identSuffix && 0<identSuffix.length() ) {  // Ident Namen erzeugen
                if (0 == (typ & 0x20) ||
                        0 == (typ & 0x10) ||
                        0 != (typ & 0x1000) ) {
                    StrBuf.setLength(0);
                    StrBuf.append(modname);
                    StrBuf.append("_");
                    StrBuf.append(identSuffix);
                    quest.setIdentName(StrBuf.toString());
                }
            }
            quest.setText(info.Name);
            // Children of a multi-question inherit the caller's suffix. Without one they use the
            // template's IndexStr, or the empty string, so tmp is never null in this branch.
            if (0 != (typ & 0x10) ) { // MultiQuestion
                tmp = identSuffix;
                if (null == tmp) {
                    tmp = info.IndexStr();
                    if (null == tmp) {
                        tmp = "";
                    }
                }
                // With bit 8, the children are built once per element of a pool. Under 0x1000, the
                // pool instance is chosen by the last "_" part of tmp: tmp "1_3" asks getPool for
                // info.Pool with suffix "3". getPool then falls back to the unsuffixed pool and
                // may create it.
                if (0 != (typ & 8) ) { // BaseList besteht aus Pool
                    String[] names = null;
                    Pool pool = null;
                    if ((0 != (typ & 0x1000) )
                    && (null!=tmp) && (0<tmp.length()) ) {
                        int index=tmp.lastIndexOf("_");
                        if (-1!=index) {
                            pool = getPool(info.Pool, tmp.substring(index+1));
                        }
                        else {
                            pool = getPool(info.Pool, tmp);
                        }
                    }
                    else {
                        pool=getPool(info.Pool);
                    }
                    if (null == pool) {
                        if (AppGlobals.isDebugMode)  {
                            System.out.println("Fehler in createQuestion: "+modname+" hat keinen Pool");
                        }
                        return null;
                    }
                    // Templates flagged 0x200, which is how the cloned container infos are marked,
                    // never register as listeners. All other questions follow the pool's list
                    // changes.
                    if ( 0 == (info.Typ & 0x200)) {
                        pool.addListDataListener((ListDataListener)quest);
                    }
                    // A ListQuestion is bound to its pool and repeats only the element template
                    // PoolModul for each entry. Other pool multi-questions repeat every template
                    // listed in Questions.
                    if ( 0 != (typ & 0x20) ) {
                        ((ListQuestion)quest).setPool(pool);
                        names = new String[1];
                        names[0] = info.PoolModul;
                    }
                    else {
                        names = info.Questions;
                    }
                    if (null == names) {
                        if (AppGlobals.isDebugCheckProperties) {
                            System.out.println("Fehler in Properties: Question "+modname+" hat keine SubQuestions");
                        }
                        return null;
                    }
                    // For each pool element, the display object is the element itself, or its
                    // current answer when the element is a question. ListQuestions get no display
                    // object, so their entries keep their own text.
                    int len = pool.size();
                    BaseDBElement poolElem = null;
                    BaseDBElement disEl = null;
                    for (int i=0; i<len; i++) {
                        poolElem = (BaseDBElement)pool.elementAt(i);
                        disEl = poolElem;
                        if (poolElem instanceof Question) {
                            // nimm Antwort wenn vorhanden ansonsten Frage
                            Answer ans=((Question)poolElem).getAnswer();
                            if (null!=ans) disEl=ans;
                        }
                        if (0 != (typ & 0x20) ) disEl=null;
                        Question container=null;
                        // With more than one child template per element, a grouping MultiQuestion
                        // is built from a clone of this info. The clone has 0x200 set and the
                        // module name "<modname>Container", so the group stays out of the question
                        // table and pool listeners. With a single template, the child itself takes
                        // the group's place.
                        if (names.length > 1) { // ListContainer
                            ElementInfo cinfo = (ElementInfo) info.clone();
                            ElementInfo.initAdresses(cinfo);
                            cinfo.Typ |= 0x200;
                            StrBuf.setLength(0);
                            StrBuf.append(modname);
                            StrBuf.append("Container");
                            cinfo.modname = StrBuf.toString();
                            container = new MultiQuestion(this, cinfo);
                            // The container's key is computed from the outer template name, not
                            // from the container name.
                            container.setElementKey(createElementKey(modname));
                            container.setTextObject(disEl);
                        }
                        for (int n=0; n<names.length; n++) {
                            // Children are named with the suffix "tmp_i", or just "i" when tmp is
                            // empty: tmp "A" and the third pool element give "A_2". A question
                            // already stored under that ident name is reused, so a second call
                            // over the same pool picks up the questions made by the first.
                            StrBuf.setLength(0);
                            if (null!=tmp && 0<tmp.length()) {
                                StrBuf.append(tmp);
                                StrBuf.append("_");
                            }
                            StrBuf.append(i);
                            String idxz = StrBuf.toString();
                            Question child = getExistingQuestion(names[n], idxz);
                            if (null == child) {
                                child = createQuestion(names[n], idxz);
                            }
                            if (null != child) {
                                // A child without text is labelled with the display object, except
                                // a PoolMultiQuestion that is not a ListQuestion.
                                if (null == child.getText()) {
                                    if ( !(child instanceof PoolMultiQuestion) ||
                                        (child instanceof ListQuestion) ) {
                                        child.setTextObject(disEl);
                                    }
                                }
                                // When the child template is the pool element's own template, the
                                // container takes the pool element itself rather than the child
                                // just found, so it shows the object stored in the pool.
                                if (child.getModulName().equals(poolElem.getModulName())) {
                                    if (null != container) {
                                        ((MultiQuestion)container).addQuestion((Question)poolElem);
                                    }
                                }
                                else {
                                    if (null != container) {
                                        ((MultiQuestion) container).addQuestion(child);
                                    }
                                }
                                if (null==container) {
                                    // Frage ist nur im Container
                                    container=child;
                                }
                                // setAnswer nur wenn im Info Namen gleicher Prefix steht!!!
                                Answer ans = child.getAnswer();
                                // ist die Antwort bereits gesetzt (erscheinen als Kind)
                                if (null!=ans && poolElem.getModulName().equals(ans.getModulName())) {
                                    // alte Antwort raus und neue Antwort rein
                                    child.removeAnswer(ans);
                                    // When the child's current answer has the same module name as
                                    // the pool element, that answer is replaced by the pool
                                    // element, which also becomes the selected answer. This path
                                    // requires such a pool element to be an Answer.
                                    child.addAnswer((Answer)poolElem);
                                    child.setAnswer((Answer)poolElem);
                                }
                            }
                        } // for (int n=0; n<names.length; n++)
                        // A container MultiQuestion is attached only when it received children or
                        // is a ListQuestion. A child that is not a MultiQuestion is attached as it
                        // is.
                        if (container instanceof MultiQuestion) {
                            if (0 < ( (MultiQuestion) container).getQuestionCount() ||
                                container instanceof ListQuestion) {
                                ( (MultiQuestion) quest).addQuestion(container);
                            }
                        } else {
                            ( (MultiQuestion) quest).addQuestion(container);
                        }
                    } // for (int i=0; i<len; i++) Container on Demand
                } // if (0 != (typ & 8) )
                else {
                    // Without a pool, the listed child templates are built once, all with the same
                    // suffix tmp. A child without text takes the parent's text, and
                    // MultiListQuestion children are entered in the question table straight away.
                    String [] names = info.Questions;
                    if (null == names) {
                        if (AppGlobals.isDebugCheckProperties) {
                            System.out.println("Fehler in Properties: Question "+modname+" hat keine Questions");
                        }
                        return null;
                    }
                    for (int i=0; i<names.length; i++) {
                        Question child = getExistingQuestion(names[i], tmp);
                        if (null == child) {
                            child = createQuestion(names[i], tmp);
                        }
                        if (null != child) {
                            String text = child.getText(); // nicht überschreiben
                            if (null == text) {
                                text = quest.getText(); // sonst text von quest
                            }
                            child.setText(text);
                            ( (MultiQuestion) quest).addQuestion(child);
                            if ( 0 != (typ & 0x40)) {
                                addQuestionInList(child);
                            }
                        }
                    } // for (int i=0; i<names.length; i++)
                }
                // A plain multi-question with no children is rejected and null is returned.
                // Pool-based and multi-list questions are kept even when empty.
                if (0 >= ( (MultiQuestion) quest).getQuestionCount()
                    && 0 == (typ & 8)
                    && 0 == (typ & 0x40) ) {
                    if (AppGlobals.isDebugMode) {
                        System.out.println("Fehler in createQuestion: Question "+modname+" hat keine SubQuestions");
                    }
                    return null;
                }
            } // if (0 != (typ & 0x10) )
            else { // WithPossAnswer ?
                // For a ReferenzQuestion, a non-null suffix is used as given, even when empty.
                // Only a null suffix falls back to IndexStr or the empty string. Referenced
                // children without text inherit the parent's text.
                if (0 != (typ & 0x20) ) { // ReferenzQuestion
                    String [] names = info.Questions;
                    if (null == names) {
                        if (AppGlobals.isDebugCheckProperties)  {
                            System.out.println("Fehler in Properties: Question "+modname+" hat keine Questions");
                        }
                        return null;
                    }
                    if (null!=identSuffix) tmp = identSuffix;
                    else {
                        tmp = info.IndexStr();
                        if (null == tmp) tmp = "";
                    }
                    for (int i=0; i<names.length; i++) {
                        Question child = getExistingQuestion(names[i], tmp);
                        if (null == child) {
                            child = createQuestion(names[i], tmp);
                        }
                        if (null != child) {
                            String text = child.getText(); // nicht überschreiben
                            if (null == text) {
                                text = quest.getText(); // sonst text von quest
                            }
                            child.setText(text);
                            ((ReferenzQuestion)quest).addRefQuestion(child);
                        }
                    } // for (int i=0; i<names.length; i++)
                }
            } // MultiQuestion or Question
            // Answers are set up only for a question that holds none yet; a question that already
            // has answers is left as it is.
            if (null != quest) { // WithPossAnswer ?
                String[] names = info.Answers;
                if (null != names) { // create Antworten
                    if (0 == quest.getAnswerCount()) {
                        Answer defAnsw = null;
                        // A PoolQuestion offers the pool's elements as its answers. An element
                        // that is a question contributes its current answer, and null answers are
                        // skipped. The pool is chosen with the same 0x1000 suffix rule as above,
                        // here applied to identSuffix, and names[0] becomes the answer module
                        // name.
                        if (quest instanceof PoolQuestion){
                            String nameModul = ((PoolEntry)quest).getPoolName();
                            Pool pool = null;
                            if ((0 != (typ & 0x1000) )
                            && (null!=identSuffix) && (0<identSuffix.length()) ) {
                                int index=identSuffix.lastIndexOf("_");
                                if (-1!=index) {
                                    pool = getPool(nameModul, identSuffix.substring(index+1));
                                }
                                else {
                                    pool = getPool(nameModul, identSuffix);
                                }
                            }
                            else {
                                pool=getPool(nameModul);
                            }
                            if (null == pool) {
                                if (AppGlobals.isDebugMode)  {
                                    System.out.println("Fehler in createQuestion: "+modname+" hat keinen Pool");
                                }
                                return null;
                            }
                            if ( 0 == (info.Typ & 0x200)) {
                                pool.addListDataListener((ListDataListener)quest);
                            }
                            ((PoolQuestion)quest).setAnswerModulName(names[0]);
                            int len = pool.size();
                            for (int i=0; i<len; i++) {
                                Object o = pool.elementAt(i);
                                if (o instanceof Question) {
                                    // bei Fragen deren Antwort nehmen
                                    o=((Question)o).getAnswer();
                                }
                                if (null != o) {
                                    quest.addAnswer((Answer)o);
                                }
                            } // for i
                        }
                        else {
                            // Other questions reuse the shared static answer of each listed
                            // template or create it, and remember the one named by DefAnswer. Each
                            // answer is offered to addAnswerInList, which keeps only answers of
                            // type 0.
                            for (int i=0; i<names.length; i++) {
                                Answer answ = getExistingAnswer(names[i]);
                                if (null == answ) {
                                    answ = createAnswer(names[i]);
                                }
                                if (null != answ) {
                                    quest.addAnswer(answ);
                                    String defAns = info.DefAnswer;
                                    if ((null != defAns) &&
                                        defAns.equals(names[i])) {
                                        defAnsw = answ;
                                    }
                                    addAnswerInList(answ);
                                }
                            } // for (int i=0; i<names.length; i++)
                        }
                        // hole Default Antwort wenn nicht in Question.Answers
                        if (null == defAnsw && null != info.DefAnswer) {
                            defAnsw = getExistingAnswer(info.DefAnswer);
                            if (null == defAnsw) {
                                defAnsw = createAnswer(info.DefAnswer);
                            }
                            if (null != defAnsw) {
                                quest.insertAnswerAt(defAnsw, 0);
                                addAnswerInList(defAnsw);
                            }
                        }
                        if (null != defAnsw) {
                            quest.setDefaultAnswer(defAnsw);
                        }
                        // With exactly one template name, the first answer is selected. When a
                        // default answer was inserted at position 0 above, that default is the one
                        // selected.
                        if (names.length == 1) {
                            Enumeration e = quest.answers();
                            if (e.hasMoreElements()) {
                                quest.setAnswer((Answer) e.nextElement());
                            }
                        }
                    } // if (0 == quest.getAnswerCount())
                }
            } // WithPossAnswer
        } // if ((null != info._Class) .. else ..
        return quest;
    }

    /**
     * Factory-Methode liefert ein CreateQuestionInterface-Object
     * der Klasse *.Class
     * @param className Name der Class
     * @return CreateQuestionInterface
     */
    public CreateQuestionInterface getQuestCreationClass(Class className) {
        // Helper objects are cached in creatorClasses and matched by exact class name, so each
        // class is instantiated once per knowledge base and receives this base through
        // setKnowledgeBase. getCopyQuestClass and getSetCLIPQuestsClass use the same Vector, so a
        // class implementing several of the interfaces shares a single instance.
        CreateQuestionInterface qci=null;
        String name = className.getName();
        if (null==creatorClasses) {
            creatorClasses=new Vector();
        }
        Enumeration e = creatorClasses.elements();
        while (e.hasMoreElements() && null==qci) {
            Object o = e.nextElement();
            if (name.equals(o.getClass().getName())) {
                qci=(CreateQuestionInterface)o;
            }
        }
        // When no cached instance matches, the class is instantiated. On failure nothing is
        // cached, the error is printed and null is returned, so the next call tries again.
        if (null==qci) {
            try {
                qci=(CreateQuestionInterface)className.newInstance();
                qci.setKnowledgeBase(this);
                creatorClasses.addElement(qci);
            }
            catch (InstantiationException pe) {
                System.out.println("CreateQuestionInterface-Klasse konnte nicht instantiert werden "+pe);
            }
            catch (IllegalAccessException ae) {
                System.out.println("CreateQuestionInterface-Klasse konnte nicht zugegriffen werden "+ae);
            }
        }
        return qci;
    }

    /**
     * Factory-Methode liefert ein CopyQuestionInterface-Object
     * der Klasse *.CopyClass
     * @param className Name der Class
     * @return CopyQuestionInterface
     */
    public CopyQuestionInterface getCopyQuestClass(Class className) {
        // Same lookup-or-create scheme as getQuestCreationClass, sharing its cache, for the class
        // named in a template's CopyClass.
        CopyQuestionInterface cqi=null;
        String name = className.getName();
        if (null==creatorClasses) {
            creatorClasses=new Vector();
        }
        Enumeration e = creatorClasses.elements();
        while (e.hasMoreElements() && null==cqi) {
            Object o = e.nextElement();
            if (name.equals(o.getClass().getName())) {
                cqi=(CopyQuestionInterface)o;
            }
        }
        if (null==cqi) {
            try {
                cqi=(CopyQuestionInterface)className.newInstance();
                cqi.setKnowledgeBase(this);
                creatorClasses.addElement(cqi);
            }
            catch (InstantiationException pe) {
                System.out.println("CopyQuestionInterface-Klasse konnte nicht instantiert werden "+pe);
            }
            catch (IllegalAccessException ae) {
                System.out.println("CopyQuestionInterface-Klasse konnte nicht zugegriffen werden "+ae);
            }
        }
        return cqi;
    }

    /**
     * Factory-Methode liefert ein SetCLIPQuestionInterface-Object
     * der Klasse *.SetCLIPClass
     * @param className Name der Class
     * @return SetCLIPQuestionInterface
     */
    public SetCLIPQuestionInterface getSetCLIPQuestsClass(Class className) {
        // Same lookup-or-create scheme again, for the class named in SetCLIPClass.
        SetCLIPQuestionInterface sclipqi=null;
        String name = className.getName();
        if (null==creatorClasses) {
            creatorClasses=new Vector();
        }
        Enumeration e = creatorClasses.elements();
        while (e.hasMoreElements() && null==sclipqi) {
            Object o = e.nextElement();
            if (name.equals(o.getClass().getName())) {
                sclipqi=(SetCLIPQuestionInterface)o;
            }
        }
        if (null==sclipqi) {
            try {
                sclipqi=(SetCLIPQuestionInterface)className.newInstance();
                sclipqi.setKnowledgeBase(this);
                creatorClasses.addElement(sclipqi);
            }
            catch (InstantiationException pe) {
                System.out.println("SetCLIPQuestionInterface-Klasse konnte nicht instantiert werden "+pe);
            }
            catch (IllegalAccessException ae) {
                System.out.println("SetCLIPQuestionInterface-Klasse konnte nicht zugegriffen werden "+ae);
            }
        }
        return sclipqi;
    }


    /**
     * erzeugt eine untergeordnete Listenfrage mit allen
     * DB Objekten (z.B. Antworten) unter Berücksichtigung der Abhängigkeiten
     * @param createdModul Question
     * @return Question
     * @exception  LocalizedException  aufgetreten, wenn die Liste nicht ganz eingeladen
     */
    public Question createSubQuestion(Question createdModul) throws LocalizedException {
        Question quest = null;
        // Builds the next entry for a ListQuestion and checks whether its pool would accept it.
        // Inserting the entry into the list, the pool and the question table is left to
        // addSubQuestion or insertSubQuestionAt.
        ElementInfo info = createdModul.getInfo();
        if (null==info) {
            if (AppGlobals.isDebugCheckProperties)  {
                System.out.println("Fehler in Properties: Question "+createdModul.getModulName()+" hat kein ElementInfo");
            }
            return null;
        }
        if (null!=info._Class) {
            CreateQuestionInterface cq = getQuestCreationClass(info._Class);
            if (null != cq) {
                return cq.createSubQuestion(createdModul);
            }
            if (AppGlobals.isDebugMode){
                System.out.println("Fehler in createSubQuestion: Question "+createdModul.getModulName()+
                                   ": Class nicht ladbar");
            }
            return null;
        }
        if (!(createdModul instanceof ListQuestion)) {
            if (AppGlobals.isDebugMode) {
                System.out.println("Fehler in createSubQuestion: Question "+createdModul.getModulName()+
                                   ": ist keine ListQuestion");
            }
            return null;
        }
        ListQuestion listQuest = (ListQuestion)createdModul;
        // Returns null once the list holds its maximum number of entries.
        if (listQuest.getQuestionCount() >= listQuest.getMaxNumElements()) {
            return null;
        }
        // The new entry's suffix is the list prefix plus the next index: prefix "2" and last index
        // 4 give "2_5", and with no prefix the suffix is "5".
        int index = listQuest.getLastIndex()+1;
        String identsatz = listQuest.getListQuestIdentNamePrefix();
        StrBuf.setLength(0);
        if (null!=identsatz && 0 < identsatz.length()) {
            StrBuf.append(identsatz);
            StrBuf.append("_");
        }
        StrBuf.append(index);
        quest = createSubQuestion(info.PoolModul, StrBuf.toString());
        if (null != quest) {
            Pool pool = listQuest.getPool();
            info = pool.getInfo();
            if (null == info) {
                if (AppGlobals.isDebugCheckProperties) {
                    System.out.println("Fehler in Properties: PoolQuestion "+pool.getModulName()+" hat kein ElementInfo");
                }
                return null;
            }
            BaseDBElement ele = null;
            // For a pool that is not a ParentPool, the element tested against the pool is found
            // inside the new question by the pool's element template PoolModul. A ParentPool is
            // never checked here.
            if ( !(pool instanceof ParentPool))
                ele = getSubElement(quest, info.PoolModul);
            Answer ans = null;
            if (null != ele) {
                if (ele instanceof Question) {
                    ans = ((Question)ele).getAnswer();
                } else {
                    if (ele instanceof Answer)
                        ans = (Answer)ele;
                }
            }
            if (null!=ans) {
                // If the pool rejects the element and it is a question with several answers, each
                // answer is selected in turn until one is accepted. The entry keeps that answer,
                // or is discarded (null is returned) when no answer fits.
                boolean ok = (pool.checkElementToAdd(ele));
                if (!ok) {
                    if (ele instanceof Question && 1<((Question)ele).getAnswerCount()) {
                        Enumeration e = ((Question)ele).answers();
                        while (e.hasMoreElements() && !ok) {
                            ans=(Answer)e.nextElement();
                            ((Question)ele).setAnswer(ans);
                            ok = (pool.checkElementToAdd(ele));
                        }
                    }
                    if (!ok) {
                        if (AppGlobals.isDebugMode) {
                            System.out.println("createSubQuestion: cannot set Question or Answer "+ele.getModulName()+" "+ele.getText());
                        }
                        quest=null;
                    }
                }
            }
        }
        return quest;
    }


    /**
     * erzeugt eine passende Frage zum Template
     * @param  modname            Template
     * @return Frage
     */
    public Question createSubQuestion(String modname, String identSuffix) throws LocalizedException {
        Question quest = null;
        Question child = null;
        ElementInfo info = getInfo(modname);
        if (null == info) {
            if (AppGlobals.isDebugCheckProperties)  {
                System.out.println("Fehler in Properties: Question "+modname+" hat kein ElementInfo");
            }
            return null;
        }
        // Builds one list entry from a template: every template in Questions is fetched, or
        // created, with the same suffix.
        if (null!=info._Class) {
            CreateQuestionInterface q = getQuestCreationClass(info._Class);
            if (null != q) {
                quest = q.createSubQuestion(modname, identSuffix);
                return quest;
            }
            if (AppGlobals.isDebugMode){
                System.out.println("Fehler in createSubQuestion: Question "+modname+": Class nicht ladbar");
            }
            return null;
        }
        String names[] = info.Questions;
        if (null == names) {
            if (AppGlobals.isDebugCheckProperties) {
                System.out.println("Fehler in Properties: Question "+modname+" hat keine SubQuestions");
            }
            return null;
        }

        ElementInfo cinfo=null;
        Question container=null;
        // In debug mode, the elapsed time and the growth of elemKey are reported, and only when
        // the call actually created objects.
        long startMillis=0;
        int startKey=0;
        if (AppGlobals.isDebugMode) {
            startMillis = System.currentTimeMillis();
            startKey = elemKey;
        }
        // More than one template gives a container MultiQuestion holding all children, built from
        // a clone of the info with 0x200 and the name "<modname>Container". With one template the
        // child is returned directly, which is null when it could not be built.
        if (names.length > 1) { // ListContainer
            cinfo = (ElementInfo) info.clone();
            ElementInfo.initAdresses(cinfo);
            cinfo.Typ |= 0x200;
            StrBuf.setLength(0);
            StrBuf.append(modname);
            StrBuf.append("Container");
            cinfo.modname = StrBuf.toString();
            container = new MultiQuestion(this, cinfo);
            container.setElementKey(createElementKey(modname));
        }
        for (int j=0; j<names.length; j++) {
            child = getExistingQuestion(names[j], identSuffix);
            if (null == child) {
                child=createQuestion(names[j], identSuffix);
            }
            if (null != child) {
                if (null != container) {
                    ((MultiQuestion)container).addQuestion(child);
                }
            }
        }
        if (null != container) {
            quest = container;
        } else {
            quest = child;
        }
        if (AppGlobals.isDebugMode) {
            long endMillis = System.currentTimeMillis();
            // nur wenn Objekte angelegt wurden
            if (elemKey!=startKey) {
                System.out.println(""+(elemKey-startKey)+" DB-Objekte in "+(endMillis-startMillis)+
                    " ms");
            }
        }
        return quest;
    }

    /**
     * fügt die addFrage der FragenListe hinzu
     * @param  addFrage           hinzugefügte Frage
     * @return true, wenn hinzugefügt
     * @exception  LocalizedException  aufgetreten, wenn der Pool diese Frage ablehnt
     */
    public boolean addSubQuestion(Question addFrage, Question parQuestion) throws LocalizedException {
        boolean erg = false;
        MultiQuestion listQuest = null;
        // With a ReferenzQuestion parent, the question is simply added as a reference and
        // registered; no pool is involved.
        if (parQuestion instanceof ReferenzQuestion) {
            ((ReferenzQuestion)parQuestion).addRefQuestion(addFrage);
            erg=true;
            addQuestionInList(addFrage);
            return erg;
        } else
        if (parQuestion instanceof MultiQuestion) {
            listQuest = (MultiQuestion)parQuestion;
            listQuest.addQuestion(addFrage);
            erg=true;
            addQuestionInList(addFrage);
            // For a ListQuestion, the matching element of the new question is added to the pool;
            // if the question has no such element, erg stays true. If the pool refuses the
            // element, the addition to the table and the list is undone and an exception is
            // thrown. It is CollisionElementException when the pool's element type has 0x2000,
            // otherwise DuplicateElementException, carrying the answer text when there is one.
            if (listQuest instanceof ListQuestion) {
                Pool pool = ((ListQuestion)listQuest).getPool();
                BaseDBElement ele = null;
                if (!(pool instanceof ParentPool))
                    ele = getSubElement(addFrage, pool.getInfo().PoolModul);
                if (null != ele) {
                    erg &= (pool.addElement(ele));
                }
                if (!erg) {
                    removeQuestionFromList(addFrage);
                    listQuest.removeQuestion(addFrage);
                    if (AppGlobals.isDebugMode) {
                        System.out.println("addSubQuestion: cannot add Question "+addFrage.getModulName()+" "+addFrage.getText());
                    }
                    Answer ans = null;
                    if (ele instanceof Question) {
                        ans = ((Question)ele).getAnswer();
                    } else {
                        if (ele instanceof Answer)
                            ans = (Answer)ele;
                    }
                    if (null!=ans) {
                        String inhalt = ans.toString();
                        if (0x2000 == (pool.getElementType()&0x2000)) {
                            throw new CollisionElementException(inhalt);
                        } else {
                            throw new DuplicateElementException(inhalt);
                        }
                    } else {
                        throw new DuplicateElementException();
                    }
                }
            }
        }
        else {
            // Parents that are neither a ReferenzQuestion nor a MultiQuestion are refused without
            // any change.
            return false;
        }
        if (AppGlobals.isDebugMode) {
            System.out.println("Anzahl DB-Objekte: "+elemKey);
        }
        return erg;
    }

    /**
     * fügt die addFrage der FragenListe hinzu
     * @param  addFrage           hinzugefügte Frage
     * @return true, wenn hinzugefügt
     * @exception  LocalizedException  aufgetreten, wenn der Pool diese Frage ablehnt
     */
    public boolean insertSubQuestionAt(Question addFrage, Question parQuestion, int index) throws LocalizedException,
                                                                                        ArrayIndexOutOfBoundsException {
        boolean erg = false;
        MultiQuestion listQuest = null;
        if (parQuestion instanceof MultiQuestion) {
            listQuest = (MultiQuestion)parQuestion;
            // Works like addSubQuestion but inserts at index, both in the list and in the pool, so
            // list and pool positions must match. A ReferenzQuestion parent is not handled and
            // gives false. If insertQuestionAt throws, nothing has been registered yet.
            listQuest.insertQuestionAt(addFrage, index);
            erg=true;
            addQuestionInList(addFrage);
            if (listQuest instanceof ListQuestion) {
                Pool pool = ((ListQuestion)listQuest).getPool();
                BaseDBElement ele = null;
                if (!(pool instanceof ParentPool))
                    ele = getSubElement(addFrage, pool.getInfo().PoolModul);
                if (null != ele) {
                    erg &= (pool.insertElementAt(ele, index));
                }
                if (!erg) {
                    removeQuestionFromList(addFrage);
                    listQuest.removeQuestion(addFrage);
                    if (AppGlobals.isDebugMode) {
                        System.out.println("insertSubQuestion: cannot add Question "+addFrage.getModulName()+" "+addFrage.getText());
                    }
                    Answer ans = null;
                    if (ele instanceof Question) {
                        ans = ((Question)ele).getAnswer();
                    } else {
                        if (ele instanceof Answer)
                            ans = (Answer)ele;
                    }
                    if (null!=ans) {
                        String inhalt = ans.toString();
                        if (0x2000 == (pool.getElementType()&0x2000)) {
                            throw new CollisionElementException(inhalt);
                        } else {
                            throw new DuplicateElementException(inhalt);
                        }
                    } else {
                        throw new DuplicateElementException();
                    }
                }
            }
        }
        else {
            return false;
        }
        if (AppGlobals.isDebugMode) {
            System.out.println("Anzahl DB-Objekte: "+elemKey);
        }
        return erg;
    }

   /**
     * überprüft die Frage rekursiv mit allen Unterfragen;
     * bei Listenfragen wird geprüft, ob die zugehörigen Poolelemente gültig sind
     * @return                    true, wenn alles passt
     * @exception  LocalizedException  aufgetreten, wenn ein Poolelement ungültig ist
     */
    public boolean saveQuestion(Question question) throws LocalizedException {
        // Checks list entries before saving: for a ListQuestion, its own entries; for a
        // MultiListQuestion, the list question at the index of the current answer.
        boolean allesOK = true;
        if (allesOK &&
            ( question instanceof ListQuestion || question instanceof MultiListQuestion)) {
            ListQuestion listQuest = null;
            if (question instanceof ListQuestion) {
                listQuest = (ListQuestion)question;
            } else {
                int i = question.indexOfAnswer(question.getAnswer());
                Question q = ((MultiListQuestion)question).getListQuestionAt(i);
                if (q instanceof ListQuestion) {
                    listQuest = (ListQuestion)q;
                }
            }
            if (null!=listQuest) {
                Pool pool = listQuest.getPool();
                ElementInfo info = pool.getInfo();
                if (null == info) {
                    if (AppGlobals.isDebugCheckProperties) {
                        System.out.println("Fehler in Properties: PoolQuestion "+pool.getModulName()+" hat kein ElementInfo");
                    }
                    // A pool without info ends the check with true, and the recursive check of
                    // children is skipped.
                    return allesOK;
                }
                Question quest = null;
                BaseDBElement ele = null;
                Answer ans = null;
                // Each entry must provide an answer element that the pool reports as valid; for a
                // ReferenzQuestion this is its first answer. An invalid element throws the
                // collision or duplicate exception. An entry with no such answer stops the loop
                // and makes the result false.
                for (Enumeration e = listQuest.questions(); e.hasMoreElements() && allesOK;) {
                    quest = (Question)e.nextElement();
                    allesOK = false;
                    ele=null;
                    if (!(pool instanceof ParentPool))
                        ele = getSubElement(quest, info.PoolModul);
                    ans=null;
                    if (null!=ele) {
                        if (ele instanceof ReferenzQuestion) {
                            ans = ((Question)ele).getAnswerAt(0);
                        } else
                        if (ele instanceof Question) {
                            ans = ((Question)ele).getAnswer();
                        } else
                        if (ele instanceof Answer) {
                            ans = (Answer)ele;
                        }
                    }
                    if (null!=ans) {
                        boolean ok = (pool.checkIsElementValid(ele));
                        if (ok) {
                            allesOK = true;
                        }
                        else {
                            String inhalt = ans.toString();
                            if (0x2000 == (pool.getElementType()&0x2000)) {
                                throw new CollisionElementException(inhalt);
                            } else {
                                throw new DuplicateElementException(inhalt);
                            }
                        }
                    }
                }
            }
        }

        // Afterwards every child or referenced question is checked recursively, stopping at the
        // first false.
        if (allesOK &&
            (question instanceof MultiQuestion || question instanceof ReferenzQuestion)) {
            Enumeration e = null;
            if (question instanceof ReferenzQuestion) e=((ReferenzQuestion)question).refQuestions();
            else e=((MultiQuestion) question).questions();
            while (e.hasMoreElements() && allesOK) {
                allesOK = saveQuestion((Question)e.nextElement());
            }
        }
        return allesOK;
    }

    /**
     * kopiert die in der Kopierliste genannten Fragen von sourceQuest auf addFrage
     * @param  sourceQuest Fragevorlage
     * @return                      kopiert oder nicht
     * @exception  LocalizedException  aufgetreten, wenn Frage nicht hinzugefügt werden konnte
     */
    public boolean copySubQuestion(Question parQuestion, Question sourceQuest, Question addFrage) throws LocalizedException {
        boolean result = false;

        ElementInfo info = parQuestion.getInfo();
        // A CopyClass on the parent's template takes over the copy entirely.
        if (null!=info.CopyClass) {
            CopyQuestionInterface cq = getCopyQuestClass(info.CopyClass);
            if (null != cq) {
                return cq.copySubQuestion(parQuestion, sourceQuest, addFrage);
            }
            if (AppGlobals.isDebugMode){
                System.out.println("Fehler in copySubQuestion: Question "+parQuestion.getModulName()+
                                   ": Class nicht ladbar");
            }
            return false;
        }

        // For a PoolMultiQuestion, the string "<parent module>_CopyList" names the templates to
        // copy. Each name is looked up without a suffix, then with the source index as suffix.
        // When the latter exists and so does its counterpart at the target index, one is copied
        // onto the other. Otherwise the found question, or the one getQuestion returns (creating
        // it and making it current), is searched by machenRekursion.
        if (parQuestion instanceof PoolMultiQuestion) {
            PoolMultiQuestion parentQuest = (PoolMultiQuestion)parQuestion;
            result = true;
            Question quest = null;
            String nameModul = parentQuest.getPoolName();
            // The module name of the first child serves as a marker: copyQuest skips any question
            // with that module name, ignoring case.
            String identSatzAddFrage = parentQuest.getQuestionAt(0).getModulName();
            // The source and target positions are the two questions' indices among the parent's
            // children, and they serve as the suffixes for the lookups below, for example
            // "Phone_0" and "Phone_3".
            int addIndex=parentQuest.indexOfQuestion(addFrage);
            int sourceIndex=parentQuest.indexOfQuestion(sourceQuest);
            // nun in Kopieliste sameMatch lesen
            String query = parQuestion.getModulName()+"_CopyList";
            // A missing copy list leaves the result true without copying anything. A parent that
            // is not a PoolMultiQuestion gives false.
            String sameMatch = getString( query );
            if (null != sameMatch) {
                String [] sameNames = ResUtil.tokenize(sameMatch);
                for (int i=0; i<sameNames.length; i++) {
                    // finde passende Frage mit ModulNamen des sameNames
                    Question targetQuest = null;
                    quest = getExistingQuestion(sameNames[i], null);
                    if (null==quest) {
                        // teste, ob passende Frage unter den Quell-Fragen liegt
                        quest = getExistingQuestion(sameNames[i], ""+sourceIndex);
                        if (null!=quest) {
                            targetQuest=getExistingQuestion(sameNames[i], ""+addIndex);
                        }
                        else {
                            // noch nicht in List angelegt
                            quest = getQuestion(sameNames[i]);
                        }
                    } // if (null==quest)
                    if (null != quest) {
                        if (null!=targetQuest) {
                            result &= copyQuest(quest, targetQuest, identSatzAddFrage);
                        }
                        else {
                            result &= machenRekursion(quest, nameModul, sourceIndex, addIndex, identSatzAddFrage);
                        }
                    } // if (null != quest)
                } // for (int i=0; i<sameNames.length; i++)
            } // if (null != sameMatch)
        }
        return result;
    }


    /**
     * setze Clip bei passendem PoolMultiQuestion
     * @param  parQuestion Fragevorlage
     * @param  sourceQuest Fragevorlage
     * @param  addFrage    hinzugefügte Frage
     * @return             kopiert oder nicht
     * @exception  LocalizedException  aufgetreten, wenn Frage nicht hinzugefügt werden konnte
     */
    public boolean setClipQuestion(Question parQuestion, Question sourceQuest, Question addFrage) throws LocalizedException {
        boolean result = false;

        ElementInfo info = parQuestion.getInfo();
        // Only delegates to the SetCLIPClass helper. Without one, the result is false and nothing
        // changes.
        if (null!=info.SetCLIPClass) {
            SetCLIPQuestionInterface cq = getSetCLIPQuestsClass(info.SetCLIPClass);
            if (null != cq) {
                return cq.setClipQuestion(parQuestion, sourceQuest, addFrage);
            }
            if (AppGlobals.isDebugMode){
                System.out.println("Fehler in setClipQuestion: Question "+parQuestion.getModulName()+
                                   ": Class nicht ladbar");
            }
            return false;
        }
        return result;
    }


    /**
     * Searches the tree for MultiQuestions bound to the pool nameModul. In each one found, the
     * child at sourceIndex is copied onto the child at addIndex, and that branch is not searched
     * further; other MultiQuestions are descended into. The result is the AND of all copies, and
     * true when nothing matched.
     */
    private boolean machenRekursion(Question quest, String nameModul, int sourceIndex, int addIndex,
                    String identSatzAddFrage)
                    throws LocalizedException {
        boolean result = false;
        if (null!=quest) {
            boolean isPassend = false;
            result = true;
            if (quest instanceof PoolEntry) {
                if ( ((PoolEntry)quest).getPoolName().equals(nameModul) ) {
                    if (quest instanceof MultiQuestion) {
                        isPassend = true;
                        // Frage am Quellindex auf Frage am Zielindex kopieren
                        result = copyQuest(((MultiQuestion) quest).getQuestionAt(sourceIndex),
                                           ((MultiQuestion) quest).getQuestionAt(addIndex),
                                           identSatzAddFrage);
                    }
                }
            }
            if (quest instanceof MultiQuestion && !isPassend) {
                for (Enumeration e2 = ( (MultiQuestion) quest).questions(); e2.hasMoreElements(); ) {
                    result &= machenRekursion( (Question)e2.nextElement(), nameModul, sourceIndex, addIndex,
                                              identSatzAddFrage);
                }
            }
        } // if (null != quest)
        return result;
    }

    /**
     * kopiere Frage quest auf matchQuest
     * @param  quest         zu kopierende Frage
     * @param  matchQuest    passende Frage
     * @param  identSatzAddFrage Namenssatz
     * @return               wahr wenn kopiert
     * @exception  LocalizedException  aufgetreten, wenn keine Kopie möglich ist
     */
    public boolean copyQuest(Question quest, Question matchQuest, String identSatzAddFrage)
            throws LocalizedException {
        return copyQuest(quest, matchQuest, identSatzAddFrage, false);
    }

    /**
     * kopiere Frage quest auf matchQuest bis Tiefe (nicht String)
     * @param  quest           zu kopierende Frage
     * @param  matchQuest      passende Frage
     * @param  identSatzAddFrage Namenssatz
     * @param isFullCopy       Tiefe (auch ReferenzQuestion)
     * @return                 wahr wenn kopiert
     * @exception  LocalizedException  aufgetreten, wenn keine Kopie möglich ist
     */
    public boolean copyQuest(Question quest, Question matchQuest, String identSatzAddFrage,
                            boolean isFullCopy)
            throws LocalizedException {
        boolean result = false;
        // Questions whose module name equals the marker, ignoring case, are skipped, and so are
        // ReferenzQuestions unless isFullCopy is set. A skipped question counts as success.
        if (!quest.getModulName().equalsIgnoreCase(identSatzAddFrage) &&
            (isFullCopy || !(quest instanceof ReferenzQuestion))
            ) {
            if (null != quest && null != matchQuest) {
                result = true;
                Answer answ = quest.getAnswer();
                if (null != answ) {
                    // With several answers, or for a PoolQuestion, the target selects its answer
                    // at the source's answer index, so both must list their answers in the same
                    // order. Otherwise the single answer's value is copied according to its type:
                    // boolean, image, byte array, or the text for all other types.
                    if (quest.getAnswerCount() > 1 || quest instanceof PoolQuestion) {
                        // Antworten ungleich passend im Listen oder Poolfall
                        matchQuest.setAnswer( matchQuest.getAnswerAt(quest.indexOfAnswer(answ)) );
                    } else {
                        // gleiche Antworten
                        Answer answ2 = matchQuest.getAnswer();
                        if (answ instanceof BoolAnswer) {
                            ( (BoolAnswer) answ2).setValue( ( (BoolAnswer) answ).getValue());
                        } else if (answ instanceof ImageAnswer) {
                            ( (ImageAnswer) answ2).setImage( ( (ImageAnswer) answ).getImage());
                        } else if (answ instanceof ByteArrayAnswer) {
                            ( (ByteArrayAnswer) answ2).setValue( ( (ByteArrayAnswer) answ).getValue());
                        } else
                        answ2.setText(answ.getText());
                    }
                }
                // Children are paired by position, so the source and the target need the same
                // structure.
                if (quest instanceof MultiQuestion) {
                    int anzQuest = ( (MultiQuestion) quest).getQuestionCount();
                    for (int i = 0; i < anzQuest; i++) {
                        result &= copyQuest( ( (MultiQuestion) quest).getQuestionAt(i),
                                            ( (MultiQuestion) matchQuest).getQuestionAt(i),
                                            identSatzAddFrage, isFullCopy);
                    }
                }
                else if (quest instanceof ReferenzQuestion) {
                    int anzQuest = ( (ReferenzQuestion) quest).getRefQuestionCount();
                    for (int i = 0; i < anzQuest; i++) {
                        result &= copyQuest( ( (ReferenzQuestion) quest).getRefQuestionAt(i),
                                            ( (ReferenzQuestion) matchQuest).getRefQuestionAt(i),
                                            identSatzAddFrage, isFullCopy);
                    }
                }
            }
        } else {
            if (AppGlobals.isDebugMode)
                System.out.println("nicht Kopiert sourceQuest Name = " + quest.getModulName());
            result = true;
        }
        return result;
    }

    /**
     * löscht die angegebene Frage mit Abhängigkeiten in allen Elementen
     * @param  remFrage         gelöschte Frage
     * @return                  true, wenn löschbar
     */
    public boolean removeSubQuestion(Question remFrage, Question parQuestion) {
        MultiQuestion listQuest = null;
        if (parQuestion instanceof ReferenzQuestion) {
            // A ReferenzQuestion parent just drops the reference. The question table and the pools
            // are left unchanged in that case.
            return ((ReferenzQuestion)parQuestion).removeRefQuestion(remFrage);
        } else
        if (parQuestion instanceof MultiQuestion) {
            listQuest = (MultiQuestion)parQuestion;
            boolean erg = listQuest.removeQuestion(remFrage);
            if (listQuest instanceof MultiListQuestion) {
                // A MultiListQuestion also keeps its list questions in listQuestions, so removal
                // from either counts as success. Removing the parent itself always reports
                // success.
                erg |= (((MultiListQuestion)listQuest).listQuestions.removeElement(remFrage));
            }
            if (parQuestion==remFrage) erg=true;
            if (AppGlobals.isDebugMode) System.out.println("removeSubQuestion( "+remFrage.getIdentName()+")");
            // The removed question and its descendants leave the question table. For a
            // ListQuestion, the matching element also leaves the pool, and a pool refusal turns
            // the result false even though the list removal has already happened.
            removeQuestionFromList(remFrage);
            if (listQuest instanceof ListQuestion) {
                Pool pool = ((ListQuestion)listQuest).getPool();
                BaseDBElement ele = null;
                if (!(pool instanceof ParentPool))
                    ele = getSubElement(remFrage, pool.getInfo().PoolModul);
                if (null != ele) {
                    erg &= (pool.removeElement(ele));
                }
            }
            return erg;
        }
        return false;
    }

    /**
     * löscht MultiListQuestion die angegebene Frage mit Abhängigkeiten in allen Elementen
     * oder
     * eine Frage an index
     * @param  parQuestion      ListQuestion oder MultiQuestion
     * @param  index            Indexposition der Frage in der Liste
     * @return true, wenn löschbar
     */
    public boolean removeSubQuestionAt(Question parQuestion, int index)
                                                     throws ArrayIndexOutOfBoundsException {
        MultiQuestion entryQuest = null;
        Question q = null;
        if (parQuestion instanceof MultiQuestion) {
            entryQuest = (MultiQuestion)parQuestion;
            q = null;
            if (parQuestion instanceof MultiListQuestion) {
                // For a MultiListQuestion the index counts entries in listQuestions; otherwise it
                // counts child questions.
                q = (Question)((MultiListQuestion)parQuestion).listQuestions.elementAt(index);
            } else {
                q = entryQuest.getQuestionAt(index);
            }
            return removeSubQuestion(q, parQuestion);
        }
        return false;
    }

    /**
     *  Der IdentSatz für den Identname wird veraendert,Die Substring werden ersetzt
     */
    public void changeIdentName(Question poolMultiQuest, String nameModul, String addmodName) {
        if (null == poolMultiQuest) {
            return;
        }
        String identsatz = poolMultiQuest.getModulName();
        String identName = poolMultiQuest.getIdentName();
        // Renames a subtree when an entry changes its suffix. Only ident names longer than the
        // module name are touched. If the part after the module name ends in nameModul, that
        // ending and the "_" before it are replaced by addmodName. For module "Addr", nameModul
        // "Pers" and addmodName "Firm", ident "Addr_0_Pers" becomes "Addr_0_Firm" and "Addr_Pers"
        // becomes "Addr_Firm".
        if (identsatz.length() < identName.length()) { // nur wenn Identifier hat
            String rest = identName.substring(identsatz.length());
            if (rest.endsWith(nameModul)) {
                // The old table entry is removed before renaming. If it belonged to a different
                // question, it is put back so that question's entry is kept.
                Question changePassendeQuest = (Question)questionList.remove(identName);
                // bei collision wieder zurueckpacken
                if (null!=changePassendeQuest && changePassendeQuest!=poolMultiQuest) {
                    questionList.put(changePassendeQuest.getIdentName(), changePassendeQuest);
                }
                rest = rest.substring(0, rest.length() - nameModul.length()-"_".length());
                StrBuf.setLength(0);
                StrBuf.append(identsatz);
                if (null!=rest && 0<rest.length()) StrBuf.append(rest);
                StrBuf.append("_");
                StrBuf.append(addmodName);
                poolMultiQuest.setIdentName(StrBuf.toString());
                // The renamed question is stored under its new name unless it is a container
                // (0x200). A question already stored under that name is replaced, which is
                // reported only in debug mode.
                if (0 == (poolMultiQuest.getInfo().Typ & 0x200) ){
                    changePassendeQuest = (Question)questionList.put(poolMultiQuest.getIdentName(), poolMultiQuest);
                    if (changePassendeQuest!=null && changePassendeQuest!=poolMultiQuest) {
                        if (AppGlobals.isDebugMode) {
                            System.out.println("questionList.put("+poolMultiQuest.getIdentName()+
                                ") remove old Quest: "+changePassendeQuest.getIdentName());
                        }
                    }
                }
            }
            else {
                // Without a matching ending, the name stays and the question is registered only if
                // its name is still free in the table.
                if (0 == (poolMultiQuest.getInfo().Typ & 0x200) ){
                    if ( !questionList.containsKey(identName) ) {
                        questionList.put(identName, poolMultiQuest);
                    }
                }
            } // else zu (rest.endsWith(nameModul))
        } // (identsatz.length() < identName.length())
        // Children of a PoolMultiQuestion carry their position, so both the search part and the
        // replacement part get "_i": the third child's "..._Pers_2" becomes "..._Firm_2". Children
        // of other multi-questions and reference questions are renamed with the same parts as
        // their parent.
        if (poolMultiQuest instanceof PoolMultiQuestion) {
            int i=0;
            for (Enumeration e=( (MultiQuestion) poolMultiQuest).questions(); e.hasMoreElements(); ) {
                changeIdentName( (Question) e.nextElement(),
                                nameModul+"_"+i, addmodName+"_"+i);
                        i++;
            }
        }
        else if (poolMultiQuest instanceof MultiQuestion) {
            for (Enumeration e=( (MultiQuestion) poolMultiQuest).questions(); e.hasMoreElements(); ) {
                changeIdentName( (Question) e.nextElement(),
                                nameModul, addmodName);
            }
        }
        else if (poolMultiQuest instanceof ReferenzQuestion) {
            for (Enumeration e=( (ReferenzQuestion) poolMultiQuest).refQuestions(); e.hasMoreElements(); ) {
                changeIdentName( (Question) e.nextElement(),
                                nameModul, addmodName);
            }
        }
    }

    /**
     * Frage die Liste hinzufügen mit ihren ModulNamen um sich einfacher
     * an Frage wieder zu erinnern
     * DB Objekte nutzen die Info um zu entscheiden ob sie in die Liste eingetragen werden.
     * Bedingt durch spätere Verwendung von Fragen in Pools (ListDataListener) sind
     * nicht immer alle Fragen mit ihrem Namen in der Liste; passende Listenfragen
     * übernehmen diesen Job
     * @param addedQuest Frage die hinzugefügt wird
     */
    private void addQuestionInList(Question addedQuest) {
        // Containers with 0x200 stay out of the table, but their children are still registered.
        // For any ident name, the first question registered stays.
        if (0 == (addedQuest.getInfo().Typ & 0x200) ){
            String identName = addedQuest.getIdentName();
            if (!questionList.containsKey(identName)) {
                questionList.put(identName, addedQuest);
            }
        }
        if (addedQuest instanceof MultiQuestion) {
            for (Enumeration e=( (MultiQuestion) addedQuest).questions(); e.hasMoreElements(); ) {
                addQuestionInList( (Question) e.nextElement());
            }
        }
        else if (addedQuest instanceof ReferenzQuestion) {
            for (Enumeration e=( (ReferenzQuestion) addedQuest).refQuestions(); e.hasMoreElements(); ) {
                addQuestionInList( (Question) e.nextElement());
            }
        }
    }

    /**
     * Frage aus der Liste holen mit ihren ModulNamen .
     * @param remQuest            Frage
     */
    private void removeQuestionFromList(Question remQuest) {
        // Removal is recursive: each child leaves the table, and list entries also lose their pool
        // element. For a MultiListQuestion, a child that is the current question is also removed
        // from the list question at the current answer's index.
        questionList.remove(remQuest.getIdentName());
        if (remQuest instanceof MultiQuestion) {
            Question q = null;
            Pool pool = null;
            String poolElemName = null;
            if (remQuest instanceof ListQuestion) {
                pool = ((ListQuestion)remQuest).getPool();
                if (null != pool) {
                    poolElemName=pool.getInfo().PoolModul;
                }
            }
            for (Enumeration e=( (MultiQuestion) remQuest).questions(); e.hasMoreElements(); ) {
                Question quest = (Question)e.nextElement();
                removeQuestionFromList(quest);
                if (null != pool && null != poolElemName) {
                    BaseDBElement ele = null;
                    ele = getSubElement(quest, poolElemName);
                    if (null != ele) {
                        pool.removeElement(ele);
                    }
                }
                if (remQuest instanceof MultiListQuestion) {
                    MultiListQuestion multiListQuest = (MultiListQuestion)remQuest;
                    if (multiListQuest.currQuest == quest) {
                        int i = multiListQuest.indexOfAnswer( multiListQuest.getAnswer() );
                        q = (Question)multiListQuest.listQuestions.elementAt(i);
                        if (q instanceof ListQuestion) {
                            removeSubQuestion(quest, q);
                        }
                    } else {
                        if (AppGlobals.isDebugMode)
                            System.out.println("MultiListQuest.removeQuestion(quest) quest != currQuest!");
                    }
                }
            }
        }
        // A question attached to a pool stops listening to it. With 0x1000, the pool is looked up
        // with the last "_" part of the ident name as suffix, so "Dev_1_3" gives "3". A
        // LocalizedException from getPool is turned into an InternalError.
        if (remQuest instanceof PoolEntry) {
            Pool pool = null;
            try {
                if ( 0 != (remQuest.getElementType()&0x1000) ) {
                    String tmpStr=null;
                    String identName=remQuest.getIdentName();
                    if (remQuest.getModulName().length() < identName.length()) {
                        int index=identName.lastIndexOf("_");
                        tmpStr = identName.substring(index+1);
                    }
                    pool=getPool(((PoolEntry)remQuest).getPoolName(), tmpStr);
                } else {
                    pool=getPool(((PoolEntry)remQuest).getPoolName());
                }
            } catch (LocalizedException lex) {
                throw new InternalError();
            }
            if (null!=pool) pool.removeListDataListener((ListDataListener)remQuest);
        }
        if (remQuest instanceof ReferenzQuestion) {
            for (Enumeration e=( (ReferenzQuestion) remQuest).refQuestions(); e.hasMoreElements(); ) {
                removeQuestionFromList( (Question) e.nextElement());
            }
        }
    }

    /**
     * existiert Frage ? gibt sie zurück;
     * @param  modNameSatz           modulname
     * @return                       die Frage
     */
    public Question getExistingQuestion(String modNameSatz, String identSuffix)
        throws LocalizedException {
        Question quest = null;
        // For a non-empty suffix the ident name is "modNameSatz_identSuffix", so "Addr" and "2"
        // give "Addr_2"; otherwise it is the bare name. Nothing is created here, and getInfo is
        // consulted only for the fallback below.
        String identName=modNameSatz;
        if (null!=identSuffix && 0<identSuffix.length()) {
            StrBuf.setLength(0);
            StrBuf.append(modNameSatz);
            StrBuf.append("_");
            StrBuf.append(identSuffix);
            identName=StrBuf.toString();
        }
        quest = (Question) questionList.get(identName);
        // IdentName
        if (null == quest) {
            // IdentName existiert nicht
            ElementInfo info = getInfo(modNameSatz);
            if (null != info) {
                // For templates with 0x20, a question stored under the bare template name is
                // returned when the suffixed one is missing.
                int typ = info.Typ;
            // Test, ob Frage uebergeordnet ist
                if (0 != (typ & 0x20)) {
                    //Frage ist uebergeordnet
                    quest = (Question) questionList.get(modNameSatz);
                }
            }
        }
        return quest;
    }

    /**
     * liefert Element mit modname, hat die Frage question eine Antwort,
     * die modname heißt, ist die Frage selber als Result passend
     * @param  question           Frage
     * @param  modname            Template
     * @return                    Frage oder Antwort (kann eine Kind-Antwort sein)
     */
    public BaseDBElement getSubElement(Question question, String modname) {
        BaseDBElement ele = null;
        // The search order is: the question itself if its module name equals modname; otherwise
        // the first of its answers with that name; otherwise depth-first through child questions
        // or, for a ReferenzQuestion with a non-null name, its references. With a null modname,
        // the first question reached that is not a MultiQuestion is returned.
        if (!question.getModulName().equals(modname)) {
            for (Enumeration e=question.answers(); e.hasMoreElements(); ) {
                ele=(BaseDBElement)e.nextElement();
                if (ele.getModulName().equals(modname)) {
                    break;
                }
                else ele=null;
            }
        }
        else ele=question;
        if (null==ele) {
            if ( question instanceof MultiQuestion ||
                ((question instanceof ReferenzQuestion) && null!=modname)) {
                Enumeration e = null;
                if (question instanceof ReferenzQuestion) {
                    e = ((ReferenzQuestion)question).refQuestions();
                } else {
                    e = ( (MultiQuestion)question).questions();
                }
                while (e.hasMoreElements()) {
                    if (null!=( ele=getSubElement( (Question)e.nextElement(), modname ))) {
                        break;
                    }
                }
            } else {
                // Frage und Modname sind unbekannt - aber passend
                if (null==modname) ele=question;
            }
        }
        return ele;
    }

    /**
     * liefert Beschreibung des Elements,
     * existiert nicht , dann null
     * @param  modname            Modulname
     * @return                    Beschreibung
     */
    protected AskElement getAskListEntry(String modname) {
        AskElement element = null;
        // Returns the first description whose tokenized module-name list contains modname exactly.
        // Returns null when none does or when no list has been set.
        if (null!=askList) {
            boolean found = false;
            for (Enumeration e=askList.elements(); e.hasMoreElements() && !found; ) {
                element = (AskElement)e.nextElement();
                String [] elemNames = ResUtil.tokenize(element.getModulNames());
                for (int i=0; i<elemNames.length && !found; i++) {
                    found = modname.equals(elemNames[i]);
                }
            }
            if (!found) element=null;
        }
        return element;
    }

    /**
     * liefert die aktuelle Frage
     * @return                    aktuelle Frage
     */
    public final Question getCurrentQuestion() {
        return currQuest;
    }

    /**
     * setzt aktuelle Frage Template auf definiertes Objekt
     * @param  question           aktuelle Frage
     * @return                    Erfolg
     */
    public boolean setCurrentQuestion(Question question) {
        // Hashtable.contains searches the stored values, so only a question registered in the
        // table can become current. The result is also true when the question was already current.
        if (questionList.contains(question)) {
            currQuest=question;
        }
        return (currQuest==question);
    }

    /**
     * liefert identifizierbares Frage; ist diese noch nicht vorhanden,
     * so wird sie mit evtl. Abhängigkeiten erzeugt
     * @param  modname            Namen des Templates
     * @return Question
     * @exception  LocalizedException  aufgetreten, wenn eine Fragenliste nicht ganz geladen
     */
    public Question getQuestion(String modname, String identSuffix) throws LocalizedException {
        Question quest = null;
        // Looks the question up first and creates it only if needed; a new question and its
        // registrable descendants then enter the table. In both cases the question is offered to
        // setCurrentQuestion, which accepts it only if it is in the table.
        quest = getExistingQuestion(modname, identSuffix);
        if (null == quest) {
            // Config existiert nicht
            long startMillis=0;
            int startKey=0;
            if (AppGlobals.isDebugMode) {
                startMillis = System.currentTimeMillis();
                startKey = elemKey;
            }
            quest = createQuestion(modname, identSuffix);
            if (null!=quest) addQuestionInList(quest);
            if (AppGlobals.isDebugMode) {
                long endMillis = System.currentTimeMillis();
                System.out.println("Anzahl DB-Objekte: "+elemKey);
                System.out.println(""+(elemKey-startKey)+" DB-Objekte in "+(endMillis-startMillis)+
                    " ms");
            }
        }
        if (null!=quest) setCurrentQuestion(quest);
        return quest;
    }

    /**
     * liefert identifizierbares Frage; ist diese noch nicht vorhanden,
     * so wird sie mit evtl. Abhängigkeiten erzeugt
     * @param  modname            Namen des Templates
     * @return Question
     * @exception  LocalizedException  aufgetreten, wenn eine Fragenliste nicht ganz geladen
     */
    public final Question getQuestion(String name) throws LocalizedException {
        String suffix=null;
        // Splits the name at its last "_". "Addr_2" asks for template "Addr" with suffix "2",
        // "A_B_3" asks for "A_B" with "3", and "A_B" alone asks for "A" with "B". A name without
        // "_" passes a null suffix.
        int index=name.lastIndexOf("_");
        if (-1!=index) {
            try {
                suffix=name.substring(index+1);
                name=name.substring(0, index);
            }
            catch (NumberFormatException nfe) {}
            catch (ArrayIndexOutOfBoundsException aioobe) {}
        }
        return getQuestion(name, suffix);
    }

    /**
     * liefert einen existierenden Pool
     * @param  poolName           Name des Pools
     * @return                    der Pool
     * @exception  LocalizedException  wenn Pool nicht existiert
     */
    public final Pool getPool(String poolName) throws LocalizedException {
        return getPool(poolName, null);
    }

    /**
     * liefert einen existierenden Pool
     * @param  poolName           Name des Pools
     * @param  identSuffix        Endung von IdentName
     * @return                    der Pool
     * @exception  LocalizedException  wenn Pool nicht existiert
     */
    public final Pool getPool(String poolName, String identSuffix) throws LocalizedException {
        Pool pool=null;
        // A null name prints a message and returns null.
        if (null == poolName) {
            System.out.println("!!!! DefaultKnowledgeBase getPool -> Kein Pool Namen angegeben !!!!!  ");
            return null;
        }
        // With a suffix, the lookup tries "name_suffix", then the bare name, and only then creates
        // a pool under "name_suffix". So getPool("Dev", "3") returns the shared "Dev" pool when no
        // "Dev_3" exists.
        if (null!=identSuffix) {
            StrBuf.setLength(0);
            StrBuf.append(poolName);
            StrBuf.append("_");
            StrBuf.append(identSuffix);
            pool = (Pool) poolList.get(StrBuf.toString());
            if (null==pool) pool = (Pool) poolList.get(poolName);
            if (pool == null) {
                pool=createPool(poolName, identSuffix);
            }
        }
        // Without a suffix, or when creating the suffixed pool failed, the bare name is looked up
        // and, if still missing, created without a suffix.
        if (null==pool) {
            pool = (Pool) poolList.get(poolName);
            if (pool == null) {
                pool=createPool(poolName, null);
            }
        }
        return pool;
    }

    /**
     * setzt den Lader für die Informationen
     * @param  infoLoader       Lader
     */
    public void setLoader(InfoPreloader infoLoader) {
        // Only stores the loader. The info container is fetched lazily by the first getInfo or
        // getString call.
        this.infoLoader=infoLoader;
    }

    /**
     * Erzeugt alle Views unter einem Hauptelement.
     * Jede Question erzeugt ihre konfigurierte View und holt
     * sich passende Anworten und Fragen zur Anzeige der Question
     * Größentechnisch werden alle Views gemeinschaftlich initialisiert.
     * @return QuestionViewInfo  oberstes view
     */
    public QuestionViewInfo getViewInfos() {
        if (AppGlobals.isDebugMode) {
            System.out.println("KnowledgeBase: getViewInfos()");
        }
        // The whole view tree is built from the template "ViewsRoot". The printed count is the
        // static counter, which adds up across all calls and instances.
        QuestionViewInfo questViewInfo = createViewInfo("ViewsRoot");
        if (AppGlobals.isDebugMode) {
            System.out.println("Anzahl ViewInfos: "+debugCountViewInfos);
        }
        return questViewInfo;
    }

    /**
     * Erzeugt alle Views zum Drucken.
     * Jede Question erzeugt ihre konfigurierte View und holt
     * sich passende Anworten und Fragen zur Anzeige der Question
     * Größentechnisch werden alle Views gemeinschaftlich initialisiert.
     *
     * @return Vector mit den obersten Views
     */
    public Vector getPrintViewInfos() {
        if (AppGlobals.isDebugMode) {
            System.out.println("KnowledgeBase: getPrintViewInfos()");
        }
        String[] list=null;
        String search = "ViewsRoot_Print";
        // The print roots are listed in the string "ViewsRoot_Print". A missing string gives an
        // empty Vector, and a root that fails to build is stored as null.
        String tmpStr = getString(search);
        if (null!=tmpStr) {
            list=BasicParser.parseStringArray(tmpStr);
        }
        Vector infoVector = new Vector();
        if (null!=list) {
            for (int n=0;n<list.length; n++) {
                infoVector.addElement(createViewInfo(list[n]));
            }
        }
        return infoVector;
    }

    /**
     * erzeugt eine View anhand des Template-Objektes
     * @param  modname            Template-Modulname
     * @return QuestionViewInfo         View
     */
    protected QuestionViewInfo createViewInfo(String modname) {
        QuestionViewInfo viewInfo = null;
        ElementInfo info = getInfo(modname);
        if (null == info) {
            if (AppGlobals.isDebugCheckProperties)  {
                System.out.println("Fehler in Properties: ViewInfo "+modname+" nicht gefunden");
            }
            return null;
        }

        int typ = info.Typ;
        String frageName = null;
        ElementInfo frageInfo = null;
        // Only templates with bit 0x100 describe views. Bit 8 gives a PoolQuestionViewInfo, 0x10 a
        // MultiQuestionViewInfo, and anything else a plain QuestionViewInfo.
        if (0 != (typ & 0x100) ) {
            if (0 != (typ & 8) ) { // PoolView
                viewInfo = new PoolQuestionViewInfo(this, info);
            }
            else if (0 != (typ & 0x10) ) { // MultiView
                viewInfo = new MultiQuestionViewInfo(this, info);
            }
            else { // Standard-View
                viewInfo = new QuestionViewInfo(this, info);
            }
            if (AppGlobals.isDebugMode) {
                debugCountViewInfos++; // Zaehlvariable
            }
            // A view is bound to the first template in Questions. That template's Name, Tip, help
            // link, error text, images and list flag are copied into this view's info object,
            // which is changed in place. A view without a question shows its own Name.
            String [] names = info.Questions;
            if (null != names) {
                frageName = names[0];
            }
            viewInfo.setQuestionName(frageName);
            if (null != frageName) {
                frageInfo = getInfo(frageName);
                if (null!=frageInfo) {
                    info.Name = frageInfo.Name;
                    info.Tip = frageInfo.Tip;
                    info.HelpUrl = frageInfo.HelpUrl;
                    info.ErrorTxt = frageInfo.ErrorTxt;
                    info.ImageDown = frageInfo.ImageDown;
                    info.ImageUp = frageInfo.ImageUp;
                    info.ImageFocus = frageInfo.ImageFocus;
                    info.NotNullTerminateList = frageInfo.NotNullTerminateList;
                }
            } else {
                viewInfo.setText(info.Name);
            }
            String [] moduls = info.Moduls;
            if (null != moduls) {
                // A pool view registers as listener of its pool and builds one view per module for
                // each pool element, appending the element index to the question name: "Dev" and
                // the second element give "Dev_1". If the pool cannot be found, the whole view is
                // null, and a LocalizedException becomes an InternalError.
                if (viewInfo instanceof PoolQuestionViewInfo) {
                    String tmp = ((PoolEntry)viewInfo).getPoolName();
                    Pool pool = null;
                    try {
                        pool = getPool(tmp);
                        if (null == pool) return null;
                    } catch (LocalizedException lex) {
                        throw new InternalError();
                    }
                    pool.addListDataListener((ListDataListener)viewInfo);
                    int len = pool.size();
                    for (int i=0; i<len; i++) {
                        for (int j=0; j<moduls.length; j++) {
                            QuestionViewInfo containView = createViewInfo(moduls[j]);
                            if (null != containView) {
                                StrBuf.setLength(0);
                                StrBuf.append(containView.getQuestionName());
                                StrBuf.append("_");
                                StrBuf.append(i);
                                containView.setQuestionName(StrBuf.toString());
                                viewInfo.addViewInfo(containView);
                            }
                        } // for (int j) }
                    } // for (int i) }
                }
                else { // nicht Pool, einfaches MultiViewInfo
                    // Other views add one child view per listed module, and modules that fail to
                    // build are skipped.
                    for (int j=0; j<moduls.length; j++) {
                        QuestionViewInfo containView = createViewInfo(moduls[j]);
                        if (null != containView) {
                            viewInfo.addViewInfo(containView);
                        }
                    } // for (int j)
                } // if (! (viewInfo instanceof PoolQuestionViewInfo))
            }
        } // if (0 != (typ & 0x100) )
        else {
            if (AppGlobals.isDebugCheckProperties) {
                System.out.println("Fehler in Properties: ViewInfo "+modname+" hat unpassenden Typ");
            }
            return null;
        }
        return viewInfo;
    }

    /*
     * erzeugt einen referenzierten SubView
     */
    public QuestionViewInfo createSubView(String modname, int index) {
        // Builds the views for one new pool entry at index, giving the question names the same
        // "_index" ending as the per-element loop in createViewInfo.
        ElementInfo info = getInfo(modname);
        if (null == info) {
            if (AppGlobals.isDebugCheckProperties)  {
                System.out.println("Fehler in Properties: ViewInfo "+modname+" nicht gefunden");
            }
            return null;
        }
        String [] names = info.Moduls;
        if (null == names) {
            if (AppGlobals.isDebugCheckProperties)  {
                System.out.println("Fehler in Properties: Moduls für "+modname+" nicht gefunden");
            }
            return null;
        }
        QuestionViewInfo viewInfo = null;
        QuestionViewInfo parentViewInfo = null;
        QuestionViewInfo containView = null;
        ElementInfo cinfo=null;
        // With several modules, the views are grouped under a container view made from a clone of
        // the info with 0x200 set and the name "<modname>Container". With one module, that
        // module's view is returned, and null is returned when it fails to build.
        if (names.length > 1) { // Ref-Container
            cinfo = (ElementInfo) info.clone();
            ElementInfo.initAdresses(cinfo);
            cinfo.Typ |= 0x200;
            StrBuf.setLength(0);
            StrBuf.append(modname);
            StrBuf.append("Container");
            cinfo.modname = StrBuf.toString();
            parentViewInfo = new QuestionViewInfo(this, cinfo);
            if (AppGlobals.isDebugMode) { debugCountViewInfos++; }
        }
        for (int j=0; j<names.length; j++) {
            containView = createViewInfo(names[j]);
            if (null != containView) {
                StrBuf.setLength(0);
                StrBuf.append(containView.getQuestionName());
                StrBuf.append("_");
                StrBuf.append(index);
                containView.setQuestionName(StrBuf.toString());
            }
            if (null!=containView && null!=parentViewInfo) {
                parentViewInfo.addViewInfo(containView);
            }
        } // for (int j)
        viewInfo=containView;
        if (null!=parentViewInfo) viewInfo=parentViewInfo;
        if (AppGlobals.isDebugMode) {
            System.out.println("Anzahl ViewInfos: "+debugCountViewInfos+" Parent: "+modname);
        }
        return viewInfo;
    }


    /**
     * Removes the child view at index and renumbers the following ones so their "_n" endings stay
     * consecutive. After removing index 1, a view named "Dev_2" now at index 1 becomes "Dev_1",
     * and "Dev_12" at index 11 becomes "Dev_11". Views whose name does not end in the old number
     * keep it. A bad index is printed and false is returned.
     */
    public boolean removeSubView(QuestionViewInfo parentInfo, int index) {
        boolean removed = false;
        if (null == parentInfo) {
            return false;
        }
        QuestionViewInfo container = null;
        try {
            container=parentInfo.getViewInfoAt(index);
        removed=parentInfo.removeViewInfo(container);
        int anz = parentInfo.getViewInfoCount();
        for (int i=index; i<anz; i++) {
            container=parentInfo.getViewInfoAt(i);
            String conatinModName=container.getQuestionName();
            String tmp=Integer.toString(i+1);
            if (conatinModName.endsWith(tmp)) {
                conatinModName=conatinModName.substring(0, conatinModName.lastIndexOf(tmp));
                StrBuf.setLength(0);
                StrBuf.append(conatinModName);
                if (!conatinModName.endsWith("_")) StrBuf.append("_");
                StrBuf.append(i);
                container.setQuestionName(StrBuf.toString());
            }
        }
        }
        catch(ArrayIndexOutOfBoundsException aioobe) {
            System.out.println("removeSubView wrong index: "+index+" "+aioobe);
        }
        return removed;
    }

    /**
     * Info-Objekte und DB-Objekte werden serialisiert
     * @param outobj ObjectOutputStream
     * @exception IOException ist aufgetreten
     */
    private void writeObject(ObjectOutputStream outobj) throws IOException {
        // Only the answer, question and pool tables and the object counter are written, in this
        // order, and readObject must read them in the same order. The loader, info container,
        // helper cache, ask list and current question are not stored, so a restored instance needs
        // setLoader before templates are looked up.
        outobj.writeObject(staticAnswerList);
        outobj.writeObject(questionList);
        outobj.writeObject(poolList);
        outobj.writeInt(elemKey);
    }

    /**
     * Info-Objekte und DB-Objekte werden deserialisiert
     * @param inobj ObjectInputStream
     * @exception IOException ist aufgetreten
     * @exception ClassNotFoundException  ist aufgetreten
     */
    private void readObject(ObjectInputStream inobj) throws IOException, ClassNotFoundException {
        // Reads the three tables and the counter in exactly the order writeObject wrote them.
        staticAnswerList=(Hashtable)inobj.readObject();
        questionList=(Hashtable)inobj.readObject();
        poolList=(Hashtable)inobj.readObject();
        elemKey=inobj.readInt();
    }

}
