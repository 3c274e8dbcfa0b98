package com.arellomobile.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nortetra.api.ui.common.BaseFragment;
import com.nortetra.api.ui.common.baseoperationfragment.BaseOperationFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListFragment;
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListFragment$$PresentersBinder;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Moxy stops at the first class it finds binders for, so a screen that extends another container
 * (the connection strip of job 10 lives in BaseOperationFragment) must carry its parent's binder.
 */
@RunWith(RobolectricTestRunner.class)
public class MoxyReflectorTest {

    @Test
    public void subclassScreenBindsItsParentsPresenterToo() {
        List<Object> binders = MoxyReflector.getPresenterBinders(ChatListFragment.class);
        assertEquals(2, binders.size());
        assertTrue(binders.get(0) instanceof ChatListFragment$$PresentersBinder);
        assertTrue(binders.get(1) instanceof BaseOperationFragment$$PresentersBinder);
        assertNull(MoxyReflector.getPresenterBinders(BaseFragment.class));
    }
}
