package de.velmerio.lib.database;

/**
 * Beschreibung eines Elements der askList (Liste von Modulnamen)
 */
public class AskElement {

	protected String modulNames;

	public AskElement(String modulNames) {
		// The names stay one string, exactly as given.
		this.modulNames = modulNames;
	}

	public String getModulNames() {
		return modulNames;
	}
}
