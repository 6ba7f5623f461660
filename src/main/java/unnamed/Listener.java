package unnamed;

/**
 * Listener que recibe un Canvas y un rectángulo.
 *
 */
public interface Listener {

  /**
   * Manejador del listener.
   *
   * @param canvas Canvas
   * @param imageRect
   */
  void onEvent(Canvas canvas, Rect imageRect);
}
