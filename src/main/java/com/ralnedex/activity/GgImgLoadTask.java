/*
 * Loads a notice image through the activity's loadBitmap off the UI thread, then sets it on the
 * activity's imageView; progressDialog must exist before execute.
 */
package com.ralnedex.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

//加载公告图片
class GgImgLoadTask extends AsyncTask {
    final GgImgActivity activity;

    GgImgLoadTask(GgImgActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Stays null when loadBitmap throws, so the image view is cleared.
        Bitmap item = null;
        try {
            item = activity.loadBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.progressDialog.dismiss();
        }

        return item;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        Bitmap result = (Bitmap) o;
        activity.imageView.setImageBitmap(result);

    }
}
