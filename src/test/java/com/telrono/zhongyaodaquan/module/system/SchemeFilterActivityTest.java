/*
 * Sends deep links of the app's scheme to SchemeFilterActivity and follows where they lead. A
 * known path starts its screen with the query parameters as extras, which the target reads into
 * its fields. An unknown path starts nothing. In both cases the filter activity is finishing right
 * after create.
 */
package com.telrono.zhongyaodaquan.module.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.telrono.zhongyaodaquan.module.healthy.video.VideoActivity;
import com.telrono.zhongyaodaquan.module.meridians.MeridiansDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The deep link: the app's scheme opens SchemeFilterActivity, which routes through ARouter and finishes. */
@RunWith(RobolectricTestRunner.class)
public class SchemeFilterActivityTest {

    /**
     * Targets the filter activity explicitly, requires it to finish during create, and returns the
     * intent it started from the application, or null.
     */
    private Intent follow(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, SchemeFilterActivity.class);
        assertTrue(Robolectric.buildActivity(SchemeFilterActivity.class, intent).create().get().isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aLinkOpensItsRoutedScreenWithItsArguments() throws Exception {
        stubserver.ApiServer.start();
        // The query values arrive percent-encoded and the target sees them decoded, with type
        // ending up as 1 in the screen's field.
        Intent meridian = follow("zhongyaodaquan://app/meridians/detail?id=101&title=%E4%B8%AD%E5%BA%9C&type=1");
        assertEquals(MeridiansDetailActivity.class.getName(), meridian.getComponent().getClassName());
        MeridiansDetailActivity detail = Robolectric.buildActivity(MeridiansDetailActivity.class, meridian).create().get();
        assertEquals("101 中府 1", detail.detailId + " " + detail.title + " " + detail.type);

        // The url parameter is itself a percent-encoded url; the player receives it decoded, and
        // imgUrl lands in the imageUrl field.
        Intent video = follow("zhongyaodaquan://app/video/detail?title=v&url=http%3A%2F%2F127.0.0.1%2Fv.mp4&imgUrl=i");
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).create().get();
        assertEquals("v http://127.0.0.1/v.mp4 i", player.title + " " + player.url + " " + player.imageUrl);
    }

    @Test
    public void anUnknownRouteOpensNothingAndFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zhongyaodaquan://app/nothing/here?id=1"));
        // Resolving without an explicit class shows the manifest's filter claims the scheme for
        // any path, so an unknown route still reaches the filter activity.
        assertEquals(SchemeFilterActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        link.setClass(app, SchemeFilterActivity.class);
        SchemeFilterActivity activity = Robolectric.buildActivity(SchemeFilterActivity.class, link).create().get();
        assertTrue(activity.isFinishing());
        // Nothing is started, not even a fallback screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
