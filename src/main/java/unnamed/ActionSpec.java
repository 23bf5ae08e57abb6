package unnamed;

public final class ActionSpec {
    public final String title;
    public final boolean disabled;
    public final Callback icon;
    public final String subtitle;
    public final String message;
    public final Action onClick;

    public ActionSpec(String title, Callback callback, String subtitle, String message, Action action, int mask) {
        // Bit 32 swaps in a default action, bit 2 clears disabled (rows built without it, such as
        // headers, cannot be chosen), and bits 4, 8 and 16 null the icon, subtitle and message.
        if ((mask & 32) != 0) {
            action = new ConstantSupplier(11);
        }
        // A null title throws NullPointerException.
        title.getClass();
        this.title = title;
        this.disabled = (mask & 2) == 0;
        this.icon = (mask & 4) != 0 ? null : callback;
        this.subtitle = (mask & 8) != 0 ? null : subtitle;
        this.message = (mask & 16) != 0 ? null : message;
        this.onClick = action;
    }
}
