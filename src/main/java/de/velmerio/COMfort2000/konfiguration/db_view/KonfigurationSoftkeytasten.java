/*
 * Lets the user pick a function for each of ten softkeys and stores the choices in a byte-array
 * answer, two bytes per key. init reads the function names from the document resource and builds
 * the boxes. fillDisplay sets each box from the stored bytes and lays them out in rows that pair
 * key n with key n+5, hiding some by telephone type. saveToDoc maps each selection to a function
 * number and writes the bytes back.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.BaseScrollPane;
import de.velmerio.lib.util.UnConv;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class KonfigurationSoftkeytasten extends BaseQuestionDbView {

	protected JPanel panelCenter;

	/**
	 * Ten combo boxes; box i edits softkey i+1 and the answer bytes 2i and 2i+1.
	 */
	Vector softKeyComboVector;
	
	protected void init()
	{
		super.init();
		softKeyComboVector = new Vector();
		
		// texts gets one display text per key name in the same order, so a combo index is also an
		// index into keyNames, which saveToDoc relies on.
		String[] keyNames = AppGlobals.docResource.readStringArrayInSingleLine("RE_FKTSOFTKEY_LIST", " ");
		Vector texts = new Vector();

		for (int i = 0; i < keyNames.length; i++)
		{
			texts.add(AppGlobals.docResource.readString(keyNames[i] + "_Text"));
		}

		// Combo-Boxen Anlegen:
		softKeyComboVector.add(new JComboBox(texts));
		softKeyComboVector.add(new JComboBox(texts));
		softKeyComboVector.add(new JComboBox(texts));
		softKeyComboVector.add(new JComboBox(texts));
		softKeyComboVector.add(new JComboBox(texts));
		softKeyComboVector.add(new JComboBox(texts));
		softKeyComboVector.add(new JComboBox(texts));
		softKeyComboVector.add(new JComboBox(texts));
		softKeyComboVector.add(new JComboBox(texts));
		softKeyComboVector.add(new JComboBox(texts));
		
		
		panelCenter = new JPanel(new GridBagLayout());
		panelMain.add(new BaseScrollPane(panelCenter), BorderLayout.CENTER);
		
	}
	
	protected void fillDisplay()
	{
		panelCenter.removeAll();
		// Box i is set from config[2i] and config[2i+1] via UnConv.unBTI, e.g. box 3 from bytes 6
		// and 7; a non-ByteArrayAnswer, fewer than 20 bytes or a value past the list end throws
		// and ends in the catch.
		try
		{
			
			/*
			 * Read Selectionbox
			 */
			byte[] config = ((ByteArrayAnswer)quest.getAnswer()).getValue();

			// Two bytes per softkey
			for (int i = 0; i < softKeyComboVector.size(); i++)
			{
				((JComboBox)softKeyComboVector.elementAt(i)).setSelectedIndex(UnConv.unBTI(config[i * 2 + 1], config[i * 2]));
			}

		/*
		 * Add to Main-Window
		 */

		    // Layout Aufbau
		    GridBagConstraints constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.WEST;
			constraints.fill = GridBagConstraints.NONE;
			constraints.weightx = 1.0;
			constraints.weighty = 1.0;
			constraints.insets = new Insets(5, 5, 5, 5);

			// Needs appWindow to be a COMfort2000Main. The loop below runs size()/2 = 5 passes,
			// each pairing box i in column 0 with box i+5 in column 1.
			AppGlobals.TELEFON_TYPE telefonTyp = ((COMfort2000Main)AppGlobals.appWindow).getTelefonType();

			//  Combo-Boxen
			for (int i = 0; i < softKeyComboVector.size() / 2; i++)
			{
				/*
				 * Rows after the third are only shown for
				 * COMfortel 2500, 1400, 1200 and 2600.
				 */
				if (i < 3 || i > 2 && telefonTyp == AppGlobals.TELEFON_TYPE.COMfortel2500
							|| i > 2 && telefonTyp == AppGlobals.TELEFON_TYPE.COMfortel1400
							|| i > 2 && telefonTyp == AppGlobals.TELEFON_TYPE.COMfortel1200
							|| i > 2 && telefonTyp == AppGlobals.TELEFON_TYPE.COMfortel2600)
				{
					// Separator
					if(i != 0)
					{
						// Each shown row but the first gets a separator above it: pass 0 puts
						// labels in grid row 1 and boxes in row 2, pass 1 puts a separator in 3,
						// labels in 4 and boxes in 5.
						constraints.gridx = 0;
						constraints.gridy += 1;
						constraints.gridwidth = 2;
						constraints.fill = GridBagConstraints.BOTH;
						panelCenter.add(new JSeparator(SwingConstants.HORIZONTAL), constraints);
						constraints.gridwidth = 1;
						constraints.fill = GridBagConstraints.NONE;
					}
					
					// Beschriftung
					constraints.gridx = 0;
					constraints.gridy += 1;
					constraints.gridwidth = 1;
					panelCenter.add(new JLabel(ResUtils.readResourceString("KonfigurationAllgemeinesQuest_SoftkeyTaste") + " " + (i+1)),	constraints);
					constraints.gridx = 1;
					// The second label counts i+5+1, e.g. pass 2 labels keys 3 and 8.
					panelCenter.add(new JLabel(ResUtils.readResourceString("KonfigurationAllgemeinesQuest_SoftkeyTaste") + " " + (i+5+1)), constraints);

					// ComboBox
					constraints.gridx = 0;
					constraints.gridy += 1;

					// These types show no selection for the first row
					if(i == 0 && (telefonTyp == AppGlobals.TELEFON_TYPE.COMfortel2500
							|| telefonTyp == AppGlobals.TELEFON_TYPE.COMfortel1400
							|| telefonTyp == AppGlobals.TELEFON_TYPE.COMfortel1200
							|| telefonTyp == AppGlobals.TELEFON_TYPE.COMfortel2600))
					{
						// The box left out here keeps its selection from above, and saveToDoc
						// still writes it.
						panelCenter.add(new JLabel( "---"), constraints);
					} else
					{
						panelCenter.add((JComboBox)softKeyComboVector.elementAt(i), constraints);
					}

					constraints.gridx = 1;

					if(i== 0 && (telefonTyp == AppGlobals.TELEFON_TYPE.COMfortel2500
							|| telefonTyp == AppGlobals.TELEFON_TYPE.COMfortel1400
							|| telefonTyp == AppGlobals.TELEFON_TYPE.COMfortel1200
							|| telefonTyp == AppGlobals.TELEFON_TYPE.COMfortel2600))
					{
						panelCenter.add(new JLabel("---"), constraints);
					} else
					{
						panelCenter.add((JComboBox)softKeyComboVector.elementAt(i + 5), constraints);
					}
				}
			}
			panelMain.updateUI();
		} catch (Exception e)
		{
			JOptionPane.showMessageDialog(AppGlobals.appWindow, ResUtil.ReadString(AppGlobals.appResource, e.toString()));
		}
	}

	/**
	 * Writes the selections into the answer's byte array and returns true in every case; other
	 * answer types are left as they are.
	 */
	public boolean saveToDoc()
	{
		Answer answer = quest.getAnswer();
	    if(answer instanceof ByteArrayAnswer)
		{
			int softkeyIdx;
			String[] keyNames = AppGlobals.docResource.readStringArrayInSingleLine("RE_FKTSOFTKEY_LIST", " ");
			JComboBox newComboBox;
			byte[] config = ((ByteArrayAnswer)answer).getValue();

			for (int i = 0; i < softKeyComboVector.size(); i++)
			{
				newComboBox = (JComboBox)softKeyComboVector.elementAt(i);

				// Stores the key's _Number resource rather than the combo index; each box needs a
				// selection, since index -1 fails the keyNames lookup.
				softkeyIdx = AppGlobals.docResource.readInt(keyNames[newComboBox.getSelectedIndex()] + "_Number");

				// Box i writes unITB1 to byte 2i and unITB0 to byte 2i+1, e.g. box 4 to bytes 8
				// and 9.
				config[i*2] = UnConv.unITB1(softkeyIdx);
				config[i*2+1] = UnConv.unITB0(softkeyIdx);
			}

			((ByteArrayAnswer)answer).setValue(config);
	    }
	    return true;
	}
}
