package unnamed;

/**
 * A plain container of items.
 */
public class ItemContainer extends Container {
}
