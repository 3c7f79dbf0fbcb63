/*
 * Processes the server reply to saving a resume from MyResumeFragment. On success it copies the id
 * from the returned data into the local Resume and clears the fragment's resultChanged flag. It
 * then marks the logged-in user as having a resume, shows the education, job and project items,
 * and turns off the options menu. A not-logged-in reply opens login and closes the activity; other
 * replies and transport failures only toast.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.Resume;
import com.syrera.app.bean.User;
import com.syrera.app.util.Navigator;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class ResumeSaveHandler extends AsyncHttpResponseHandler{
    final MyResumeFragment fragment;
    final Resume resume;
    ResumeSaveHandler(MyResumeFragment fragment,Resume resume){
        this.fragment=fragment;
        this.resume=resume;
    }
    //success
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Gson gson=new Gson();
        Result result;
        try {
            result=gson.fromJson(new String(responseBody,"utf-8"), Result.class);
        } catch (Exception e) {
            AppContext.showToast("网络故障");
            return;
        }
        if(result.OK()) {
            // result.data is parsed again as a Resume, but only its id is copied and the local
            // resume's other fields stay as they are.
            Resume saved=gson.fromJson(result.data,Resume.class);
            if (saved != null) {
                resume.id = saved.id;
                // Nothing is pending any more, so onResume reloads again.
                fragment.resultChanged = false;
                User user=AppContext.getInstance().getLoginUser();
                // saveUser runs only when hasResume flips from false to true, so later saves do
                // not store the user again.
                if(!user.hasResume) {
                    user.hasResume = true;
                    AppContext.getInstance().saveUser(user);
                }
                fragment.showEduJobProjectItems();
                fragment.setHasOptionsMenu(false);
                AppContext.showToast("保存成功了");
            } else {
                AppContext.showToast("系统繁忙,保存失败");
            }
        } else if(result.noLogin()){
            Navigator.showLogin(fragment.getActivity());
            fragment.getActivity().finish();
        } else{
            AppContext.showToast(result.getErrorMessage());
        }
    }

    //failure
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        AppContext.showToast("网络出错"+statusCode);
    }
}
