/*
 * Receives the bitmap Glide decodes for a newly picked introduction image and passes it to an
 * IntroduceImageTask, working directly on the presenter's view, image list and task field.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;

class IntroduceImageTarget extends SimpleTarget<Bitmap> {
	final BitmapFactory.Options options;
	final SelfIntroducePresenter presenter;

	IntroduceImageTarget(SelfIntroducePresenter presenter, BitmapFactory.Options options) {
		this.presenter = presenter;
		this.options = options;
	}

	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // A failed load only hides the loading indicator that SelfIntroducePresenter.loadImage
        // showed.
        this.presenter.view.dismissLoading();
	}

	@Override
	public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
		if (bitmap != null) {
			// The list is null when the launching intent carried no image list, and the task
			// appends to it.
			if (this.presenter.images == null){
				this.presenter.images = new ArrayList<>();
			}

			// The task is stored on the presenter so that detach can cancel it.
			this.presenter.imageTask = new IntroduceImageTask(this);
			this.presenter.imageTask.execute(bitmap);
		}
	}
}
