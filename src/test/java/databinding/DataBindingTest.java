/*
 * Exercises the data-binding path the app uses. DataBindingUtil hands a layout's root to the
 * mapper, which builds the generated binding, and setVariable or the typed setters feed it values.
 * One test inflates a list row into a parent and binds a SearchCache; the other sets an activity's
 * content view and binds a MeridiansDetail. Values reach the views only after the main looper runs
 * or executePendingBindings is called.
 */
package databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.telrono.zhongyaodaquan.BR;
import com.telrono.zhongyaodaquan.R;
import com.telrono.zhongyaodaquan.data.entries.SearchCache;
import com.telrono.zhongyaodaquan.data.entries.meridians.MeridiansDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's bindings made through DataBindingUtil and the app's mapper. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

	@Test
	public void mapperRowTakesItsItemOnTheNextFrame() {
		Context context = RuntimeEnvironment.getApplication();
		LayoutInflater inflater = LayoutInflater.from(context);
		FrameLayout parent = new FrameLayout(context);
		ItemCacheBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_cache, parent, true);
		// With attachToParent true, the binding is made from the child the inflate added, so its
		// root is the parent's new child.
		assertSame(parent.getChildAt(0), binding.getRoot());

		SearchCache cache = new SearchCache();
		cache.setTitle("合谷");
		cache.setDescription("手阳明大肠经");
		// setVariable returns true only for a variable the layout declares: item is one, hint is
		// not.
		assertTrue(binding.setVariable(BR.item, cache));
		assertFalse(binding.setVariable(BR.hint, "not this layout's"));
		// Setting a variable only schedules the rebind, so the title stays empty until the main
		// looper is idled.
		assertEquals("", binding.itemTitle.getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("合谷", binding.itemTitle.getText().toString());
		assertEquals("手阳明大肠经", binding.itemDesc.getText().toString());

		// a root inflated elsewhere is bound by its tag; a view of no binding layout is refused
		View hint = inflater.inflate(R.layout.item_hint, null);
		assertTrue(DataBindingUtil.bind(hint) instanceof ItemHintBinding);
		assertThrows(IllegalArgumentException.class, () -> DataBindingUtil.bind(new View(context)));
	}

	@Test
	public void meridiansDetailLayoutBindsTheDetailsTitle() {
		ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
		// The theme is set on the activity before setup() creates it, so the layout inflates under
		// NewerAppTheme.
		controller.get().setTheme(com.telrono.zhongyaodaquan.R.style.NewerAppTheme);
		AppCompatActivity activity = controller.setup().get();
		ActivityMeridiansDetailBinding binding =
				DataBindingUtil.setContentView(activity, R.layout.activity_meridians_detail);
		// The screen height is bound to the list's minimum height, checked below as 1280.
		binding.setScreenHeight(1280);
		binding.setDetail(new MeridiansDetail("1", "手太阴肺经", null, null, null, null, null, null, null));
		binding.executePendingBindings();
		assertEquals("手太阴肺经", binding.toolbar.getTitle());
		assertEquals(1280, binding.recyclerView.getMinimumHeight());

		// Setting the detail to null gives the toolbar a null title rather than failing.
		binding.setDetail(null);
		binding.executePendingBindings();
		assertNull(binding.toolbar.getTitle());
	}
}
