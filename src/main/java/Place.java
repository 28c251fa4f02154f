/*
 * Models a board place as a stack of checkers, with a triangle or rectangle polygon for drawing.
 * Pushing a checker gives it the next stacking position and advances that position; popping moves
 * it back, so pushes and pops must stay paired. The place also has a swappable default or
 * highlight colour and a die selection that is cleared once read.
 */
import java.awt.Color;
import java.awt.Polygon;
import java.util.Stack;

public class Place extends Stack
{
   private int r, w, x[], y[], current_x, current_y, direction, selectForDice;
   private Polygon poly;
   private Color deflt, hiLite, color;

   Place(int row, int width, int ax, int ay, Color dfCol, Color hlCol, int vertices)
   {
      r = row;
      // places on the top edge grow downwards, the others upwards
      direction = ay == 0 ? 1 : -1;
      selectForDice = -1;
      x = new int[vertices];
      y = new int[vertices];
      if(vertices == 3)
      {
         x[0] = ax;
         x[1] = ax + width/2 + 1;
         x[2] = ax + width;
         y[0] = ay;
         // The triangle's tip lies seven widths from its base; with width 10 and ay 0 it is at y
         // 70.
         y[1] = ay + 7*width*direction;
         y[2] = ay;
      }
      else
      {
         x[0] = ax;
         x[1] = ax;
         x[2] = ax + width;
         x[3] = ax + width;
         y[0] = ay;
         y[1] = ay + 16*width*direction;
         y[2] = ay + 16*width*direction;
         y[3] = ay;
      }
      poly = new Polygon(x, y, vertices);
      w = width;
      current_x = ax;
      // Places that grow upwards start one width above their base, so the first checker sits
      // inside the board.
      current_y = ay == 0 ? ay : ay - width;
      deflt = dfCol;
      color = dfCol;
      hiLite = hlCol;
   }

   public Checker push(Checker c)
   {
      c.setTarget(current_x, current_y);
      current_y += w*direction;
      return (Checker)super.push(c);
   }

   public Object pop()
   {
      current_y -= w*direction;
      return super.pop();
   }

   Polygon getPolygon()
   {
      return poly;
   }

   int getX()
   {
      return current_x;
   }

   int getY()
   {
      return current_y;
   }

   void defaultColor()
   {
      color = deflt;
   }

   void hiLiteColor()
   {
      color = hiLite;
   }

   Color getColor()
   {
      return color;
   }

   void setsFD(int x)
   {
      selectForDice = x;
   }

   // returns the selected die and clears the selection
   int getsFD()
   {
      int temp = selectForDice;
      selectForDice = -1;
      return temp;
   }

   int owner()
   {
      // Gives 0 unless at least two checkers are stacked.
      return size() > 1 ? ((Checker)peek()).getOwner() : 0;
   }

   boolean isIn(int ax, int ay)
   {
      // Clicks count within eight widths of the base, whatever the drawn shape, and the bounds are
      // strict, so edge pixels miss.
      if(ax > x[0] && ax < x[2] && ay > Math.min(y[0], y[0] + 8*w*direction) && ay < Math.max(y[0],y[0] + 8*w*direction))
         return true;
      return false;
   }

   int getRow()
   {
      return r;
   }
}
