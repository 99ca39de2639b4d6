package com.pelnefen.game.base.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.MResource;

/**
 * The platform's own login: mobile number and a code the server sends, then a login request.
 * Closing the dialog without logging in reports loginError.
 */
public class LoginDialogHelper {
    EditText mobileView;
    EditText codeView;
    Dialog dialog;
    boolean loggedIn;

    public Dialog showLoginDialog(final Context context, final MgcLoginListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mobileView = new EditText(context);
        mobileView.setHint(MResource.getIdByName(context, "R.string.leto_login_mobile"));
        mobileView.setInputType(InputType.TYPE_CLASS_PHONE);
        codeView = new EditText(context);
        codeView.setHint(MResource.getIdByName(context, "R.string.leto_login_code"));
        codeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button codeButton = new Button(context);
        codeButton.setText(MResource.getIdByName(context, "R.string.leto_login_get_code"));
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(context, SdkApi.getSmsCode(), new HttpCallbackDecode<String>(context, null));
            }
        });
        layout.addView(mobileView);
        layout.addView(codeButton);
        layout.addView(codeView);
        dialog = new AlertDialog.Builder(context)
                .setTitle(MResource.getIdByName(context, "R.string.leto_login_title"))
                .setView(layout)
                .setPositiveButton(MResource.getIdByName(context, "R.string.leto_login_ok"), null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (!loggedIn) listener.loginError(new LoginErrorMsg("login cancelled"));
                    }
                }).create();
        dialog.show();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(context, SdkApi.getLogin(), new HttpCallbackDecode<LoginResultBean>(context, null) {
                    @Override
                    public void onDataSuccess(LoginResultBean data) {
                        LoginManager.saveLoginInfo(context, data);
                        loggedIn = true;
                        dialog.dismiss();
                        listener.loginSuccess(data);
                    }
                });
            }
        });
        return dialog;
    }

    void post(Context context, String url, HttpCallbackDecode callback) {
        JsonObject json = new JsonObject();
        json.addProperty("mobile", mobileView.getText().toString());
        json.addProperty("code", codeView.getText().toString());
        callback.setShowTs(true);
        new RxVolley.Builder().url(url).params(new HttpParamsBuild(json.toString()).getHttpParams())
                .httpMethod(RxVolley.Method.POST).callback(callback).doTask();
    }
}
