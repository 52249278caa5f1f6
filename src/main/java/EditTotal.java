/*
 * Edits one Total_Vals record: set_vals hands in the record, and myshow then adds every control
 * and loads its state from the record's string codes and flags, so set_vals must come first.
 * Checkbox clicks write match_due, match_paid, match_credit, include_spouse and include_joint into
 * tvals at once, keeping Match Credit and Include Spouse exclusive. A change of calculation type
 * goes through set_buttons, which clears and disables the match options unless Sum is chosen.
 * Either button removes all controls; OK also writes the description and the three radio choices
 * back as codes and calls finished_total, and both then call the parent's action with this panel.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextField;

class EditTotal extends BPanel
{
private static final long serialVersionUID = 1698292974808801904L;

VR      outerparent;
Total_Vals      tvals;
Button  OK = new Button("OK"),
		Cancel = new Button("Cancel");
Label Tnum = new Label(""),
      Calc_Opts = new Label("Calculation Amount"),
      Calc_Types = new Label("Calculation Type"),
      Credit_Prompt = new Label("If 'c' type transactions are specified in the total criteria then:");
TextField Descript = new TextField(60);
Checkbox Match_Due = new Checkbox("Include Match Due"),
		 Match_Paid = new Checkbox("Include Match Paid"),
		 Match_Credit = new Checkbox("Include Match Credit"),
		 Include_Spouse = new Checkbox("Include Spouse"),
		 Include_Joint = new Checkbox("Include Joint");
CheckboxGroup AmountType = new CheckboxGroup();
Checkbox Amount_Field = new Checkbox("Use Amount", AmountType, true),
         Assets_Field = new Checkbox("Use Asset Amount", AmountType, false),
         Pledge_Field = new Checkbox("Use Pledge Amount", AmountType, false),
         NPV_Field = new Checkbox("Use Net Present Value", AmountType, false),
         Deduct_Field = new Checkbox("Use Deductible Amount", AmountType, false),
         Money1_Field = new Checkbox("Use Custom Money 1", AmountType, false),
         Money2_Field = new Checkbox("Use Custom Money 2", AmountType, false);
CheckboxGroup Advanced = new CheckboxGroup();
Checkbox Sum = new Checkbox("Sum Transactions", Advanced, true),
         Count = new Checkbox("Count Transactions", Advanced, false),
         Largest = new Checkbox("Largest Transaction", Advanced, false);
CheckboxGroup Credits = new CheckboxGroup();
Checkbox All_Credits = new Checkbox("Include all credits",Credits,true),
		 Unlinked_Credits = new Checkbox("Include all unlinked credits",Credits,false),
		 Ignore_Spouse = new Checkbox("Include all credits not linked to spouse records",Credits,false);
/**
 * Calculation type last applied to the match boxes, so set_buttons runs only when a different type
 * radio becomes selected, not on every click.
 */
