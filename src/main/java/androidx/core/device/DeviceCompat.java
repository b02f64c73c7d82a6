/*
 * Chooses one device-brand-specific helper when the class loads and sends every public static call
 * to it. The calls cover status bar and navigation bar appearance, starting and binding services,
 * and brand queries. The base implementation holds the standard flag handling. Each subclass
 * overrides only what differs for its brand, often through reflection on window attributes, and
 * falls back to the base code when that fails. A nested helper also resizes a content view to the
 * visible window frame on each global layout pass.
 */
package androidx.core.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Picks a brand-specific implementation for status bar, navigation bar and service helpers.
 **/
@SuppressWarnings("unused")
public class DeviceCompat {
    /**
     * Assigned only in the static initializer and never changed afterwards, so every static method
     * of the facade shares this one instance for the life of the process.
     */
    private static DeviceCompatBaseImpl IMPL;

    static {
        String brand = Build.BRAND;
        // Lower-casing makes the substring checks below case-insensitive, so a brand string of
        // "OPPO" becomes "oppo" and matches the first branch. A null brand skips this and takes
        // the base implementation.
        if (null != brand) brand = brand.toLowerCase();
        if (null == brand) {
            IMPL = new DeviceCompatBaseImpl();
        } else if (brand.contains("oppo")) {
            IMPL = new OppoCompat();
        } else if (brand.contains("vivo")) {
            IMPL = new VivoCompat();
        } else if (brand.contains("xiaomi")) {
            IMPL = new MiCompat();
        } else if (brand.contains("meizu")) {
            IMPL = new MeizuCompat();
        } else if (brand.contains("huawei") || brand.contains("honor")) {
            // These brands get the plain base implementation, the same as an unmatched brand, so
            // huaWei() returns false here as well.
            IMPL = new DeviceCompatBaseImpl();
        } else {
            IMPL = new DeviceCompatBaseImpl();
        }
    }

    /**
     * Private so the class stays a holder of static entry points only.
     */
    private DeviceCompat() {
    }

    /**
     * Resizes the given content view to the visible window frame whenever the layout changes.
     */
    public static void assistActivity(View view) {
        // Each call registers one more layout listener on the view, so calling it twice for the
        // same view resizes it from two listeners.
        IMPL.assistActivity(view);
    }

    public static boolean bindService(Context context, Intent intent, ServiceConnection connection) {
        // The facade takes (intent, connection) but the implementation takes (connection, intent),
        // and this overload supplies BIND_AUTO_CREATE as the default flags.
        return IMPL.bindService(context, connection, intent, Context.BIND_AUTO_CREATE);
    }

    public static boolean huaWei() {
        return IMPL.huaWei();
    }

    public static boolean meizu() {
        return IMPL.meizu();
    }

    public static boolean mi() {
        return IMPL.mi();
    }

    public static boolean oppo() {
        return IMPL.oppo();
    }

    public static boolean setNavigationBarDarkMode(Window window) {
        return IMPL.setNavigationBarDarkMode(window);
    }

    @Deprecated
    public static boolean setStatusBarLightMode(Window window) {
        // Behaves exactly like setStatusBarMode(window, false).
        return IMPL.setStatusBarMode(window, false);
    }

    public static boolean setStatusBarMode(Window window, boolean hide) {
        // Passing true adds the light status bar bit on API 23 and later in the base path, and
        // false removes that bit; the brand subclasses may take their own route.
        return IMPL.setStatusBarMode(window, hide);
    }

    public static ComponentName startService(Context context, Intent intent) {
        // On the subclasses built on ViPoCompatBaseImpl this returns null when the platform throws
        // SecurityException.
        return IMPL.startService(context, intent);
    }

    public static boolean vivo() {
        return IMPL.vivo();
    }

    public static boolean bindService(Context context, Intent intent, ServiceConnection connection, int flags) {
        return IMPL.bindService(context, connection, intent, flags);
    }

    private static class DeviceCompatBaseImpl {

        public void assistActivity(View view) {
            // Each call builds a new workaround instance whose only reference is the listener it
            // registers on the view.
            AndroidBug54971Workaround.assistActivity(view);
        }

        public boolean bindService(Context context, ServiceConnection connection, Intent intent, int flags) {
            return context.bindService(intent, connection, flags);
        }

