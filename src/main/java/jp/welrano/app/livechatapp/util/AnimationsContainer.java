/*
 * Plays queued frame-by-frame animations on one ImageView, decoding frame bitmaps in the
 * background and showing them strictly in order. start() queues each frame list with its delay and
 * launches a worker thread only when idle. The worker keeps up to four AsyncTask decodes in
 * flight, storing each result in bitmaps at the frame id. Once every frame of a list has been
 * shown, it polls the next list, resets bitmaps, checkThread and index, and re-posts the display
 * runnable, which runs on the handler's thread every duration milliseconds. When the queue runs
 * dry the worker calls stop().
 */
package jp.welrano.app.livechatapp.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.LinkedList;

public class AnimationsContainer {
    public static final int DEFAULT_DURATION = 40;

    /**
     * There is one entry for each start() call, and it is paired by position with queueDuration.
     * Both lists are always added to and polled together.
     */
    private LinkedList<LinkedList<AnimationFrame>> queueList = new LinkedList<>();
    private LinkedList<Integer> queueDuration = new LinkedList<>();
    private final Handler mHandler = new Handler();
    private SoftReference<ImageView> mSoftReferenceImageView;
    private BitmapDrawable[] bitmaps;
    /**
     * Frame size in pixels, compared against the real screen size in calculateInSampleSize.
     */
    private final int heightImage = 1920, widthImage = 1080;
    /**
     * Holds the decode state per frame id: NONE (0, the default of a new array), START while a
     * task is decoding, and FINISH after onPostExecute.
     */
    int[] checkThread;
    private int duration = DEFAULT_DURATION;
    private int scale;
    private int size;
    /**
     * Slot that the display runnable shows next. When it reaches size, the worker takes the next
     * list.
     */
    int index;
    private boolean isRunning;
    private Context context;
    private final int maxThread = 4;
    private final int START = 1;
    private final int FINISH = 2;
    private final int NONE = 0;

    public AnimationsContainer(ImageView imageView, Activity context) {
        mSoftReferenceImageView = new SoftReference<>(imageView);
        this.context = context;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        scale = calculateInSampleSize(widthImage, heightImage, displayMetrics.widthPixels, displayMetrics.heightPixels);
        // A sample size of 1 means full-size decoding, and the delay becomes 50 ms here. The
        // worker later replaces it with each list's queued duration.
        if (scale == 1) duration = 50;
        Log.d("myInfo", "scale=" + scale);
    }

    /**
     * Shows only the frame at index and advances only when that bitmap is ready, so frames are
     * never skipped or reordered. An undecoded frame is checked again after duration ms. Nulling
     * the slot drops the array's reference to the shown drawable.
     */
    private final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            ImageView imageView = mSoftReferenceImageView.get();

