/*
 * Maps keys to TextDatVector rows so that a lookup never yields null. Both get and check return a
 * fresh empty TextDatVector for a missing key, and get also prints that key to standard output
 * with the filename minus any ".cf2" and ".dat" text.
 */
package de.velmerio.COMfort2000.Database.x600;

import java.util.Hashtable;
import java.util.Vector;

public class TextDatHashTable extends Hashtable<String,Vector<String[]>> {
    private String filename = "";
    public TextDatHashTable(String filename) {
        super();        
        this.filename = filename;
    }
        
    public TextDatVector get(Object hashKey){
        // The declared value type is Vector<String[]>, so any stored value that is not a
        // TextDatVector makes this cast throw ClassCastException.
        TextDatVector obj =  (TextDatVector)super.get(hashKey);
        if(obj==null){
            obj = new TextDatVector("");
            String dbn = filename.replace(".cf2", "");
            dbn = dbn.replace(".dat", "");
            System.out.println("Error("+dbn+"): @@TextDatHashTable - HashKey nicht gefunde:= " + hashKey);
        }
        return obj;
    }
    
    public TextDatVector check(Object hashKey){
        TextDatVector obj =  (TextDatVector)super.get(hashKey);
        if(obj==null){
            obj = new TextDatVector("");
        }
        return obj;
    } 

}
