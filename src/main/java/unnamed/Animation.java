package unnamed;

/**
 * A value that changes over time: a fling that slows down by friction, or a
 * move from one value to another over a duration.
 */
public final class Animation {

	private final int from;
	private final float velocity;
	private final float friction;
	private final int to;
	private final int duration;
	private long startTime;

	private Animation(int from, float velocity, float friction, int to, int duration) {
		this.from = from;
		this.velocity = velocity;
		this.friction = friction;
		this.to = to;
		this.duration = duration;
	}

	/**
	 * A fling from start at velocity pixels per ms, slowed by friction pixels
	 * per ms squared until it stops.
	 */
	public static Animation create(int start, float velocity, float friction) {
		// The duration is the time friction takes to stop the fling, |velocity| / friction; 2
		// px/ms at 0.01 px/ms² stops after 200 ms.
		return new Animation(start, velocity, friction, 0, (int) (Math.abs(velocity) / friction));
	}

	/**
	 * A move from one value to another over duration ms.
	 */
	public static Animation create(int from, int to, int duration) {
		return new Animation(from, 0, 0, to, duration);
	}

	public void start() {
		startTime = System.currentTimeMillis();
	}

	public int value() {
		// Time is capped at the duration, so the value holds at its end once finished.
		long t = Math.min(System.currentTimeMillis() - startTime, duration);
		if (friction == 0) {
			// The long product keeps (to - from) * t from overflowing int; 0 to 100 over 200 ms
			// gives 25 at 50 ms.
			return duration == 0 ? to : (int) (from + (long) (to - from) * t / duration);
		}
		float sign = velocity < 0 ? -1 : 1;
		// Friction always acts against the velocity's sign; 2 px/ms at 0.01 ends 400 - 200 = 200
		// px from the start.
		return (int) (from + velocity * t - sign * friction * t * t / 2);
	}

	public boolean isFinished() {
		return System.currentTimeMillis() - startTime >= duration;
	}
}
