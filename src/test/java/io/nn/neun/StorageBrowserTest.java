/*
 * Tests the folder browser dialog. It opens at "/storage" listing the mounted volumes with OK
 * hidden. Clicking a volume enters it, showing a row at position 0 that goes back up, followed by
 * the subfolders, and OK becomes visible. OK passes the current folder as the first argument of
 * the listener. A non-primary volume first shows a prompt that starts ACTION_OPEN_DOCUMENT_TREE,
 * and it can be entered only once a tree URI is stored under sd_card_uri.
 */
package io.nn.neun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.View;

import com.adrenl.media.player.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

public class StorageBrowserTest extends DialogTestBase {

    @Test
    public void browsesTheVolumesAndPicksAFolder() {
        File primary = Environment.getExternalStorageDirectory();
        // Music is created before Alpha, yet Alpha is listed first at row 1, so subfolders are
        // sorted by name.
        assertTrue(new File(primary, "Music").mkdirs() && new File(primary, "Alpha").mkdirs());
        CustomDialogs.showStorageBrowserDialog(activity, "Pick a folder", listener(CustomInterface.StoragePathListener.class));
        assertEquals("Pick a folder", text(R.id.text_title));
        assertEquals("/storage", text(R.id.text_current_folder));
        assertEquals(View.GONE, view(R.id.btn_ok).getVisibility());
        // Only the primary volume exists here, so the root holds one row.
        assertEquals(1, CustomDialogs.getStorageAdapter().getItemCount());

        clickRow(0);
        assertEquals(primary.getAbsolutePath(), text(R.id.text_current_folder));
        assertEquals(View.VISIBLE, view(R.id.btn_ok).getVisibility());
        // Three rows are the back row plus Alpha and Music.
        assertEquals(3, CustomDialogs.getStorageAdapter().getItemCount());
        androidx.recyclerview.widget.RecyclerView list = view(R.id.recycler_storage);
        assertEquals("Alpha", ((android.widget.TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        // Row 0 inside a volume goes back up to "/storage" and hides OK again.
        clickRow(0);
        assertEquals("/storage", text(R.id.text_current_folder));
        assertEquals(View.GONE, view(R.id.btn_ok).getVisibility());

        clickRow(0);
        // Entering the primary volume and clicking Alpha makes Alpha the current folder, which OK
        // then returns.
        clickRow(1);
        click(R.id.btn_ok);
        assertEquals(new File(primary, "Alpha").getAbsolutePath(), args.get(0)[0]);
    }

    @Test
    public void otherVolumesAskForSdCardAccessUntilGranted() {
        // The second directory is registered as a removable, non-primary volume, so it is listed
        // as row 1 at the root.
        File usb = ShadowEnvironment.addExternalDir("1234-ABCD");
        assertTrue(new File(usb, "Recordings").mkdirs());
        shadowOf(activity.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("usb", usb, "USB drive", UserHandle.CURRENT, "mounted").setIsPrimary(false).setIsRemovable(true).build());
        CustomDialogs.showStorageBrowserDialog(activity, "Pick a folder", null);
        // Without sd_card_uri, clicking the volume shows a prompt naming its path; OK there starts
        // the document tree picker.
        clickRow(1);
        assertTrue(text(R.id.text_instruction).contains(usb.getAbsolutePath()));
        click(R.id.btn_ok);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, nextStarted().getAction());

        prefs().edit().putString("sd_card_uri", DocumentsContract.buildTreeDocumentUri("docs.test", "usb:").toString()).commit();
        CustomDialogs.showStorageBrowserDialog(activity, "Pick a folder", null);
        clickRow(1);
        assertEquals(usb.getAbsolutePath(), text(R.id.text_current_folder));
        // With a tree URI stored, the volume opens directly: the back row plus Recordings gives 2
        // rows.
        assertEquals(2, CustomDialogs.getStorageAdapter().getItemCount());
    }
}
