/*
 * Builds a 400 by 100 SwipeLayout whose first child, 120 wide, lies under a full-width second
 * child. It then checks the open status, the second child's left edge and the events the listeners
 * receive. The swipe listener is added after the first layout, so only the calls made in each test
 * are recorded; onUpdate and onHandRelease record nothing.
 */
package com.nortetra.api.ui.customviews;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The chat row's swipe menu (pin, mute, delete: jobs 7-9): open, close and what listeners hear. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeLayoutTest {

    private SwipeLayout swipe;
    private View surface;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        swipe = new SwipeLayout(RuntimeEnvironment.getApplication());
        // The first child sets how far the surface slides: its width of 120 becomes the surface's
        // left of -120 once open.
        swipe.addView(new View(swipe.getContext()), new FrameLayout.LayoutParams(120, 100));
        surface = new View(swipe.getContext());
        swipe.addView(surface, new FrameLayout.LayoutParams(400, 100));
        layout();
        swipe.addSwipeListener(new SwipeLayout.SwipeListener() {
            public void onStartOpen(SwipeLayout layout) { events.add("startOpen"); }
            public void onOpen(SwipeLayout layout) { events.add("open"); }
            public void onStartClose(SwipeLayout layout) { events.add("startClose"); }
            public void onClose(SwipeLayout layout) { events.add("close"); }
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) { }
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) { }
        });
    }

    private void layout() {
        // Exact specs fix the size at 400 by 100, so each call places the children the same way;
        // the second test calls it again to stand for a rebind.
        swipe.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        swipe.layout(0, 0, 400, 100);
    }

    @Test
    public void openUncoversTheMenuAndCloseCoversIt() {
        assertEquals(SwipeLayout.Status.Close, swipe.getOpenStatus());
        // With false as the first argument, the test expects status and position to change at
        // once, with no looper step before the assertions.
        swipe.open(false, true);
        assertEquals(SwipeLayout.Status.Open, swipe.getOpenStatus());
        assertEquals(-120, surface.getLeft());
        swipe.close(false, true);
        assertEquals(SwipeLayout.Status.Close, swipe.getOpenStatus());
        assertEquals(0, surface.getLeft());
        assertEquals("[startOpen, open, startClose, close]", events.toString());
    }

    @Test
    public void quietMovesAndRemovedListenersReportNothing() {
        // The second argument false must keep the swipe events quiet, because events has to be
        // empty at the end although the listener is registered during this call.
        swipe.open(false, false);
        // A new layout (a rebind) keeps the row open and tells the layout listeners.
        final List<SwipeLayout.Status> seen = new ArrayList<>();
        swipe.addOnLayoutListener(new SwipeLayout.OnLayout() {
            public void onLayout(SwipeLayout layout) { seen.add(layout.getOpenStatus()); }
        });
        swipe.requestLayout();
        layout();
        assertEquals("[Open]", seen.toString());
        swipe.removeSwipeListeners();
        swipe.removeOnLayoutListeners();
        swipe.close(false, true);
        layout();
        assertEquals("[]", events.toString());
        // seen keeps only the Open entry from the first new layout, because the later layout runs
        // after removeOnLayoutListeners.
        assertEquals(1, seen.size());
    }
}
