/*
 * Reads a raw resource fully into a String, decoding it as UTF-8 in 1024-character chunks through
 * a buffered reader into a StringWriter.
 */
package gov.dorlelor.oem.notifynyc.util;

import android.content.Context;
import android.util.Log;

import gov.dorlelor.oem.notifynyc.injection.ApplicationContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import javax.inject.Inject;

/**
 * Json String Loader
 * Loads a json string from a raw resource
 */
public class JsonResourceReaderImpl implements JsonResourceReader {

    private static final String LOG_TAG = JsonResourceReader.class.getSimpleName();
    private Context mContext;

    @Inject
    public JsonResourceReaderImpl(@ApplicationContext Context context) {
        mContext = context;
    }

    @Override
    public String loadJSONFromResource(int localJsonResourceId) {
        // An unknown id makes openRawResource throw Resources.NotFoundException here, outside the
        // try, so it reaches the caller.
        InputStream inputStream = mContext.getResources().openRawResource(localJsonResourceId);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.i(LOG_TAG,e.toString());
        } finally {
            try {
                // Closing the raw stream in finally releases the resource whether or not reading
                // failed.
                inputStream.close();
            } catch (IOException e) {
                Log.i(LOG_TAG,e.toString());
            }
        }
        return writer.toString();
    }

}
