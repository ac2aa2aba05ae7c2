package android.support.v7.app;

/**
 * Short-name adapter: the support library's AppCompatActivity, whose i() gives the action bar
 * under the short names that the app's screens use.
 */
public class c extends AppCompatActivity {

    public a i() {
        return new a(getSupportActionBar());
    }
}
