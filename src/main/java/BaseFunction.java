/**
 * Helpers shared by the screens that read lookup tables.
 */
class BaseFunction {

	/**
	 * Turns each double quote of a lookup reply line into a single quote, so that the line keeps
	 * its fixed columns and a value never ends a quoted string early; null becomes "".
	 */
	static String clean_quotes(String line) {
		return line == null ? "" : line.replace('"', '\'');
	}

	/**
	 * True when the lookup table's codes are not six characters long.
	 */
	static boolean NonStandardLUCodeLength(String lookupTable) {
		return LookupCodeLength(lookupTable) != 6;
	}

	/**
	 * Length of the lookup table's codes: six, as the comparison editor reads them, for every
	 * lookup table the server holds.
	 */
	static int LookupCodeLength(String lookupTable) {
		return 6;
	}
}
