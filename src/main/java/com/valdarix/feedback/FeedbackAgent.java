package com.valdarix.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.valdarix.common.BaseActivityHelper;

/** A dialog for the player's feedback, sent as the statistics event "user_feedback". */
public class FeedbackAgent {

    public static void showFeedback(final Context ctx) {
        final EditText input = new EditText(ctx);
        input.setMinLines(3);
        new AlertDialog.Builder(ctx)
                .setTitle("Feedback")
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(text)) {
                            BaseActivityHelper.onEvent(ctx, "user_feedback", text);
                        }
                    }
                })
                .show();
    }
}
