/*
 * Launching WelcomePage with a stale selection stored must set the app context, enable Picasso
 * logging, reset both selection keys to empty and open the gallery.
 */
package com.belmetec.design.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belmetec.design.collagemaker.util.UILApplication;
import com.squareup.picasso.Picasso;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void launcherSetsUpTheAppClearsTheSelectionAndOpensTheGallery() {
        // commit writes synchronously, so the launch is sure to see the old values it must clear.
        app().getSharedPreferences("SB", Context.MODE_PRIVATE).edit().putString("CollazeImage", "old").putString("ImageLocation", "0").commit();
        WelcomePage welcome = launch();
        assertSame(app(), UILApplication.getAppContext());
        assertTrue(Picasso.with(app()).isLoggingEnabled());
        assertEquals("", prefs("CollazeImage"));
        assertEquals("", prefs("ImageLocation"));
        next(welcome, CustomGalleryActivity.class);
    }
}
