package com.ralnedex.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

//异步加载图片
class InfoImgLoadTask extends AsyncTask {
    final InfoImgActivity activity;

    InfoImgLoadTask(InfoImgActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // fetchBitmap runs off the UI thread. Any exception leaves bitmap null, so onPostExecute
        // sets an empty image, and the dialog is dismissed on both paths.
        Bitmap bitmap = null;
        try {
            bitmap = activity.fetchBitmap(activity.tmImgCode);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.progressDialog.dismiss();
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        Bitmap result = (Bitmap) o;
        activity.imageView.setImageBitmap(result);

    }
}
