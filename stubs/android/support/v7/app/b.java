package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Short-name adapter: b.a is the support library's AlertDialog.Builder under the names that the
 * app's screens use.
 */
public final class b {

    public static class a extends AlertDialog.Builder {

        public a(Context context) {
            super(context);
        }

        /** setIcon. */
        public a a(int iconId) {
            setIcon(iconId);
            return this;
        }

        /** setTitle. */
        public a a(CharSequence title) {
            setTitle(title);
            return this;
        }

        /** setMessage. */
        public a b(CharSequence message) {
            setMessage(message);
            return this;
        }

        /** setPositiveButton. */
        public a a(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        /** setNegativeButton. */
        public a b(CharSequence text, DialogInterface.OnClickListener listener) {
            setNegativeButton(text, listener);
            return this;
        }

        /** show. */
        public AlertDialog c() {
            return show();
        }
    }
}
