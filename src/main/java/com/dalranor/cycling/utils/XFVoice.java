package com.dalranor.cycling.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * The app's voice: speaks through Android's TextToSpeech. init (from CyclingApp) binds the engine
 * and seeds enabled from the voice setting; nothing is spoken while enabled is false or before the
 * engine is ready.
 */
public class XFVoice implements TextToSpeech.OnInitListener {
    public static final XFVoice instance = new XFVoice();

    public boolean enabled = true;
    /**
     * True while route navigation talks; other announcements then queue behind its guidance
     * instead of cutting it off.
     */
    public boolean navigating;
    public TextToSpeech tts;
    public boolean ready;

    public void init(Context context) {
        enabled = DataCache.isVoiceEnabled(context);
        tts = new TextToSpeech(context.getApplicationContext(), this);
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready) {
            tts.setLanguage(Locale.CHINESE);
        }
    }

    public void speak(String text) {
        if (!enabled || !ready) {
            return;
        }
        tts.speak(text, navigating ? TextToSpeech.QUEUE_ADD : TextToSpeech.QUEUE_FLUSH, null, "xfvoice");
    }
}
