/*
 * Drives an ImageEditTextNew the way typing does and records each word the view asks pictures for.
 * It answers those requests with onReceiveImageUrls and then reads getWordList, which splits the
 * text into plain runs and pictured words. The first test covers choosing, swapping and losing a
 * word's picture. The second inserts a picture at the cursor, round-trips the content through a
 * draft and clears it with release.
 */
package com.nortetra.api.ui.customviews;

import static org.junit.Assert.assertEquals;

import com.nortetra.api.data.ui.models.DraftUI;
import com.nortetra.api.data.ui.models.ImageWord;
import com.nortetra.api.data.ui.models.PictureUI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message input of jobs 50, 51 and 53: typed words become pictures, and the content to send or keep. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditTextNewTest {

    /**
     * Shared by every view newEdit builds, so the restored view's request for "cat" lands after
     * the first view's, which gives "[cat, cat]".
     */
    private final List<String> requests = new ArrayList<>();
    private ImageEditTextNew edit;

    @Before
    public void setUp() {
        edit = newEdit();
    }

    private ImageEditTextNew newEdit() {
        ImageEditTextNew view = new ImageEditTextNew(RuntimeEnvironment.getApplication());
        view.setOnRequestTextChanged(new ImageEditTextNew.OnRequestTextChanged() {
            public void onRequestImage(String word) { requests.add(word); }
        });
        return view;
    }

    private static ArrayList<PictureUI> pictures(PictureUI... pictures) {
        return new ArrayList<>(Arrays.asList(pictures));
    }

    @Test
    public void completedWordTurnsIntoItsFirstPictureNotOnSale() {
        edit.append("I ca");
        assertEquals("[I]", requests.toString());
        edit.append("t ");
        assertEquals("[I, cat]", requests.toString());
        edit.onReceiveImageUrls("I", null);
        // The expected list keeps id 2: the first picture, whose second argument is true, is
        // passed over for the next. The null answer for "I" leaves it as text, merged with its
        // space into "I ".
        edit.onReceiveImageUrls("cat", pictures(new PictureUI(1, true, 5), new PictureUI(2, false, 5), new PictureUI(3, false, 5)));
        assertEquals(Arrays.asList(new ImageWord("I ", null), new ImageWord("cat", 2), new ImageWord(" ", null)), edit.getWordList());

        // A hint on sale is not drawn; another one replaces the picture.
        edit.changeWordToImage(1, 0, 0);
        assertEquals(new ImageWord("cat", 2), edit.getWordList().get(1));
        edit.changeWordToImage(1, 0, 2);
        assertEquals(new ImageWord("cat", 3), edit.getWordList().get(1));

        // Editing the word turns it back into text, to be looked up anew.
        edit.getText().replace(3, 4, "u");
        assertEquals(Arrays.asList(new ImageWord("I cut ", null)), edit.getWordList());
        assertEquals("[I, cat, cut]", requests.toString());
    }

    @Test
    public void insertedPictureAndDraftRoundTrip() {
        edit.append("cat ");
        edit.onReceiveImageUrls("cat", pictures(new PictureUI(2, false, 5)));
        edit.setSelection(edit.getText().length());
        // With the cursor after "cat ", picture 9 is added at the end as a word with empty text.
        edit.insertTextImage(9);
        List<ImageWord> words = Arrays.asList(new ImageWord("cat", 2), new ImageWord(" ", null), new ImageWord("", 9));
        assertEquals(words, edit.getWordList());

        DraftUI draft = edit.getDraft();
        ImageEditTextNew restored = newEdit();
        restored.setDraft(draft);
        assertEquals(words, restored.getWordList());
        assertEquals("[cat, cat]", requests.toString());

        restored.release();
        assertEquals(0, restored.getText().length());
        assertEquals(0, restored.getWordList().size());
    }
}
