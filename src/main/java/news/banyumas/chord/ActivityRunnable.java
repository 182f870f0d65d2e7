/*
 * Runnable that, when run, calls one of two static activity handlers on the stored target, picking
 * the handler by the action code.
 */
package news.banyumas.chord;

public final class ActivityRunnable implements Runnable {
    public final int action;
    public final Object target;

    public ActivityRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                MainActivity.BackPressHandler.resetDoubleBackPressed((MainActivity.BackPressHandler) this.target);
                return;
            // Any action other than 0 casts target to ListActivity, so the target must be one.
            default:
                ListActivity.hideProgress((ListActivity) this.target);
                return;
        }
    }
}
