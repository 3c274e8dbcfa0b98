package com.nortetra.api.ui.extensions;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** dp and px at 3x density, as the grid column counts of the media screens assume. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xxhdpi")
public class DimensionExtensionsTest {

    @Test
    public void convertsWithTheDisplayDensity() {
        assertEquals(288, DimensionExtensionsKt.toPx(96));
        assertEquals(288, DimensionExtensionsKt.dpToPx(96));
        assertEquals(12, DimensionExtensionsKt.toDp(36));
    }
}
