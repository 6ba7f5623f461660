package unnamed;

import java.util.Vector;

/**
 * Contenedor que coloca a sus hijos según una alineación fija.
 */
public class AlignedContainer extends LayoutGroup {
    /* status variable */
    private final int alignment;
    /**
     * When false, the minimum and preferred sizes both come from getNaturalSize instead of the
     * parent class rules.
     */
    private final boolean fillsSpace;
    private final GroupLayout layout;

    /**
     * Constructor.
     * @param layout especificación de la disposición de los hijos.
     * @param alignment dirección de la alineación.
     * @param fillsSpace si es false, los tamaños mínimo y preferido se
     * calculan con getNaturalSize.
     */
    AlignedContainer(GroupLayout layout,
                     int alignment, boolean fillsSpace) {
        super(layout);
        this.layout = layout;
        this.alignment = alignment;
        this.fillsSpace = fillsSpace;
    }

    /**
     * Incluye un nuevo elemento en el contenedor.
     * @param widget nuevo elemento.
     * @return el mismo contenedor para poder encadenar operaciones.
     */
    public final AlignedContainer add(Widget widget) {
        // Each child is wrapped in a Position; the three -1 arguments are passed as given.
        return (AlignedContainer)addItem(new Position(layout,
                                                      widget, -1, -1, -1));
    }

    /**
     * Redefinición del método maxOf.
     */
    final int maxOf(int i, int j) {
        return Math.max(i, j);
    }

    /**
     * Redefinición del método getMinSize.
     */
    final int getMinSize(int axis) {
        // With fillsSpace false the minimum equals the natural size, so the container does not
        // shrink below its content.
        if (!fillsSpace) {
            return getNaturalSize(axis);
        } else {
            return super.getMinSize(axis);
        }
    }

    /**
     * Redefinición del método getPrefSize.
     */
    final int getPrefSize(int axis) {
        if (!fillsSpace) {
            return getNaturalSize(axis);
        } else {
            return super.getPrefSize(axis);
        }
    }

    /**
     * Redefinición del método layoutChildren.
     */
    void layoutChildren(int axis,
                               int start,
                               int available) {
        // Every child is laid out on the same span of the axis, one over another, not one after
        // another.
        int nChildren = children.size();
        for (int i = 0; i < nChildren; i++) {
            layoutChild(getChild(i), axis, start, available);
        }
    }

    /**
     * Coloca un hijo en el eje indicado según la alineación.
     */
    final void layoutChild(LayoutItem item, int axis,
                                  int start,
                                  int available) {
        // Size is the lower bound raised to the available space, then capped at the upper bound;
        // bounds 10 and 40 with 30 available give 30, and with 50 available give 40.
        int size = item.getLowerBound(axis);
        size = Math.max(size, available);
        size = Math.min(size, item.getUpperBound(axis));

        switch (alignment) {
        // Value 2 aligns to the end; with start 0, 100 available and size 40 the span starts at
        // 60.
        case 2:
            item.setSpan(axis, start + (available - size), size);
            break;

        case 4:
            // Centred; 100 available and size 40 give an offset of 30. A child larger than the
            // space gets a negative offset.
            item.setSpan(axis, start + (available - size) / 2, size);
            break;

        case 1:
        case 3:
        default:
            item.setSpan(axis, start, size);
            break;
        }
    }

    /**
     * Redefinición del método collectChildren.
     */
    final void collectChildren(int axis,
                                      Vector mediaSelectors,
                                      Vector lineSelectors,
                                      Vector breakSelectors,
                                      Vector labelItemPositions, boolean recursive) {
        {
            int nChildren = children.size();
            for (int i = 0; i < nChildren; i++) {
                LayoutItem kid = getChild(i);
                if (kid instanceof Position) {
                    if (((Position)kid).isLabelItem()) {
                        // A label Position is registered with every media selector and then added
                        // to the label list.
                        for (int j = 0; j < mediaSelectors.size(); j++) {
                            LayoutSelector selector = (LayoutSelector)mediaSelectors.elementAt(j);
                            selector.addPosition((Position)kid, axis);
                        }
                        labelItemPositions.addElement(kid);
                    }
                } else if (kid instanceof LayoutGroup) {
                    LayoutGroup cont = (LayoutGroup)kid;
                    // Nested groups are always descended, whatever the value of recursive.
                    cont.collectChildren(axis, mediaSelectors,
                                           lineSelectors, breakSelectors,
                                           labelItemPositions, recursive);
                } else if (kid instanceof LayoutSelector) {
                    LayoutSelector selector = (LayoutSelector)kid;
                    // Each line selector shares the same breakSelectors vector.
                    selector.setBreakSelectors(breakSelectors);
                    lineSelectors.addElement(selector);
                }
            }
        }

    }
}
