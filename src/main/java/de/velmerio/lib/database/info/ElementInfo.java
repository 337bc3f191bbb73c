package de.velmerio.lib.database.info;

import java.io.Serializable;

/**
 * Vorlage eines DB-Elements (Frage, Antwort, Pool, View), gelesen aus den Definitions-Bundles.
 * Jedes Feld wird aus dem Schlüssel &lt;modname&gt;_&lt;Feldname&gt; gelesen (führender '_' entfällt).
 * Die Objekte werden von allen Elementen eines Namens geteilt.
 */
public class ElementInfo implements Cloneable, Serializable {

	public String modname;
	public int Typ;
	public int AnswerTyp;
	public String Name;
	public String Tip;
	public String HelpUrl;
	public String ErrorTxt;
	public String QuestionText;
	public String PrintText;
	public String ImageUp;
	public String ImageDown;
	public String ImageFocus;
	public boolean NotNullTerminateList;
	public String[] Questions;
	public String[] PrintQuestions;
	public String[] Answers;
	public String[] Moduls;
	public String[] DefElements;
	public String DefAnswer;
	public String NextQuestion;
	public String Pool;
	public String Pool2;
	public String PoolModul;
	public String Index;
	/**
	 * -1 is the unset value; LimitStringAnswer treats a negative MaxLen as no limit.
	 */
	public int MaxLen = -1;
	public int SuppNum = -1;
	public int[] Ranges;
	/**
	 * -1 means no device address; initAdresses restores this.
	 */
	public int Adr = -1;
	public int Offset = -1;
	public int ETSValue;
	public int FirstEditableColumn;
	public Class _Class;
	public Class CopyClass;
	public Class SetCLIPClass;

	public ElementInfo(String modname) {
		this.modname = modname;
	}

	/**
	 * Endung des Identnamens für Kindfragen bzw. Präfix von Listenfragen
	 */
	public String IndexStr() {
		return Index;
	}

	/**
	 * Shallow copy: arrays and Class values stay shared with the original.
	 */
	public Object clone() {
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/**
	 * löst die Geräteadressen einer Kopie, damit sie nicht auf den Gerätespeicher abgebildet wird
	 */
	public static void initAdresses(ElementInfo info) {
		// Changes the given object, so call it on a clone, not on the shared template.
		info.Adr = -1;
		info.Offset = -1;
	}
}