            if (index < size) {
                if (bitmaps[index] != null) {
                    imageView.setImageDrawable(bitmaps[index]);
                    bitmaps[index] = null;
                    index++;
                }

            }
            // Reposts every time. The loop ends only through removeCallbacks in stop() or before a
            // new list starts.
            mHandler.postDelayed(this, duration);
        }
    };

    /**
     * @param list           frames to play
     * @param frameDuration  milliseconds
     */
    public synchronized void start(LinkedList<AnimationFrame> list, int frameDuration) {
        // When a worker is already running, the list just waits in the queue until the current
        // list has been shown.
        if (queueList.isEmpty() && !isRunning) {
            shouldStop = false;
            queueList.add(list);
            queueDuration.add(frameDuration);
            new Thread(doInBackground).start();
        } else {
            queueList.add(list);
            queueDuration.add(frameDuration);
        }

    }

    private LinkedList<AnimationFrame> lsFrame = null;
    private AnimationFrame frame = null;


    /**
     * The constructor runs on the worker thread and marks the slot START before the task is
     * queued, so getCurrentThread counts it at once.
     */
    private class GetImageDrawableTask extends AsyncTask<Integer, Void, Integer> {
        private int index;

        public GetImageDrawableTask(int index) {
            checkThread[index] = START;
            this.index = index;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            Bitmap bitmap = decodeBitmapFromResource(context.getResources(), params[0], scale);
            bitmaps[index] = new BitmapDrawable(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Integer aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after decoding and frees one of the four decode slots.
            checkThread[index] = FINISH;
        }
    }

    private int getCurrentThread() {
        int currentThread = 0;
        for(int i=0; i<size; i++) {
            if(checkThread[i] == START) {
                currentThread++;
            }
        }
        return currentThread;
    }
    private final Runnable doInBackground = new Runnable() {
        @Override
        public void run() {
            while (!shouldStop) {
                isRunning = true;
                // On the first pass lsFrame is null and index and size are 0, so the loop goes
                // straight to taking the first queued list.
                if (lsFrame != null) {
                    int currentThread = getCurrentThread();
                    // For example, with 1 decode in flight 3 more frames are polled, and with 4 or
                    // more none are. This local variable shadows the field size.
                    int size = currentThread < 4 ? 4-currentThread : 0;
                    for (int k = 0; k < size; k++) {
                        frame = lsFrame.poll();
                        if (frame != null) {
                            GetImageDrawableTask task = new GetImageDrawableTask(frame.getId());
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, frame.getResourceId());
                        }
                    }
                }

                // Loops again without waiting while frames of the current list remain unshown.
                if (index < size) {
                    continue;
                }

                // Takes the same lock as start() while it swaps in the next list and rebuilds the
                // per-list arrays.
                synchronized (AnimationsContainer.this) {
                    lsFrame = queueList.poll();
                    if (lsFrame != null) {
                        duration = queueDuration.poll();

                        size = lsFrame.size();
                        bitmaps = new BitmapDrawable[size];
                        checkThread = new int[size];
                        index = 0;
                    } else {
                        // With no list left, stop() sets shouldStop and clears the state, and
                        // break leaves the loop.
                        stop();
                        break;
                    }
                }
                // Removing the runnable before posting it keeps a single copy pending for the new
                // list.
                mHandler.removeCallbacks(runnable);
                mHandler.post(runnable);
            }
        }
    };

    /**
     * Starts at 2. It drops to 1 only on API 23 or later, with at least 2,000,000,000 bytes of
     * total memory and a screen at least as large as the image. It then doubles while the image
     * divided by the sample size still covers the screen in both dimensions. A 1440x2560 screen
     * gives 1, because 1920 < 2560. A 720x1280 screen stays at 2, because 540 < 720.
     */
    public int calculateInSampleSize(int widthImage, int heightImage, int widthScreen, int heightScreen) {
        int inSampleSize = 2;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long totalMem = memoryInfo.totalMem;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && totalMem >= 2000000000 && heightImage <= heightScreen && widthImage <= widthScreen) {
            inSampleSize = 1;
        }
        while (heightImage/inSampleSize >= heightScreen && widthImage/inSampleSize >= widthScreen) {
            inSampleSize *= 2;
        }
        return inSampleSize;

    }

    public static Bitmap decodeBitmapFromResource(Resources res, int resId, int inSampleSize) {
        // Reduce the size of the image
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A value of 2 yields a bitmap half as wide and half as high as the resource.
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    private boolean shouldStop;

    /**
     * Stops the worker at its next loop check, cancels the display runnable and drops the current
     * list and bitmaps. isRunning becomes false, but queueList and queueDuration are not cleared.
     */
    public void stop() {
        shouldStop = true;

        mHandler.removeCallbacks(runnable);
        lsFrame = null;
        frame = null;
        index = 0;
        size = 0;
        bitmaps = null;
        isRunning = false;
        Runtime.getRuntime().gc();

    }

    /**
     * Pairs a frame's position in its list, used as the slot in bitmaps and checkThread, with the
     * drawable resource to decode.
     */
    public static class AnimationFrame {
        private int mResourceId;
        public int id;

        public AnimationFrame(int id, int resourceId) {
            mResourceId = resourceId;
            this.id = id;
        }

        public int getResourceId() {
            return mResourceId;
        }

        public int getId() {
            return id;
        }
    }
}
