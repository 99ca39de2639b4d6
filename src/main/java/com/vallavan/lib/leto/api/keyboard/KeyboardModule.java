/*
 * Provides a text input bar that sits above the soft keyboard inside the activity. The constructor
 * inflates the bar, attaches it hidden at the bottom of the activity's decor view, and registers a
 * global layout listener that keeps the bar's bottom margin equal to the keyboard height.
 * showKeyboard configures and reveals the bar, updateKeyboard replaces its text, and hideKeyboard
 * hides it. Results flow back as onKeyboardInput on each text change while the bar is visible,
 * onKeyboardConfirm on an IME action and onKeyboardComplete on hide, each carrying {"value":
 * text}. closeOnConfirm is shared state written by showKeyboard and read by onEditorAction.
 */
package com.vallavan.lib.leto.api.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.utils.ViewUtil;
import com.pelnefen.game.base.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
    "showKeyboard",
    "hideKeyboard",
    "updateKeyboard"
})
public final class KeyboardModule extends AbsModule
        implements TextWatcher, ViewTreeObserver.OnGlobalLayoutListener, TextView.OnEditorActionListener {
    private EditText inputField;
    private View inputBar;
    private ViewGroup decorView;

    // Written from confirmHold on every showKeyboard call. onEditorAction returns its negation, so
    // true lets a confirm close the keyboard.
    private boolean closeOnConfirm;

    public KeyboardModule(Context context) {
        super(context);

        // Requires mContext to be an Activity; the bar is added straight to its window's decor
        // view.
        decorView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();

        inputBar = LayoutInflater.from(mContext)
                .inflate(MResource.getIdByName(mContext, "R.layout.leto_input_bar"), null);
        inputField = (EditText) inputBar.findViewById(MResource.getIdByName(mContext, "R.id.input"));
        inputField.setOnEditorActionListener(this);
        inputField.addTextChangedListener(this);

        closeOnConfirm = true;

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // Only an initial value, since onGlobalLayout overwrites bottomMargin with the measured
        // keyboard height on each layout pass.
        layoutParams.bottomMargin = ViewUtil.getBottomOffset((Activity) mContext);
        decorView.addView(inputBar, layoutParams);
        // Added once and hidden, so showing and hiding only toggle visibility and never re-add the
        // view.
        inputBar.setVisibility(View.GONE);

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @SuppressWarnings("unused")
    public final void showKeyboard(String paramKey, String paramValue, IApiCallback paramCallback) {
        try {
            JSONObject json = new JSONObject(paramValue);

            String defaultValue = json.optString("defaultValue", "");
            int maxLength = json.optInt("maxLength", 0);
            boolean multiple = json.optBoolean("multiple", false);
            boolean confirmHold = json.optBoolean("confirmHold", false);
            String confirmType = json.optString("confirmType", "done");

            // Set before the visibility check, so a repeated showKeyboard while the bar is open
            // still changes confirm behaviour but nothing else.
            closeOnConfirm = (confirmHold ? false : true);
            // Already open: reports success without resetting text, length limit, line count or
            // IME action.
            if (inputBar.getVisibility() == View.VISIBLE) {
                paramCallback.onResult(packageResultData(paramKey, 0, null));
            } else {
                // The bar is still hidden here, so the onTextChanged triggered by setText emits no
                // onKeyboardInput event for the default value.
                inputField.setText(defaultValue);
                // multiple allows growth up to 4 lines; otherwise the field is forced to a single
                // line.
                inputField.setMaxLines(multiple ? 4 : 1);
                inputField.setMinLines(1);
                inputField.setSingleLine(multiple ? false : true);

                // A maxLength of 0 or less installs an empty filter array, which removes any limit
                // left from an earlier call.
                if (maxLength > 0) {
                    InputFilter.LengthFilter filter = new InputFilter.LengthFilter(maxLength);
                    inputField.setFilters(new InputFilter[] { filter });
                } else {
                    inputField.setFilters(new InputFilter[0]);
                }

                // Maps confirmType to a case index, e.g. "search" gives 1 and then
                // IME_ACTION_SEARCH. Any unlisted string keeps -1 and falls to
                // IME_ACTION_UNSPECIFIED.
                int editorInfo = -1;
                switch(confirmType) {
                    case "send":
                        editorInfo = 0;
                        break;
                    case "search":
                        editorInfo = 1;
                        break;
                    case "next":
                        editorInfo = 2;
                        break;
                    case "go":
                        editorInfo = 3;
                        break;
                    case "done":
                        editorInfo = 4;
                        break;
                }
                switch (editorInfo) {
                    case 0:
                        inputField.setImeOptions(EditorInfo.IME_ACTION_SEND);
                        break;
                    case 1:
                        inputField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                        break;
                    case 2:
                        inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        break;
                    case 3:
                        inputField.setImeOptions(EditorInfo.IME_ACTION_GO);
                        break;
                    case 4:
                        inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        break;
                    default:
                        inputField.setImeOptions(EditorInfo.IME_ACTION_UNSPECIFIED);
                        break;
                }

                inputBar.setVisibility(View.VISIBLE);
                // The field takes focus before the IME is asked to show, since showSoftInput acts
                // on the focused view.
                inputField.requestFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
                paramCallback.onResult(packageResultData(paramKey, 0, null));
            }
        } catch (JSONException e0) {
            e0.printStackTrace();
            paramCallback.onResult(packageResultData(paramKey, 1, null));
        }
    }

    @SuppressWarnings("unused")
    public final void hideKeyboard(String paramKey, String paramValue, IApiCallback paramCallback) {
        // When the bar is already hidden, only success is reported and no onKeyboardComplete event
        // is sent.
        if (inputBar.getVisibility() == View.VISIBLE) {
            inputBar.setVisibility(View.GONE);

            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputBar.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);

            notifyServiceSubscribeHandler("onKeyboardComplete",
                    makeValueObject(inputField.getText().toString()));
        }

        paramCallback.onResult(packageResultData(paramKey, 0, null));
    }

    @SuppressWarnings("unused")
    public final void updateKeyboard(String paramKey, String paramValue, IApiCallback paramCallback) {
        try {
            JSONObject json = new JSONObject(paramValue);

            String value = json.optString("value", "");
            inputField.setText(value);
            paramCallback.onResult(packageResultData(paramKey, 0, null));
        } catch (JSONException e0) {
            e0.printStackTrace();
            paramCallback.onResult(packageResultData(paramKey, 1, null));
        }
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);

        // The gap between the decor height and the visible frame is taken as the keyboard height,
        // e.g. 2000 minus 1200 gives a margin of 800 that lifts the bar onto the keyboard. When
        // the keyboard closes, the gap shrinks again.
        int heightDiff = decorView.getHeight() - rect.height();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) inputBar.getLayoutParams();
        // Re-applies the layout params only on change, because setLayoutParams schedules another
        // layout pass that would call this listener again.
        if (params.bottomMargin != heightDiff) {
            params.bottomMargin = heightDiff;
            inputBar.setLayoutParams(params);
        }
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every listed action id sends the current text as onKeyboardConfirm. Other ids send
        // nothing but still return the same value below.
        switch (actionId) {
            case EditorInfo.IME_ACTION_UNSPECIFIED:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_DONE:
                notifyServiceSubscribeHandler("onKeyboardConfirm",
                        makeValueObject(inputField.getText().toString()));
                break;
        }
        // not consuming the action lets the default handling close the keyboard
        return !closeOnConfirm;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The visibility guard keeps programmatic setText calls made while the bar is hidden from
        // producing input events.
        if (inputBar.getVisibility() == View.VISIBLE)
            notifyServiceSubscribeHandler("onKeyboardInput", makeValueObject(s.toString()));
    }

    @Override
    public final void afterTextChanged(Editable s) { }

    // UTIL FUNC.

    private static JSONObject makeValueObject(String value) {
        // Wraps the text as {"value": value}; if put fails, the object is returned without it.
        JSONObject json = new JSONObject();

        try {
            json.put("value", value);
        } catch (JSONException ignored) { }
        return json;
    }
}
