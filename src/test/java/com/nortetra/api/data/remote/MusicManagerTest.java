/*
 * Drives a MusicManager against a real MusicService bound through Robolectric, gives it two voice
 * files and moves the paused main looper forward in whole seconds. After each step it checks the
 * newest emitted status and the progress value. Statuses are collected in a list and only the last
 * one is compared, so any intermediate emissions do not matter. Only the first file is given a
 * duration, and that duration sets the arithmetic of every progress check.
 */
package com.nortetra.api.data.remote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import com.nortetra.api.musicplayer.MusicModel;
import com.nortetra.api.musicplayer.MusicService;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Job 44: voice messages play one after another; pause, resume and seeking show in the status and progress. */
@RunWith(RobolectricTestRunner.class)
public class MusicManagerTest {

    private static void idleFor(long seconds) {
        // Robolectric keeps the main looper paused, so delayed playback callbacks run only when
        // its clock is moved forward here.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void voicesPlayInTurnAndReportTheirState() {
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.setupService(MusicService.class);
        // Any bindService call for this component now gets the binder of the service set up above,
        // so the manager talks to that instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));
        String first = "/sdcard/Nortetra/Audio/a.m4a";
        String second = "/sdcard/Nortetra/Audio/b.m4a";
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(first)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        MusicManager manager = new MusicManager(app);
        List<MusicManager.MusicStatus> statuses = new ArrayList<>();
        manager.subscribeMusicStatus().subscribe(statuses::add);
        ArrayList<MusicModel> voices = new ArrayList<>();
        voices.add(new MusicModel(first, null, true));
        voices.add(new MusicModel(second, null, true));

        manager.updateMusic(voices, 0);
        idleFor(1);
        assertEquals(new MusicManager.MusicStatus(first, true), statuses.get(statuses.size() - 1));
        // With the 4000 ms duration, one second of play gives 1000 / 4000 = 25.
        assertEquals(25, manager.getProgressSong());

        manager.pause();
        idleFor(1);
        assertEquals(new MusicManager.MusicStatus(first, false), statuses.get(statuses.size() - 1));
        assertEquals(25, manager.getProgressSong());

        // The later 75 matches a seek to half (2000 ms) plus one more second: 3000 / 4000.
        manager.rewind(50);
        manager.resume();
        idleFor(1);
        assertEquals(new MusicManager.MusicStatus(first, true), statuses.get(statuses.size() - 1));
        assertEquals(75, manager.getProgressSong());

        // at its end the first voice gives way to the next
        idleFor(2);
        // From 3000 ms, two more seconds run past the 4000 ms end, so the newest status names the
        // second file.
        assertEquals(new MusicManager.MusicStatus(second, true), statuses.get(statuses.size() - 1));
    }
}
