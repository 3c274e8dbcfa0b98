package com.nortetra.api.ui.screens.main.activities.main;

import static org.junit.Assert.assertEquals;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.ui.screens.main.ViewRecorder;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dictionary update dialog of the main screen (job 22). */
@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {

    @Test
    public void startOfAWordsUpdateOpensTheDialogAndItsEndClosesIt() {
        MainPresenter presenter = new MainPresenter();
        ViewRecorder view = new ViewRecorder();
        presenter.attachView(view.view(MainView.class));
        DataManager dataManager = presenter.getDataManager();
        // no update of an earlier test may still be running
        dataManager.cancelUpdateWords();
        ViewRecorder.await(() -> view.last("showWordUpdateDialog") != null);
        int before = view.of("showWordUpdateDialog").size();

        dataManager.updateWords();
        ViewRecorder.await(() -> view.of("showWordUpdateDialog").stream().skip(before).anyMatch(c -> Boolean.TRUE.equals(c[0])));
        dataManager.cancelUpdateWords();
        ViewRecorder.await(() -> Boolean.FALSE.equals(view.last("showWordUpdateDialog")[0]));

        // the dialog is asked for once per update, not once per progress step
        List<Object[]> calls = view.of("showWordUpdateDialog");
        assertEquals(2, calls.size() - before);
    }
}
