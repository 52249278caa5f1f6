/*
 * Draws a hover highlight over three horizontal zones and turns clicks into commands on the parent
 * VR. mouseMove maps the pointer to zone 1, 2 or 3 (or -1) and calls repaint only when the zone
 * changes. paint then draws blue bars above and below the new zone, redraws the old zone's bars in
 * light gray, and records the new zone as last_highlighted. mouseDown acts on whichever zone is
 * currently highlighted.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;

class SetOption extends Panel
{

	private static final long serialVersionUID = 1060687387935674285L;
	VR      outerparent;
	int     which_highlighted = -1;
	int     last_highlighted = -1;
	int     redraw_why;

SetOption(VR parent)
{
	outerparent = parent;

	setLayout(null);
	redraw_why = 0;
}
/**
 * Overridden so repaint does not clear the panel first; paint draws only on a change, so a cleared
 * panel would lose the current highlight.
 */
public void update(Graphics g)
{
	paint(g);
}
public void paint(Graphics g)
{
	if (outerparent.m_fAllLoaded == false) return;
	if (redraw_why != 1)
	{
	}
	// Moving from zone 1 to zone 2, for example, draws blue bars across x 227–277 and light gray
	// bars across x 137–187.
	if (which_highlighted != last_highlighted)
	{
		g.setColor(Color.blue);
		switch (which_highlighted)
		{
		case 1:
			g.drawLine(137,7,187,7);
			g.drawLine(137,8,187,8);
			g.drawLine(137,34,187,34);
			g.drawLine(137,35,187,35);
			break;
		case 2:
			g.drawLine(227,7,277,7);
			g.drawLine(227,8,277,8);
			g.drawLine(227,34,277,34);
			g.drawLine(227,35,277,35);
			break;
		case 3:
			g.drawLine(317,7,367,7);
			g.drawLine(317,8,367,8);
			g.drawLine(317,34,367,34);
			g.drawLine(317,35,367,35);
			break;
		}
		g.setColor(Color.lightGray);
		switch (last_highlighted)
		{
		case 1:
			g.drawLine(137,7,187,7);
			g.drawLine(137,8,187,8);
			g.drawLine(137,34,187,34);
			g.drawLine(137,35,187,35);
			break;
		case 2:
			g.drawLine(227,7,277,7);
			g.drawLine(227,8,277,8);
			g.drawLine(227,34,277,34);
			g.drawLine(227,35,277,35);
			break;
		case 3:
			g.drawLine(317,7,367,7);
			g.drawLine(317,8,367,8);
			g.drawLine(317,34,367,34);
			g.drawLine(317,35,367,35);
			break;
		}
		last_highlighted = which_highlighted;
	}
	redraw_why = 0;
}
public boolean mouseMove(Event evt, int x, int y)
{
	// Zones count only within y 10–32: x 137–187 gives 1, 227–277 gives 2, 317–367 gives 3, and
	// anything else gives -1.
	if (y >= 10 && y <= 32)
	{
		if (x >= 137 && x <= 187)
		{
			which_highlighted = 1;
		}
		else if (x >= 227 && x <= 277)
		{
			which_highlighted = 2;
		}
		else if (x >= 317 && x <= 367)
		{
			which_highlighted = 3;
		}
		else
		{
			which_highlighted = -1;
		}
	}
	else
	{
		which_highlighted = -1;
	}
	if (which_highlighted != last_highlighted)
	{
		redraw_why = 1;
		repaint();
	}
	return(true);
}
public boolean mouseDown(Event evt, int x, int y)
{
	// Uses the last hovered zone, not the click coordinates; zone 3 and -1 do nothing.
	switch (which_highlighted)
	{
	case 1:
		outerparent.set_report_options();
		break;
	case 2:
		outerparent.set_parameters();
		break;
	case 3:
		break;
	}
	return(true);
}
public boolean mouseExit(Event evt, int x, int y)
{
	// Leaving the panel clears the highlight, so the old zone's bars are redrawn in light gray.
	which_highlighted = -1;
	redraw_why = 1;
	repaint();
	return(true);
}
}
