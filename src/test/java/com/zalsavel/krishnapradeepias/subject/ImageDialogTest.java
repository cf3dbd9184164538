/*
 * Opens a bare Activity and shows the test server's files/question.png through DialogObject and
 * then CustomImageViewDialog, with one shared check after each. The check takes the most recently
 * shown dialog, so each dialog must be checked before the next one opens. It requires the dialog
 * to be showing with the 16-pixel-wide bitmap in its image view, then clicks the cancel view and
 * requires the dialog to be gone.
 */
package com.zalsavel.krishnapradeepias.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.SiteTestSupport;
import com.zalsavel.krishnapradeepias.utilities.CustomImageViewDialog;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Both image dialogs show the image at the url, and close dismisses them. */
@RunWith(RobolectricTestRunner.class)
public class ImageDialogTest extends SiteTestSupport {

	static void assertShowsImageAndCloses() {
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// A missing drawable fails here with a NullPointerException, and a drawable that is not a
		// bitmap fails with a ClassCastException, rather than with an assertion.
		Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.image_wv)).getDrawable()).getBitmap();
		// question.png is 16 x 16; the view holds nothing before.
		assertEquals(16, shown.getWidth());
		dialog.findViewById(R.id.cancel_iv).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void imageShownAndClosed() {
		Activity screen = open(Activity.class, null);
		new DialogObject(screen, 1, 0, 0).displayImage(server.url() + "files/question.png");
		assertShowsImageAndCloses();
		new CustomImageViewDialog(screen).displayImage(server.url() + "files/question.png");
		assertShowsImageAndCloses();
	}
}
