/*
 * Draws a table grid from a top-left corner, size and column offsets. It makes evenly spaced
 * horizontal row lines plus a bottom line, then vertical lines at each column offset and at the
 * right edge.
 */
package de.velmerio.lib.print;

import java.awt.Graphics;

public class PrintTableGrid {
  
  private int xPos;
  private int yPos;
  private int width;
  private int height;
  private int lineCount;
  private int[] colPos;
  
  public PrintTableGrid(int xPos,
                        int yPos,
                        int width,
                        int height,
                        int lineCount,
                        int[] colPos
                        )
  {
    init(xPos,  yPos, width, height, lineCount, colPos);  
  }
  
  
  protected void init(int xPos,
                      int yPos,
                      int width,
                      int height,
                      int lineCount,
                      int[] colPos
                      )
  {
    this.xPos = xPos;
    this.yPos = yPos;
    
    // The stored width is 25 units narrower than requested, which moves the right edge line
    // inward.
    this.width = width-25;
    this.height = height;  
    this.lineCount = lineCount;
    this.colPos = colPos;  
  }
  

  public boolean printGrid(Graphics graphics)
  {
    boolean back = false;

    if (null != graphics) {
      back = true;
      // Example: height 60 with lineCount 5 gives rows 12 apart, so lines fall at y, y+12 … y+48,
      // plus the bottom line at y+60.
      int RowHeight = this.height / this.lineCount;
      
      for (int i = 0; i < this.lineCount; i++) {
        graphics.drawLine(xPos, yPos+(i*RowHeight),
                          xPos+width, yPos+(i*RowHeight));
      }
      graphics.drawLine(xPos, yPos+height,
                        xPos+width, yPos+height);
      
      // Column offsets are relative to xPos, and the last entry gets no line of its own.
      for(int i = 0; i < colPos.length-1; i++) {
        graphics.drawLine(xPos+colPos[i], yPos,
                          xPos+colPos[i], yPos+height);
      }

      graphics.drawLine(xPos+this.width,  yPos,
                        xPos+this.width, yPos+height);

    }
    return back;
  }


}
