package unnamed;

import android.support.annotation.NonNull;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A view that shows a player's video at the video's own shape.
 */
public interface RenderView {

    View getView();

    /**
     * 0 fits the whole video inside the view; 1 fills the view and crops what is left over.
     */
    void setAspectRatio(int aspectRatio);

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int sarNum, int sarDen);

    /**
     * Degrees clockwise: 0, 90, 180 or 270.
     */
    void setVideoRotation(int degree);

    void addRenderCallback(@NonNull RenderViewCallback callback);

    /**
     * The view's drawing surface, handed to a player.
     */
    interface RenderViewHolder {
        void bindToMediaPlayer(IMediaPlayer player);
    }

    interface RenderViewCallback {
        void onSurfaceCreated(@NonNull RenderViewHolder holder, int width, int height);

        void onSurfaceChanged(@NonNull RenderViewHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(@NonNull RenderViewHolder holder);
    }
}
