package de.velmerio.COMfort2000.Database.comfortel;

import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.Question;

import java.io.Serializable;

/**
 * Art der Anlage aus der Antwort der Frage "ConnectedOnPbx"
 */
public class QuestPbxTypGetter implements PbxTypGetter, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Not serialized; a deserialized instance has no question and reports 0.
	 */
	private transient Question connectedOnPbx;

	public QuestPbxTypGetter(Question connectedOnPbx) {
		this.connectedOnPbx = connectedOnPbx;
	}

	public int getPbxTyp() {
		// No question, or no answer yet, means the type is unknown.
		Answer answer = connectedOnPbx == null ? null : connectedOnPbx.getAnswer();
		if (answer == null)
			return 0;
		// wie TranslateView_ConnectedOnPbx: ab 0xE0 an einer Business-Anlage
		return answer.getInfo().ETSValue < 0xE0 ? PBX_TYP_BASIC : PBX_TYP_BUSINESS;
	}
}