boolean  is_sum=false,is_count=false,is_largest=false;

	/**
	 * Only stores the parent; tvals stays null until set_vals runs, and myshow dereferences it.
	 */
	EditTotal(VR _parent)
	{
		outerparent = _parent;
		setLayout(null);
	}
	
	public void set_vals(Total_Vals tvals)
	{
		this.tvals = tvals;
	}
	
	/**
	 * Flags are reset because the panel is shown again for each edit; they are set below from
	 * total_type. Loading may also rewrite tvals: match_credit is forced off when neither due nor
	 * paid is on, and include_spouse is forced off when match_credit is on.
	 */
	public void myshow()
	{
		is_sum = false;
		is_count = false;
		is_largest = false;
		Tnum.setText(tvals.tnum);
		addPosition(Tnum,30,13,60,15);
		Descript.setText(tvals.descript);
		addPosition(Descript,110,10,200,20);
      
		addPosition(Match_Due,10,53,140,15);
		Match_Due.setState(tvals.match_due);
		addPosition(Match_Paid,185,53,140,15);
		Match_Paid.setState(tvals.match_paid);
	
		//Credit must exactly match (no spouse or joint linking) if credit is included
		addPosition(Match_Credit,370,53,150,15);
		if( !(tvals.match_paid) && !(tvals.match_due) )  //Match_Credit meaningless if neither Paid nor Due included
		{
			tvals.match_credit = false;
			Match_Credit.setEnabled(false);
		}
		// Set after the possible override above, so the box shows the corrected value rather than
		// the incoming one.
		Match_Credit.setState(tvals.match_credit);
				
		addPosition(Include_Spouse,10,73,140,15);
		//Not clear what to do here if already 1 from existing report
		if( tvals.match_credit )
			tvals.include_spouse = false;  //override what has come in
		Include_Spouse.setState(tvals.include_spouse);
		
		addPosition(Include_Joint,185,73,140,15);
		Include_Joint.setState(tvals.include_joint);

		addPosition(Calc_Opts,0,103,140,20);

		addPosition(Amount_Field,10,123,140,20);
		addPosition(Assets_Field,185,123,140,20);
		addPosition(Pledge_Field,370,123,150,20);
		addPosition(NPV_Field,10,143,165,20);
		addPosition(Deduct_Field,185,143,155,20);
		addPosition(Money1_Field,370,143,165,20);
		addPosition(Money2_Field,10,163,165,20);
		// Amount codes: "1" pledge, "2" assets, "3" NPV, "4" deductible, "5" custom money 1, "6"
		// custom money 2; any other value selects plain Amount. Code order differs from screen
		// order, where Assets comes before Pledge.
		if( tvals.amount_field.equals("1") )
			Pledge_Field.setState(true);
		else if( tvals.amount_field.equals("2") )
			Assets_Field.setState(true);
		else if( tvals.amount_field.equals("3") )
			NPV_Field.setState(true);
		else if( tvals.amount_field.equals("4") )
			Deduct_Field.setState(true);
		else if( tvals.amount_field.equals("5") )
			Money1_Field.setState(true);
		else if( tvals.amount_field.equals("6") )
			Money2_Field.setState(true);
		else
			Amount_Field.setState(true);
		
		addPosition(Calc_Types,0,193,140,15);
		addPosition(Sum,10,213,140,15);
		addPosition(Count,185,213,140,15);
		addPosition(Largest,370,213,150,15);
		// total_type "1" is Count, "2" is Largest, and any other value falls back to Sum; the
		// matching is_ flag is set so later clicks can detect a change.
		if( tvals.total_type.equals("1") )
		{
			Count.setState(true);
			is_count = true;
		}
		else if( tvals.total_type.equals("2") )
		{
			Largest.setState(true);
			is_largest = true;
		}
		else
		{
			Sum.setState(true);
			is_sum = true;
		}
		
		addPosition(Credit_Prompt,0,243,400,15);
		addPosition(All_Credits,10,263,140,15);
		addPosition(Unlinked_Credits,10,283,250,15);
		addPosition(Ignore_Spouse,10,303,270,15);
		// credit_handling "0" is all credits, "1" unlinked only, and any other value, "2"
		// included, selects Ignore_Spouse.
		if( tvals.credit_handling.equals("0") )
			All_Credits.setState(true);
		else if( tvals.credit_handling.equals("1") )
			Unlinked_Credits.setState(true);
		else
			Ignore_Spouse.setState(true);
		
		addPosition(OK,365,10,60,21);
		addPosition(Cancel,430,10,60,21);
      
		// Runs last so a Count or Largest type overrides the match states loaded above, clearing
		// them in tvals as well as on screen.
		set_buttons();
	}
	
	/**
	 * With Sum the five match boxes are enabled, Match Credit only while paid or due is on; with
	 * any other type all five are unchecked, disabled and zeroed in tvals, so switching back to
	 * Sum starts them all off.
	 */
	private void set_buttons()
	{
        if( is_sum )
        {
          Match_Due.setEnabled(true);
	      Match_Paid.setEnabled(true);
	      Match_Credit.setEnabled(tvals.match_paid || tvals.match_due);
		  Include_Spouse.setEnabled(true);
		  Include_Joint.setEnabled(true);
        }
        else
        {
          Match_Due.setState(false);
          Match_Due.setEnabled(false);
	      Match_Paid.setState(false);
	      Match_Paid.setEnabled(false);
	      Match_Credit.setState(false);
	      Match_Credit.setEnabled(false);
		  Include_Spouse.setState(false);
		  Include_Spouse.setEnabled(false);
		  Include_Joint.setState(false);
		  Include_Joint.setEnabled(false);							
          tvals.match_paid = false;
          tvals.match_due = false;
          tvals.match_credit = false;
          tvals.include_spouse = false;
          tvals.include_joint = false;
        }
	}
	
   /**
    * Draws two double rules across the top band once the parent reports m_fAllLoaded; before that
    * nothing is drawn.
    */
   public void paint(Graphics g)
   {
     if(!outerparent.m_fAllLoaded)
		return;

     g.drawLine(0,0,504,0);
	 g.drawLine(0,2,504,2);
     g.drawLine(0,40,504,40);
     g.drawLine(0,42,504,42);
   }

   /**
    * Always returns true, so no event reaching here is passed further up.
    */
   public boolean action(Event evt, Object arg)
   {  
      if( evt.target instanceof Button )
      {
    
        String label = (String)arg;
        
	    // Every control myshow added is removed so the next myshow can add them again without
	    // duplicates.
	    remove(Tnum);
	    remove(Descript);
	    remove(Match_Due);
	    remove(Match_Paid);
	    remove(Match_Credit);
		remove(Include_Spouse);
		remove(Include_Joint);

	    remove(Calc_Opts);
	    remove(Amount_Field);
	    remove(Assets_Field);
	    remove(Pledge_Field);
	    remove(NPV_Field);
	    remove(Deduct_Field);
	    remove(Money1_Field);
	    remove(Money2_Field);
	    remove(Calc_Types);
	    remove(Sum);
	    remove(Count);
	    remove(Largest);

        remove(OK);
        remove(Cancel);
        
        remove(Credit_Prompt);
        remove(All_Credits);
        remove(Unlinked_Credits);
        remove(Ignore_Spouse);

        // Only OK writes back the description and radio codes; checkbox edits made while the panel
        // was open are already in tvals whichever button is pressed.
        if( label.equals("OK") )
          {
          tvals.descript = Descript.getText().trim();
          if( Sum.getState() )
            tvals.total_type = "0";
          else if( Count.getState() )
            tvals.total_type = "1";
          else
            tvals.total_type = "2";
          // Inverse of the mapping in myshow, so a known code round-trips unchanged; an unknown
          // one such as "9" loads as Amount and is saved as "0".
          if( Amount_Field.getState() )
            tvals.amount_field = "0";
          else if( Pledge_Field.getState() )
            tvals.amount_field = "1";
          else if( Assets_Field.getState() )
            tvals.amount_field = "2";
          else if( NPV_Field.getState() )
            tvals.amount_field = "3";
          else if( Deduct_Field.getState() )
            tvals.amount_field = "4";
          else if( Money1_Field.getState() )
            tvals.amount_field = "5";
          else
            tvals.amount_field = "6";
          if( All_Credits.getState() )
            tvals.credit_handling = "0";
          else if( Unlinked_Credits.getState() )
            tvals.credit_handling = "1";
          else
            tvals.credit_handling = "2";
          outerparent.finished_total(tvals);
          }
       // Called for both buttons, after finished_total when OK was pressed.
       outerparent.action(this);               
      }

      if( evt.target instanceof Checkbox )
      {
        // Each branch compares a tvals field with its box; the first mismatch identifies the box
        // just clicked, since the fields were kept in step with the boxes on earlier clicks.
        if( tvals.match_due != Match_Due.getState() )
        {
	     	tvals.match_due = Match_Due.getState();
	    	if( tvals.match_due )
	    	{
	      		// A disabled Match Credit means neither due nor paid was on before, so turning one
	      		// on enables credit, checks it and clears spouse.
	      		if( !Match_Credit.isEnabled() )
	      		{
	        		Match_Credit.setEnabled(true);
	        		tvals.match_credit = true;
	        		Match_Credit.setState(true);
					//match_credit overrides include_spouse
		    		tvals.include_spouse = false;
		    		Include_Spouse.setState(false);
	      		}
	    	}
      		else if( !tvals.match_paid )
      		{
      			// Due is now off and paid was already off, so credit matching has nothing to apply
      			// to and is cleared and disabled.
      			tvals.match_credit = false;
      			Match_Credit.setState(false);
			    Match_Credit.setEnabled(false);
      		}
      		return(true);
        }
        else if( tvals.match_paid != Match_Paid.getState() )
        {
            tvals.match_paid = Match_Paid.getState();
            if( tvals.match_paid )
            {
              if( !Match_Credit.isEnabled() )
              {
                Match_Credit.setEnabled(true);
		    	tvals.match_credit = true;
		    	Match_Credit.setState(true);
				//match_credit overrides include_spouse
		    	tvals.include_spouse = false;
		    	Include_Spouse.setState(false);
              }
              
            }
      		else if( !tvals.match_due )
      		{
        		tvals.match_credit = false;
        		Match_Credit.setState(false);
			    Match_Credit.setEnabled(false);
      		}
          return(true);
        }
        else if( tvals.include_spouse != Include_Spouse.getState() )
		{
	    	tvals.include_spouse = Include_Spouse.getState();
	    	if( tvals.include_spouse )
	    	{
				//include_spouse overrides match_credit, so set match_credit to false
	      		tvals.match_credit = false;
				Match_Credit.setState(false);
			}
		    return(true);
		}
        else if( tvals.match_credit != Match_Credit.getState() )
		{
	    	tvals.match_credit = Match_Credit.getState();
	    	if( tvals.match_credit )
	    	{
				//match_credit overrides include_spouse, so set include_spouse to false
	      		tvals.include_spouse = false;
				Include_Spouse.setState(false);
			}
		    return(true);
		}

        else {
          // Reached by Include Joint and by every radio button; include_joint is simply re-read
          // from its box each time.
          tvals.include_joint = Include_Joint.getState();
          // Example: the old type was Sum (is_sum true) and Count is clicked; is_count is false
          // while Count is checked, so the flags become false, true, false and set_buttons clears
          // the match boxes. Clicking an amount or credit radio changes no type, so set_buttons is
          // skipped.
          if( ( is_sum == false && Sum.getState() ) 
              || ( is_count == false && Count.getState() )
              || ( is_largest == false && Largest.getState() ) )
          {
            is_sum = Sum.getState();
            is_count = Count.getState();
            is_largest = Largest.getState();
            set_buttons();
          }
          
        }
      }
      return(true);
   }
   
	
}
