package com.vallavan.lib.leto.api.keyboard;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.vallavan.lib.leto.api.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardModuleTest {

    @Test
    public void theInputBarSendsWhatIsTyped() throws Exception {
        ContainerActivity game = ContainerActivity.start();
        game.call("showKeyboard", "{\"defaultValue\":\"ab\",\"maxLength\":4}");
        EditText input = game.getWindow().getDecorView().findViewById(com.fingertip.heyu.R.id.input);
        assertEquals(View.VISIBLE, ((View) input.getParent()).getVisibility());
        assertEquals("ab", input.getText().toString());
        input.setText("abcdef");
        assertEquals("{\"value\":\"abcd\"}", game.event("onKeyboardInput").toString());
        game.call("hideKeyboard", "{}");
        assertEquals("{\"value\":\"abcd\"}", game.event("onKeyboardComplete").toString());
    }
}
