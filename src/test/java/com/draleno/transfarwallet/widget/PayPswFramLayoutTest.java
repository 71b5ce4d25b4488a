/*
 * Under Robolectric, builds a PayPswFramLayout, caps its input at six characters, enters seven,
 * and checks that the text is trimmed and that the listener received exactly one value.
 */
package com.draleno.transfarwallet.widget;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.draleno.transfarwallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayPswFramLayoutTest {

    @Test
    public void aMaximumLengthCapsTheFieldAndEachEditIsReportedOnce() {
        // A null attribute set means the view is built without XML attributes.
        PayPswFramLayout field = new PayPswFramLayout(RuntimeEnvironment.getApplication(), null);
        List<Boolean> reports = new ArrayList<>();
        // Each Boolean the listener gets is appended to reports in order.
        field.setOnItemClickListener(reports::add);
        field.setMaxLength(6);

        EditText edit = field.findViewById(R.id.edit_paypassword);
        edit.setText("1234567");
        // "1234567" keeps only its first six characters.
        assertEquals("123456", edit.getText().toString());
        // The single setText yields exactly one callback, carrying true.
        assertEquals(Collections.singletonList(true), reports);
    }
}
