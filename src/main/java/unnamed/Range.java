/*
 * Pairs a fixed start and end Position and prints them as [start-end], using each end's describe()
 * text.
 */
package unnamed;

final class Range {

	public final Position start;
	public final Position end;
	
	Range(Position start, Position end)
	{
		this.start = start;
		this.end = end;
	}
	
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		// A null start or end makes this throw a NullPointerException.
		buffer.append("[").append(start.describe().toString()).append("-").append(end.describe().toString()).append("]");
		return buffer.toString();
	}
}
