package com.minovex.vitastudio.record;

import com.minovex.activityrecordscreen.recorder.RecordFileWriter;

import org.json.JSONObject;

/**
 * Returns the given JSON unchanged and ignores key and value. One shared instance is used.
 */
public final class RecordJsonCallback implements RecordFileWriter.GameStateUpdater {

    public static final RecordJsonCallback instance = new RecordJsonCallback();

    private RecordJsonCallback() {
        super();
    }

    @Override
    public final JSONObject updateState(JSONObject json, String key, Object value) {
        return json;
    }
}
