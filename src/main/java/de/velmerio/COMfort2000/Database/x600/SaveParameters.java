/*
 * A serializable set of on/off save flags, each starting as true and changed through its setters.
 * In the code shown, only checkSperrKonflikt is read: translateDBToImage reads it and clears it
 * after the user confirms the locked-field warning.
 */
package de.velmerio.COMfort2000.Database.x600;

public class SaveParameters implements java.io.Serializable {
  private boolean saveSettings = true;
  private boolean saveFunctionKeys = true;
  private boolean savePhoneBook = true;
  private boolean saveVMC = true;
  /**
   * When false, translateDBToImage skips the locked-field warning. A yes answer to that warning
   * sets it false, so later saves that share this object are not asked again.
   */
  private boolean checkSperrKonflikt = true;
  public SaveParameters() {}

  public boolean saveSettings() {
      return saveSettings;
  }

  public void setSaveSettings(boolean saveSettings) {
      this.saveSettings = saveSettings;
  }

  public boolean saveFunctionKeys() {
      return saveFunctionKeys;
  }

  public void setSaveFunctionKeys(boolean saveFunctionKeys) {
      this.saveFunctionKeys = saveFunctionKeys;
  }

  public boolean savePhoneBook() {
      return savePhoneBook;
  }

  public void setSavePhoneBook(boolean savePhoneBook) {
      this.savePhoneBook = savePhoneBook;
  }

  public boolean saveVMC() {
      return saveVMC;
  }

  public void setSaveVMC(boolean saveVMC) {
      this.saveVMC = saveVMC;
  }

  public boolean shouldCheckSperrKonflikt() {
      return checkSperrKonflikt;
  }

  public void setCheckSperrKonflikt(boolean checkSperrKonflikt) {
      this.checkSperrKonflikt = checkSperrKonflikt;
  }
}
