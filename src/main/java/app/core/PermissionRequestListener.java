/*
 * Dialog button handler that asks for the microphone and external-storage permissions for a
 * vocabulary page.
 */
package app.core;

import android.Manifest;
import android.content.DialogInterface;

import com.jalvovia.ieltsfull.VocFragment;

public class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final VocFragment fragment;

    public PermissionRequestListener(VocFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Request code 1001 is passed back to the fragment's onRequestPermissionsResult, where the
        // grant results are matched to this request.
        String[] permissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // A permission request needs an attached host, so a detached fragment fails at once with
        // IllegalStateException.
        Object host = fragment.getHost();
        if (host == null) {
            throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
        }
        // the hosting activity requests the permissions on behalf of this fragment
        fragment.requestPermissions(permissions, 1001);
    }
}
