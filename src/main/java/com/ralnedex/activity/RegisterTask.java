/*
 * Registers the activity's regNo with the API off the UI thread. On success it saves the returned
 * key and password to the activity's preferences editor and to the static Constants fields that
 * the search tasks read. A ret of 1 shows the message as a toast instead. progressDialog must
 * exist before execute, since the background step dismisses it.
 */
package com.ralnedex.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ralnedex.api.ApiClient;
import com.ralnedex.model.RegisterResult;
import com.ralnedex.util.Constants;

class RegisterTask extends AsyncTask {
    final IconSearchActivity activity;

    RegisterTask(IconSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Starts as an empty RegisterResult. A failed call marks it ret 1 with 注册失败!, which
        // onPostExecute shows on the UI thread.
        RegisterResult item = new RegisterResult();
        try {
            item = ApiClient.getInstance().register(activity.regNo);
        } catch (Exception e) {
            item.setRet("1");
            item.setMsg("注册失败!");
            e.printStackTrace();
        } finally {
            activity.progressDialog.dismiss();
        }
        return item;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        RegisterResult result = (RegisterResult) o;
        // Every ret other than 1 takes the success branch, and ret must parse as an integer.
        if (Integer.parseInt(result.getRet()) == 1) {
            Toast.makeText(activity, result.getMsg(),
                    Toast.LENGTH_SHORT).show();
        } else {
            activity.editor.putString("regNo", activity.regNo);
            activity.editor.putString("apiKey", result.getApiKey());
            activity.editor.putString("apiPassword", result.getApiPassword());
            activity.editor.commit();
            Constants.regNo = activity.regNo;
            Constants.apiKey = result.getApiKey();
            Constants.apiPassword = result.getApiPassword();
        }
    }
}
