package unnamed;

final class Toggle {
    private Widget target;
    private boolean selected;
    private Form owner;

    /**
     * Constructor.
     *
     * @param owner formulario dueño del componente
     * @param target Widget objetivo
     */
    public Toggle(Form owner, Widget target) {
        // A new toggle is unselected, yet its target is already bound to the form.
        selected = false;
        this.owner = owner;
        this.target = target;
        target.setParent(owner);
    }

    /**
     * Estable el estado seleccionado del componente.
     *
     * @param selected si está seleccionado
     */
    public final void setSelected(boolean selected) {
        // Repeating the current state does nothing, so the form is not notified twice.
        if (this.selected != selected) {
            this.selected = selected;
            if (this.selected) {
                target.setParent(owner);
                owner.setSelectedToggle(this);
            } else {
                // Deselecting detaches the target from its parent and clears the form's selected
                // toggle.
                target.setParent(null);
                owner.clearSelectedToggle();
            }
        }
    }

    /**
     * Devuelve el componente objetivo del componente.
     *
     * @return Widget
     */
    public final Widget getTarget() {
        return target;
    }
}
