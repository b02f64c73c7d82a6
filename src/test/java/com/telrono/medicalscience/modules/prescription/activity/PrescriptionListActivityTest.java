/*
 * Checks PrescriptionListActivity with the same SecondScreens helpers as the health section. It
 * covers the category title, tabs headed by 全部, each tab's list and banner, tab switching, row
 * clicks that open MedicalDetailActivity, and a category that has only the one tab and no banner.
 */
package com.telrono.medicalscience.modules.prescription.activity;

import static com.telrono.medicalscience.modules.health.SecondScreens.await;
import static com.telrono.medicalscience.modules.health.SecondScreens.list;
import static com.telrono.medicalscience.modules.health.SecondScreens.open;
import static com.telrono.medicalscience.modules.health.SecondScreens.rowTitles;
import static com.telrono.medicalscience.modules.health.SecondScreens.slideTitle;
import static com.telrono.medicalscience.modules.health.SecondScreens.tabStrip;
import static com.telrono.medicalscience.modules.health.SecondScreens.tabTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alrinor.library.widgets.RKXListView;
import com.telrono.medicalscience.modules.medical.activity.MedicalDetailActivity;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.zhongyaodaquan.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The prescription category screen: tabs from the server's typeList, one list per tab. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionListActivityTest {

	@Test
	public void showsACategorysTabsAndListsAndOpensItsPrescriptions() throws Exception {
		// Index 0 opens the 儿科 category and index 1 opens 延年益寿.
		PrescriptionListActivity a = open(PrescriptionListActivity.class, 0);
		assertEquals("儿科", ((TextView) a.findViewById(R.id.tv_listtitle)).getText().toString());
		await(() -> tabTitles(a).equals(Arrays.asList("全部", "小儿感冒", "小儿积食")));
		await(() -> rowTitles(list(a, "3356")).equals(Arrays.asList("葱豉汤", "银翘散", "保和丸")));
		assertEquals("葱豉汤", slideTitle(list(a, "3356")));

		tabStrip(a).getChildAt(1).performClick();
		// Tab 1 moves the pager to page 1 and becomes the selected tab.
		assertEquals(1, ((ViewPager) a.findViewById(R.id.pager_msgs)).getCurrentItem());
		assertTrue(tabStrip(a).getChildAt(1).isSelected());
		await(() -> rowTitles(list(a, "3357")).equals(Arrays.asList("葱豉汤", "银翘散")));

		RKXListView lv = list(a, "3357");
		// Rows start at adapter position 2, so position 3 is the second row, 银翘散, which must carry
		// id 4002.
		lv.performItemClick(lv.getAdapter().getView(3, null, lv), 3, 3);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(MedicalDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("4002", ((Medical) detail.getSerializableExtra("meds")).id);

		a.findViewById(R.id.iv_back).performClick();
		assertTrue(a.isFinishing());

		// A category without sub-categories has the one tab, and no banner without slides.
		PrescriptionListActivity b = open(PrescriptionListActivity.class, 1);
		assertEquals("延年益寿", ((TextView) b.findViewById(R.id.tv_listtitle)).getText().toString());
		await(() -> rowTitles(list(b, "3481")).equals(Collections.singletonList("七宝美髯丹")));
		// Once the rows are in, the tabs are checked directly: a category without sub-categories
		// gets only 全部.
		assertEquals(Collections.singletonList("全部"), tabTitles(b));
		// slideTitle gives null when the list has no banner.
		assertNull(slideTitle(list(b, "3481")));
	}
}
