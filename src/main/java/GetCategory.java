/*
 * Asks the user for a report category with an eight-item choice, then passes the chosen index to
 * set_category on report_group, save_screen and saveas before moving to select_report_group. When
 * the parent's doing_event is set, myshow shows nothing and uses index 8 directly; the list here
 * has no entry 8, while GetGroup.set_category maps 8 to its own group code. TAB moves focus from
 * OK to Cancel and from anything else to the choice, and ENTER acts as a click on the focused
 * button or on OK. Cancel hands control back through save_as_cancelled_from_category.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Graphics;

class GetCategory extends BPanel {

private static final long serialVersionUID = -1140773026873070748L;

VR     outerparent;
Button   OK = new Button("OK"),
		 Cancel = new Button("Cancel");
CustomChoice  rpt_category;

GetCategory(VR parent)
{
  outerparent = parent;
  setLayout(null);
}

public boolean handleEvent(Event e){
  if (e.id == Event.KEY_PRESS)
  {
    if( e.key == Event.TAB )
    {
      if( e.target == OK )
        Cancel.requestFocus();
      else
        rpt_category.requestFocus();
      return(true);
    }
    else if( e.key == Event.ENTER )
    {
      if( e.target instanceof Button )
      {
        if( e.target == Cancel )
			action(e,"Cancel");
        else
			action(e, "OK");
      }
      else
      {
        // Retargeting to OK lets action's Button check pass when ENTER is pressed in the choice.
        e.target = OK;
        action(e,"OK");
      }
    }
  }
  return super.handleEvent(e);
}

public void myshow()
{
  if( outerparent.doing_event )
  {
    outerparent.report_group.set_category(8);
    outerparent.save_screen.set_category(8);
    outerparent.saveas.set_category(8);
    outerparent.select_report_group();
    return;
  }
  // A new choice is built on each showing because action removes the old one.
  rpt_category = new CustomChoice();
  rpt_category.setVisible(false);
  rpt_category.add("Biographical Reports");
  rpt_category.add("Comparison Reports");
  rpt_category.add("Daily Reports");
  rpt_category.add("Financial & Giving");
  rpt_category.add("Mailing Reports");
  rpt_category.add("Membership Reports");
  rpt_category.add("Pledge Reports");
  rpt_category.add("Prospect Tracking");
  rpt_category.select(outerparent.category);
  addPosition(rpt_category,140,47,200,20);
  addPosition(OK,420,11,85,21);
  addPosition(Cancel,420,37,85,21);
  rpt_category.setVisible(true);
  rpt_category.requestFocus();
}

public void paint(Graphics g)
{
  if(!outerparent.m_fAllLoaded)
	return;

  // In event mode no controls were added, so neither the prompt nor the step image is drawn.
  if( !outerparent.doing_event )
    {

	  g.drawImage(outerparent.step1,40,40,this);
	  g.drawLine(0,0,504,0);
	  g.drawLine(0,2,504,2);
	  g.drawLine(0,113,504,113);
	  g.drawLine(0,115,504,115);
	  g.drawString("Select the report category:",140,40);
     	 	
    }
}

public boolean action(Event evt, Object arg)
   {  
      
      if( evt.target instanceof Button )
      {
          
      String label = (String)arg;
      remove(OK);
      remove(Cancel);
      // The index is read before the choice is removed; list order 0 to 7 lines up with the
      // category cases in GetGroup.
      int select = rpt_category.getSelectedIndex();
      remove(rpt_category);
	  if( label.equals("OK") )
	  	{
		outerparent.report_group.set_category(select);
          outerparent.save_screen.set_category(select);
          outerparent.saveas.set_category(select);
          outerparent.select_report_group();
	  	}
	  else
       	  outerparent.save_as_cancelled_from_category();

       }
      return(true);
   }

}
