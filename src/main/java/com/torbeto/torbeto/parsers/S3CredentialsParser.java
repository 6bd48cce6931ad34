/*
 * Reads an upload-credential response into an S3Credential by streaming the bytes through a
 * JsonReader. The nested "document" object supplies the access key, bucket, policy, signature,
 * object key and folder, each copied as a string. The session token and status are handled at the
 * top level, unknown keys are skipped, and any exception returns null instead of a partly filled
 * credential.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.S3Credential;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

public class S3CredentialsParser extends BaseApiParser {

    public S3CredentialsParser(byte[] responseArray) {
        super(responseArray);
    }

    /**
     * The return type is narrowed from the base method's, so callers get an S3Credential without a
     * cast.
     */
    @Override
    public S3Credential getParserResponse() {
        S3Credential credential = new S3Credential();
        try{
            JsonReader reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(mResponseArray)));
            if(reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String tag = reader.nextName();
                    switch(tag) {
                        case "session":
                            if(reader.peek() != JsonToken.NULL) {
                                // Sets the app-wide session token during parsing; this stays in
                                // effect even if the method later returns null.
                                TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                            break;
                        case "status":
                            if(reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                // createStatus must leave the status object's closing brace for
                                // the endObject call that follows.
                                credential.setStatus(createStatus(reader));
                                reader.endObject();
                            } else {
                                reader.skipValue();
                            }
                            break;
                        case "document":
                            // When "document" is absent or not an object, the returned credential
                            // has only its status set.
                            if(reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                while(reader.hasNext()) {
                                    String documentTag = reader.nextName();
                                    switch(documentTag) {
                                        case "awsKey":
                                            // Every document field is read with nextString, so a
                                            // JSON null for any of them throws and the whole
                                            // result becomes null.
                                            credential.setAwsKey(reader.nextString());
                                            break;
                                        case "bucket":
                                            credential.setBucketName(reader.nextString());
                                            break;
                                        case "policy":
                                            credential.setPolicy(reader.nextString());
                                            break;
                                        case "signature":
                                            credential.setSignature(reader.nextString());
                                            break;
                                        case "filename":
                                            // The response's "filename" value is stored as the
                                            // credential's key, so the model property and the JSON
                                            // name differ.
                                            credential.setKey(reader.nextString());
                                            break;
                                        case "folder":
                                            credential.setFolder(reader.nextString());
                                            break;
                                        default:
                                            // Unrecognised document keys are skipped so the reader
                                            // stays aligned on the next name.
                                            reader.skipValue();
                                            break;
                                    }
                                }
                                reader.endObject();
                            } else {
                                reader.skipValue();
                            }
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
            }
        } catch(Exception e) {
            e.printStackTrace();
            // Returning null lets callers tell a failed parse from a credential with missing
            // fields.
            return null;
        }
        return credential;
    }
}
