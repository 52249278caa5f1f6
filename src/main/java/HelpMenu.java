/*
 * Draws a strip of six clickable help items and runs a help command for the one that is clicked.
 * mouseMove and mouseExit work out which item is under the pointer, store it in which_highlighted,
 * set redraw_why and call repaint. paint then draws blue bars around the new item, draws the
 * previous item's bars in light gray, and copies the current index into last_highlighted.
 * mouseDown acts on the stored index rather than on the click coordinates, so a click only does
 * something after a mouse move has selected an item.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;

//Handles Help menu on input screen
class HelpMenu extends Panel
{
   private static final long serialVersionUID = 8057264264047153599L;
   VR outerparent;
   int which_highlighted;// Currently highlighted item
   int last_highlighted;// Last highlighted item
   /**
    * Set to 1 by the mouse handlers to ask for a redraw. While it is 0, paint draws nothing, so
    * repaints from any other cause leave the strip as it is.
    */
   int redraw_why;

   HelpMenu(VR irt_parent)
   {
      outerparent = irt_parent;
      // -1 means no item; it matches no case in either switch in paint or mouseDown.
      which_highlighted = -1;
      last_highlighted = -1;
      setLayout(null);
      redraw_why = 0;
   }

   /**
    * Calls paint without clearing the background first, so bars already drawn stay on screen and
    * paint only needs to redraw the items that changed.
    */
   @Override public void update(Graphics g)
   {
      paint(g);
   }

   @Override public void paint(Graphics g)
   {
      if(!outerparent.m_fAllLoaded)
         return;
      if(redraw_why == 0)
         return;
      // Only the change is drawn: the new item in blue, then the old item in light gray. If both
      // indexes are equal, nothing is drawn.
      if(which_highlighted != last_highlighted)
      {
         g.setColor(Color.blue);
         // Each item is a column 50 pixels wide, with columns starting every 90 pixels from x=7.
         // Item 3, for example, spans x 187 to 237. Two 2-pixel lines are drawn for each item, at
         // y 7-8 and y 34-35.
         switch(which_highlighted)
         {
            case 1:
               g.drawLine(7, 7, 57, 7);
               g.drawLine(7, 8, 57, 8);
               g.drawLine(7, 34, 57, 34);
               g.drawLine(7, 35, 57, 35);
               break;
            case 2:
               g.drawLine(97, 7, 147, 7);
               g.drawLine(97, 8, 147, 8);
               g.drawLine(97, 34, 147, 34);
               g.drawLine(97, 35, 147, 35);
               break;
            case 3:
               g.drawLine(187, 7, 237, 7);
               g.drawLine(187, 8, 237, 8);
               g.drawLine(187, 34, 237, 34);
               g.drawLine(187, 35, 237, 35);
               break;
            case 4:
               g.drawLine(277, 7, 327, 7);
               g.drawLine(277, 8, 327, 8);
               g.drawLine(277, 34, 327, 34);
               g.drawLine(277, 35, 327, 35);
               break;
            case 5:
               g.drawLine(367, 7, 417, 7);
               g.drawLine(367, 8, 417, 8);
               g.drawLine(367, 34, 417, 34);
               g.drawLine(367, 35, 417, 35);
               break;
            case 6:
               g.drawLine(457, 7, 507, 7);
               g.drawLine(457, 8, 507, 8);
               g.drawLine(457, 34, 507, 34);
               g.drawLine(457, 35, 507, 35);
               break;
            default:
               break;
         }
         g.setColor(Color.lightGray);
         switch(last_highlighted)
         {
           case 1:
              g.drawLine(7, 7, 57, 7);
              g.drawLine(7, 8, 57, 8);
              g.drawLine(7, 34, 57, 34);
              g.drawLine(7, 35, 57, 35);
              break;
           case 2:
              g.drawLine(97, 7, 147, 7);
              g.drawLine(97, 8, 147, 8);
              g.drawLine(97, 34, 147, 34);
              g.drawLine(97, 35, 147, 35);
              break;
           case 3:
              g.drawLine(187, 7, 237, 7);
              g.drawLine(187, 8, 237, 8);
              g.drawLine(187, 34, 237, 34);
              g.drawLine(187, 35, 237, 35);
              break;
           case 4:
              g.drawLine(277, 7, 327, 7);
              g.drawLine(277, 8, 327, 8);
              g.drawLine(277, 34, 327, 34);
              g.drawLine(277, 35, 327, 35);
              break;
           case 5:
              g.drawLine(367, 7, 417, 7);
              g.drawLine(367, 8, 417, 8);
              g.drawLine(367, 34, 417, 34);
              g.drawLine(367, 35, 417, 35);
              break;
           case 6:
              g.drawLine(457, 7, 507, 7);
              g.drawLine(457, 8, 507, 8);
              g.drawLine(457, 34, 507, 34);
              g.drawLine(457, 35, 507, 35);
              break;
           default:
              break;
         }
         // Records what is now on screen so that the next paint knows which item's bars to draw in
         // gray.
         last_highlighted = which_highlighted;
      }
      // Cleared so that later repaints not started by a mouse handler draw nothing.
      redraw_why = 0;
   }

    @Override public boolean mouseMove(Event e, int x, int y)
    {
       if(!outerparent.m_fAllLoaded)
          return(true);
       // The active band is y 10 to 31, which sits inside the bars at y 7-8 and 34-35. The x
       // ranges match the drawn columns, inclusive at both ends, so a point in a gap such as x=70
       // gives -1.
       if((y <= 9) || (y >= 32))//Mouse is not on a valid item
          which_highlighted = -1;
       else if((x >= 7) && (x <= 57))
          which_highlighted = 1;
       else if((x >= 97) && (x <= 147))
          which_highlighted = 2;
       else if((x >= 187) && (x <= 237))
          which_highlighted = 3;
       else if((x >= 277) && (x <= 327))
          which_highlighted = 4;
       else if((x >= 367) && (x <= 417))
          which_highlighted = 5;
       else if((x >= 457) && (x <= 507))
          which_highlighted = 6;
       else
          which_highlighted = -1;
       // Repaints only when the pointer enters a different item, not on every move within the same
       // item.
       if(which_highlighted != last_highlighted)
       {
          redraw_why = 1;
          repaint();
       }
       return(true);
    }

   @Override public boolean mouseDown(Event e, int x, int y)
   {// Mouse clicked in menu so carry out command
      // There is no load check here. Until loading is complete, mouseMove returns before setting
      // which_highlighted, so it stays -1 and a click does nothing.
      switch(which_highlighted)
      {             
         case 1:
            // Item 1 shows report information. Items 2 to 6 each open a fixed HTML page through
            // display_doc.
            outerparent.show_report_info();
            break;
         case 2:
            outerparent.display_doc("Getting_Started_in_Reporting.html");
            break;
         case 3:
            outerparent.display_doc("File_Functions.html");
            break;
         case 4:
            outerparent.display_doc("Add_Functions.html");
            break;
         case 5:
            outerparent.display_doc("Edit_Functions.html");
            break;
         case 6:
            outerparent.display_doc("Option_Functions.html");
            break;
         default:
            break;
      }
      return(true);
   }

   @Override public boolean mouseExit(Event e, int x, int y)
   {
      if(!outerparent.m_fAllLoaded)
         return(true);
      // Leaving the panel clears the highlight. redraw_why is set so that paint draws the old
      // item's bars in light gray.
      which_highlighted = -1;
      redraw_why = 1;
      repaint();
      return(true);
   }
}
