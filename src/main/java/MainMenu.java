/*
 * Draws a five-item text menu bar (FILE, ADD, EDIT, OPTION, HELP) and swaps in the sub-panel for
 * whichever item the user clicks. mouseMove maps the pointer to an item number from 1 to 5, or -1
 * for none. When that number changes, it asks for a repaint with redraw_why set to 1, so update
 * skips clearing and paint redraws only the changed highlight. refresh_screen sets redraw_why to 0
 * instead, which clears the panel and draws everything. mouseDown removes the panel for
 * selected_menu and attaches the clicked item's panel at the same bounds under the bar. Drawing
 * and mouse handling wait until outerparent.m_fAllLoaded is true.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;

class MainMenu extends Panel  {

   
	private static final long serialVersionUID = 8983604850550990326L;
	/**
	 * Owner whose m_fAllLoaded flag gates painting and mouse handling; every sub-panel is built
	 * with it.
	 */
	VR outerparent;
     /**
      * Item under the pointer: 1 FILE, 2 ADD, 3 EDIT, 4 OPTION, 5 HELP, or -1 for none. Only
      * mouseMove sets it.
      */
     int which_highlighted = -1;
     /**
      * Item whose highlight paint drew last. A partial repaint compares it with which_highlighted
      * so only the old underline is erased.
      */
     int last_highlighted = -1;
     /**
      * Item whose panel is attached. It starts at 5 because the constructor attaches the help
      * panel.
      */
     int selected_menu = 5;
     int last_selected = 5;
     /**
      * 0 means clear the panel and redraw everything; 1 makes update skip the clear so paint
      * redraws only what changed. paint sets it back to 0 at the end of a partial pass.
      */
     int redraw_why;
     HelpMenu hmenu;
     FileMenu filemenu;
     AddMenu addmenu;
     public EditMenu editmenu;
     SetOption rpt_opts;

     MainMenu(VR book_paper)
     {
         outerparent = book_paper;
         setLayout(null);
         redraw_why = 0;
         hmenu = new HelpMenu(outerparent);
         filemenu = new FileMenu(outerparent);
         addmenu = new AddMenu(outerparent);
         editmenu = new EditMenu(outerparent);
         rpt_opts = new SetOption(outerparent);
         // Help is attached first, matching selected_menu = 5. Every sub-panel uses this 505x40
         // area at y 70, which ends at y 110, above the blue rules at y 113 and 115.
         addPosition(hmenu, 0, 70, 505, 40);
     }

     public void update(Graphics g)
     {
         // During a highlight-only repaint the background is left alone, so the labels already
         // drawn stay and paint draws over them instead of starting from blank.
         if(redraw_why != 1)
         {
             g.setColor(getBackground());
             g.fillRect(0, 0, getWidth(), getHeight());
             g.setColor(getForeground());
         }
         paint(g);
     }

     public void refresh_screen()
     {
         // Forces the clear-and-draw-all path through update and paint.
         redraw_why = 0;
         repaint();
     }

     public void paint(Graphics g)
     {
         Font f = new Font("Dialog", Font.PLAIN, 10);
         FontMetrics nfm = getFontMetrics(f);
         if(!outerparent.m_fAllLoaded)
             return;
         // Label widths in 10-point Dialog metrics set how long the underline and overline are for
         // the highlighted label.
         int fl = nfm.stringWidth("F I L E");
         int al = nfm.stringWidth("A D D");
         int el = nfm.stringWidth("E D I T");
         int ol = nfm.stringWidth("O P T I O N");
         int hl = nfm.stringWidth("H E L P");
         // A full pass draws the double blue rules at the top and bottom, plus all five labels in
         // black at their fixed x positions.
         if(redraw_why != 1)
         {
             g.setColor(Color.blue);
             g.drawLine(0, 0, 504, 0);
             g.drawLine(0, 2, 504, 2);
             g.drawLine(0, 113, 504, 113);
             g.drawLine(0, 115, 504, 115);
             g.setColor(Color.black);
             g.drawString("F I L E", 37, 62);
             g.drawString("A D D", 137, 62);
             g.drawString("E D I T", 237, 62);
             g.drawString("O P T I O N", 324, 62);
             g.drawString("H E L P", 435, 62);
         }
         // Full redraw: the current highlight is drawn in blue with lines at y 51 and y 63. Both
         // last_ fields are then synced so the next partial pass compares against this state, and
         // the method returns early.
         if(redraw_why == 0)
         {
             last_selected = selected_menu;
             g.setColor(Color.blue);
             switch(which_highlighted)
             {
             default:
                 break;

             case 1:
                 g.drawString("F I L E", 37, 62);
                 g.drawLine(37, 51, 37 + fl, 51);
                 g.drawLine(37, 63, 37 + fl, 63);
                 break;

             case 2:
                 g.drawString("A D D", 137, 62);
                 g.drawLine(137, 51, 137 + al, 51);
                 g.drawLine(137, 63, 137 + al, 63);
                 break;

             case 3:
                 g.drawString("E D I T", 237, 62);
                 g.drawLine(237, 51, 237 + el, 51);
                 g.drawLine(237, 63, 237 + el, 63);
                 break;

             case 4:
                 g.drawString("O P T I O N", 324, 62);
                 g.drawLine(324, 51, 324 + ol, 51);
                 g.drawLine(324, 63, 324 + ol, 63);
                 break;

             case 5:
                 g.drawString("H E L P", 435, 62);
                 g.drawLine(435, 51, 435 + hl, 51);
                 g.drawLine(435, 63, 435 + hl, 63);
                 break;
             }
             last_highlighted = which_highlighted;
             return;
         }
         // Partial pass: once a click has changed selected_menu, last_selected catches up to it
         // here.
         if(last_selected != -1)
             if(selected_menu != last_selected)
             {
                 switch(selected_menu)
                 {
                 default:
                     break;

                 case 1:
                     break;

                 case 2:
                     break;

                 case 3:
                     break;

                 case 4:
                     break;

                 case 5:
                     break;
                 }
                 g.setColor(getBackground());
                 switch(last_selected)
                 {
                 default:
                     break;

                 case 1:
                     break;

                 case 2:
                     break;

                 case 3:
                     break;

                 case 4:
                     break;

                 case 5:
                     break;
                 }
                 last_selected = selected_menu;
             }
         // Runs only when the pointer has moved to another item. Example: moving from FILE to ADD
         // draws A D D in blue with its lines. It then paints FILE's lines, from 37 to 37 + fl at
         // y 51 and 63, in light gray and redraws F I L E in black.
         if(which_highlighted != last_highlighted)
         {
             g.setColor(Color.blue);
             switch(which_highlighted)
             {
             default:
                 break;

             case 1:
                 g.drawString("F I L E", 37, 62);
                 g.drawLine(37, 51, 37 + fl, 51);
                 g.drawLine(37, 63, 37 + fl, 63);
                 break;

             case 2:
                 g.drawString("A D D", 137, 62);
                 g.drawLine(137, 51, 137 + al, 51);
                 g.drawLine(137, 63, 137 + al, 63);
                 break;

             case 3:
                 g.drawString("E D I T", 237, 62);
                 g.drawLine(237, 51, 237 + el, 51);
                 g.drawLine(237, 63, 237 + el, 63);
                 break;

             case 4:
                 g.drawString("O P T I O N", 324, 62);
                 g.drawLine(324, 51, 324 + ol, 51);
                 g.drawLine(324, 63, 324 + ol, 63);
                 break;

             case 5:
                 g.drawString("H E L P", 435, 62);
                 g.drawLine(435, 51, 435 + hl, 51);
                 g.drawLine(435, 63, 435 + hl, 63);
                 break;
             }
             g.setColor(Color.lightGray);
             switch(last_highlighted)
             {
             default:
                 break;

             case 1:
                 g.drawLine(37, 51, 37 + fl, 51);
                 g.drawLine(37, 63, 37 + fl, 63);
                 break;

             case 2:
                 g.drawLine(137, 51, 137 + al, 51);
                 g.drawLine(137, 63, 137 + al, 63);
                 break;

             case 3:
                 g.drawLine(237, 51, 237 + el, 51);
                 g.drawLine(237, 63, 237 + el, 63);
                 break;

             case 4:
                 g.drawLine(324, 51, 324 + ol, 51);
                 g.drawLine(324, 63, 324 + ol, 63);
                 break;

             case 5:
                 g.drawLine(435, 51, 435 + hl, 51);
                 g.drawLine(435, 63, 435 + hl, 63);
                 break;
             }
             g.setColor(Color.black);
             switch(last_highlighted)
             {
             default:
                 break;

             case 1:
                 g.drawString("F I L E", 37, 62);
                 break;

             case 2:
                 g.drawString("A D D", 137, 62);
                 break;

             case 3:
                 g.drawString("E D I T", 237, 62);
                 break;

             case 4:
                 g.drawString("O P T I O N", 324, 62);
                 break;

             case 5:
                 g.drawString("H E L P", 435, 62);
                 break;
             }
             // Recording the drawn item stops mouseMove from asking for another repaint while the
             // pointer stays on the same item.
             last_highlighted = which_highlighted;
         }
         // Returns the next repaint to the full clear-and-draw path unless a mouse handler sets 1
         // again.
         redraw_why = 0;
     }

     /**
      * Hit zones lie between y 10 and y 63, each 50 pixels wide, starting just after x 27, 127,
      * 227, 327 and 427. Example: mx 150, my 40 gives 2 (ADD); my 70 gives -1 whatever mx is.
      */
     public boolean mouseMove(Event event, int mx, int my)
     {
         // Until loading finishes, the event is consumed without changing any state.
         if(!outerparent.m_fAllLoaded)
             return true;
         if(my > 10 && my < 63)
         {
             if(mx > 27 && mx < 77)
                 which_highlighted = 1;
             else
             if(mx > 127 && mx < 177)
                 which_highlighted = 2;
             else
             if(mx > 227 && mx < 277)
                 which_highlighted = 3;
             else
             if(mx > 327 && mx < 377)
                 which_highlighted = 4;
             else
             if(mx > 427 && mx < 477)
                 which_highlighted = 5;
             else
                 which_highlighted = -1;
         } else
         {
             which_highlighted = -1;
         }
         // A repaint is requested only when the item differs from the one last drawn, so moving
         // within one zone draws nothing.
         if(which_highlighted != last_highlighted)
         {
             redraw_why = 1;
             repaint();
         }
         return true;
     }

     /**
      * A click outside every zone does nothing. Because the old panel is always removed before the
      * new one is added, exactly one sub-panel sits under the bar.
      */
     public boolean mouseDown(Event event, int mx, int my)
     {
         if(which_highlighted == -1)
             return true;
         // selected_menu names the panel the last click attached; paint updates last_selected
         // only later.
         switch(selected_menu)
         {
         default:
             break;

         case 1:
             remove(filemenu);
             break;

         case 2:
             remove(addmenu);
             break;

         case 3:
             remove(editmenu);
             break;

         case 4:
             remove(rpt_opts);
             break;

         case 5:
             remove(hmenu);
             break;
         }
         // Clicking the item that is already open removes and re-adds the same panel.
         selected_menu = which_highlighted;
         switch(selected_menu)
         {
         default:
             break;

         case 1:
             addPosition(filemenu, 0, 70, 505, 40);
             break;

         case 2:
             addPosition(addmenu, 0, 70, 505, 40);
             break;

         case 3:
             addPosition(editmenu, 0, 70, 505, 40);
             break;

         case 4:
             addPosition(rpt_opts, 0, 70, 505, 40);
             break;

         case 5:
             addPosition(hmenu, 0, 70, 505, 40);
             break;
         }
         // A partial repaint is enough, since a click moves no labels and leaves the highlight
         // unchanged.
         redraw_why = 1;
         repaint();
         return true;
     }

     /**
      * Adds the component to this null-layout panel and gives it absolute bounds. With no layout
      * manager, these bounds are its only placement.
      */
     private void addPosition(Component component, int x, int y, int width, int height) {
    	 add(component);
    	 component.setBounds(x, y, width, height);
     }
     
}
