package unnamed;

final class Range {

	public final Position s;
	public final Position e;
	
	Range(Position start, Position end)
	{
		s = start;
		e = end;
	}
	
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		// Both ends must be non-null; the output reads "[start-end]".
		buffer.append("[").append(s.describe().toString()).append("-").append(e.describe().toString()).append("]");
		return buffer.toString();
	}
}
