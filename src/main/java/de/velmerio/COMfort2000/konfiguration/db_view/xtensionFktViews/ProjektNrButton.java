/*
 * A compact icon button that lets the user pick an entry from the project list and copy it into
 * the key's fields. The list is read once in the constructor from the "Projekte" list question of
 * the active document's knowledge base; the button is disabled when there are no entries. A click
 * opens an OK/Cancel dialog with a combo box of those entries. On OK, the number goes into the
 * number field, and a name, either the entry's own or the key's default label plus the number,
 * goes into the name field and onto the key.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.COMfort2000.konfiguration.KonfigManCom;
import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.ListQuestion;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.etsapp.EtsApp;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ProjektNrButton  extends JButton implements ActionListener {
	/**
	 * Stays null when there is no "Projekte" question or it has no entries.
	 */
	private Vector projektBuch = null;
	private JTextField textfield_Nummer, textfield_Name;
	private Funktionstaste tastenObj;
	/**
	 * Resource key for the dialog's message text; it is protected, so subclasses can set a
	 * different key.
	 */
	protected String titleKey = "ProjektNummerUebernehmenTitle";

   	protected class ComboProjektObject {
			String nr, name;
		public ComboProjektObject(String nr, String name)			{
		  this.nr = nr;
		  this.name = name;
		}
		@Override
		public String toString() {
		    // An entry with number 12 and name "Alpha" shows as "12 - Alpha"; an entry with an
		    // empty name shows as "12 - ".
		    return nr + " - " + name;
		}
	}

	public ProjektNrButton(JTextField nummer, JTextField name, Funktionstaste tastenObj) {
		super(AppGlobals.docResource.readImageIcon("XtensionModulTeleBuchButtonText_Icon"));

		this.tastenObj 	= tastenObj;

		textfield_Nummer 	= nummer;
		textfield_Name 		= name;
		// Loaded only once, so changes to the project list after construction are not shown.
		projektBuch 		= getProjektbuch();
		this.addActionListener(this);

		this.setMargin(new Insets(0, 0, 0, 0));
		if (projektBuch == null || projektBuch.isEmpty())
			this.setEnabled(false);
	}


	protected Vector getProjektbuch() {
        // ListQuestion mit dem Projektbuch holen
		try {
			// The casts require the app window to be an EtsApp whose active document is a
			// KonfigManCom. A failing cast is not caught, because only LocalizedException is
			// handled below.
			ListQuestion projektList = ( ListQuestion ) (( KonfigManCom ) ( ( EtsApp ) AppGlobals.appWindow ).getActiveChild().getDocument() ).getKnowledgeBase().getQuestion("Projekte");

			// Gibt es ein Projektbuch ?
			if (projektList != null) {

				// The Vector is created only when there are entries, which keeps addElement below
				// from running on null. If every entry lacks a number, the Vector remains empty
				// and the button is disabled.
				if (projektList.getQuestionCount() > 0) {
					projektBuch = new Vector();
				}

				MultiQuestion tempQuest;
				Answer nrAnswer, nameAnswer;

				// Alles 'rauskramen...
				for ( int i = 0 ; i < projektList.getQuestionCount() ; ++i ) {
					// Each entry is a MultiQuestion whose sub-question 0 holds the number and
					// sub-question 1 holds the name.
					tempQuest = (MultiQuestion) projektList.getQuestionAt(i);

					if(tempQuest != null) {
						nrAnswer 	= tempQuest.getQuestionAt(0).getAnswer();
						nameAnswer	= tempQuest.getQuestionAt(1).getAnswer();

						if(nrAnswer != null) {
							// Entries without number text are skipped; a missing name becomes an
							// empty string.
							if(nrAnswer.getText() != null && nrAnswer.getText().length() > 0) {
								String name = "";

								if(nameAnswer != null && nameAnswer.getText() != null) {
									name = nameAnswer.getText();
								}
								projektBuch.addElement(new ComboProjektObject(nrAnswer.getText(), name) );
							}
						}
					}
				}
			}
		} catch (LocalizedException e) {
			// After a LocalizedException, whatever was collected so far is returned, which may be
			// null or partial.
			e.printStackTrace();
		}

		return projektBuch;
	}


	@Override
	public void actionPerformed(ActionEvent actionEvent) {

		// Ein JOptionPane aufmachen..
		// zunächst den Text
		Object[] message = new Object[2];

		// und hierein die ComboBox als Auswahl der Projekte
		message[0] = ResUtil.ReadString(AppGlobals.appResource, titleKey);
		message[1] = new JComboBox(projektBuch);

		int option = JOptionPane.showConfirmDialog(AppGlobals.appWindow, message, AppGlobals.appWindow.getTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

		if (option == JOptionPane.OK_OPTION && message[1] instanceof JComboBox) {
			// A combo box built from a non-empty list selects its first item by default.
			ComboProjektObject selectedObject = (ComboProjektObject) ((JComboBox) message[1]).getSelectedItem();
			// Die Eintragung holen
			textfield_Nummer.setText(selectedObject.nr);
			// A non-empty name goes to both the field and the key. Otherwise both receive the
			// default label plus the number: with a default label of "Proj " and number 7, both
			// get "Proj 7". Without a name field, only the number is set and the key's name is
			// left unchanged.
			if(textfield_Name != null && selectedObject.name.length() != 0) {
				textfield_Name.setText(selectedObject.name);
				tastenObj.setName(selectedObject.name);
			}
			else if(textfield_Name != null) {
				textfield_Name.setText(tastenObj.getDefaultLabelText() + selectedObject.nr);
				tastenObj.setName(tastenObj.getDefaultLabelText() + selectedObject.nr);
			}
		}
	}
}
