package android.support.v4.app;

/**
 * Short-name adapter: the support library's FragmentPagerAdapter under the names that
 * TabActivity's pager adapter uses.
 */
public abstract class s extends FragmentPagerAdapter {

    public s(FragmentManager fm) {
        super(fm);
    }

    /** getItem. */
    public abstract Fragment a(int position);

    /** getCount. */
    public abstract int b();

    /** getPageTitle. */
    public CharSequence c(int position) {
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return c(position);
    }
}
