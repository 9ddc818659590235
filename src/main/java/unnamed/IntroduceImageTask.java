/*
 * Compresses a decoded bitmap to a file off the main thread. It then records the file as an
 * ImageInfo and inserts a bracketed tag for it at the editor's cursor, drawn as the bitmap through
 * an ImageSpan. The tag name carries the image size in dp so that
 * SelfIntroducePresenter.showIntroduce can size it again later. The loading indicator is dismissed
 * on both the failure path and the success path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.cyvaza.android.lib.async.AsyncTask;

import java.io.File;

class IntroduceImageTask extends AsyncTask<Bitmap, Object, File> {
    final IntroduceImageTarget target;
    /**
     * Kept from doInBackground so that onPostExecute can draw this same bitmap in the span.
     */
    private Bitmap bitmap;

    IntroduceImageTask(IntroduceImageTarget target) {
        this.target = target;
    }

    @Override
    protected File doInBackground(Bitmap... params) {
        bitmap = params[0];
        Logger.debug("bitmap_width:"+bitmap.getWidth()+"bitmap_height:"+bitmap.getHeight());

        return BitmapUtils.compressToFile(bitmap,400);
    }

    @Override
    protected void onPostExecute(File file) {
        // A null file means compression produced nothing, so no tag is inserted.
        if (file == null) {
            target.presenter.view.dismissLoading();
            return;
        }
        ImageInfo image = new ImageInfo();
        image.filePath = file.getAbsolutePath();

        // Converts the decoded pixel size held in options to dp, which showIntroduce turns back
        // into pixels.
        int dpWidth = DensityUtil.pxToDp(target.presenter.view.getContext(), target.options.outWidth);
        int dpHeight = DensityUtil.pxToDp(target.presenter.view.getContext(), target.options.outHeight);

        image.uploadPath = MediaFileUtil.generateJpgName() + "." + dpWidth + "x" + dpHeight + ".jpg";
        image.type = ImageInfo.SELF_INTRODUCTION;

        target.presenter.images.add(image);

        String holder = "[" + image.uploadPath + "]";

        // Example: with the cursor at 5 after "Hello" and no line break before it, the text is
        // "\n[tag]\n" and matchIndex is 1. At position 0, or after a line break, the leading
        // newline is dropped, so the tag always sits on its own line.
        final int length = target.presenter.view.getSelectionStart();
        String addedImage;
        if (length == 0) {
            addedImage = holder + "\n";
        } else if (target.presenter.view.isLineBreak(length - 1)) {
            addedImage = holder + "\n";
        } else {
            addedImage = "\n" + holder + "\n";
        }

        int matchIndex = addedImage.indexOf(holder);
        SpannableString spanString = new SpannableString(addedImage);
        ImageSpan imageSpan = new ImageSpan(target.presenter.view.getContext(), bitmap);
        // The span covers only the tag, not the surrounding newlines.
        spanString.setSpan(imageSpan, matchIndex, matchIndex + holder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        target.presenter.view.insertText(spanString);

        target.presenter.view.dismissLoading();

        target.presenter.view.refreshInput();
    }
}
