package android.support.v4.a;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.io.File;

/**
 * Short-name adapter: hands on to the support library's ContextCompat.
 */
public final class b {

    /** ContextCompat.getExternalFilesDirs. */
    public static File[] a(Context context, String type) {
        return ContextCompat.getExternalFilesDirs(context, type);
    }
}
