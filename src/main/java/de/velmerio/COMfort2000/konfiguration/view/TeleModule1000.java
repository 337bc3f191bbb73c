/*
 * Shows a question's text, read-only and word-wrapped, inside a scroll pane, with no editing
 * controls. Each getQuestionPanel call rebuilds the main panel through init, and nothing is
 * written back to the document.
 */
package de.velmerio.COMfort2000.konfiguration.view;

import de.velmerio.lib.database.Question;
import de.velmerio.lib.etsmdi.EtsMdiDocument;
import de.velmerio.lib.etsmdi.ViewInfo;
import de.velmerio.lib.help.Help;
import de.velmerio.lib.konfigwnd.BaseQuestionView;
import de.velmerio.lib.konfigwnd.DefaultDynamicViewInfo;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.ui.BaseScrollPane;
import de.velmerio.lib.util.JTextAreaWithoutFocus;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/** Component that only displays the text of a question
  *
  */
public class TeleModule1000 implements BaseQuestionView
{
	/** Attribute*/
	private JTextAreaWithoutFocus   textArea = null;

	private final String  Pfad = AppGlobals.imagesPrefix + "module/";
	private JPanel panelMain;

  /** See: public ViewInfo getViewInfo() */
  protected     ViewInfo                  viewInfo;
  /**  Reference to the current Joint Document */
  protected     EtsMdiDocument              etsMdiDocument;
  private Question quest;

  //resourcen für Übersetzung/Zeichensatz
  private final ResourceBundle RES = AppGlobals.appResource;

  /** Ctor
    */
  public TeleModule1000() {
    super();
    textArea = null;
    this.init();
  }

  /**
   * Called again by every getQuestionPanel, so each call gets a fresh main panel and view info.
   */
  protected void init(){
    viewInfo = new DefaultDynamicViewInfo();
    panelMain = new JPanel(new BorderLayout());
  }


  /**
   * Makes the area read-only, transparent and word-wrapped, with padding of 10 above, 5 at the
   * sides and 20 below.
   */
  private void setTextAreaPropertis(JTextAreaWithoutFocus TAWF) {
    TAWF.setText("");
    TAWF.setLineWrap(true);
    TAWF.setWrapStyleWord(true);
    TAWF.setOpaque(false);
    TAWF.setEditable(false);
    TAWF.setBorder(new EmptyBorder(10, 5, 20, 5));
  }


  // Methoden  -------------------------------------------------------------------------------------------
  /*
   * siehe BaseQuestionView.getDocument()
   */
  public     EtsMdiDocument     getDocument() { return etsMdiDocument; }


  /*
   * siehe BaseQuestionView.setDocument()
   *
   * Set Reference to the current DataModell.
   */
  public void setDocument(EtsMdiDocument etsMdiDocument) { this.etsMdiDocument = etsMdiDocument; }

  /**
   * See: public ViewInfo getViewInfo()
   */
  public ViewInfo getViewInfo() { return viewInfo; }
  
  /*
   * siehe BaseQuestionView.getQuestionPanel()
   */
  public     JPanel             getQuestionPanel(Question quest, int cssType)
  {
    // The text area is kept across calls, reset, given this question's text and wrapped in a new
    // scroll pane. Exceptions are printed, and the panel is still returned.
    try {
      init();
      this.quest = quest;

      String helpUrl = quest.getHelpUrl();
      Help.getHelp().ExpandURL(helpUrl);

  //Panel der Question
    String textAreaContent = "" ;

    if (null == textArea) {
      textArea = new JTextAreaWithoutFocus();                    //1.Text
    }
    setTextAreaPropertis(textArea);
    textArea.setText(quest.getQuestionText());
    BaseScrollPane modulSP = new BaseScrollPane(textArea);
    panelMain.add(modulSP, BorderLayout.CENTER);
    } catch (Exception ex) { ex.printStackTrace(); }
    return panelMain;
  }

  /*
   * siehe BaseQuestionView.clearReferenzes()
   */
  public void clearReferenzes(){

  }

  /*
   * siehe BaseQuestionView.saveToDoc()
   */
  public boolean saveToDoc() {
    // Nothing here is editable, so there is never anything to save.
    boolean result = true;
    return result;
  }

}
