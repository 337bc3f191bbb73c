/*
 * Holds rows of string fields, one String[] per row, and reads single fields by row and column as
 * text, as an int or as a 0/1 flag. Each read returns the caller's default when the row index is
 * out of range, the row is null, or the column access or parsing throws. Three search methods scan
 * the rows in order for a numeric match in column 1 (and column 2 for function keys) and return -1
 * when nothing matches.
 */
package de.velmerio.COMfort2000.Database.x600;

import java.util.Vector;

public class TextDatVector extends Vector<String[]>{
  
  private static final long serialVersionUID = 1L;
  /**
   * Both flags only gate console output: failures go to System.err and successful reads to
   * System.out. Neither changes a returned value.
   */
  boolean debugging_errors=true;
  boolean debugging_results=false;
  
  String filename = "";
  
  public TextDatVector(String filename){
      super();
      this.filename = filename;
  }
  
  public String getStringElementAt(int vectorPos, int subPos, String defaultValue) {
    String elemAt = null;
    // A null here covers three cases, all of which end as defaultValue: a bad row, a bad column,
    // and a field that is itself null.
    elemAt = this.getElementAt( vectorPos, subPos );
    if(elemAt == null){
      elemAt = defaultValue;
      if(debugging_errors){
          System.err.println("Error(->"+ filename +"<-) TextDatVector-getStringElementAt(int "
                + vectorPos + ", int " + subPos + ", String " + defaultValue + ")");
          System.err.println( "       ==> setting to default ==>" + elemAt );
      }
    }
    else
        if(debugging_results){
            System.out.println("       TextDatVector-getStringElementAt(int " + vectorPos + ", int " + subPos + ", String " + defaultValue + ")");
            System.out.println("       ==> " + elemAt);
        }
    return elemAt;
  }
  
  
  private String getElementAt(int vectorPos, int subPos){
    String elemAt = null;
    // The row test keeps elementAt from throwing, while a bad column index is left to the catch
    // below.
    if((vectorPos > -1) && (this.size() > vectorPos) && (this.elementAt(vectorPos) != null)) {
      try{
    	elemAt = this.elementAt(vectorPos)[subPos];
    	if(debugging_results){
          System.out.println("       TextDatVector-getElementAt(int " + vectorPos + ", int " + subPos + ")");
    	  System.out.println("       ==> " + elemAt);
    	}
      }
      catch(Exception x){
        elemAt = null;
        if(debugging_errors){
          System.err.println("Error(->"+ filename +"<-) TextDatVector-getElementAt(int " + vectorPos + ", int " + subPos + ")");
          System.err.println( "       ==> exception - setting to default ==>" + elemAt);
        }
      }
    }
    else{
      if(debugging_errors){
        System.err.println("Error("+ filename +") TextDatVector-getElementAt(int " + vectorPos + ", int " + subPos + ")");
        System.err.println( "       ==> no element found - setting to default ==>" + elemAt);
      }    
    }
    return elemAt;
  }

  
  
  
  public int getIntElementAt(	int vectorPos, int subPos, int defaultValue) {
    int elemAt = defaultValue;
    if((vectorPos > -1) && (vectorPos < this.size()) && (this.elementAt(vectorPos) != null)) {
      try{
       // Integer.decode accepts a sign, hex with 0x or # and octal with a leading 0, so "12" gives
       // 12, "0x1F" gives 31 and "010" gives 8. An empty string or null field throws and falls
       // back to defaultValue.
       elemAt = Integer.decode(this.elementAt(vectorPos)[subPos]);
          if(debugging_results){
              System.out.println("       TextDatVector-getIntElementAt(int " + vectorPos + ", int " + subPos + ", int " + defaultValue + ")");
              System.out.println("       ==> " + elemAt);
          }
      }
      catch(Exception x){
      	elemAt = defaultValue;
      	if(debugging_errors){
                  System.err.println("Error(->"+ filename +"<-) TextDatVector-getIntElementAt(int " + vectorPos + ", int " + subPos + ", int " + defaultValue + ")");
                  System.err.println( "       ==> " + elemAt);
        }
      }
    }else{
        if(debugging_errors){
            System.err.println("Error(->"+ filename +"<-) TextDatVector-getIntElementAt(int " + vectorPos + ", int " + subPos + ", int " + defaultValue + ")");
            System.err.println( "       ==> " + elemAt);
        }
    }
    return elemAt;
  }
   

  
  
  
  public boolean getBoolElementAt(int vectorPos, int subPos, boolean defaultValue) {
    boolean elemAt = defaultValue;
    if((vectorPos > -1) && (vectorPos < this.size()) && (this.elementAt(vectorPos) != null)) {
      try{
       // Only the exact text "1" reads as true; "0", "01" or "true" read as false. A null field
       // throws NullPointerException, so defaultValue is returned instead.
       elemAt = this.elementAt(vectorPos)[subPos].equals("1");
          if(debugging_results){
              System.out.println("       TextDatVector-getBoolElementAt(int " + vectorPos + ", int " + subPos + ", boolean " + defaultValue + ")"); 
              System.out.println("       ==> " + elemAt);
          }
      }
      catch(Exception x){
      	elemAt = defaultValue;
      	if(debugging_errors){
                  System.err.println("Error("+ filename +") TextDatVector-getBoolElementAt(int " + vectorPos + ", int " + subPos + ", boolean " + defaultValue + ")"); 
              System.err.println( "       ==> " + elemAt);
        }
      }
    }else{
    	if(debugging_errors){
            System.err.println("Error("+ filename +") TextDatVector-getBoolElementAt(int " + vectorPos + ", int " + subPos + ", boolean " + defaultValue + ")"); 
        System.err.println( "       ==> " + elemAt);
      }
    }
    return elemAt;
  }
  


  
  /**
   * Returns the position of the first row whose column 1 equals Fkt_KeyNumber and whose column 2
   * equals An_KeyTyp, or -1 if none does. Unreadable fields count as 0, so a search for 0 and 0
   * also matches a row with those columns missing.
   */
  public int getFktKeyIndex(int An_KeyTyp, int Fkt_KeyNumber) {
    int erg = -1;
    
    for(int i=0; i<this.size(); i++){
    	int aux = getIntElementAt(i,1,0);
    	int aux2= getIntElementAt(i,2,0);
        if((An_KeyTyp == aux2) && (Fkt_KeyNumber == aux)){
          erg = i;
          break;
        }
    }
   
    return erg;
   }
  
  
  
