/*
 * Draws a menu strip with four hot zones and highlights the one under the pointer by drawing blue
 * bars above and below it, erasing the previous highlight in light gray. mouseMove works out the
 * zone from fixed pixel ranges and asks for a repaint marked with redraw_why 1, so update skips
 * clearing the background and paint changes only the two zones involved. mouseDown runs the zone's
 * command on the parent once check_criteria passes: zones 1, 3 and 4 save over the existing report
 * when report_table is set and otherwise open save-as, with 3 and 4 first setting print_selected
 * or run_selected, and zone 2 always opens save-as.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;

class FileMenu extends Panel {

private static final long serialVersionUID = -8894469258827477248L;

VR  outerparent;
/**
 * which_highlighted is the zone under the pointer, 1 to 4 or -1 for none; last_highlighted is the
 * zone currently drawn; redraw_why is 1 when a repaint comes from a highlight change.
 */
int  which_highlighted,
	 last_highlighted,
	 redraw_why;

FileMenu(VR parent)
{
  outerparent = parent;
  which_highlighted = -1;
  last_highlighted = -1;
  setLayout(null);
  redraw_why = 0;
}

/**
 * Any repaint not marked by a highlight change clears the whole panel before painting.
 */
public void update(Graphics g)
{
  if( redraw_why != 1 )
  {
    g.setColor(getBackground());
    g.fillRect(0,0,getWidth(),getHeight());
    g.setColor(getForeground());
  }
  paint(g);
}

public void paint(Graphics g)
{
  if(!outerparent.m_fAllLoaded)
	return;
  if( redraw_why != 1 )
  {
  }
  // Nothing is drawn unless the highlight moved; the new zone is drawn before the old one is
  // erased, and last_highlighted then records what is on screen.
  if( which_highlighted != last_highlighted )
  {
    g.setColor(Color.blue);
    switch (which_highlighted)
    {
      case 1: g.drawLine(97,7,147,7);
              g.drawLine(97,8,147,8);
              g.drawLine(97,34,147,34);
              g.drawLine(97,35,147,35);
              break;
      case 2: g.drawLine(187,7,237,7);
              g.drawLine(187,8,237,8);
              g.drawLine(187,34,237,34);
              g.drawLine(187,35,237,35);
              break;
      case 3: g.drawLine(277,7,327,7);
              g.drawLine(277,8,327,8);
              g.drawLine(277,34,327,34);
              g.drawLine(277,35,327,35);
              break;
      // Zone 4 is highlighted only while CritList has items, though its erase below happens
      // regardless.
      case 4: if( outerparent.CritList.getItemCount() != 0 )
              {
              	g.drawLine(367,7,417,7);
              	g.drawLine(367,8,417,8);
              	g.drawLine(367,34,417,34);
              	g.drawLine(367,35,417,35);
              }
              break;
    }
    
    g.setColor(Color.lightGray);
    switch (last_highlighted)
    {
      case 1: g.drawLine(97,7,147,7);
              g.drawLine(97,8,147,8);
              g.drawLine(97,34,147,34);
              g.drawLine(97,35,147,35);
              break;
      case 2: g.drawLine(187,7,237,7);
              g.drawLine(187,8,237,8);
              g.drawLine(187,34,237,34);
              g.drawLine(187,35,237,35);
              break;
      case 3: g.drawLine(277,7,327,7);
              g.drawLine(277,8,327,8);
              g.drawLine(277,34,327,34);
              g.drawLine(277,35,327,35);
              break;
      case 4: g.drawLine(367,7,417,7);
              g.drawLine(367,8,417,8);
              g.drawLine(367,34,417,34);
              g.drawLine(367,35,417,35);
              break;
    }
    last_highlighted = which_highlighted;
  }
  // Reset so the next repaint not caused by the mouse clears the background again.
  redraw_why = 0;
}

public boolean mouseMove(Event e, int x, int y)
{
	  if(!outerparent.m_fAllLoaded)
		    return(true);
	  // Example: pointer at (200,20) has y between 10 and 31 and x inside 187 to 237, so zone 2;
	  // at (200,5) y is out of range, giving -1 and erasing the highlight.
	  if( y > 9 && y < 32 )
      {
        if( x >= 97 && x <= 147 )
          which_highlighted = 1;
		else if( x >= 187 && x <= 237 )
          which_highlighted = 2;
		else if( x >= 277 && x <= 327 )
          which_highlighted = 3;
		else if( x >= 367 && x <= 417 )
          which_highlighted = 4;
		else
          which_highlighted = -1;
      }
      else
        which_highlighted = -1;
      if( which_highlighted != last_highlighted )
      {
        redraw_why = 1;
        repaint();
      }
      return(true);
}

public boolean mouseDown(Event e,int x,int y)
{
  	// No m_fAllLoaded check is needed here, since which_highlighted stays -1 until mouseMove runs
  	// after loading.
  	if( which_highlighted == -1 || !outerparent.check_criteria() )
      return(true);
    switch (which_highlighted)
    {
      case 1: if( outerparent.report_table != null ) 
              {
                outerparent.save_file();
              }
              else
                outerparent.save_as_clicked();
              break;
      case 2: outerparent.save_as_clicked();
              break;
      case 3: outerparent.print_selected = true;
      		 if( outerparent.report_table != null )
              {
                outerparent.save_file();
              }
              else
                outerparent.save_as_clicked();
              break;
      case 4: outerparent.run_selected = true;
              if( outerparent.report_table != null )
              {
				outerparent.save_file();
              }
              else
                 outerparent.save_as_clicked();
              break;
    }
	return (true);
}

public boolean mouseExit(Event evt,int x_pos,int y_pos)
{
	if( !outerparent.m_fAllLoaded )
		return true;
	// Leaving the panel drops the highlight through the same repaint path as mouseMove.
	which_highlighted = -1;
	redraw_why = 1;
	repaint();
	return true;
}
  
}
