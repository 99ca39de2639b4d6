package com.vallavan.lib.leto.api.keyboard;

import static com.vallavan.lib.leto.LetoTestSupport.call;
import static com.vallavan.lib.leto.LetoTestSupport.event;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.vallavan.lib.leto.LetoTestSupport;
import com.vallavan.lib.leto.main.LetoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardModuleTest {

    @Test
    public void theInputBarSendsWhatIsTyped() throws Exception {
        LetoActivity game = LetoTestSupport.openGame();
        call(game, "showKeyboard", "{\"defaultValue\":\"ab\",\"maxLength\":4}");
        EditText input = game.getWindow().getDecorView().findViewById(com.fingertip.heyu.R.id.input);
        assertEquals(View.VISIBLE, ((View) input.getParent()).getVisibility());
        assertEquals("ab", input.getText().toString());
        input.setText("abcdef");
        assertEquals("{\"value\":\"abcd\"}", event("onKeyboardInput").toString());
        call(game, "hideKeyboard", "{}");
        assertEquals("{\"value\":\"abcd\"}", event("onKeyboardComplete").toString());
    }
}
