package unnamed;

import java.util.Vector;

final class Handler implements Updatable {
    private boolean shown;

    public final boolean advanceAnimations() {
        // On the first call the transition is set up and this handler is registered once in the
        // shared updatable list.
        if (shown == false) {
            ((Transition) null).init(null, null);
            ((Transition) null).start();
            shown = true;
            if (Container.getUpdatables(null) == null) {
                Container.setUpdatables(null, new Vector());
            }

            Container.getUpdatables(null).addElement(this);
        }
        boolean flag = ((Transition) null).step();
        // When step returns false the transition has finished, so the handler detaches itself and
        // leaves the updatable list.
        if (flag == false) {
            deactivate();
            Container.getUpdatables(null).removeElement(this);
        }
        return flag;
    }

    public final void deactivate() {
        ((Form) null).removeUpdatable(this);
        ((Widget) null).setParent((Container) null);
        ((Container) null).replace((Widget) null, (Widget) null);
        ((Transition) null).cleanup();
        ((Form) null).refresh();
    }

    public final void handle(Canvas canvas) {
        ((Transition) null).paint(canvas);
    }
}
