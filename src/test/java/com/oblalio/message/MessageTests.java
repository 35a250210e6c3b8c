package com.oblalio.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.oblalio.group.dd.R;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** What the message area's tests share: a picture file to send and the text of the app's own toasts. */
public final class MessageTests {

    private MessageTests() {
    }

    /**
     * Writes a 40x30 JPEG of one color into the files dir and returns its absolute path. Reusing a
     * name overwrites the file.
     */
    public static String picture(Context context, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** ToastDialogs shows its text in a custom view (weme_toast). */
    public static String toast() {
        // Returns null before any toast has been shown. Otherwise the text comes from the toast's
        // own view.
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString();
    }
}
