package de.velmerio.lib.translator;

/**
 * Basisadresse des Datensatzes, der gerade uebersetzt wird (Zeile einer Listenfrage);
 * die Felder darin liegen bei Basis + ElementInfo.Offset.
 */
public class AddressHolder {
	/**
	 * The translator creates a new holder for each row instead of moving this field.
	 */
	public int adr;

	public AddressHolder(int adr) {
		this.adr = adr;
	}
}
