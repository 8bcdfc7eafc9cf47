package app.norranor.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageHelper {
    /**
     * Only images wider than tamanioaMax are touched. Narrower or equal ones keep their size and
     * file. A path BitmapFactory cannot decode throws NullPointerException.
     */
    public static void resizePhoto(File photo, String photoPath, int tamanioaMax) {
        // compress and resize the picture to save some space
        Bitmap original = BitmapFactory.decodeFile(photoPath);
        if (original.getWidth() > tamanioaMax) {
            // too wide: scale it down to the maximum width, keeping the aspect ratio
            float ratio = (float)original.getWidth() / (float)original.getHeight();
            // Example: a 4000x3000 image with a maximum of 1000 gives ratio 1.333 and a height of
            // 750.
            int height = Math.round(tamanioaMax / ratio);
            Bitmap resized = Bitmap.createScaledBitmap(original, tamanioaMax, height, false);

            // save the resized image as JPEG over the given file
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            resized.compress(Bitmap.CompressFormat.JPEG, 100, buffer);
            // Write errors are only printed, so the method returns normally even if the file was
            // not rewritten.
            try (FileOutputStream fo = new FileOutputStream(photo)) {
                photo.createNewFile();
                fo.write(buffer.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
