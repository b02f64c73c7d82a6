/*
 * Runs AppPermissionsActivity with phone state already granted. It checks that the list names only
 * the permissions the manifest declares, each with its granted state. A tap on the storage row
 * goes through the rationale dialog and requests both storage permissions. Once that request has
 * been made and left ungranted, a second tap opens the app's system settings page instead.
 */
package com.telrono.zhongyaodaquan.module.system;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PermissionGroupInfo;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.permissionx.guolindev.dialog.RationaleDialog;
import com.telrono.zhongyaodaquan.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The permission screen: the manifest's permissions with their state, and a row requesting its own. */
@RunWith(RobolectricTestRunner.class)
public class AppPermissionsActivityTest {

    @Test
    public void listsTheDeclaredPermissionsAndRequestsOne() {
        // Granting phone state up front makes the second row show the granted label while storage
        // stays denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionGroupInfo storage = new PermissionGroupInfo(); // PermissionX's reason dialog names the group
        storage.name = "android.permission-group.STORAGE";
        storage.labelRes = android.R.string.untitled;
        // The label resource only needs to resolve to some string for the dialog to render.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionGroupInfo(storage);
        AppPermissionsActivity activity = Robolectric.buildActivity(AppPermissionsActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Both specs zero mean UNSPECIFIED, so the list measures to its content before a fixed 480
        // by 800 layout binds its rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // the manifest declares storage and phone state, not camera, location or microphone
        assertEquals("访问相册权限 未允许, 查看电话信息权限 已允许", row(list, 0) + ", " + row(list, 1));

        list.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        ((RationaleDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        shadowOf(getMainLooper()).idle();
        // The storage row stands for both the read and the write permission, asked together in
        // that order.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        // asked before and denied with no rationale: the system asks no more, so the row opens the app's settings
        list.getChildAt(0).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Reads the name and state labels of the row at that child index, which equals the adapter
     * position while the list is laid out from the top.
     */
    private static String row(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.permissionName)).getText() + " "
                + ((TextView) list.getChildAt(position).findViewById(R.id.permissionState)).getText();
    }
}
