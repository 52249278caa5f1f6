/*
 * Edits one "total compare" criterion: a total picked from the parent's criteria list must be
 * equal to, unequal to, greater or less than one value, or between or not between two values. Each
 * value is a typed number, another total, or a prompted reply. The parent calls myshow for a fresh
 * entry, or setup with a fixed-width record to load an existing one; both build the choices and
 * lay out the widgets. Listeners and the old-style keyUp and action handlers then swap widgets in
 * and out, keeping lasttype, type1, type2 and prompt_text_shown in step with what is on screen,
 * because remove_components relies on those flags. OK passes the chosen values to total_compare,
 * and OK and Cancel both strip the widgets and hand control back through outerparent.action.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class Use_Total extends BPanel   // total compare
{
	private static final long serialVersionUID = -2624042939852679197L;

	VR outerparent;

	Label prompt = new Label( "must be" );

	Label And = new Label( "and" );

	CustomChoice comp;

	int lasttype = 0; // 0=screen type at this time is for one value 1= for two

	CustomChoice totals;

	/**
	 * These hold the same TOTAL entries as totals plus a trailing "<a prompted reply>". They are
	 * shown in place of theText or theText2 when the matching Total checkbox is set, and
	 * init_choices rebuilds both.
	 */
	CustomChoice t1, t2;

	TextField theText = new TextField( 50 );

	TextField theText2 = new TextField( 50 );

	Button OK = new Button( "OK" );

	Button Cancel = new Button( "Cancel" );

	Button Prompt = new Button( "Prompt" );

	Label PText = new Label( "Prompt Text:" );

	TextField thePromptText = new TextField( 45 );

	/**
	 * True while thePromptText and PText are on the panel; show_prompt_text and remove_prompt_text
	 * test it so the pair is never added or removed twice.
	 */
	boolean prompt_text_shown = false;

	CheckboxGroup Type1 = new CheckboxGroup();

	Checkbox Chk_Number1 = new Checkbox( "Number", Type1, true );

	Checkbox Chk_Total1 = new Checkbox( "Total", Type1, false );

	/**
	 * 0 when the first value is typed into theText, 1 when it is picked from t1; remove_components
	 * and action read it to know which widget is on screen.
	 */
	int type1 = 0;

	CheckboxGroup Type2 = new CheckboxGroup();

	Checkbox Chk_Number2 = new Checkbox( "Number", Type2, true );

	Checkbox Chk_Total2 = new Checkbox( "Total", Type2, false );

	/**
	 * Same as type1 for the second value, using theText2 and t2; it only matters while lasttype is
	 * 1.
	 */
	int type2 = 0;

	Use_Total( VR parent )
	{
		outerparent = parent;

		setLayout( null );

		comp = new CustomChoice(); // 0 - 5 are for one entry while 6 - 7 is for 2 entries.

		comp.setVisible( false );

		comp.add( "equal to" );

		comp.add( "not equal to" );

		comp.add( "greater than" );

		comp.add( "greater than or equal to" );

		comp.add( "less than" );

		comp.add( "less than or equal to" );

		comp.add( "between" );

		comp.add( "not between" );

		comp.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				if( e.getStateChange() == ItemEvent.SELECTED )
					modifyScreenBaseOnComp();
			}
		} );

		// Letter keys also route to modifyScreenBaseOnComp, but only when the selected index
		// differs from the one last seen, so repeated keys that land on the same entry do not
		// rework the layout.
		comp.addKeyListener( new KeyAdapter()
		{
			private int itemPosition = 0;

			public void keyPressed( KeyEvent e )
			{
				int code = e.getKeyCode();
				// letter keys (upper and lower case codes)
				if( (code >= KeyEvent.VK_A && code <= KeyEvent.VK_Z)
					|| (code >= 97 && code <= 122) )
				{
					CustomChoice temp = (CustomChoice) e.getSource();
					if( itemPosition != temp.getSelectedIndex() )
					{
						modifyScreenBaseOnComp();
						itemPosition = temp.getSelectedIndex();
					}
				}
			}
		} );
	}

	/**
	 * Rebuilds totals, t1 and t2 from scratch on each call, so every display starts with fresh
	 * lists and fresh listeners. Totals are named by their running count, not by the list text: if
	 * CritList held "TOTAL a", "X...", "TOTAL b", the entries become "TOTAL 1" and "TOTAL 2".
	 */
	private void init_choices()
	{
		int j = 0;

		totals = new CustomChoice();

		totals.setVisible( false );

		t1 = new CustomChoice();

		t1.setVisible( false );

		t1.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				if( e.getStateChange() == ItemEvent.SELECTED )
					modifyScreenBaseOnT1();
			}
		} );

		t1.addKeyListener( new KeyAdapter()
		{
			private int itemPosition = 0;

			public void keyPressed( KeyEvent e )
			{
				int code = e.getKeyCode();
				if( (code >= KeyEvent.VK_A && code <= KeyEvent.VK_Z)
					|| (code >= 97 && code <= 122) )
				{
					CustomChoice temp = (CustomChoice) e.getSource();
					if( itemPosition != temp.getSelectedIndex() )
					{
						modifyScreenBaseOnT1();
						itemPosition = temp.getSelectedIndex();
					}
				}
			}
		} );

		t2 = new CustomChoice();

		t2.setVisible( false );

		t2.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				if( e.getStateChange() == ItemEvent.SELECTED )
					modifyScreenBaseOnT2();
			}
		} );

		t2.addKeyListener( new KeyAdapter()
		{
			private int itemPosition = 0;

			public void keyPressed( KeyEvent e )
			{
				int code = e.getKeyCode();
				if( (code >= KeyEvent.VK_A && code <= KeyEvent.VK_Z)
					|| (code >= 97 && code <= 122) )
				{
					CustomChoice temp = (CustomChoice) e.getSource();
					if( itemPosition != temp.getSelectedIndex() )
					{
						modifyScreenBaseOnT2();
						itemPosition = temp.getSelectedIndex();
					}
				}
			}
		} );

		for( int i = 0; i < outerparent.CritList.getItemCount(); i++ )

		{
			// Only items whose first five characters are "TOTAL" count; any other item leaves j
			// unchanged.
			if( ( ( outerparent.CritList.getItem( i ) ).substring( 0, 5 ) ).equals( "TOTAL" ) )
			{
				j++;

				String s = new String( "TOTAL " + j );

				t1.add( s );

				t2.add( s );

				totals.add( s );
			}
		}

		// The prompted-reply entry is added last, after all totals, which is why other code
		// selects it with getItemCount() - 1.
		t1.add( "<a prompted reply>" );

		t2.add( "<a prompted reply>" );
	}

	/**
	 * Resets the panel for a new criterion: empty texts, rebuilt choices, the first comparison
	 * selected, and both value types back to Number. It lays out only the top row and the buttons,
	 * so set_up_screen must follow to add the value widgets.
	 */
	private void init_display()
	{
		prompt_text_shown = false;

		thePromptText.setText( "" );

		theText.setText( "" );

		theText2.setText( "" );

		init_choices();

		// comp

		addPosition( comp, 305, 10, 170, 15 );

		comp.setVisible( true );

		comp.select( 0 );

		// TOTALS

		addPosition( totals, 10, 10, 200, 15 );

		totals.setVisible( true );

		addPosition( prompt, 220, 13, 60, 15 );

		addPosition( Prompt, 300, 204, 60, 21 );

		addPosition( Cancel, 375, 204, 60, 21 );

		addPosition( OK, 445, 204, 60, 21 );

		lasttype = 0;

		type1 = 0;

		type2 = 0;

		Chk_Number1.setState( true );

		Chk_Number2.setState( true );

		totals.requestFocus();
	}

	/**
	 * Typing exactly "<a prompted reply>" into either text field shows the prompt-text field.
	 * Typing anything else while that field is shown clears or resets the other three value inputs
	 * and hides it, so both values are either prompted or not. Key releases on t1 or t2 repeat the
	 * logic of their selection listeners.
	 */
	public boolean keyUp( Event e, int key )
	{
		if( e.target == theText )
		{
			if( !theText.getText().equals( "<a prompted reply>" ) )
			{
				if( prompt_text_shown )
				{
					t1.select( 0 );

					theText2.setText( "" );

					t2.select( 0 );

					remove_prompt_text();
				}
			}
			else
				show_prompt_text();
		}
		else if( e.target == theText2 )
		{
			if( !theText2.getText().equals( "<a prompted reply>" ) )
			{
				if( prompt_text_shown )
				{
					t1.select( 0 );

					theText.setText( "" );

					t2.select( 0 );

					remove_prompt_text();
				}
			}
			else
				show_prompt_text();
		}
		else if( e.target == t1 )
		{
			if( !t1.getSelectedItem().equals( "<a prompted reply>" ) )
			{
				if( prompt_text_shown )
				{
					theText.setText( "" );

					theText2.setText( "" );

					t2.select( 0 );

					remove_prompt_text();
				}
			}
			else
			{
				theText.setText( "<a prompted reply>" );

				theText2.setText( "<a prompted reply>" );

				// The prompted-reply entry is last in t2, so this keeps the second value matched
				// to the first.
				t2.select( t2.getItemCount() - 1 );

				show_prompt_text();
			}
		}
		else if( e.target == t2 )
		{
			if( !t2.getSelectedItem().equals( "<a prompted reply>" ) )
			{
				if( prompt_text_shown )
				{
					theText.setText( "" );

					theText2.setText( "" );

					t1.select( 0 );

					remove_prompt_text();
				}
			}
			else
			{
				theText.setText( "<a prompted reply>" );

				theText2.setText( "<a prompted reply>" );

				t1.select( t1.getItemCount() - 1 );

				show_prompt_text();
			}
		}

		return super.keyUp( e, key );
	}

	/**
	 * Reads the field's text before laying it out and writes it back afterwards, so any text
	 * already in the field survives the call.
	 */
	private void show_prompt_text()
	{
		if( prompt_text_shown )
			return;

		String s = thePromptText.getText();

		addPosition( thePromptText, 305, 155, 200, 21 );

		addPosition( PText, 200, 158, 70, 21 );

		prompt_text_shown = true;

		thePromptText.setText( s );
	}

	private void remove_prompt_text()
	{
		if( prompt_text_shown )
		{
			remove( PText );

			remove( thePromptText );

			prompt_text_shown = false;
		}
	}

	/**
	 * Adds the first value's widget according to type1. It adds the second row only when the
	 * comparison text contains "between", which matches both index 6 and index 7; lasttype records
	 * which case was laid out.
	 */
	private void set_up_screen()
	{
		// Type 1

		if( type1 == 0 )
			addPosition( theText, 305, 55, 200, 21 );
		else
		{
			addPosition( t1, 305, 55, 200, 21 );

			t1.setVisible( true );
		}

		addPosition( Chk_Number1, 200, 50, 100, 15 );

		addPosition( Chk_Total1, 200, 70, 100, 15 );

		lasttype = 0;

		if( comp.getSelectedItem().indexOf( "between" ) != -1 )
		{
			addPosition( And, 385, 85, 50, 15 );

			addPosition( Chk_Number2, 200, 110, 100, 15 );

			addPosition( Chk_Total2, 200, 130, 100, 15 );

			// Type 2

			if( type2 == 0 )
				addPosition( theText2, 305, 115, 200, 21 );
			else
			{
				addPosition( t2, 305, 115, 200, 21 );

				t2.setVisible( true );
			}

			lasttype = 1;
		}
	}

	/**
	 * Draws two double rules across the panel, at y 0/2 and 38/40, framing the top row; nothing is
	 * drawn until the parent reports m_fAllLoaded.
	 */
	public void paint( Graphics g )
	{
		if( !outerparent.m_fAllLoaded )
			return;

		g.drawLine( 0, 0, 504, 0 );

		g.drawLine( 0, 2, 504, 2 );

		g.drawLine( 0, 38, 504, 38 );

		g.drawLine( 0, 40, 504, 40 );
	}

	/**
	 * init_display must run first because it creates t1 and t2, which set_up_screen may add.
	 */
	public void myshow()
	{
		init_display();

		set_up_screen();
	}

	/**
	 * Loads an existing criterion from a fixed-width record s, read by character positions; s must
	 * be at least 470 characters long for the last substring to succeed.
	 */
	public void setup( String s )
	{
		theText.setText( "" );

		theText2.setText( "" );

		init_choices();

		// comp

		addPosition( comp, 305, 10, 170, 15 );

		comp.setVisible( true );

		lasttype = 0;

		// A two-character comparison code at positions 213-214; the inline comments give each
		// code's operator, and any unlisted code falls through to "not between". For example "09"
		// selects index 6 and sets lasttype to 1, so the second value is read and shown.
		String foo = s.substring( 213, 215 );

		if( foo.equals( "01" ) ) // =
			comp.select( 0 );
		else if( foo.equals( "06" ) )// <>
			comp.select( 1 );
		else if( foo.equals( "02" ) )// >

			comp.select( 2 );
		else if( foo.equals( "04" ) ) // >=

			comp.select( 3 );
		else if( foo.equals( "03" ) ) // <
			comp.select( 4 );
		else if( foo.equals( "05" ) ) // <=
			comp.select( 5 );
		else if( foo.equals( "09" ) ) // bet.
		{
			lasttype = 1;

			comp.select( 6 );
		}
		else
		// notbet
		{
			comp.select( 7 );
			lasttype = 1;
		}

		// TOTALS

		String deftotal = s.substring( 179, 209 ).trim();
		// The total name from positions 179-208 is matched exactly against the rebuilt "TOTAL n"
		// entries; if none matches, totals keeps its default selection.
		for( int i = 0; i < totals.getItemCount(); i++ )
		{
			if( totals.getItem( i ).equals( deftotal ) )
			{
				totals.select( i );
				break;
			}
		}
		addPosition( totals, 10, 10, 200, 15 );
		totals.setVisible( true );

		// Type1
		addPosition( Chk_Number1, 200, 50, 100, 15 );
		addPosition( Chk_Total1, 200, 70, 100, 15 );
		Chk_Number1.setState( true );
		type1 = 0;
		String valueone = s.substring( 245, 295 ).trim();
		// A value counts as a total only if it is longer than five characters and starts with
		// "TOTAL". So "TOTAL 3" goes to t1, while "12.5" or a bare "TOTAL" goes into theText.
		if( valueone.length() > 5 )
		{
			if( valueone.substring( 0, 5 ).equals( "TOTAL" ) )
			{
				Chk_Total1.setState( true );
				type1 = 1;
				for( int i = 0; i < t1.getItemCount(); i++ )
				{
					if( t1.getItem( i ).equals( valueone ) )
					{
						t1.select( i );
						break;
					}
				}
				addPosition( t1, 305, 55, 200, 21 );
				t1.setVisible( true );
			}
			else
			{
				addPosition( theText, 305, 55, 200, 21 );
				theText.setText( valueone );
			}
		}
		else
		{
			addPosition( theText, 305, 55, 200, 21 );
			theText.setText( valueone );
		}
		prompt_text_shown = false;
		thePromptText.setText( "" );
		// The prompt field is shown only when the first value is the prompted reply. Its text is
		// then taken from positions 425-469 and is set even when the field stays hidden.
		if( valueone.equals( "<a prompted reply>" ) )
			show_prompt_text();
		thePromptText.setText( ( s.substring( 425, 470 ) ).trim() );
		type2 = 0;
		Chk_Number2.setState( true );
		if( lasttype == 1 )
		// if the comp indicates they want 2 entries show that screen
		{
			addPosition( And, 385, 85, 50, 15 );
			addPosition( Chk_Number2, 200, 110, 100, 15 );
			addPosition( Chk_Total2, 200, 130, 100, 15 );
			// The second value, at positions 301-350, is read only for the two-value comparisons
			// and uses the same total-or-text rule as the first.
			String valuetwo = s.substring( 301, 351 ).trim();
			if( valuetwo.length() > 5 )
			{
				if( valuetwo.substring( 0, 5 ).equals( "TOTAL" ) )
				{
					type2 = 1;
					Chk_Total2.setState( true );
					for( int i = 0; i < t2.getItemCount(); i++ )
					{
						if( t2.getItem( i ).equals( valuetwo ) )
						{
							t2.select( i );
							break;
						}
					}
					addPosition( t2, 305, 115, 200, 21 );
					t2.setVisible( true );
				}
				else
				{
					theText2.setText( valuetwo );
					addPosition( theText2, 305, 115, 200, 21 );
				}
			}
			else
			{
				theText2.setText( valuetwo );
				addPosition( theText2, 305, 115, 200, 21 );
			}
		}
		addPosition( prompt, 220, 13, 60, 15 );
		addPosition( Prompt, 300, 204, 60, 21 );
		addPosition( Cancel, 375, 204, 60, 21 );
		addPosition( OK, 445, 204, 60, 21 );
	}

	/**
	 * Undoes whatever layout the flags describe. It depends on type1, type2, lasttype and
	 * prompt_text_shown matching what was added, so any code that adds or removes a value widget
	 * must update its flag at the same time.
	 */
	private void remove_components()
	{
		comp.setVisible( false );
		remove( comp );
		remove( prompt );
		remove( totals );
		remove( Prompt );
		remove( Cancel );
		remove( OK );
		if( type1 == 0 )
			remove( theText );
		else
		{
			remove( t1 );
			t1.setVisible( false );
		}
		remove( Chk_Number1 );
		remove( Chk_Total1 );
		if( lasttype == 1 )
		{
			// removes the second check boxes
			remove( Chk_Number2 );
			remove( Chk_Total2 );
			remove( And );
			// remove the totals stuff
			if( type2 == 0 )
				remove( theText2 );
			else
			{
				t2.setVisible( false );
				remove( t2 );
			}
		}
		if( prompt_text_shown )
		{
			remove( thePromptText );
			remove( PText );
		}
	}

	/**
	 * Handles the three buttons and the checkboxes; it returns true except when OK is refused.
	 */
	public boolean action( Event e, Object arg )
	{
		if( e.target instanceof Button )
		{
			String s = (String) arg;

			if( s.equals( "Cancel" ) )
			{
				remove_components();
				outerparent.action( this );
			}
			else if( s.equals( "OK" ) )
			{
				String value1, value2 = "";
				String total = "";
				String comp_text = "";

				// OK is refused, with a dialog and a false return, when the prompt field is shown
				// but holds only blanks; the widgets stay up so the entry can be corrected.
				if( prompt_text_shown && thePromptText.getText().trim().length() == 0 )
				{
					outerparent.do_dialog( "Invalid Prompt", "The Prompt Text cannot be blank.  Please enter a Prompt." );
					return false;
				}

				total = totals.getSelectedItem();

				if( type1 == 0 )
					value1 = theText.getText();
				else
					value1 = t1.getSelectedItem();

				// For one-value comparisons value2 stays empty, so total_compare always receives a
				// non-null string.
				if( lasttype == 1 )
				{
					// there are two
					if( type2 == 0 )
						value2 = theText2.getText();
					else
						value2 = t2.getSelectedItem();
				}

				comp_text = comp.getSelectedItem();

				outerparent.total_compare( total, value1, value2, comp_text, thePromptText.getText() );
				remove_components();
				outerparent.action( this );
			}
			else if( s.equals( "Prompt" ) )
			{
				// Prompt sets both values to the prompted reply in the text fields and the choices
				// alike, so whichever widget type is shown carries it.
				theText.setText( "<a prompted reply>" );

				t1.select( t1.getItemCount() - 1 );

				theText2.setText( "<a prompted reply>" );

				t2.select( t2.getItemCount() - 1 );

				show_prompt_text();
			}
		}
		else if( e.target instanceof Checkbox )
		{
			// Type1

			if( type1 == 0 )
			{
				// Both checkbox groups are checked on any checkbox event. A widget swap happens
				// only when a group's state disagrees with its type flag, so an event from one
				// group leaves the other unchanged.
				if( Chk_Total1.getState() )
				{
					type1 = 1;

					remove( theText );

					addPosition( t1, 305, 55, 200, 21 );

					t1.setVisible( true );
				}
			}
			else
			{
				if( Chk_Number1.getState() )
				{
					t1.setVisible( false );

					remove( t1 );

					addPosition( theText, 305, 55, 200, 21 );

					type1 = 0;
				}
			}

			// Type2

			if( type2 == 0 )
			{
				if( Chk_Total2.getState() )
				{
					type2 = 1;

					remove( theText2 );

					addPosition( t2, 305, 115, 200, 21 );

					t2.setVisible( true );
				}
			}
			else
			{
				if( Chk_Number2.getState() )
				{
					t2.setVisible( false );

					remove( t2 );

					addPosition( theText2, 305, 115, 200, 21 );

					type2 = 0;
				}
			}
		}

		return true;
	}

	public boolean handleEvent( Event evt )
	{
		return super.handleEvent( evt );
	}

	/**
	 * Switches between the one-value and two-value layouts when the comparison changes. Every
	 * entry contains "between", "equal" or "than", so one branch always applies; the lasttype
	 * checks make a new selection within the same group do nothing.
	 */
	private void modifyScreenBaseOnComp()
	{
		String compStr = comp.getSelectedItem();

		if( compStr.indexOf( "between" ) != -1 )
		// if the comp indicates they want 2 entries show that screen
		{
			// if it's already in 2 mode, just return

			if( lasttype == 1 )
				return;

			addPosition( And, 385, 85, 50, 15 );

			addPosition( Chk_Number2, 200, 110, 100, 15 );

			addPosition( Chk_Total2, 200, 130, 100, 15 );

			// Type 2

			if( type2 == 0 )
				addPosition( theText2, 305, 115, 200, 21 );
			else
			{
				addPosition( t2, 305, 115, 200, 21 );

				t2.setVisible( true );
			}

			lasttype = 1;
		}
		else if( compStr.indexOf( "equal" ) != -1 || compStr.indexOf( "than" ) != -1 )
		// if the comp indicates that they don't to want 2 entries
		{
			// if it's in 1 mode already, return

			if( lasttype == 0 )
				return;

			// Leaving two-value mode removes the second row according to type2, the same way
			// remove_components does.
			remove( And );

			remove( Chk_Number2 );

			remove( Chk_Total2 );

			// Type 2

			if( type2 == 0 )
				remove( theText2 );
			else
			{
				t2.setVisible( false );

				remove( t2 );
			}

			lasttype = 0;
		}
	}

	/**
	 * Choosing the prompted reply in t1 copies it to every other value input and shows the prompt
	 * field. Choosing a real total while the prompt is shown hides it, resets t2 to its first
	 * entry and clears both text fields.
	 */
	private void modifyScreenBaseOnT1()
	{
		if( !t1.getSelectedItem().equals( "<a prompted reply>" ) )
		{
			if( prompt_text_shown )
			{
				remove_prompt_text();

				t2.select( 0 );

				theText.setText( "" );

				theText2.setText( "" );
			}
		}
		else
		{
			theText.setText( "<a prompted reply>" );

			theText2.setText( "<a prompted reply>" );

			t2.select( t2.getItemCount() - 1 );

			show_prompt_text();
		}
	}

	/**
	 * Mirrors modifyScreenBaseOnT1 for t2, resetting t1 instead.
	 */
	private void modifyScreenBaseOnT2()
	{
		if( !t2.getSelectedItem().equals( "<a prompted reply>" ) )
		{
			if( prompt_text_shown )
			{
				remove_prompt_text();

				t1.select( 0 );

				theText.setText( "" );

				theText2.setText( "" );
			}
		}
		else
		{
			theText.setText( "<a prompted reply>" );

			theText2.setText( "<a prompted reply>" );

			t1.select( t1.getItemCount() - 1 );

			show_prompt_text();
		}
	}
}
