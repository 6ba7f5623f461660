package unnamed;

/**
 * Representa un rectángulo.
 */
public final class Rect {
    private int x;
    private int y;
    /**
     * Shared by reference when passed in; the Rect(Rect) constructor builds a new Dimension
     * instead.
     */
    private Dimension size;

    /**
     * Constructor por defecto.
     */
    public Rect() {
        size = new Dimension();
    }

    /**
     * Constructor.
     *
     * @param x coordenada x
     * @param y coordenada y
     * @param size Dimension
     */
    public Rect(int x, int y, Dimension size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }

    /**
     * Constructor.
     *
     * @param x coordenada x
     * @param y coordenada y
     * @param width ancho
     * @param height altura
     */
    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        size = new Dimension(width, height);
    }

    /**
     * Constructor.
     *
     * @param bounds Rect
     */
    public Rect(Rect bounds) {
        // Copies into a new Dimension, so resizing the copy does not change the source.
        this(bounds.x, bounds.y, bounds.size.getWidth(),
             bounds.size.getHeight());
    }

    /**
     * Devuelve el tamaño del rectángulo.
     *
     * @return Dimension
     */
    public final Dimension getSize() {
        return size;
    }

    /**
     * Devuelve la coordenada x.
     *
     * @return coordenada
     */
    public final int getX() {
        return x;
    }

    /**
     * Devuelve la coordenada y.
     *
     * @return coordenada
     */
    public final int getY() {
        return y;
    }

    /**
     * Devuelve una cadena que representa el rectángulo.
     *
     * @return cadena
     */
    public final String toString() {
        return new StringBuffer().append("x = ").
            append(x).append(" y = ").append(y)
            .append(" size = ").append(size).toString();
    }

    /**
     * Establece la coordenada x del rectángulo.
     *
     * @param x coordenada
     */
    public final void setX(int x) {
        this.x = x;
    }

    /**
     * Establece la coordenada y del rectángulo.
     *
     * @param y coordenada
     */
    public final void setY(int y) {
        this.y = y;
    }

    /**
     * Determina si el rectángulo incluye a otro.
     *
     * @param rect Rect
     * @return true si lo incluye
     */
    public final boolean contains(Rect rect) {
        return containsRect(rect.x, rect.y, rect.size.getWidth(),
                            rect.size.getHeight());
    }

    /**
     * Determina si el rectángulo incluye a un rectángulo de coordenadas x, y y 
     * dimensiones width, height.
     *
     * @param x coordenada x
     * @param y coordenada Y
     * @param width ancho
     * @param height altura
     * @return true si lo incluye
     */
    public final boolean containsRect(int x, int y,
                                   int width, int height) {
        // Edges count as inside, so an equal rectangle is contained.
        if (this.x <= x && this.y <= y &&
            this.x + size.getWidth() >= x + width &&
            this.y + size.getHeight() >= y + height) {
            return true;
        }
        return false;
    }

    /**
     * Determina si el rectángulo incluye un punto de coordenadas x e y.
     *
     * @param x coordenada x
     * @param y coordenada Y
     * @return true si lo incluye
     */
    public final boolean containsPoint(int x, int y) {
        // The right and bottom edges are inclusive, so a 10-wide rect at x 0 contains point x 10.
        if (this.x <= x && this.y <= y &&
            this.x + size.getWidth() >= x &&
            this.y + size.getHeight() >= y) {
            return true;
        }
        return false;
    }

    /**
     * Determina si el rectángulo se superpone a otro de coordenadas x, y 
     * y dimensiones width, height.
     *
     * @param x coordenada x
     * @param y coordenada Y
     * @param width ancho
     * @param height altura
     * @return true si el rectángulo y el nuevo se interseccionan
     */
    public final boolean overlapsRect(final int x, final int y, final int width,
                                      final int height) {
        return intersects(this.x, this.y, size.getWidth(), size.getHeight(), x, y, width, height);
    }
    /**
     * Determina si el rectángulo de coordenadas x, y 
     * y dimensiones width, height se interseca con otro rectángulo de 
     * coordenadas x2, y2 y dimensiones width2, height2.
     *
     * @param x coordenada x
     * @param y coordenada Y
     * @param width ancho
     * @param height altura
     * @param x2 coordenada x2
     * @param y2 coordenada y2
     * @param width2 ancho
     * @param height2 altura
     * @return true si el rectángulo y el nuevo se interseccionan
     */
    public static boolean intersects(final int x, final int y,
                                     final int width,
                                     final int height, int x2, int y2,
                                     int width2, int height2) {
        // Any rectangle with zero or negative width or height never intersects.
        if (width2 <= 0 || height2 <= 0 || width <= 0 ||
            height <= 0) {
            return false;
        }
        // x1 and y1 are the far edges of the second rectangle and w and h those of the first; the
        // test below rejects pairs whose edges leave them apart.
        int x1 = x2 + width2;
        int y1 = y2 + height2;
        int w = width + x;
        int h = height + y;
        // Rectangles that only touch, such as 0..10 against 10..20, count as not intersecting.
        if (x1 >= x2 && x1 <= x || y1 >= y2 && y1 <= y ||
            w >= x && w <= x2 || h >= y && h <= y2) {
            return false;
        }
        return true;
    }
}