        public boolean setNavigationBarDarkMode(Window window) {
            // The light navigation bar bit is applied only on API 26 and later, and only when the
            // bar color is exactly opaque white. For any other color or an older API the window is
            // left unchanged and the method returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && Color.WHITE == window.getNavigationBarColor()) {
                View decorView = window.getDecorView();
                // OR-ing into the current visibility keeps flags set by earlier calls, such as the
                // layout flags from setStatusBarMode.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                return true;
            }
            return false;
        }

        public boolean setStatusBarMode(Window window, boolean hide) {
            int vCode = Build.VERSION.SDK_INT;
            if (vCode >= Build.VERSION_CODES.M) {
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the transparent status bar
                // color on the next line to take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                if (hide) {
                    int visibility = window.getDecorView().getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    window.getDecorView().setSystemUiVisibility(visibility);
                    Log.e("WARMING", "clear FLAG_TRANSLUCENT_STATUS flag by darkMode");
                    // Clearing the translucent flag leaves the bar drawn by the window with the
                    // transparent color set above, rather than by the system scrim.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                } else {
                    // Only the light status bar bit is removed, so layout flags applied by an
                    // earlier call with hide set stay in place.
                    int visibility = window.getDecorView().getSystemUiVisibility()
                            & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    window.getDecorView().setSystemUiVisibility(visibility);
                }
                return true;
            } else if (vCode >= Build.VERSION_CODES.LOLLIPOP) {
                // api(21,22)
                int visibility = window.getDecorView().getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(visibility);
                // On API 21–22 the translucent flag is added and the color is also set
                // transparent, and the hide argument is ignored.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                return true;
            } else if (vCode >= Build.VERSION_CODES.KITKAT) {
                // On API 19–20 only the translucent flag is added, and the method still returns
                // false. Below API 19 nothing changes.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            return false;
        }

        public boolean setStatusBarModeCompat(Window window, boolean hide) {
            // An extension point that the subclasses override; the base version just repeats
            // setStatusBarMode.
            return setStatusBarMode(window, hide);
        }

        public ComponentName startService(Context context, Intent intent) {
            return context.startService(intent);
        }

        public boolean huaWei() {
            return false;
        }

        public boolean meizu() {
            return false;
        }

        public boolean mi() {
            return false;
        }

        public boolean oppo() {
            return false;
        }

