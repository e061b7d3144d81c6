/*
 * STAND-IN AUDIO DEVICE: a plain replacement for a sound card, for machines that have none (the
 * build and CI machines). It offers one mixer whose Clip reads the whole stream it is opened with,
 * "plays" for the sound's duration after start() and then stops, sending START and STOP line
 * events. Nothing is heard. Registered through META-INF/services; left out of the packaged jar.
 */
package com.mitavio.stub.sound;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class StandInMixerProvider extends MixerProvider {

	static final Mixer.Info INFO = new Mixer.Info("Stand-in mixer", "mitavio", "stand-in audio device", "1.0") {
	};

	private static final StandInMixer MIXER = new StandInMixer();

	@Override
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { INFO };
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		if (info == null || INFO.equals(info)) {
			return MIXER;
		}
		throw new IllegalArgumentException("unknown mixer " + info);
	}

	/** Base of the mixer and the clip: open state, listeners and no controls. */
	abstract static class StandInLine implements Line {
		private final List<LineListener> listeners = new ArrayList<LineListener>();
		protected volatile boolean open;

		@Override
		public boolean isOpen() {
			return open;
		}

		@Override
		public Control[] getControls() {
			return new Control[0];
		}

		@Override
		public boolean isControlSupported(Control.Type control) {
			return false;
		}

		@Override
		public Control getControl(Control.Type control) {
			throw new IllegalArgumentException("no controls on the stand-in device");
		}

		@Override
		public synchronized void addLineListener(LineListener listener) {
			listeners.add(listener);
		}

		@Override
		public synchronized void removeLineListener(LineListener listener) {
			listeners.remove(listener);
		}

		protected void send(LineEvent.Type type, long position) {
			LineListener[] ls;
			synchronized (this) {
				ls = listeners.toArray(new LineListener[0]);
			}
			LineEvent ev = new LineEvent(this, type, position);
			for (LineListener l : ls) {
				l.update(ev);
			}
		}
	}

	static class StandInMixer extends StandInLine implements Mixer {
		private static final Line.Info CLIP_INFO = new DataLine.Info(Clip.class, new AudioFormat[0], 0,
				AudioSystem.NOT_SPECIFIED);
		private final List<Line> sourceLines = new ArrayList<Line>();

		@Override
		public Mixer.Info getMixerInfo() {
			return INFO;
		}

		@Override
		public Line.Info[] getSourceLineInfo() {
			return new Line.Info[] { CLIP_INFO };
		}

		@Override
		public Line.Info[] getTargetLineInfo() {
			return new Line.Info[0];
		}

		@Override
		public Line.Info[] getSourceLineInfo(Line.Info info) {
			return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
		}

		@Override
		public Line.Info[] getTargetLineInfo(Line.Info info) {
			return new Line.Info[0];
		}

		@Override
		public boolean isLineSupported(Line.Info info) {
			return info.getLineClass().isAssignableFrom(StandInClip.class);
		}

		@Override
		public Line getLine(Line.Info info) throws LineUnavailableException {
			if (!isLineSupported(info)) {
				throw new IllegalArgumentException("not supported: " + info);
			}
			return new StandInClip(this);
		}

		@Override
		public int getMaxLines(Line.Info info) {
			return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
		}

		/** The clips that are open now. */
		@Override
		public synchronized Line[] getSourceLines() {
			return sourceLines.toArray(new Line[0]);
		}

		@Override
		public Line[] getTargetLines() {
			return new Line[0];
		}

		synchronized void opened(Line line, boolean isOpen) {
			if (isOpen) {
				sourceLines.add(line);
			} else {
				sourceLines.remove(line);
			}
		}

		@Override
		public void synchronize(Line[] lines, boolean maintainSync) {
			throw new IllegalArgumentException("synchronization is not supported");
		}

		@Override
		public void unsynchronize(Line[] lines) {
			throw new IllegalArgumentException("synchronization is not supported");
		}

		@Override
		public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
			return false;
		}

		@Override
		public Line.Info getLineInfo() {
			return new Line.Info(Mixer.class);
		}

		@Override
		public void open() {
			// The Line contract sends an OPEN event to listeners on open and a CLOSE event on
			// close. This mixer only flips its flag and sends neither.
			open = true;
		}

		@Override
		public void close() {
			open = false;
		}
	}

	/** A clip that keeps the sound's frames and advances through them in real time while running. */
	static class StandInClip extends StandInLine implements Clip {
		private final StandInMixer mixer;
		private AudioFormat format;
		private byte[] data = new byte[0];
		private int frameLength;
		private int startFrame;
		private int endFrame;
		private long startNanos;
		private volatile boolean running;
		private Thread player;

		StandInClip(StandInMixer mixer) {
			this.mixer = mixer;
		}

		@Override
		public Line.Info getLineInfo() {
			return new DataLine.Info(Clip.class, format);
		}

		@Override
		public void open() throws LineUnavailableException {
			throw new IllegalArgumentException("a clip is opened with its data");
		}

		@Override
		public void open(AudioInputStream stream) throws LineUnavailableException, IOException {
			byte[] bytes = stream.readAllBytes();
			open(stream.getFormat(), bytes, 0, bytes.length);
		}

		@Override
		public synchronized void open(AudioFormat format, byte[] data, int offset, int bufferSize)
				throws LineUnavailableException {
			if (open) {
				throw new IllegalStateException("clip is already open");
			}
			this.format = format;
			this.data = java.util.Arrays.copyOfRange(data, offset, offset + bufferSize);
			this.frameLength = bufferSize / Math.max(1, format.getFrameSize());
			this.startFrame = 0;
			this.endFrame = frameLength;
			open = true;
			mixer.opened(this, true);
			send(LineEvent.Type.OPEN, 0);
		}

		@Override
		public void close() {
			stop();
			synchronized (this) {
				if (!open) {
					return;
				}
				open = false;
			}
			mixer.opened(this, false);
			send(LineEvent.Type.CLOSE, getLongFramePosition());
		}

		@Override
		public synchronized void start() {
			if (!open || running) {
				return;
			}
			if (startFrame >= endFrame) {
				startFrame = 0;
			}
			running = true;
			startNanos = System.nanoTime();
			long millis = framesToMicros(endFrame - startFrame) / 1000;
			player = new Thread(() -> play(millis), "stand-in clip");
			player.setDaemon(true);
			send(LineEvent.Type.START, startFrame);
			player.start();
		}

		/**
		 * Only waits out the sound's duration before sending STOP. Unlike a real Clip, no audio
		 * data is written to any device.
		 */
		private void play(long millis) {
			synchronized (this) {
				long end = System.currentTimeMillis() + millis;
				long left = millis;
				while (running && left > 0) {
					try {
						wait(left);
					} catch (InterruptedException ex) {
						return;
					}
					left = end - System.currentTimeMillis();
				}
				if (!running) {
					return;
				}
				startFrame = endFrame;
				running = false;
			}
			send(LineEvent.Type.STOP, endFrame);
		}

		@Override
		public void stop() {
			long pos;
			synchronized (this) {
				if (!running) {
					return;
				}
				startFrame = currentFrame();
				running = false;
				notifyAll();
				pos = startFrame;
			}
			send(LineEvent.Type.STOP, pos);
		}

		private int currentFrame() {
			if (!running) {
				return startFrame;
			}
			long elapsedMicros = (System.nanoTime() - startNanos) / 1000;
			long frames = (long) (elapsedMicros * format.getFrameRate() / 1_000_000L);
			return (int) Math.min(endFrame, startFrame + frames);
		}

		private long framesToMicros(long frames) {
			return (long) (frames * 1_000_000L / format.getFrameRate());
		}

		@Override
		public int getFrameLength() {
			return open ? frameLength : AudioSystem.NOT_SPECIFIED;
		}

		@Override
		public long getMicrosecondLength() {
			return open ? framesToMicros(frameLength) : AudioSystem.NOT_SPECIFIED;
		}

		@Override
		public synchronized void setFramePosition(int frames) {
			startFrame = Math.max(0, Math.min(frameLength, frames));
			startNanos = System.nanoTime();
		}

		@Override
		public void setMicrosecondPosition(long microseconds) {
			setFramePosition((int) (microseconds * format.getFrameRate() / 1_000_000L));
		}

		@Override
		public synchronized void setLoopPoints(int start, int end) {
			// Takes both points unchecked. The public Clip.setLoopPoints throws
			// IllegalArgumentException for points outside the data or an end before the start.
			startFrame = start;
			endFrame = end < 0 ? frameLength : end;
		}

		@Override
		public void loop(int count) {
			// Ignores count and plays once from the current position. A real Clip repeats the loop
			// segment count times, or without end for LOOP_CONTINUOUSLY.
			start();
		}

		@Override
		public void drain() {
			synchronized (this) {
				while (running) {
					try {
						wait(10);
					} catch (InterruptedException ex) {
						Thread.currentThread().interrupt();
						return;
					}
				}
			}
		}

		@Override
		public void flush() {
		}

		@Override
		public boolean isRunning() {
			return running;
		}

		@Override
		public boolean isActive() {
			return running;
		}

		@Override
		public AudioFormat getFormat() {
			return format;
		}

		@Override
		public int getBufferSize() {
			return data.length;
		}

		@Override
		public int available() {
			return 0;
		}

		@Override
		public synchronized int getFramePosition() {
			return currentFrame();
		}

		@Override
		public long getLongFramePosition() {
			return getFramePosition();
		}

		@Override
		public long getMicrosecondPosition() {
			return format == null ? 0 : framesToMicros(getFramePosition());
		}

		@Override
		public float getLevel() {
			return AudioSystem.NOT_SPECIFIED;
		}
	}
}