  /**
   * Unlike getIdxNrIndex, this returns pb_Index itself on a match, not the row position. For rows
   * whose column 1 holds 5 and 7, getPbIntIndex(7) returns 7 while getIdxNrIndex(7) returns 1.
   */
  public int getPbIntIndex(int pb_Index) {  
	  
	int erg = -1;
	
	for(int i=0; i<this.size(); i++)
        if(getIntElementAt(i,1,-1) == pb_Index){
        	erg = pb_Index;
        	break;
        }

	if(erg == -1){
		if(debugging_errors){
          System.err.println("Error("+ filename +") TextDatVector-getPbIntIndex( int " + pb_Index + ")");
          System.err.println( "       ==> " + erg);
		}
	}
	else
        if(debugging_results){
            System.out.println("       TextDatVector-getPbIntIndex( int " + pb_Index + ")");
            System.out.println("       ==> " + erg);
        }
	
    return erg;
  }
  
  

 /**
  * Returns the position of the first row whose column 1 equals idxNr. An unreadable column 1
  * decodes to -1, so a search for -1 can match such a row.
  */
 public int getIdxNrIndex(int idxNr) {  
	    int x = -1;
	    for(int i=0; i<this.size(); i++){
         if(getIntElementAt(i,1,-1) == idxNr){
           x = i;
           break;
         }
    }
     
     if(x == -1){
      	if(debugging_errors){
            System.err.println("Error("+ filename +") TextDatVector-getIdxNrIndex( int " + idxNr + ")");
            System.err.println( "       ==> " + x);
      	}
     }
      else
          if(debugging_results){
              System.out.println("       TextDatVector-getIdxNrIndex( int " + idxNr + ")");
              System.out.println("       ==> " + x);
          }
     
    return x;
  }
  
 
 
 
}