        public boolean vivo() {
            return false;
        }
    }

    private static class OppoCompat extends ViPoCompatBaseImpl {
        /**
         * A vendor-specific visibility bit, toggled directly below API 23.
         */
        private static final int SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00000010;

        @Override
        public boolean setStatusBarMode(Window window, boolean hide) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 on the standard base path is used, because ViPoCompatBaseImpl does
                // not override this method.
                return super.setStatusBarMode(window, hide);
            } else {
                int visibility = window.getDecorView().getSystemUiVisibility();
                // oppo版本
                if (hide) {
                    // Only this one bit changes, and the method returns true no matter whether the
                    // device honours the bit.
                    visibility |= SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT;
                } else {
                    visibility &= (~SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT);
                }
                window.getDecorView().setSystemUiVisibility(visibility);
                return true;
            }
        }

        @Override
        public boolean oppo() {
            return true;
        }
    }

    private static class VivoCompat extends ViPoCompatBaseImpl {

        @Override
        public boolean setStatusBarMode(Window window, boolean hide) {
            int vCode = Build.VERSION.SDK_INT;
            if (vCode >= Build.VERSION_CODES.M) {
                // API 23 and later goes straight to the base path through ViPoCompatBaseImpl.
                return super.setStatusBarMode(window, hide);
            }
            if (vCode >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            if (vCode >= Build.VERSION_CODES.KITKAT) {
                int visibility = window.getDecorView().getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(visibility);
                Log.e("WARMING", "clear FLAG_TRANSLUCENT_STATUS flag by darkMode");
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            try {
                // getDeclaredField looks only at the runtime class of the params object, not its
                // superclasses. If the field is missing, the catch below falls through to the
                // compat path.
                Field field = layoutParams.getClass().getDeclaredField("statusbarIconColor");
                field.setAccessible(true);
                // The int written is 0 when hide is true and 1 otherwise. Success returns true
                // without calling setAttributes.
                field.setInt(layoutParams, hide ? 0 : 1);
                return true;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Fallback when reflection fails. Compat adds the translucent flag and then runs the
            // base logic. On API 21–22 that returns true, and on API 19–20 it returns false.
            return this.setStatusBarModeCompat(window, hide);
        }

        @Override
        public boolean setStatusBarModeCompat(Window window, boolean hide) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // super here resolves to the base setStatusBarMode, not this class's override, so the
            // fallback does not recurse.
            return super.setStatusBarMode(window, hide);
        }

        @Override
        public boolean vivo() {
            return true;
        }
    }

    private static class MeizuCompat extends DeviceCompatBaseImpl {
        @Override
        public boolean setStatusBarMode(Window window, boolean hide) {
            try {
                WindowManager.LayoutParams params = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, so the instance argument is null. The next
                // line reads the per-window flags from the params object.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(params);
                if (hide) {
                    // Setting or clearing only that bit leaves the other bits in meizuFlags
                    // untouched.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(params, value);
                // Writing the modified params back through setAttributes is what makes the window
                // apply the new flag value.
                window.setAttributes(params);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on any exception in the reflective steps, such as a missing field, and then
            // uses the standard flag handling.
            return super.setStatusBarMode(window, hide);
        }

        private MeizuCompat() {
        }
    }

    private static class MiCompat extends DeviceCompatBaseImpl {

        @Override
        public boolean setStatusBarMode(Window window, boolean hide) {
            // Both entry points share the compat logic, so an override of either one affects both.
            return setStatusBarModeCompat(window, hide);
        }

        @Override
        public boolean setStatusBarModeCompat(Window window, boolean hide) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                if (hide) {
                    // Unlike the base path, hide clears the translucent flag before setting the
                    // light bit, and the else branch adds the translucent flag back.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    int visibility = window.getDecorView().getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    window.getDecorView().setSystemUiVisibility(visibility);
                    Log.e("WARMING", "clear FLAG_TRANSLUCENT_STATUS flag by darkMode");
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    int visibility = window.getDecorView().getSystemUiVisibility()
                            & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    window.getDecorView().setSystemUiVisibility(visibility);
                }
                return true;
            }
            try {
                Class<? extends Window> clazz = window.getClass();
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // For a static field the object argument to getInt is ignored, so passing the
                // Class object here just reads the constant.
                int darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                // MIUI before 6.0: toggle the dark status bar flag through the window's extra flags
                setExtraFlags.invoke(window, hide ? darkModeFlag : 0, darkModeFlag);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("WARMING", "setStatusBarMode on super api");
                // Any failure in the lookup chain, whether the class, field or method, drops to
                // the base path, whose return value then becomes the result.
                return super.setStatusBarMode(window, hide);
            }
        }

        @Override
        public boolean mi() {
            return true;
        }

        private MiCompat() {
        }
    }

    /**
     * Catches only SecurityException from the platform calls; any other exception still reaches
     * the caller.
     */
    static class ViPoCompatBaseImpl extends DeviceCompatBaseImpl {
        @Override
        public boolean bindService(Context context, ServiceConnection connection, Intent intent, int flags) {
            try {
                return super.bindService(context, connection, intent, flags);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            // false tells the caller no binding was made, so the connection will not be called
            // back for this attempt.
            return false;
        }

        @Override
        public ComponentName startService(Context context, Intent intent) {
            try {
                return super.startService(context, intent);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    static class AndroidBug54971Workaround {

        private View mChildOfContent;
        /**
         * Starts at 0, so the first layout pass with any non-zero visible height always writes a
         * height.
         */
        private int usableHeightPrevious;
        private ViewGroup.LayoutParams frameLayoutParams;

        private AndroidBug54971Workaround(View view) {
            mChildOfContent = view;
            // The listener holds the only reference to this instance and keeps it alive as long as
            // the view's tree observer keeps the listener.
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            possiblyResizeChildOfContent();
                        }
                    });
            // The view must already have layout params when this runs. That same params object is
            // captured once and has its height rewritten on each resize.
            frameLayoutParams = mChildOfContent.getLayoutParams();
        }

        public static void assistActivity(View content) {
            new AndroidBug54971Workaround(content);
        }

        private int computeUsableHeight() {
            Rect r = new Rect();
            mChildOfContent.getWindowVisibleDisplayFrame(r);
            // Gives the height of the window's visible display frame. For example, top 72 and
            // bottom 1200 give 1128, and the value shrinks when part of the window is covered.
            return (r.bottom - r.top);
        }

        private void possiblyResizeChildOfContent() {
            int usableHeightNow = computeUsableHeight();
            // Comparing with the last height stops a loop. requestLayout triggers another global
            // layout pass, which sees an unchanged height and does nothing.
            if (usableHeightNow != usableHeightPrevious) {
                frameLayoutParams.height = usableHeightNow;
                mChildOfContent.requestLayout();
                usableHeightPrevious = usableHeightNow;
            }
        }
    }

}
