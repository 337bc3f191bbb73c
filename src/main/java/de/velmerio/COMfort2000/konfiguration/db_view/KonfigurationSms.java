/*
 * Builds a form for SMS settings: an auto-send choice, a message text, a target number and an SMS
 * center choice. init reads the option lists and the field length from resources, creates the
 * widgets once and puts an empty grid panel in a scroll pane on panelMain. fillDisplay needs init
 * to have run first: it clears that panel, sets starting values and lays the widgets out in rows
 * of label and widget. Errors while rebuilding are shown in a dialog instead of being thrown.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.BaseScrollPane;
import de.velmerio.lib.ui.textfield.LimitedDigitField;
import de.velmerio.lib.ui.textfield.LimitedTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class KonfigurationSms extends BaseQuestionDbView {

	protected JPanel panelCenter;

	/**
	 * Option lists for the two combo boxes, loaded in init; their order fixes each combo index.
	 */
	private String SMSAUTOSEND[];
	private String SMSZENTREN[];

	JComboBox smsAutoSendCombo;
	LimitedTextField smsAutoSendName;
	LimitedDigitField smsAutoSendNumber;
	JComboBox smsZentrenCombo;

	protected void init()
	{
		// Base setup runs first, before panelMain from the base class receives the scroll pane
		// below.
		super.init();
		/*
		 * Read Quest Vars
		 */
		SMSAUTOSEND = ResUtils.readResourceStringArray("KonfigurationSmsQuest_SMSAUTOSEND");
		SMSZENTREN = ResUtils.readResourceStringArray("KonfigurationSmsQuest_SMSZENTREN");
		
		smsAutoSendCombo = new JComboBox(SMSAUTOSEND);
		smsAutoSendName	= new LimitedTextField(ResUtil.ReadInt(AppGlobals.appResource, "DB_VIEW_AUTO_SMS_LENGTH"));
		smsAutoSendNumber = new LimitedDigitField(ResUtil.ReadInt(AppGlobals.appResource, "DB_VIEW_AUTO_SMS_LENGTH"));
		smsZentrenCombo	= new JComboBox(SMSZENTREN);
		
		/*
		 * Create Components
		 */
		
		panelCenter = new JPanel(new GridBagLayout());
		panelMain.add(new BaseScrollPane(panelCenter), BorderLayout.CENTER);
	}

	protected void fillDisplay()
	{
		// Clearing first keeps a repeated call from adding every component a second time.
		panelCenter.removeAll();
		try
		{

			/*
			 * Init values
			 */
			
			smsAutoSendCombo.setSelectedIndex(1);
			smsAutoSendName.setText("Name");
			smsAutoSendNumber.setText("0123456789");
			// Index 1 needs at least two entries in each option list; a shorter list makes
			// setSelectedIndex throw, which ends in the catch below.
			smsZentrenCombo.setSelectedIndex(1);

		/*
		 * Add to Main-Window
		 */

		    // Layout Aufbau
		    GridBagConstraints constraints = new GridBagConstraints();
			// One constraints object serves every cell, so each change must be undone before the
			// next cell; rows run 0 auto-send, 1 separator, 2 message, 3 number, 4 separator, 5
			// SMS centers.
			constraints.anchor = GridBagConstraints.WEST;
			constraints.fill = GridBagConstraints.NONE;
			constraints.weightx = 1.0;
			constraints.weighty = 1.0;
			constraints.insets = new Insets(5, 5, 5, 5);

			// Header für SMS automatisch senden
			constraints.gridx = 0;
			constraints.gridy = 0;
			panelCenter.add(new JLabel(ResUtils.readResourceString("KonfigurationSmsQuest_SMSautomatischsenden")), constraints);

			// Combobox für SMS automatisch senden
			constraints.gridx += 1;
			panelCenter.add(smsAutoSendCombo, constraints);

			// Separator
			constraints.gridx = 0;
			constraints.gridy += 1;
			// The separator spans and fills both columns; fill goes back to NONE right after, so
			// later widgets keep their preferred size.
			constraints.gridwidth = 2;
			constraints.fill = GridBagConstraints.BOTH;
			panelCenter.add(new JSeparator(SwingConstants.HORIZONTAL), constraints);
			constraints.fill = GridBagConstraints.NONE;
			
			// Label für zu sendende Nachricht
			constraints.gridx = 0;
			constraints.gridy += 1;
			// gridwidth must return to 1 after a separator, or the label would span both columns.
			constraints.gridwidth = 1;
			panelCenter.add(new JLabel(ResUtils.readResourceString("KonfigurationSmsQuest_zuversendendeNachricht")), constraints);
			
			// Textfeld für zu sendende Nachricht
			constraints.gridx += 1;
			panelCenter.add(smsAutoSendName, constraints);

			// Label für an wen
			constraints.gridx = 0;
			constraints.gridy += 1;
			constraints.gridwidth = 1;
			panelCenter.add(new JLabel(ResUtils.readResourceString("KonfigurationSmsQuest_sendenan")), constraints);
			
			// Nummernfeld für an wen
			constraints.gridx += 1;
			panelCenter.add(smsAutoSendNumber, constraints);
			
			// Separator
			constraints.gridx = 0;
			constraints.gridy += 1;
			constraints.gridwidth = 2;
			constraints.fill = GridBagConstraints.BOTH;
			panelCenter.add(new JSeparator(SwingConstants.HORIZONTAL), constraints);
			constraints.fill = GridBagConstraints.NONE;
			
			// Label für SMS-Zenten
			constraints.gridx = 0;
			constraints.gridy += 1;
			constraints.gridwidth = 1;
			panelCenter.add(new JLabel(ResUtils.readResourceString("KonfigurationSmsQuest_SMSZentren")), constraints);

			// Combobox für SMS-Zentren
			constraints.gridx += 1;
			panelCenter.add(smsZentrenCombo, constraints);

			panelMain.updateUI();
		} catch (Exception e)
		{
			// The exception's toString() is used as a key into the application resources, and the
			// text read is shown.
			JOptionPane.showMessageDialog(AppGlobals.appWindow, ResUtil.ReadString(AppGlobals.appResource, e.toString()));
		}
	}
}
