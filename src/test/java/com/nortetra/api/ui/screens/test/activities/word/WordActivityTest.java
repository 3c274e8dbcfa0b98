package com.nortetra.api.ui.screens.test.activities.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import com.nortetra.api.R;
import com.nortetra.api.data.local.GlobalSetting;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 90: the developer screen gets its presenter through MoxyReflector and shows its figures. */
@RunWith(RobolectricTestRunner.class)
public class WordActivityTest {

    @Test
    public void job90_showsDictionaryCountsAndDeviceCredentials() {
        WordActivity activity = Robolectric.buildActivity(WordActivity.class).setup().get();
        TextView words = activity.findViewById(R.id.txt_word_count);
        TextView pictures = activity.findViewById(R.id.txt_pic_count);
        long end = System.currentTimeMillis() + 20_000;
        while ((words.getText().length() == 0 || pictures.getText().length() == 0)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }

        assertTrue(activity.wordPresenter.getViewState() instanceof WordView$$State);
        assertTrue(words.getText().toString(), words.getText().toString().matches("Words: \\d+"));
        assertTrue(pictures.getText().toString(), pictures.getText().toString().matches("Pictures: \\d+"));
        GlobalSetting settings = activity.wordPresenter.globalSetting;
        String user = settings.getUserName();
        assertEquals(user == null ? "" : user, ((TextView) activity.findViewById(R.id.txt_id)).getText().toString());
        String pass = settings.getPassword();
        assertEquals(pass == null ? "" : pass, ((TextView) activity.findViewById(R.id.txt_pass)).getText().toString());
    }
}
