package android.support.v7.app;

/**
 * Short-name adapter around the support library's ActionBar.
 */
public class a {

    private final ActionBar actionBar;

    public a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** setHomeAsUpIndicator. */
    public void a(int resId) {
        actionBar.setHomeAsUpIndicator(resId);
    }

    /** setDisplayHomeAsUpEnabled. */
    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** setHomeButtonEnabled. */
    public void b(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }

    /** setTitle. */
    public void a(CharSequence title) {
        actionBar.setTitle(title);
    }
}
