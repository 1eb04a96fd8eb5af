/*
 * Robolectric test that starts VideoActivity with a video extra pointing at a file on TestServer.
 * It checks that the JZVideoPlayerStandard holds that URL and shows the title 样例团体.
 */
package com.wk.hemacar.main.tab1;

import android.app.Activity;
import android.content.Intent;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jzvd.JZVideoPlayerStandard;

import static org.junit.Assert.*;

/** Watching a video (VideoActivity sets the player up with the URL from its "video" extra). */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {
    @Test
    public void thePlayerGetsTheVideoUrl() throws Exception {
        // TestServer.start returns the server, and its baseUrl builds the clip's address.
        String url = TestServer.start().baseUrl() + "files/clip.mp4";
        Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("video", url));
        JZVideoPlayerStandard player = screen.findViewById(R.id.videoplayer);
        assertEquals(url, player.getCurrentUrl());
        assertEquals("样例团体", player.titleTextView.getText().toString());
    }
}
