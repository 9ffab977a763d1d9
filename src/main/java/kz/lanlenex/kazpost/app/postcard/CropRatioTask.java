/*
 * A runnable that sets the postcard image's crop ratio from the flip state and whether front text
 * is present.
 */
package kz.lanlenex.kazpost.app.postcard;

import kz.lanlenex.kazpost.image.CameraHelper;

class CropRatioTask implements Runnable {
    final PostcardActivity activity;

    CropRatioTask(PostcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The three values are read when the task runs, not when it is created.
        CameraHelper.setCropRatio(activity.mImage, activity.flipped, activity.hasFrontText());
    }
}
