package de.velmerio.COMfort2000.konfiguration.view;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.konfigwnd.view.QuestionGridBagPanel;
import de.velmerio.lib.resutil.AppGlobals;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Question panel for the general signalling settings that leaves out single questions depending on
 * the connected phone type.
 */
public class KonfigurationSignalisierungAllgemeinGridBagPanel
    extends QuestionGridBagPanel
{

    /**
    * Erzeugt für die gegebene Spezifikation ein Element, das in die GridBagLayout Darstellung
    * eingebunden wird. Einzelne Fragen werden je nach Telefontyp nicht dargestellt.
    *
    * @param quest Fragespezifikation
    * @param parent Elternelement, beinhaltet das zu setzende Element
    * @param gbConst Grid Bag Layout Spezifikation
    * @param y Platzierungsindex (Y Koordinate)
    * @return y-Index des folgenden Elements
    */
    @Override
    protected int setElement(Question quest, JPanel parent, GridBagConstraints gbConst, GridBagLayout gbLayout, boolean editable, int y)
    {
        // COMfortel 1600/2600: Gehaeuse-LED wird nicht angezeigt
        AppGlobals.TELEFON_TYPE telType = ((COMfort2000Main)AppGlobals.appWindow).getTelefonType();
        // Questions without info carry no modname, so they can never be filtered and always reach
        // the base class.
        if (quest.getInfo() != null)
        {    
            if (telType == AppGlobals.TELEFON_TYPE.COMfortel1600 || 
                telType == AppGlobals.TELEFON_TYPE.COMfortel2600)
            {
                // Returning y unchanged gives the question no grid row, so the next question takes
                // its place without a gap.
                if (quest.getInfo().modname.equals("GehaeuseLed"))  // Gehaeuse-LED
                    return y;
            }
        }

        // OEM-Produkt an andere TK-Anlage angeschlossen:
        // => "Registrierungsstatus anzeigen" wird nicht angezeigt
        //
        if (((COMfort2000Main)AppGlobals.appWindow).isTelefonOEM_Produkt_and_NONE_Systel())
        {
            if (quest.getInfo() != null)
            {
                if (quest.getInfo().modname.equals("RegstatusTnAnzeigen"))  // Registrierungsstatus anzeigen 
                    return y;
            }
        }

        // Every question not filtered above is laid out by the base class, which returns the
        // y-index for the next element.
        return super.setElement(quest, parent, gbConst, gbLayout, editable, y);
    }
}
