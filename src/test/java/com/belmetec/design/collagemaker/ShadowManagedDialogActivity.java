package com.belmetec.design.collagemaker;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Shows a managed dialog as Android does: created with its content laid in, then prepared and shown.
 * Robolectric's own showDialog prepares it before its content exists.
 */
@Implements(Activity.class)
public class ShadowManagedDialogActivity extends ShadowActivity {

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        // Calls Activity's own showDialog rather than the shadowed one, so the dialog's content
        // exists before it is prepared.
        return reflector(ActivityDialogs.class, realActivity).showDialog(id, args);
    }

    @ForType(Activity.class)
    interface ActivityDialogs {
        /**
         * Direct reaches the framework method past any shadow.
         */
        @Direct
        boolean showDialog(int id, Bundle args);
    }
}
