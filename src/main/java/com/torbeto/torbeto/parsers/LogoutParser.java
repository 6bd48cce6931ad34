/*
 * Parses a logout response into a User that carries only the status; a non-null session value
 * replaces the app's session token, and all other keys are skipped. Any parsing error returns
 * null.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.User;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LogoutParser extends BaseApiParser {

    public LogoutParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    public BaseModel getParserResponse() {
        User user=  new User();

        try
        {
            InputStream stream = new ByteArrayInputStream(mResponseArray);
            JsonReader reader = new JsonReader(new InputStreamReader(stream));

            if (reader.peek() == JsonToken.BEGIN_OBJECT)
            {
                reader.beginObject();

                while (reader.hasNext() )
                {
                    String name = reader.nextName();

                    if (name.equals("session") && reader.peek() != JsonToken.NULL)
                    {
                        TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());
                    }
                    else if ( name.equals("status") && reader.peek() == JsonToken.BEGIN_OBJECT) {

                        // createStatus reads the members inside the status object, and must stop
                        // at that object's end for the endObject call to succeed.
                        reader.beginObject();
                        user.setStatus(createStatus(reader));
                        reader.endObject();

                    }

                    else
                    {
                        // The user's own fields are never filled here; every key other than
                        // session and status is discarded.
                        reader.skipValue();
                    }
                }
                reader.endObject();



            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return user;
    }
}
