package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.lib.imageselector.MultiImageSelectorActivity;
import com.cyvaza.android.lib.imageselector.bean.Image;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.CurrentUser;
import unnamed.FolderAdapter;
import unnamed.ImageFolder;
import unnamed.ImageInfo;

public class IntroduceActivityTest extends CenterAppTest {

    /**
     * C09 with C42: an image picked from the gallery is inserted as a tag; saving uploads the text,
     * the tagged text and the image, stores it, and the edit screen shows the text without tags.
     */
    @Test
    public void introductionWithGalleryImageIsUploaded() throws Exception {
        loginTeacher();
        File photo = jpeg("photo.jpg", 300, 200);
        gallery(photo);
        EditActivity edit = start(EditActivity.class);
        click(edit, R.id.pdi_self_introduction);
        ShadowActivity.IntentForResult started = startedForResult(edit);
        assertEquals(8, started.requestCode);
        IntroduceActivity intro = start(IntroduceActivity.class, started.intent);
        EditText et = (EditText) intro.findViewById(R.id.et);
        et.requestFocus();
        Shadows.shadowOf(intro).setCurrentFocus(et); // Robolectric keeps the focus it reports apart
        et.setText("I teach maths");
        et.setSelection(et.length());

        click(intro, R.id.iv_add);
        menuPick(1);
        ShadowActivity.IntentForResult pick = startedForResult(intro);
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(0, pick.intent.getIntExtra("select_type", -1));
        MultiImageSelectorActivity picker = start(MultiImageSelectorActivity.class, pick.intent);
        runFor(300);
        GridView grid = findGrid((ViewGroup) picker.getWindow().getDecorView());
        Shadows.shadowOf(grid).performItemClick(0);
        ArrayList<String> chosen = result(picker).getStringArrayListExtra("select_result");
        assertEquals(photo.getAbsolutePath(), chosen.get(0));
        giveResult(intro, pick, Activity.RESULT_OK, result(picker));
        runFor(1500);
        String tagged = et.getText().toString();
        assertTrue(tagged, tagged.matches("(?s)I teach maths\n\\[.+\\.jpg\\]\n"));

        titleRight(intro);
        runFor(1000);
        String sent = request("v2/account/info/modify");
        assertTrue(sent, sent.contains("\"introduce\":\"I teach maths\\u000a\\u000a\""));
        assertTrue(sent, sent.contains("\"types\":\"image\""));
        assertTrue(sent, sent.contains("{\"name\":\"files\""));
        assertEquals(tagged, CurrentUser.getIntroduceV3());
        giveResult(edit, started, resultCode(intro), result(intro));
        assertEquals("I teach maths\n\n", row(edit, R.id.pdi_self_introduction));
    }

    /**
     * C09 rules: blank text (tags alone) is refused, more than 1000 weighted characters are
     * refused; in identify mode the tagged text, the stripped text and the images come back.
     */
    @Test
    public void rulesAndIdentifyMode() throws Exception {
        login(1);
        ArrayList<ImageInfo> images = new ArrayList<>();
        IntroduceActivity intro = start(IntroduceActivity.class, new Intent(app, IntroduceActivity.class)
                .putExtra("handle", "identify").putParcelableArrayListExtra("self_introduction_v3_images", images));
        EditText et = (EditText) intro.findViewById(R.id.et);
        et.setText("[a.jpg]\n");
        titleRight(intro);
        assertEquals(string(R.string.live_introduce_not_null), toast());
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 501; i++) longText.append('\u4e2d');
        et.setText(longText);
        titleRight(intro);
        assertEquals(string(R.string.live_over_max_length), toast());
        assertFalse(intro.isFinishing());

        et.setText("Hello[a.jpg]");
        titleRight(intro);
        Intent back = result(intro);
        assertEquals("Hello[a.jpg]", back.getStringExtra("selfIntroductionV3"));
        assertEquals("Hello", back.getStringExtra("selfIntroduction"));
        assertTrue(back.hasExtra("self_introduction_v3_images"));
    }

    /** C42: a photo taken with the picker's camera comes back even when the picker was recreated meanwhile. */
    @Test
    public void cameraPhotoSurvivesPickerRecreation() throws Exception {
        gallery();
        ActivityController<MultiImageSelectorActivity> picker = picker();
        runFor(300);
        Shadows.shadowOf(findGrid((ViewGroup) picker.get().getWindow().getDecorView())).performItemClick(0);
        ShadowActivity.IntentForResult capture = startedForResult(picker.get());
        picker.recreate();
        takePhoto(picker.get(), capture);
        assertTrue(new File(result(picker.get()).getStringArrayListExtra("select_result").get(0)).exists());
    }

    /** C42 rule: the picker's first folder row counts a folder without an image list as none, as that folder's own row does. */
    @Test
    public void folderWithoutImageListCountsNone() throws Exception {
        MultiImageSelectorActivity picker = picker().get();
        FolderAdapter folders = new FolderAdapter(picker, 0);
        ImageFolder folder = new ImageFolder();
        folder.name = "empty";
        folders.setFolders(new ArrayList<>(Arrays.asList(folder)));
        View all = folders.getView(0, null, new ListView(picker));
        assertEquals("0" + picker.getString(R.string.photo_unit), ((TextView) all.findViewById(R.id.size)).getText().toString());
    }

    /** C42 rule: a folder row reused for a folder without a cover drops the cover load still pending for the last folder (Glide keeps it in the view's tag). */
    @Test
    public void reusedFolderRowDropsPendingCover() throws Exception {
        MultiImageSelectorActivity picker = picker().get();
        FolderAdapter folders = new FolderAdapter(picker, 0);
        ImageFolder withCover = new ImageFolder();
        withCover.cover = new Image("/sdcard/DCIM/a.jpg", "a.jpg", 0, 0);
        folders.setFolders(new ArrayList<>(Arrays.asList(withCover, new ImageFolder())));
        ListView list = new ListView(picker);
        View row = folders.getView(1, null, list);
        assertNotNull(row.findViewById(R.id.cover).getTag());
        folders.getView(2, row, list);
        assertNull(row.findViewById(R.id.cover).getTag());
    }

    /** The picker in single-pick mode, set up. */
    private ActivityController<MultiImageSelectorActivity> picker() {
        return Robolectric.buildActivity(MultiImageSelectorActivity.class,
                new Intent(app, MultiImageSelectorActivity.class).putExtra("select_count_mode", 0)).setup();
    }

    static GridView findGrid(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof GridView) return (GridView) group.getChildAt(i);
            if (group.getChildAt(i) instanceof ViewGroup) {
                GridView grid = findGrid((ViewGroup) group.getChildAt(i));
                if (grid != null) return grid;
            }
        }
        return null;
    }
}
