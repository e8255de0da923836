package app.reporting;

import android.app.Application;
import android.content.Context;

public final class Controller {

    public static boolean isEnabled(final Context context) {
        return false;
    }

    public static Status create(final Application application) {
        return Status.DISABLED;
    }

}
