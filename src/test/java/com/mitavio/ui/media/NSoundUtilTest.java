/*
 * Writes a two-second silent WAVE file, plays it with NSoundUtil.playSoundAsynced, and watches one
 * mixer's source lines to find the clip. It then checks the clip's length and that it closes after
 * reaching its end. Both waits poll against a single 20-second deadline instead of any completion
 * callback.
 */
package com.mitavio.ui.media;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NSoundUtilTest {

	@Test
	void playsAShortWaveFileToItsEnd(@TempDir Path dir) throws Exception {
		// 2 s of silence, 8 kHz mono 16 bit: long enough to find the clip while it plays
		AudioFormat format = new AudioFormat(8000f, 16, 1, true, false);
		// 16000 frames at 2 bytes each (16-bit mono) gives 32000 bytes of zeros, which is silence
		// for signed PCM; at 8000 frames per second that lasts 2 s.
		byte[] pcm = new byte[16000 * 2];
		File wav = dir.resolve("beep.wav").toFile();
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, 16000),
				AudioFileFormat.Type.WAVE, wav);

		// Takes the first mixer that supports Clip and whose class name contains "stub";
		// orElseThrow fails the test if none exists.
		Mixer mixer = Arrays.stream(AudioSystem.getMixerInfo()).map(AudioSystem::getMixer)
				.filter(m -> m.isLineSupported(new Line.Info(Clip.class)) && m.getClass().getName().contains("stub"))
				.findFirst().orElseThrow();
		// Counting lines beforehand lets a new one be recognised as the clip opened by the call.
		int before = mixer.getSourceLines().length;

		NSoundUtil.playSoundAsynced(wav.toURI().toURL());

		long deadline = System.currentTimeMillis() + 20_000;
		Clip clip = null;
		while (clip == null && System.currentTimeMillis() < deadline) {
			Line[] lines = mixer.getSourceLines();
			if (lines.length > before) {
				// The newest source line is taken as the clip.
				clip = (Clip) lines[lines.length - 1];
			}
			Thread.onSpinWait();
		}
		assertTrue(clip != null, "no clip was opened");
		// The clip must hold all 16000 written frames.
		assertEquals(16000, clip.getFrameLength());
		// played to its end, the clip is closed and leaves the mixer
		while (clip.isOpen() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		// A position equal to the frame length shows the clip played to its end, and the line
		// count back at before shows it left the mixer.
		assertEquals(16000, clip.getFramePosition());
		assertEquals(before, mixer.getSourceLines().length);
	}
}
