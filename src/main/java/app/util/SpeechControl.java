package app.util;

import android.speech.SpeechRecognizer;
import android.util.Log;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

/**
 * Holds the speech recognizer of the voice shutter while the camera is resumed.
 */
public class SpeechControl {
    public final CameraActivity activity;
    public SpeechRecognizer speechRecognizer;
    public boolean listening;

    public SpeechControl(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    public void initSpeechRecognizer() {
        if (speechRecognizer == null && SpeechRecognizer.isRecognitionAvailable(activity)) {
            Log.d("SpeechControl", "create new speechRecognizer");
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity);
        }
    }

    public void stopSpeechRecognizer() {
        if (speechRecognizer != null) {
            Log.d("SpeechControl", "free existing SpeechRecognizer");
            speechRecognizer.stopListening();
            speechRecognizer.destroy();
            speechRecognizer = null;
            listening = false;
        }
    }
}
