/**
 * Holds one undo record: mode, line number, a current flag and the line text.
 */
class UndoBuffer
{
	int     nMode = 0;
	int     nLine = 0;
	boolean bCurrent = false;
	String  csLine = "";
}
