/*
 * Saves the switch configuration list as one JSON array in the app's private files. Each call
 * replaces the earlier content.
 */
package com.galsatix.nctc.util;

import android.content.Context;

import com.galsatix.nctc.bean.SwitchConfigurationInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

public class ConfigurationFileUtils {

    private static final String FILE_NAME = "switch_configuration.json";

    /**
     * Writes the function list as JSON to the app's private file switch_configuration.json.
     */
    public static void saveSwitchConfiguration(ArrayList<SwitchConfigurationInfo> list, Context context) throws IOException {
        Writer writer = null;
        try {
            // MODE_PRIVATE overwrites the file instead of appending, and the text is written as
            // UTF-8.
            writer = new OutputStreamWriter(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE), "UTF-8");
            // Gson writes each item's fields, e.g. an item with fid "a" and name "b" gives
            // [{"fid":"a","name":"b"}]. An empty list gives [], and null fields are left out.
            writer.write(new Gson().toJson(list));
        } finally {
            if (writer != null) {
                // The close also runs if the write throws; an IOException from either is passed on
                // to the caller.
                writer.close();
            }
        }
    }
}
