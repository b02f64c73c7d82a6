/*
 * Opens the health-care detail screen for article ids from the server and waits for the loaded
 * title before reading any view. The content arrives asynchronously after setup(), so shown()
 * polls the title view. favorite() reaches the toolbar menu item's action view, whose selected
 * state follows whether the article is stored as a favorite. The favorite test closes and reopens
 * the screen in turn, so the state it reads each time comes from Realm and not from the screen
 * before.
 */
package com.telrono.zhongyaodaquan.module.healthy

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alrinor.library.TestServer.await
import com.telrono.zhongyaodaquan.R
import com.telrono.zhongyaodaquan.data.entries.SearchCache
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import share.ShareDialog

/** /health_care/detail on the server's articles: the page, its favorite (kept in Realm) and its share. */
@RunWith(RobolectricTestRunner::class)
class HealthCareDetailActivityTest {

    @Before
    fun startServer() = stubserver.ApiServer.start()

    /**
     * The title extra is empty, so the title view matches an expected title only once the article
     * has loaded.
     */
    private fun open(id: String): ActivityController<HealthCareDetailActivity> =
        Robolectric.buildActivity(HealthCareDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), HealthCareDetailActivity::class.java)
                .putExtra("id", id).putExtra("title", "")).setup()

    /**
     * The !! makes a missing view fail at once rather than in a later assertion.
     */
    private fun text(activity: HealthCareDetailActivity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    private fun shown(controller: ActivityController<HealthCareDetailActivity>, title: String): HealthCareDetailActivity {
        await { text(controller.get(), R.id.detailTitle) == title }
        return controller.get()
    }

    private fun favorite(activity: HealthCareDetailActivity): View =
        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.item_favorite).actionView!!

    @Test
    fun twoItemsShowAndAFavoriteIsKeptOverAReopenUntilCleared() {
        val winter = shown(open("5003"), "冬季进补")
        assertEquals("冬藏精，宜温补肾阳。", text(winter, R.id.detailDesc))
        // Trimmed so leading or trailing whitespace in the rendered content does not affect the
        // comparison.
        assertEquals("冬季宜早卧晚起，饮食可选羊肉、核桃、黑豆等温补之品，忌过食生冷。", text(winter, R.id.detailContent).trim())
        assertFalse(favorite(winter).isSelected)

        val herb = open("6001")
        favorite(shown(herb, "麻黄")).performClick()
        // The screen is torn down before the Realm read, so the record must already be written by
        // the click itself.
        herb.pause().stop().destroy()
        val kept = Realm.getDefaultInstance().where(SearchCache::class.java).equalTo("id", "6001").findFirst()!!
        // Title, description and type are compared in one string; a favorite from this screen is
        // stored with type 3.
        assertEquals("麻黄 发汗散寒，宣肺平喘，利水消肿。 3", "${kept.title} ${kept.description} ${kept.type}")

        val again = open("6001")
        val star = favorite(shown(again, "麻黄"))
        assertTrue(star.isSelected)
        // A second click on the selected star removes the favorite, so the next open shows it
        // unselected.
        star.performClick()
        again.pause().stop().destroy()
        assertFalse(favorite(shown(open("6001"), "麻黄")).isSelected)
    }

    @Test
    fun aNewIntentForAnotherArticleShowsIt() {
        val controller = open("5003")
        shown(controller, "冬季进补")
        // Robolectric recreates a screen from the intent it was built with (a device, from the
        // screen's current one), so the new intent is that same one with another id
        controller.newIntent(controller.intent.putExtra("id", "6001"))
        // api.key() is the id the screen is showing now, so it must follow the new intent's id.
        assertEquals("6001", shown(controller, "麻黄").api.key())
    }

    @Test
    fun theShareItemOffersTheArticleToShare() {
        val herb = shown(open("6001"), "麻黄")
        // Triggers the share item as a menu tap would, which shows the dialog read back below.
        herb.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.item_share, 0)
        val dialog = ShadowDialog.getLatestDialog() as ShareDialog
        assertTrue(dialog.isShowing)
        // The dialog's title and URL must match the article's title and the share URL from the
        // loaded response.
        assertEquals("麻黄 " + herb.api.value!!.data!!.shareUrl, dialog.params!!.title + " " + dialog.params!!.url())
    }
}
