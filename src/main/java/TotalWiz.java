/*
 * A Yes/No prompt asking whether to keep adding criteria to a total. myshow places both buttons,
 * and paint draws the question and separator lines once the parent reports everything loaded.
 * action sends Yes to continue_total and No to done_total.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Graphics;

class TotalWiz extends BPanel
{
	
	private static final long serialVersionUID = -3863968926542542969L;
	VR         outerparent;
	Button     Yes      = new Button("Yes");
	Button     No       = new Button("No");

TotalWiz(
	VR parent)
{
	outerparent = parent;

	setLayout(null);
}
public void paint(
	Graphics g)
{
	if (outerparent.m_fAllLoaded == false) return;

	g.drawString("Do you want to continue adding criteria for the total?",30,44);

// This rectangle line near the top of the dialog
	g.drawLine(0,0,504,0);
	g.drawLine(0,2,504,2);

	g.drawLine(0,113,504,113);
	g.drawLine(0,115,504,115);
}
public void myshow()
{
	addPosition(Yes, 96,  60, 120, 20);
	addPosition(No,  280, 60, 120, 20);
}
public boolean action(
	Event evt, 
	Object what)
{
	// Assumes the event argument is the button's label String; any other label is ignored.
	String label = (String) what;

	if (label.equals("Yes")) outerparent.continue_total();
	else if (label.equals("No")) outerparent.done_total();

	return(true);
}
}
