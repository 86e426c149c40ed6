package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Pair;

/**
 * Stand-in for Anko's intent helpers (not served by Maven Central): starts an activity with the
 * pairs as extras.
 */
public final class AnkoInternals {

    private AnkoInternals() {
    }

    /** Starts cls with the pairs as extras; adds FLAG_ACTIVITY_NEW_TASK outside an activity. */
    public static void internalStartActivity(Context ctx, Class<? extends Activity> cls, Pair<String, ?>[] params) {
        Intent intent = new Intent(ctx, cls);
        for (Pair<String, ?> param : params) {
            putExtra(intent, param.getFirst(), param.getSecond());
        }
        if (!(ctx instanceof Activity)) {
            // Anko starts the intent without adding this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    private static void putExtra(Intent intent, String key, Object value) {
        if (value == null) {
            intent.putExtra(key, (Serializable) null);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (long) (Long) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (boolean) (Boolean) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof ArrayList && allParcelable((ArrayList<?>) value)) {
            intent.putParcelableArrayListExtra(key, (ArrayList<? extends Parcelable>) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            // A CharSequence that is neither Parcelable nor Serializable, such as a
            // SpannableString, throws here, where Anko stores it with putExtra(CharSequence); Anko
            // also throws its own AnkoException instead.
            throw new IllegalArgumentException("Intent extra " + key + " has wrong type " + value.getClass().getName());
        }
    }

    private static boolean allParcelable(ArrayList<?> list) {
        for (Object item : list) {
            if (!(item instanceof Parcelable)) {
                return false;
            }
        }
        return true;
    }
}
