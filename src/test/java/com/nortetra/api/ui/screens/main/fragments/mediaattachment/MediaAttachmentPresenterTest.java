/*
 * Fills the presenter's static media map with one folder of eleven images, then picks them all
 * through onMediaCheckClick. It checks that the limit of ten holds and that unpicking one
 * renumbers the rest. It also checks that sending posts one event with all ten in pick order and
 * resets the picking state. The media map and the checked count live in the presenter's companion,
 * so they outlive any one presenter; the test leaves the count at zero by sending.
 */
package com.nortetra.api.ui.screens.main.fragments.mediaattachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortetra.api.data.ui.models.MediaUI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 53: at most ten gallery media are picked, in order, and are sent together. */
@RunWith(RobolectricTestRunner.class)
public class MediaAttachmentPresenterTest {

    /**
     * Stub view that keeps the last count and limit reported and whether the send button was last
     * shown.
     */
    static class Screen implements MediaAttachmentView {
        /**
         * -1 until setCheckedCountMedia is first called.
         */
        int checked = -1;
        int limit;
        boolean sendButton;

        @Override public void updateMedia(List<MediaUI> mediaList) { }
        @Override public void updCheckedPos(int pos) { }
        @Override public void updItems() { }
        @Override public void showLoading(boolean show) { }
        @Override public void showGalleryButton(boolean show) { }
        @Override public void showSendMediaButton(boolean show) { sendButton = show; }
        @Override public void showNoItems(boolean show) { }
        @Override public void showToolbar(boolean show, String title) { }
        @Override public void setCheckedCountMedia(int count, int limit) { checked = count; this.limit = limit; }
        @Override public void showLocalMediaViewer(boolean show, List<MediaUI> mediaList, String transitionName, int startPos) { }
        @Override public void onError(String err) { }
    }

    @Test
    public void atMostTenMediaArePickedAndSentTogether() {
        List<MediaUI> folder = new ArrayList<>();
        // Eleven images, one more than the limit, each with a distinct path ending in its index.
        for (int i = 0; i < 11; i++) {
            folder.add(new MediaUI("file:///sdcard/DCIM/Camera/" + i + ".jpg", false, 0, false, i));
        }
        Map<String, List<MediaUI>> images = new HashMap<>();
        images.put("Camera", folder);
        // Key 1 and the folder name "Camera" are the same values passed to the constructor below.
        MediaAttachmentPresenter.Companion.getCommonMediaMap().put(1, images);
        MediaAttachmentPresenter presenter = new MediaAttachmentPresenter("Camera", 1);
        Screen screen = new Screen();
        presenter.attachView(screen);
        List<MediaAttachmentPresenter.SendMediaEvent> sent = new ArrayList<>();
        // Subscribing before sending makes sure the posted event lands in sent.
        presenter.rxEventBus.filteredObservable(MediaAttachmentPresenter.SendMediaEvent.class).subscribe(sent::add);

        // The eleventh click finds ten already picked and is refused, so index 10 stays unchecked.
        for (MediaUI media : folder) presenter.onMediaCheckClick(media);
        assertEquals(10, screen.checked);
        assertEquals(10, screen.limit);
        assertFalse(folder.get(10).getChecked());

        // Unpicking the first frees a place and moves the order numbers up.
        presenter.onMediaCheckClick(folder.get(0));
        // After index 0 is unpicked, index 10 fits; index 1, picked second, becomes number 1, and
        // the count is ten again.
        presenter.onMediaCheckClick(folder.get(10));
        assertTrue(folder.get(10).getChecked());
        assertEquals(1, MediaAttachmentPresenter.Companion.checkedNumber(folder.get(1)));
        assertEquals(10, MediaAttachmentPresenter.Companion.getCHECKED_ITEMS_COUNT());

        // Sending posts one event whose media start with index 1, the earliest still picked. It
        // then zeroes the count, hides the send button and unchecks the items.
        presenter.sendMediaMessages();
        assertEquals(10, sent.get(0).getMedia().size());
        assertEquals(folder.get(1).getPath(), sent.get(0).getMedia().get(0).getPath());
        assertEquals(0, MediaAttachmentPresenter.Companion.getCHECKED_ITEMS_COUNT());
        assertFalse(screen.sendButton);
        assertFalse(folder.get(1).getChecked());
        presenter.onDestroy();
    }
}
