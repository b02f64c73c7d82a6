/*
 * Runs the Realm entity classes' own queries on the default Realm. The ad lookup goes through
 * channel keys, and SearchCache records are stored, read back, jumped with and cleared by type.
 * Each test writes its records in one transaction through store(), then reads through Realm
 * instances opened in try-with-resources. channel() builds a RealmAds that maps a key to a
 * comma-separated list of ad ids. ad() builds a RealmAd whose extras are key-value RealmNode
 * records.
 */
package com.telrono.zhongyaodaquan.data.entries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The entries' own paths through Realm (the in-memory stand-in): the ad lookup and the search cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealmEntriesTest {

	@Before
	public void emptyRealm() {
		// Realm must be initialised with the application before Realm.getDefaultInstance() can be
		// used in a test.
		Realm.init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void queryAdsByKeyGivesDetachedAdsOfTheFirstMatchingKey() {
		// "splash" lists a1, gone and a2; gone has no RealmAd, so only a1 and a2 come back, in
		// listed order, and the unlisted a3 never does. "list" names only gone and empty ids.
		store(channel("splash", "a1,gone,a2"), channel("list", "gone,,"),
				ad("a1", "appid", "1101"), ad("a2", "posId", "p"), ad("a3"));

		// "none" has no channel, so the lookup moves on to "splash", the first key that matches.
		List<RealmAd> ads = RealmAds.Companion.queryAdsByKeyFromDefaultRealm("none", "splash");
		assertEquals(2, ads.size());
		assertEquals("a1", ads.get(0).getId());
		assertEquals("1101", ads.get(0).getExtra("appid"));
		// An extra a1 does not carry reads as an empty string, not null.
		assertEquals("", ads.get(0).getExtra("posId"));
		assertEquals("p", ads.get(1).getExtra("posId"));

		// Both an unknown key and a channel with no matching ads give null, not an empty list.
		assertNull(RealmAds.Companion.queryAdsByKeyFromDefaultRealm("unknown"));
		// a channel whose ids match no RealmAd
		assertNull(RealmAds.Companion.queryAdsByKeyFromDefaultRealm("list"));
	}

	@Test
	public void storedSearchCacheKeepsItsSchemeAndClearsByType() {
		Gson gson = new Gson();
		SearchCache jump = gson.fromJson("{\"id\":\"7\",\"name\":\"麻黄\",\"scheme\":\"/search/acupoint\",\"type\":-1}",
				SearchCache.class);
		SearchCache plain = gson.fromJson("{\"id\":\"8\",\"title\":\"桂枝\",\"type\":-1}", SearchCache.class);
		SearchCache other = gson.fromJson("{\"id\":\"9\",\"title\":\"人参\",\"type\":2}", SearchCache.class);
		store(jump, plain, other);

		try (Realm realm = Realm.getDefaultInstance()) {
			// copyFromRealm returns unmanaged copies, so this list still holds both type -1
			// records after they are deleted below.
			List<SearchCache> stored = realm.copyFromRealm(realm.where(SearchCache.class).equalTo("type", -1).findAll());
			assertEquals("麻黄", stored.get(0).getTitle());
			assertNull(stored.get(0).getScheme());
			// ARouter must be initialised before defaultJump, which navigates through it.
			ARouter.init(RuntimeEnvironment.getApplication());
			// type -1 jumps only through its stored scheme
			assertTrue(stored.get(0).defaultJump(RuntimeEnvironment.getApplication()));
			// The record built without a scheme gets false from defaultJump.
			assertFalse(stored.get(1).defaultJump(RuntimeEnvironment.getApplication()));

			// the history's clear: one type's records go in a transaction, the others stay
			realm.executeTransaction(r -> r.where(SearchCache.class).equalTo("type", -1).findAll().deleteAll());
			List<SearchCache> left = realm.where(SearchCache.class).findAll();
			assertEquals(1, left.size());
			// Only the type 2 record, id "9", survives the clear.
			assertEquals("9", left.get(0).getId());
		}
	}

	private static RealmAds channel(String key, String adIds) {
		RealmAds ads = new RealmAds();
		ads.setKey(key);
		ads.setAdIds(adIds);
		return ads;
	}

	private static RealmAd ad(String id, String... extras) {
		RealmAd ad = new RealmAd();
		ad.setAdId(id);
		ad.setExtras(new RealmList<>());
		// Extras are read in pairs, key then value: ad("a1", "appid", "1101") gives one node and
		// ad("a3") gives none. An odd count would read past the array's end.
		for (int i = 0; i < extras.length; i += 2) {
			RealmNode node = new RealmNode();
			node.setNodeKey(extras[i]);
			node.setNodeValue(extras[i + 1]);
			ad.getExtras().add(node);
		}
		return ad;
	}

	private static void store(RealmObject... objects) {
		try (Realm realm = Realm.getDefaultInstance()) {
			// All objects, of any entity type, go in one transaction and one insertOrUpdate call.
			realm.executeTransaction(r -> r.insertOrUpdate(Arrays.asList(objects)));
		}
	}
}
