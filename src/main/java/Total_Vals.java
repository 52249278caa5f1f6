/**
 * Holds the settings of one total. parse_total_line reads them from fixed columns of the total's
 * line, and get_options sets flags from the option lines that follow it.
 */
class Total_Vals
{
	public String  total_type;
	public String  amount_field;	
	public String  credit_handling;	
	public String  tnum;
	public boolean match_due = false;
	public boolean match_paid = false;
	public boolean match_credit = false;
	public boolean include_spouse = false;
	public boolean include_joint = false;
	public String descript;

	Total_Vals()
	{
		match_due = match_paid = match_credit = include_spouse = include_joint = false;
		descript="";

		total_type="0";
		amount_field="0";		
		credit_handling="0";

	}

	public void parse_total_line(String ln)
	{
		int ind;

		// The line must be at least 394 characters long: type at column 393, credit handling at
		// 360 (a blank becomes "0"), amount field at 361.
		total_type = ln.substring(393, 394);
		credit_handling = ln.substring(360, 361);
		if (credit_handling.equals(" ") == true)
		{
			credit_handling = "0";
		}

		amount_field = ln.substring(361, 362);

		// tnum is the text before the first '-', trimmed, with ':' appended, so "  12-..." gives
		// "12:".
		ind = ln.indexOf("-");
		tnum = ln.substring(0, ind);
		tnum = tnum.trim();
		tnum = tnum + ":";

		ind = ln.indexOf(":");
		// The description runs from just after the first ':' up to column 149.
		descript = ln.substring(ind+1,149);
		descript=descript.trim();
	}
	public void get_options(JSI_File jf, int st, int nd)
	{
		int i;
		String ln;

		// Scans lines strictly between st and nd, stopping at the next TOTAL line; option keywords
		// are matched starting at column 12.
		for (i = st + 1; i < nd; i++)
		{
			ln = jf.get_line(i);

			if (ln.substring(0, 5).equals("TOTAL") == true)
			{
				break;
			}
//	look for special total options
			if (ln.substring(12, 18).equals("spouse") == true)
			{
				include_spouse = true;
			}
			else if (ln.substring(12, 17).equals("joint") == true)
			{
				include_joint = true;
			}
			else if (ln.substring(12, 21).equals("match due") == true)
			{
				match_due = true;
			}
			else if (ln.substring(12, 22).equals("match paid") == true)
			{
				match_paid = true;
			}
			else if (ln.substring(12, 24).equals("match credit") == true)
			{
				match_credit = true;
			}
		}	

	}
}
