/*
 * Plays a sound in the background: the String form resolves the name as a resource relative to
 * this class and passes the URL on, and the URL form starts a new thread that opens a Clip, starts
 * it and returns.
 */
package com.mitavio.ui.media;

import java.net.URL;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * 声音播放工具
 * 
 */
public class NSoundUtil {

   /**
    * 非阻塞异步播放声音
    * 
    * @param file
    */
   public static void playSoundAsynced(final String file) {
      playSoundAsynced(NSoundUtil.class.getResource(file));
   }

   /**
    * 非阻塞异步播放声音
    * 
    * @param file
    */
   public static void playSoundAsynced(final URL file) {
      Thread thd = new Thread("sound play") {
         @Override
         public void run() {
            try {
               final Clip clip = AudioSystem.getClip();
               clip.addLineListener(new LineListener() {
                  public void update(LineEvent event) {
                     // Closing on STOP releases the audio line once playback ends; the thread
                     // itself ends right after start.
                     if (event.getType() == LineEvent.Type.STOP) {
                        clip.close();
                     }
                  }
               });
               clip.open(AudioSystem.getAudioInputStream(file));
               clip.stop();
               clip.setFramePosition(0);
               clip.start();
            } catch (Exception ex) {
               // Errors are only printed; the caller never sees them.
               ex.printStackTrace();
            }

         }
      };
      thd.start();
   }
}
