/*
 * Loads a share page into WebActivity and checks how the screen drives its WebView. The intent's
 * url is loaded, the progress bar hides at 100 and location requests are refused. A finished page
 * gets a script injected that calls the JavaScript bridge. The bridge's share opens a ShareDialog
 * with the values it is given, back steps the WebView's history and finish closes the screen. An
 * intent without a url finishes the activity at create.
 */
package com.telrono.zhongyaodaquan.module.system;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.telrono.zhongyaodaquan.data.source.ApiSource;
import com.telrono.zhongyaodaquan.ui.DetailWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import core.ApiProvider;
import share.ShareDialog;

/** WebActivity on a share page of the replacement server: the page, its progress and its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsTheSharePageAndItsBridgeSharesGoesBackAndFinishes() throws Exception {
        stubserver.ApiServer.start();
        // The share url comes from the health-care detail of item 6001 as the local server returns
        // it, fetched synchronously with blockingFirst.
        String url = ApiProvider.getInstance().create(ApiSource.class).healthCareDetail("6001").blockingFirst()
                .getData().getShareUrl();
        Intent intent = WebActivity.Companion.buildIntent(
                new Intent(RuntimeEnvironment.getApplication(), WebActivity.class), "麻黄", url);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The WebView is the third child of the binding's root; reading it by index ties the test
        // to that layout order.
        WebView web = (WebView) activity.getBinding().getRoot().getChildAt(2);
        ShadowWebView page = shadowOf(web);
        assertEquals(url, page.getLastLoadedUrl());

        // At 30 the bar shows; at 100 it hides.
        page.getWebChromeClient().onProgressChanged(web, 30);
        assertEquals(View.VISIBLE, activity.getBinding().progressBar.getVisibility());
        page.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, activity.getBinding().progressBar.getVisibility());
        // a page asking for the location is refused
        boolean[] allowed = {true};
        page.getWebChromeClient().onGeolocationPermissionsShowPrompt(url, (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);
        // the finished page gets jQuery (the npm asset) and share(), which calls the bridge in its order
        assertTrue(DetailWebView.jqueryScript.startsWith("/*! jQuery v1.7.1"));
        // onPageFinished injects its script through loadUrl, so the last loaded url holds the
        // share call built from the page's title, description, url and image.
        page.getWebViewClient().onPageFinished(web, url);
        assertTrue(page.getLastLoadedUrl().contains("Bridge.share(document.title,findItem('Description',0),document.URL,findItem('Img',1))"));

        // The bridge is registered under "Bridge", the name the injected script calls.
        WebActivity.JSBridge bridge = (WebActivity.JSBridge) page.getJavascriptInterface("Bridge");
        for (String image : new String[] {"/img/1.png", "/img/2.png"}) { // the second share still finds the activity
            bridge.share("麻黄", "发汗解表", url, image);
            // share posts its dialog to the main thread, so the looper is idled before the dialog
            // is read.
            shadowOf(getMainLooper()).idle();
            ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Title, description, url and image reach the dialog unchanged, in the bridge's
            // argument order.
            assertEquals("麻黄 发汗解表 " + url + " " + image, dialog.getParams().getTitle() + " "
                    + dialog.getParams().getDesc() + " " + dialog.getParams().url() + " " + dialog.getParams().shareImage());
            dialog.dismiss();
        }

        // With history to go back to, back calls goBack once and leaves the screen open.
        page.setCanGoBack(true);
        bridge.back();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        bridge.finish();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyUrlFinishesAndIsDestroyed() {
        // No extras at all: create finishes at once, and destroy must still run through.
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class).create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
