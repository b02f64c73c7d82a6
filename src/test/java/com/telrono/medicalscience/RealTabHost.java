/*
 * An @Implements class with no shadow methods of its own takes the place of the default shadow
 * without adding behaviour; the nested class does the same for TabSpec.
 */
package com.telrono.medicalscience;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code: Robolectric's ShadowTabHost keeps the tabs in
 * a list of its own and never hides or shows their content, so every tab of Home would show at
 * once. Both are named in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
