/*
 * Filename filter that accepts only names ending in .tab or .csv.
 */
import java.io.File;
import java.io.FilenameFilter;

class DaffnFilter implements FilenameFilter {
	public boolean accept(File dir, String name) {
		if (name.endsWith(".tab")) {
			return true;
		}
		if (name.endsWith(".csv")) {
			return true;
		}
		return false;
	}
}
