/*
 * Round-trips recorded touch and header beans through each encoder and its matching decoder. The
 * touch formats are checked with a two-finger event and a one-finger event. Each encoded line must
 * start with the decoder's flag and a colon. The payload after that prefix must decode back to an
 * event with the same action, source, coordinates and timestamp. The advanced format must also
 * keep pressure, size, touch major and tool type. The header test also checks that malformed
 * header and touch lines decode to null instead of throwing.
 */
package com.minovex.activityrecordscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.InputDevice;
import android.view.MotionEvent;

import com.minovex.activityrecordscreen.bean.BaseRecordBean;
import com.minovex.activityrecordscreen.decode.MultiFingerAdvancedUserDecoder;
import com.minovex.activityrecordscreen.decode.MultiFingerBasisUserDecoder;
import com.minovex.activityrecordscreen.decode.SingleFingerBasisUserDecoder;
import com.minovex.activityrecordscreen.decode.UserContextDecoder;
import com.minovex.activityrecordscreen.decode.UserDataDecoder;
import com.minovex.activityrecordscreen.encode.MultiFingerAdvancedUserEncoder;
import com.minovex.activityrecordscreen.encode.MultiFingerBasisUserEncoder;
import com.minovex.activityrecordscreen.encode.SingleFingerBasisUserEncoder;
import com.minovex.activityrecordscreen.encode.UserContextEncoder;
import com.minovex.activityrecordscreen.encode.UserDataEncoder;
import com.minovex.activityrecordscreen.userdata.MultiFingerAdvancedUserData;
import com.minovex.activityrecordscreen.userdata.MultiFingerBasisUserData;
import com.minovex.activityrecordscreen.userdata.SingleFingerBasisUserData;
import com.minovex.activityrecordscreen.userdata.UserContextData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordFormatTest {

    /** A POINTER_DOWN of the second finger, as a game sees it. */
    private static MotionEvent twoFingers() {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger i sits at (540.5 + i, 1200.25 + i), so finger 1 is at (541.5, 1201.25). The
            // fractional parts let the exact float comparisons catch any rounding in the encoded
            // text.
            coords[i].x = 540.5f + i;
            coords[i].y = 1200.25f + i;
            coords[i].pressure = 0.5f;
            coords[i].size = 0.25f;
            coords[i].touchMajor = 12f;
        }
        // The action packs POINTER_DOWN with pointer index 1 in the index bits, so the comparison
        // through getAction() checks both the masked action and the index.
        MotionEvent event = MotionEvent.obtain(10, 20, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        // The long obtain form is given source 0, so the touchscreen source is set here to give
        // the decoded source check something to compare.
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        return event;
    }

    /**
     * Stamps timestamp 33, encodes one line and checks that its first four characters are the
     * decoder's flag plus a colon. It then decodes the rest, so the fixed cut only works for a
     * three-character flag.
     */
    private static BaseRecordBean roundTrip(BaseRecordBean bean, UserDataEncoder encoder, UserDataDecoder decoder) {
        bean.setTimestamp(33);
        String line = encoder.encode(bean);
        assertEquals(decoder.getDataFlag() + ":", line.substring(0, 4));
        return decoder.decode(line.substring(4));
    }

    @Test
    public void touchesSurviveEncodeAndDecode() {
        MotionEvent event = twoFingers();

        BaseRecordBean basis = new MultiFingerBasisUserData();
        basis.setTouchEvent(event);
        // The basis format is checked for action, source, pointer count and coordinates only.
        MotionEvent decoded = roundTrip(basis, new MultiFingerBasisUserEncoder(), new MultiFingerBasisUserDecoder()).getTouchEvent();
        assertEquals(event.getAction(), decoded.getAction());
        assertEquals(InputDevice.SOURCE_TOUCHSCREEN, decoded.getSource());
        assertEquals(2, decoded.getPointerCount());
        assertEquals(541.5f, decoded.getX(1), 0f);
        assertEquals(1201.25f, decoded.getY(1), 0f);

        BaseRecordBean advanced = new MultiFingerAdvancedUserData();
        advanced.setTouchEvent(event);
        // The same event through the advanced format must also keep the timestamp and each
        // pointer's pressure, size, touch major and tool type.
        BaseRecordBean advancedBean = roundTrip(advanced, new MultiFingerAdvancedUserEncoder(), new MultiFingerAdvancedUserDecoder());
        decoded = advancedBean.getTouchEvent();
        assertEquals(33, advancedBean.getTimestamp());
        assertEquals(0.5f, decoded.getPressure(1), 0f);
        assertEquals(0.25f, decoded.getSize(0), 0f);
        assertEquals(12f, decoded.getTouchMajor(1), 0f);
        assertEquals(MotionEvent.TOOL_TYPE_FINGER, decoded.getToolType(1));

        BaseRecordBean single = new SingleFingerBasisUserData();
        // The short obtain form builds a one-pointer MOVE at (3.5, 4.5), and the fractional y must
        // come back exactly.
        single.setTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 3.5f, 4.5f, 0));
        BaseRecordBean singleBean = roundTrip(single, new SingleFingerBasisUserEncoder(), new SingleFingerBasisUserDecoder());
        assertEquals(MotionEvent.ACTION_MOVE, singleBean.getTouchEvent().getAction());
        assertEquals(4.5f, singleBean.getTouchEvent().getY(), 0f);
        assertEquals(33, singleBean.getTimestamp());
    }

    @Test
    public void headerSurvivesAndBrokenLinesDecodeToNull() throws Exception {
        UserContextData header = new UserContextData();
        // The question value is JSON text held inside a string, so its escaped quotes must pass
        // through encoding unchanged. Comparing the two toString outputs checks the whole object
        // at once.
        header.setJson(new JSONObject("{\"question\":\"{\\\"level\\\":3}\",\"isUpload\":false}"));
        UserContextData decoded = (UserContextData) roundTrip(header, new UserContextEncoder(), new UserContextDecoder());
        assertEquals(header.getJson().toString(), decoded.getJson().toString());

        // Malformed input gives null instead of an exception: plain text for the header, and a
        // touch line whose second field is not a number.
        assertNull(new UserContextDecoder().decode("not json"));
        assertNull(new MultiFingerBasisUserDecoder().decode("0,x,4098,;0,1.0,2.0"));
    }
}
