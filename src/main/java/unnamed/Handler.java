/*
 * Runs a Transition that swaps one widget for another inside a container on a form.
 * advanceAnimations drives the transition one step per call, and handle paints its current frame
 * onto the canvas. Once the transition ends, deactivate puts the target widget in the source
 * widget's place, cleans up the transition and refreshes the form.
 */
package unnamed;

import java.util.Vector;

final class Handler implements Updatable {
    private final Form form;
    private final Container container;
    private final Widget from;
    private final Widget to;
    private final Transition transition;
    private boolean shown;

    Handler(Form form, Container container, Widget from, Widget to, Transition transition) {
        this.form = form;
        this.container = container;
        this.from = from;
        this.to = to;
        this.transition = transition;
    }

    public final boolean advanceAnimations() {
        // On the first call the transition is set up and this handler is registered once in the
        // container's updatable list.
        if (shown == false) {
            transition.init(from, to);
            transition.start();
            shown = true;
            if (Container.getUpdatables(container) == null) {
                Container.setUpdatables(container, new Vector());
            }

            Container.getUpdatables(container).addElement(this);
        }
        // step returns false once the transition has finished; that same call then deactivates and
        // drops this handler from the container's list.
        boolean running = transition.step();
        if (running == false) {
            deactivate();
            Container.getUpdatables(container).removeElement(this);
        }
        return running;
    }

    public final void deactivate() {
        form.removeUpdatable(this);
        to.setParent(null);
        container.replace(from, to);
        transition.cleanup();
        form.refresh();
    }

    public final void handle(Canvas canvas) {
        transition.paint(canvas);
    }
}
