package unnamed;

import java.text.DateFormat;
import java.util.Date;

/**
 * The schedule timeline's default one-argument callbacks, used until the activity sets its own
 * (localised) ones: 15 opens nothing, 16 labels a day from a time in ms, 17 gives the overlap
 * list unchanged, 18 counts the entries hidden before the window ("+3"). 19 and 20 are the sort
 * keys of the laid-out items: start, then end.
 */
public final class LambdaFunction implements Callback {
    public final int kind;

    public LambdaFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 16:
                return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(((Number) arg).longValue()));
            case 17:
                return (String) arg;
            case 18:
                return "+" + arg;
            case 19:
                return Long.valueOf(((ScheduleItem) arg).startMillis);
            case 20:
                return Long.valueOf(((ScheduleItem) arg).endMillis);
            default:
                return VoidResult.UNIT;
        }
    }
}
