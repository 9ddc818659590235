package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The H.264 track of a recording. The camera view draws each camera frame a second time, with its
 * own GL context and texture, into the encoder's input surface; nothing is drawn while the
 * recording is paused.
 */
public class VideoEncoder extends MediaEncoder {
    private static final String VERTEX_SHADER = "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\nattribute vec4 aTexCoord;\nvarying vec2 vTexCoord;\n"
            + "void main() {\n gl_Position = aPosition;\n vTexCoord = (uTexMatrix * aTexCoord).xy;\n}\n";
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nuniform samplerExternalOES sTexture;\nvarying vec2 vTexCoord;\n"
            + "void main() {\n gl_FragColor = texture2D(sTexture, vTexCoord);\n}\n";
    private static final float[] QUAD = {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1};

    private final int width;
    private final int height;
    private Surface inputSurface;
    private final FloatBuffer quad = newQuad();
    private EGLDisplay display;
    private EGLContext context;
    private EGLSurface surface;
    private int program;
    private int textureId;

    public VideoEncoder(MediaMuxerWrapper muxer, Listener listener, int width, int height) {
        super(muxer, listener);
        this.width = width;
        this.height = height;
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 6);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType("video/avc");
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = codec.createInputSurface();
        codec.start();
        prepared();
    }

    @Override
    protected void signalEndOfInput() {
        codec.signalEndOfInputStream();
    }

    /**
     * Called on the camera view's GL thread with its current context and camera texture.
     */
    public void setEglContext(EGLContext context, int textureId) {
        this.context = context;
        this.textureId = textureId;
        if (program == 0) {
            program = createProgram();
        }
    }

    /**
     * The program that draws a camera texture (external OES) through its transform matrix; the
     * camera view draws with it too.
     */
    public static int createProgram() {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        return program;
    }

    /**
     * The full-screen quad, x, y, s and t of each corner.
     */
    public static FloatBuffer newQuad() {
        FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        return quad;
    }

    /**
     * Draws the quad with the program in use and the texture bound.
     */
    public static void drawQuad(int program, FloatBuffer quad, float[] texMatrix) {
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Called on the camera view's GL thread after it drew a frame: the frame goes to the encoder,
     * then the view's own surface and viewport are made current again.
     */
    public boolean frameAvailableSoon(float[] texMatrix) {
        if (context == null) {
            return false;
        }
        if (!capturing) {
            releaseSurface();
            return false;
        }
        if (muxer.isPaused()) {
            return false;
        }
        EGLSurface drawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface readSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        if (surface == null) {
            display = EGL14.eglGetCurrentDisplay();
            surface = EGL14.eglCreateWindowSurface(display, findConfig(), inputSurface,
                    new int[]{EGL14.EGL_NONE}, 0);
        }
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        EGL14.eglMakeCurrent(display, surface, surface, context);
        GLES20.glViewport(0, 0, width, height);
        draw(texMatrix);
        EGLExt.eglPresentationTimeANDROID(display, surface, muxer.getPresentationTimeUs() * 1000);
        EGL14.eglSwapBuffers(display, surface);
        EGL14.eglMakeCurrent(display, drawSurface, readSurface, context);
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        return frameAvailableSoon();
    }

    /**
     * The config the camera view's context was made with.
     */
    private EGLConfig findConfig() {
        int[] configId = new int[1];
        EGL14.eglQueryContext(display, context, EGL14.EGL_CONFIG_ID, configId, 0);
        EGLConfig[] configs = new EGLConfig[1];
        EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_CONFIG_ID, configId[0], EGL14.EGL_NONE}, 0,
                configs, 0, 1, new int[1], 0);
        return configs[0];
    }

    private void draw(float[] texMatrix) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        drawQuad(program, quad, texMatrix);
    }

    private void releaseSurface() {
        if (surface != null) {
            EGL14.eglDestroySurface(display, surface);
            surface = null;
            inputSurface.release();
        }
    }
}
