package unnamed;

import java.util.Hashtable;

/**
 * Base class for fonts. Named fonts are kept in a registry.
 */
public abstract class Font {
	
	/** Registered fonts by name */
	private static Hashtable registry = new Hashtable();
	
	/**
	 * Instances come only from subclasses, since the class is abstract.
	 */
	protected Font(){
	}
	
	/**
	 * Returns null for a name that was never registered.
	 */
	public static Font lookup(String name) {
		return (Font) registry.get(name);
	}
	
	public void setByte(byte data) {}

	
	/**
	 * Registering under a name already in use replaces the earlier font for later lookups.
	 */
	public static Font register(String name, Image source, int[] widths, int[] offsets, String charset) {
		
		Font font = new LoadedFont(source, widths, offsets, charset);
		
		registry.put(name, font);
		
		return font;
	}
	
	
	/**
	 * Creates and gets font based on dimensions.
	 */
	public static Font create(int size, int hint, int baseline) {
		return new FixedFont(size, hint, baseline);
	}
	
	
	public int measureChars(char[] chars, int offset, int length) {
		int result = 0;

		for (int i = 0; i < length; i++){
			// offset plus length must stay within the array, or an ArrayIndexOutOfBoundsException
			// is thrown.
			result += charWidth(chars[i + offset]);
		}
		return result;
	}

	
	/**
	 * Measures length characters of the string from offset.
	 */
	public int measureString(String string, int offset, int length) {
		return measureChars(string.toCharArray(), offset, length);
	}
	
	
	/**
	 * Measures the whole string.
	 */
	public int measureText(String string) {
		// A null or empty string measures as zero width instead of failing.
		if (string == null || string.length() == 0) {
			return 0;
		}
		return measureString(string, 0, string.length());
	}

	
	public abstract int charWidth(char ch);

	public abstract int getHeight();

	
	abstract void drawChar(Canvas g, char c, int x, int y);

	private static Font base;

	public static Font getDefault() {
		// The default is read on first call and kept, so later calls return the same font.
		if (base == null) {
			base = FixedFont.instance;
		}
		return base;
	}

	
	/**
	 * Draws length characters from offset side by side.
	 */
	void drawChars(Canvas g, char[] chars, int offset, int length, int x, int y){
		for(int i = 0; i < length; i++){
			char c = chars[i + offset];
			drawChar(g, c, x, y);
			// Each character is drawn at a running x advanced by its width, e.g. widths 4 and 6
			// from x=10 give positions 10 and 14.
			x += charWidth(c);
		}
	}




}
