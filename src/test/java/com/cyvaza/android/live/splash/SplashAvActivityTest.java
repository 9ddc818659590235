package com.cyvaza.android.live.splash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvaza.android.live.AppTest;
import com.cyvaza.android.live.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SplashAvActivityTest extends AppTest {

    /** A01 intro clip: the bundled clip plays and the screen closes at its end, or at a tap on the mask. */
    @Test
    public void introClipEndsAtItsEndOrAtTheMask() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SplashAvActivity intro = start(SplashAvActivity.class);
        assertFalse(intro.isFinishing());
        runFor(400);
        assertTrue(intro.isFinishing());

        SplashAvActivity tapped = start(SplashAvActivity.class);
        tapped.findViewById(R.id.fl_click_mask).performClick();
        assertTrue(tapped.isFinishing());
    }
}
