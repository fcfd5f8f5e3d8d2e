/*
 * Tests recording and replay of game touches from start to finish through VitaDelegateActivity,
 * MainRecordUtils and RecordManager. A mock HTTP server receives uploads and serves replay files,
 * and UnityPlayer.messages collects what is sent to the game. Recording writes a header line and
 * one line per touch to a file under the app's files directory. The tests read that file back
 * while the writer runs in the background, so they poll it. Replay goes in order: init in replay
 * mode, createRecordControl, fetchReplay, then startReplay. Its touches are dispatched on the main
 * looper, so virtual time is advanced to play them. A listener on the game's view records which
 * touches actually reach it.
 */
package com.minovex.vitastudio.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.minovex.activityrecordscreen.TouchPathView;
import com.minovex.activityrecordscreen.recorder.RecordManager;
import com.minovex.activityrecordscreen.stroke.StrokeView;
import com.minovex.vitastudio.VitaDelegateActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MainRecordUtilsTest {

    /**
     * A header line plus three touch lines: DOWN at (100, 200), MOVE to (110, 210), then UP. Each
     * touch line's second field is a delay of 1000, and the replay tests wait on it.
     */
    private static final String REPLAY = "DD1:{\"data_version\":1,\"app_version\":\"1.0\",\"isUpload\":true,"
            + "\"question\":\"{\\\"level\\\":3}\",\"screen\":\"{\\\"screenWidth\\\":1080,\\\"screenHeight\\\":1920,"
            + "\\\"screenDensity\\\":160,\\\"safeTopHeight\\\":0}\",\"time_stamp\":[{\"0\":1700000000000}]}\n"
            + "DD4:0,1000,4098,;0,100.0,200.0\n"
            + "DD4:2,1000,4098,;0,110.0,210.0\n"
            + "DD4:1,1000,4098,;0,110.0,210.0";

    private MockWebServer server;
    private final List<String> gameTouches = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The message list is static and outlives a test, so it is cleared to keep assertions to
        // this test's messages.
        UnityPlayer.messages.clear();
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the recording and releasing the RecordManager instance keeps one test's
        // recording or replay from carrying into the next.
        MainRecordUtils.stopRecord();
        RecordManager.Companion.getInstance().release();
        server.shutdown();
    }

    private VitaDelegateActivity launch(String recordUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VitaDelegateActivity.class);
        if (recordUrl != null) {
            intent.putExtra("recordUrl", recordUrl);
        }
        // setup() takes the activity through to resumed, so the game view already exists when the
        // listener is attached.
        VitaDelegateActivity activity = Robolectric.buildActivity(VitaDelegateActivity.class, intent).setup().get();
        // The game's view notes each touch that reaches it.
        View game = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The listener returns the result of List.add, which is true, so it consumes each touch.
        // Only events that get past the recorder's handling are noted.
        game.setOnTouchListener((v, e) -> gameTouches.add(e.getActionMasked() + "@" + e.getRawX() + "," + e.getRawY()));
        return activity;
    }

    private VitaDelegateActivity startRecording() throws Exception {
        VitaDelegateActivity activity = launch(null);
        // The false first argument selects recording mode; loadReplay passes true for replay.
        MainRecordUtils.init(false, server.url("/").toString());
        MainRecordUtils.createRecordControl();
        MainRecordUtils.startRecord("{\"level\":3}", "L3", "easy", false, "1.0", 1080, 1920, 96);
        // The file is created and its header written off the test thread. Waiting for exactly one
        // line means the header is there before any touch is sent.
        await(() -> recordFile(activity) != null && lines(activity).size() == 1);
        return activity;
    }

    private static void touch(VitaDelegateActivity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Timestamps come from the virtual uptime clock, so events line up with the clock advanced
        // in replayModeStartAppendsTouchesTimedFromItsStart.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void fingers(VitaDelegateActivity activity, int action, int... ids) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer id 0 is placed at x = 100 and id 1 at x = 150, always at y = 200. The
            // replayed coordinates then show which finger an event's first pointer was.
            coords[i].x = 100 + 50 * ids[i];
            coords[i].y = 200;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, ids.length, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    private static File recordFile(VitaDelegateActivity activity) {
        File[] files = new File(activity.getFilesDir(), "file/record").listFiles();
        // Returns null both when the directory is missing and when it is empty, so callers can
        // poll before the first write.
        return files == null || files.length == 0 ? null : files[0];
    }

    private static List<String> lines(VitaDelegateActivity activity) {
        try {
            // A null file causes a NullPointerException here, which becomes an empty list, so
            // await can keep polling without special cases.
            return Files.readAllLines(recordFile(activity).toPath());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private static JSONObject header(VitaDelegateActivity activity) throws Exception {
        return new JSONObject(lines(activity).get(0).substring("DD1:".length()));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // This uses wall-clock time because the virtual SystemClock only moves when a test
        // advances it. The background writer needs real time to finish.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    private static void idleFor(long ms) {
        // Moves the main looper's virtual clock forward and runs every task that falls due. Replay
        // timing is observed this way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void appStartAppliesCutoutAndKeepsRecordUrl() {
        // A recordUrl extra marks the launch as a replay start and sets the short-edges cutout
        // mode. Launching again without the extra clears the flag.
        VitaDelegateActivity activity = launch("L3/u1_1");
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertTrue(MainRecordUtils.isRecordStart());

        launch(null);
        assertFalse(MainRecordUtils.isRecordStart());
    }

    @Test
    public void startRecordWritesHeaderAndCountsStart() throws Exception {
        VitaDelegateActivity activity = startRecording();

        int dpi = activity.getResources().getDisplayMetrics().densityDpi;
        String userId = RecordManager.Companion.getInstance().getUserId();
        // The file name is userId, screen width, screen height and display dpi joined by
        // underscores. "--" and the third and second startRecord arguments, joined as "easy_L3",
        // follow them.
        assertEquals(userId + "_1080_1920_" + dpi + "--easy_L3", recordFile(activity).getName());
        JSONObject header = header(activity);
        assertEquals("1.0", header.getString("app_version"));
        // A new recording starts with isUpload false. uploadPutsCurrentFileAndReportsIt checks
        // that a successful upload turns it true.
        assertFalse(header.getBoolean("isUpload"));
        assertEquals(3, new JSONObject(header.getString("question")).getInt("level"));
        assertEquals(96, new JSONObject(header.getString("screen")).getInt("safeTopHeight"));
        assertEquals(1, BaseRecordGameControl.getStartGameCount());
        // Recording mode counts a game start but is not the replay state that isRecordGame
        // reports.
        assertFalse(MainRecordUtils.isRecordGame());
    }

    @Test
    public void touchesAreRecordedExceptWhilePausedOrStopped() throws Exception {
        VitaDelegateActivity activity = startRecording();

        touch(activity, MotionEvent.ACTION_DOWN, 10f, 20f);
        touch(activity, MotionEvent.ACTION_UP, 11f, 21f);
        MainRecordUtils.pauseRecord();
        // This DOWN arrives while paused and this UP arrives after stop, so neither must reach the
        // file. That leaves the header plus three touch lines.
        touch(activity, MotionEvent.ACTION_DOWN, 30f, 40f);
        MainRecordUtils.resumeRecord();
        touch(activity, MotionEvent.ACTION_DOWN, 50f, 60f);
        MainRecordUtils.stopRecord();
        touch(activity, MotionEvent.ACTION_UP, 70f, 80f);

        await(() -> lines(activity).size() >= 4);
        List<String> lines = lines(activity);
        assertEquals(4, lines.size());
        // The first field is the action (0 DOWN, 1 UP), followed by two numeric fields and the
        // single pointer at its coordinates.
        assertTrue(lines.get(1), lines.get(1).matches("DD4:0,\\d+,\\d+,;0,10.0,20.0"));
        assertTrue(lines.get(2), lines.get(2).matches("DD4:1,\\d+,\\d+,;0,11.0,21.0"));
        assertTrue(lines.get(3), lines.get(3).matches("DD4:0,\\d+,\\d+,;0,50.0,60.0"));
    }

    @Test
    public void replayModeStartAppendsTouchesTimedFromItsStart() throws Exception {
        VitaDelegateActivity activity = startRecording();
        MainRecordUtils.stopRecord();
        // Five hours is 18,000,000 ms. If the new session timed its first touch from the earlier
        // start, the delay would be around that size, not below 60,000.
        ShadowSystemClock.advanceBy(Duration.ofHours(5));

        // A later session appends to the same file through a new writer.
        MainRecordUtils.createRecordControl();
        // true here makes this session append to the existing file rather than write a new header,
        // so the file ends with two lines.
        MainRecordUtils.startRecord("{\"level\":3}", "L3", "easy", true, "1.0", 1080, 1920, 96);
        touch(activity, MotionEvent.ACTION_DOWN, 10f, 20f);

        await(() -> lines(activity).size() == 2);
        long delay = Long.parseLong(lines(activity).get(1).split(",")[1]);
        assertTrue("first delay " + delay, delay < 60_000);
    }

    @Test
    public void uploadPutsCurrentFileAndReportsIt() throws Exception {
        VitaDelegateActivity activity = startRecording();
        touch(activity, MotionEvent.ACTION_DOWN, 10f, 20f);
        server.enqueue(new MockResponse().setResponseCode(200));

        MainRecordUtils.uploadLocalFile();

        // takeRequest waits up to ten seconds for the upload, which runs off the test thread.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        String prefix = recordFile(activity).getName().split("--")[0];
        assertEquals("PUT", request.getMethod());
        // The upload path is the level, a slash, the file name before "--", and "_1".
        assertEquals("/L3/" + prefix + "_1", request.getPath());
        String body = request.getBody().readString(StandardCharsets.UTF_8);
        // The body is the whole current file, from the header to the DOWN written just before the
        // upload.
        assertTrue(body, body.startsWith("DD1:") && body.endsWith(";0,10.0,20.0"));
        // The game is told the uploaded path plus "#" and the file name's suffix after "--".
        // AddRecordCount for the level is sent as well.
        String uploaded = "RecordBridgeObject.OnGameRecordUpload(L3/" + prefix + "_1#easy_L3)";
        await(() -> UnityPlayer.messages.contains(uploaded));
        assertTrue(UnityPlayer.messages.contains("RecordBridgeObject.AddRecordCount(L3)"));
        // After success the file's header is rewritten with isUpload true.
        assertTrue(header(activity).getBoolean("isUpload"));
    }

    @Test
    public void failedUploadKeepsFileForTheNextUpload() throws Exception {
        VitaDelegateActivity activity = startRecording();
        // The first upload gets a 500 and the second a 200. The file must survive the failure for
        // the second attempt to send anything.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(200));

        MainRecordUtils.uploadLocalFile();
        assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));
        MainRecordUtils.uploadLocalFile();
        assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));

        await(() -> UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("RecordBridgeObject.OnGameRecordUpload(")));
        // Only the successful upload is reported to the game, so the failed one sends no upload
        // message.
        assertEquals(1, UnityPlayer.messages.stream().filter(m -> m.contains("OnGameRecordUpload")).count());
        assertTrue(header(activity).getBoolean("isUpload"));
    }

    private VitaDelegateActivity loadReplay() throws Exception {
        return loadReplay(REPLAY);
    }

    private VitaDelegateActivity loadReplay(String body) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        // The part of recordUrl before "#" becomes the fetch path, as the GET below shows.
        VitaDelegateActivity activity = launch("L3/u1_1#easy_L3");
        MainRecordUtils.init(true, server.url("/").toString());
        MainRecordUtils.createRecordControl();
        assertFalse(MainRecordUtils.isRecordGame());

        MainRecordUtils.fetchReplay();

        // The replay state turns on as soon as fetchReplay is called, before the server has been
        // asked for the file.
        assertTrue(MainRecordUtils.isRecordGame());
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("GET /L3/u1_1", request.getMethod() + " " + request.getPath());
        // The header's question text is passed to the game once the replay file has been read.
        await(() -> UnityPlayer.messages.contains("RecordBridgeObject.OnGameReplayLoaded({\"level\":3})"));
        return activity;
    }

    /**
     * Depth-first search that returns the first view of the type. Each child is checked before its
     * own descendants, and null means none was found.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void replayPlaysRecordedTouchesOnTheirTiming() throws Exception {
        VitaDelegateActivity activity = loadReplay();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        MainRecordUtils.startReplay();

        // Starting the replay adds a StrokeView and a TouchPathView to the window's decor view.
        assertNotNull(find(decor, StrokeView.class));
        assertNotNull(find(decor, TouchPathView.class));
        // The first touch is due 1000 ms after start, so nothing reaches the game at 999 ms and
        // the DOWN arrives at exactly 1000.
        idleFor(999);
        assertTrue(gameTouches.isEmpty());
        idleFor(1);
        assertEquals("[0@100.0,200.0]", gameTouches.toString());
        idleFor(2000);
        // Within 2000 ms more the MOVE and UP follow, each 1000 ms after the one before. Finishing
        // then removes the TouchPathView, tells the game, and leaves replay state.
        assertEquals("[0@100.0,200.0, 2@110.0,210.0, 1@110.0,210.0]", gameTouches.toString());
        assertTrue(UnityPlayer.messages.contains("RecordBridgeObject.OnGameReplayFinish()"));
        assertNull(find(decor, TouchPathView.class));
        assertFalse(MainRecordUtils.isRecordGame());
    }

    @Test
    public void replayedTwoFingerGestureKeepsItsLastTouchUp() throws Exception {
        VitaDelegateActivity recorded = startRecording();
        fingers(recorded, MotionEvent.ACTION_DOWN, 0);
        // The precedence of << over | puts pointer index 1 into the action, so the second finger
        // goes down.
        fingers(recorded, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 1);
        fingers(recorded, MotionEvent.ACTION_MOVE, 0, 1);
        // No index bits means pointer index 0, id 0, lifts first. Only id 1 is left for the final
        // UP.
        fingers(recorded, MotionEvent.ACTION_POINTER_UP, 0, 1);
        fingers(recorded, MotionEvent.ACTION_UP, 1);
        // Five touches plus the header give six lines.
        await(() -> lines(recorded).size() == 6);
        String file = String.join("\n", lines(recorded));
        MainRecordUtils.stopRecord();
        gameTouches.clear();

        loadReplay(file);
        MainRecordUtils.startReplay();
        idleFor(10000);

        // Actions 0, 5, 2, 6, 1 are DOWN, POINTER_DOWN, MOVE, POINTER_UP and UP. The final UP is
        // at x = 150 because only id 1 remains then.
        assertEquals("[0@100.0,200.0, 5@100.0,200.0, 2@100.0,200.0, 6@100.0,200.0, 1@150.0,200.0]",
                gameTouches.toString());
    }

    @Test
    public void replayPadsTheContentBySafeTopOnceThoughResumedAgain() throws Exception {
        VitaDelegateActivity activity = loadReplay(REPLAY.replace("safeTopHeight\\\":0", "safeTopHeight\\\":40"));
        View content = activity.findViewById(android.R.id.content);

        MainRecordUtils.startReplay();
        // Calling onActivityResumed again must leave the padding at 40, not add another 40.
        RecordManager.Companion.getInstance().getRecorder().onActivityResumed(activity);

        assertEquals(40, content.getPaddingTop());
    }

    private static ViewGroup dialogButtons(Dialog dialog) {
        // The dialog's content holds a ViewGroup of buttons. The tests use child 1 to continue the
        // replay and child 2 to confirm finishing.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void replayControlsRestartPauseAndContinue() throws Exception {
        VitaDelegateActivity activity = loadReplay();
        MainRecordUtils.startReplay();
        // The TouchPathView is a LinearLayout whose child 0 restarts the replay and child 1 asks
        // to finish it.
        LinearLayout controls = find((ViewGroup) activity.getWindow().getDecorView(), TouchPathView.class);

        // Restart dispatches the waiting touch at once.
        controls.getChildAt(0).performClick();
        idleFor(0);
        assertEquals(1, gameTouches.size());

        // Finish asks first; the replay waits while the dialog is open.
        controls.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog is open the replay holds still: 5000 ms is past all three touch times,
        // yet only the first has arrived.
        idleFor(5000);
        assertEquals(1, gameTouches.size());

        // Continue resumes the replay to its end.
        dialogButtons(dialog).getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        // After continuing, the MOVE and UP arrive within 2500 ms, giving three touches and the
        // finish message.
        idleFor(2500);
        assertEquals(3, gameTouches.size());
        assertTrue(UnityPlayer.messages.contains("RecordBridgeObject.OnGameReplayFinish()"));
    }

    @Test
    public void restartWhenNoTouchCouldBeReadDoesNothing() throws Exception {
        // The only line after the header carries a flag other than the touch lines' DD4, so the
        // replay has no touch to dispatch.
        VitaDelegateActivity activity = loadReplay(REPLAY.substring(0, REPLAY.indexOf('\n')) + "\nDD9:0");
        MainRecordUtils.startReplay();
        LinearLayout controls = find((ViewGroup) activity.getWindow().getDecorView(), TouchPathView.class);

        controls.getChildAt(0).performClick();
        idleFor(0);

        assertTrue(gameTouches.isEmpty());
    }

    @Test
    public void confirmingFinishEndsReplayAndActivity() throws Exception {
        VitaDelegateActivity activity = loadReplay();
        MainRecordUtils.startReplay();
        LinearLayout controls = find((ViewGroup) activity.getWindow().getDecorView(), TouchPathView.class);

        controls.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming finishes the activity and leaves replay state at once. No touch reaches the
        // game even after 5000 ms.
        dialogButtons(dialog).getChildAt(2).performClick();

        assertTrue(activity.isFinishing());
        assertFalse(MainRecordUtils.isRecordGame());
        idleFor(5000);
        assertTrue(gameTouches.isEmpty());
    }
}
