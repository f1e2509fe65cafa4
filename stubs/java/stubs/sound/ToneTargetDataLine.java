// Stand-in microphone for tests: this machine has no sound device, so this capture line
// computes a 440 Hz sine tone in the format it is opened with instead of recording.
package stubs.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.TargetDataLine;

/**
 * Fills each read with a 440 Hz sine at half scale, carrying the phase over in the frame count,
 * and reports open and close to its StubMixer.
 */
final class ToneTargetDataLine implements TargetDataLine {
    private static final double FREQUENCY = 440.0;
    private static final double AMPLITUDE = 0.5;
    private static final AudioFormat DEFAULT_FORMAT = new AudioFormat(8000f, 16, 1, true, false);

    private final StubMixer mixer;
    private AudioFormat format = DEFAULT_FORMAT;
    private int bufferSize;
    private long frames;
    private volatile boolean open;
    private volatile boolean running;

    ToneTargetDataLine(StubMixer mixer) {
        this.mixer = mixer;
    }

    /**
     * A real line throws IllegalArgumentException for a format not fully specified or a buffer
     * size that is not whole frames; here the rate defaults to 8000 Hz and the buffer rounds down
     * to whole frames.
     */
    @Override
    public synchronized void open(AudioFormat format, int bufferSize) {
        if (open) {
            return;
        }
        if (!StubMixer.isFormatSupported(format)) {
            throw new IllegalArgumentException("unsupported format: " + format);
        }
        if (format.getSampleRate() <= 0 || format.getFrameSize() <= 0) {
            format = new AudioFormat(format.getEncoding(), format.getSampleRate() > 0 ? format.getSampleRate() : 8000f,
                    format.getSampleSizeInBits(), format.getChannels(),
                    format.getChannels() * format.getSampleSizeInBits() / 8,
                    format.getSampleRate() > 0 ? format.getSampleRate() : 8000f, format.isBigEndian());
        }
        int frameSize = format.getFrameSize();
        int size = bufferSize > 0 ? bufferSize : (int) format.getSampleRate() * frameSize / 2;
        this.format = format;
        this.bufferSize = Math.max(frameSize, size - size % frameSize);
        this.frames = 0;
        open = true;
        mixer.lineOpened(this);
    }

    @Override public void open(AudioFormat format) { open(format, AudioSystem.NOT_SPECIFIED); }
    @Override public void open() { open(DEFAULT_FORMAT); }

    @Override
    public synchronized void close() {
        running = false;
        open = false;
        mixer.lineClosed(this);
    }

    /**
     * Unlike a real line, this never blocks waiting for captured audio: when running it fills and
     * returns the whole length at once.
     */
    @Override
    public synchronized int read(byte[] b, int off, int len) {
        int frameSize = format.getFrameSize();
        if (len % frameSize != 0) {
            throw new IllegalArgumentException("length is not a whole number of frames: " + len);
        }
        if (off < 0 || len < 0 || (long) off + len > b.length) {
            throw new ArrayIndexOutOfBoundsException("off " + off + ", len " + len + ", array " + b.length);
        }
        if (!running) {
            return 0;
        }
        boolean sixteen = format.getSampleSizeInBits() == 16;
        boolean signed = AudioFormat.Encoding.PCM_SIGNED.equals(format.getEncoding());
        double step = 2 * Math.PI * FREQUENCY / format.getSampleRate();
        for (int pos = off; pos < off + len; pos += frameSize, frames++) {
            double s = AMPLITUDE * Math.sin(step * frames);
            for (int ch = 0; ch < format.getChannels(); ch++) {
                int at = pos + ch * (sixteen ? 2 : 1);
                if (sixteen) {
                    int v = (int) Math.round(s * 32767) + (signed ? 0 : 32768);
                    b[at + (format.isBigEndian() ? 0 : 1)] = (byte) (v >> 8);
                    b[at + (format.isBigEndian() ? 1 : 0)] = (byte) v;
                } else {
                    b[at] = (byte) ((int) Math.round(s * 127) + (signed ? 0 : 128));
                }
            }
        }
        return len;
    }

    @Override public void start() { if (open) { running = true; } }
    @Override public void stop() { running = false; }
    @Override public boolean isRunning() { return running; }
    @Override public boolean isActive() { return running; }
    @Override public boolean isOpen() { return open; }
    @Override public void drain() { }
    @Override public void flush() { }
    @Override public AudioFormat getFormat() { return format; }
    @Override public int getBufferSize() { return bufferSize; }
    @Override public int available() { return open ? bufferSize : 0; }
    @Override public synchronized int getFramePosition() { return (int) frames; }
    @Override public synchronized long getLongFramePosition() { return frames; }
    @Override public synchronized long getMicrosecondPosition() { return (long) (frames * 1000000.0 / format.getSampleRate()); }
    @Override public float getLevel() { return AudioSystem.NOT_SPECIFIED; }
    @Override public Line.Info getLineInfo() { return StubMixer.TARGET_INFO; }
    @Override public Control[] getControls() { return new Control[0]; }
    @Override public boolean isControlSupported(Control.Type type) { return false; }
    @Override public Control getControl(Control.Type type) { throw new IllegalArgumentException("no controls"); }
    @Override public void addLineListener(LineListener listener) { }
    @Override public void removeLineListener(LineListener listener) { }
}
