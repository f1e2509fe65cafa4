// Stand-in microphone for tests: this machine has no sound device. This mixer reports a
// microphone port and hands out capture lines (ToneTargetDataLine) that compute a tone.
package stubs.sound;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.Port;
import javax.sound.sampled.TargetDataLine;

/**
 * Reports one microphone port and a capture line info covering 8- and 16-bit PCM, answers each
 * matching getLine request with a new ToneTargetDataLine, and keeps the lines that report opening
 * in a list that getTargetLines returns.
 */
final class StubMixer implements Mixer {
    private static final Mixer.Info INFO = new Mixer.Info("Stub microphone", "tests",
            "Stand-in microphone that computes a tone", "1.0") { };
    private static final int NS = AudioSystem.NOT_SPECIFIED;

    static final DataLine.Info TARGET_INFO = new DataLine.Info(TargetDataLine.class, new AudioFormat[] {
        new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NS, 8, NS, NS, NS, false),
        new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, NS, 8, NS, NS, NS, false),
        new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NS, 16, NS, NS, NS, false),
        new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NS, 16, NS, NS, NS, true),
        new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, NS, 16, NS, NS, NS, false),
        new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, NS, 16, NS, NS, NS, true),
    }, NS, NS);

    private final List<Line> openLines = new CopyOnWriteArrayList<Line>();
    private volatile boolean open;

    static boolean isFormatSupported(AudioFormat f) {
        return (AudioFormat.Encoding.PCM_SIGNED.equals(f.getEncoding())
                || AudioFormat.Encoding.PCM_UNSIGNED.equals(f.getEncoding()))
                && (f.getSampleSizeInBits() == 8 || f.getSampleSizeInBits() == 16)
                && f.getChannels() >= 1;
    }

    void lineOpened(Line line) {
        openLines.add(line);
    }

    void lineClosed(Line line) {
        openLines.remove(line);
    }

    @Override public Mixer.Info getMixerInfo() { return INFO; }
    @Override public Line.Info[] getSourceLineInfo() { return new Line.Info[] {Port.Info.MICROPHONE}; }
    @Override public Line.Info[] getTargetLineInfo() { return new Line.Info[] {TARGET_INFO}; }

    @Override
    public Line.Info[] getSourceLineInfo(Line.Info info) {
        return Port.Info.MICROPHONE.matches(info) ? getSourceLineInfo() : new Line.Info[0];
    }

    @Override
    public Line.Info[] getTargetLineInfo(Line.Info info) {
        return isTargetSupported(info) ? getTargetLineInfo() : new Line.Info[0];
    }

    private static boolean isTargetSupported(Line.Info info) {
        if (!(info instanceof DataLine.Info) || !info.getLineClass().isAssignableFrom(TargetDataLine.class)) {
            return false;
        }
        for (AudioFormat f : ((DataLine.Info) info).getFormats()) {
            if (!isFormatSupported(f)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isLineSupported(Line.Info info) {
        return Port.Info.MICROPHONE.matches(info) || isTargetSupported(info);
    }

    @Override
    public Line getLine(Line.Info info) throws LineUnavailableException {
        if (isTargetSupported(info)) {
            return new ToneTargetDataLine(this);
        }
        // A real mixer would hand back a Port for a microphone it lists; this stub throws
        // LineUnavailableException instead.
        if (Port.Info.MICROPHONE.matches(info)) {
            throw new LineUnavailableException("the stand-in microphone has no port line");
        }
        throw new IllegalArgumentException("line not supported: " + info);
    }

    @Override public int getMaxLines(Line.Info info) { return isLineSupported(info) ? NS : 0; }
    @Override public Line[] getSourceLines() { return new Line[0]; }
    @Override public Line[] getTargetLines() { return openLines.toArray(new Line[0]); }

    @Override
    public void synchronize(Line[] lines, boolean maintainSync) {
        throw new IllegalArgumentException("synchronization not supported");
    }

    @Override public void unsynchronize(Line[] lines) { throw new IllegalArgumentException("synchronization not supported"); }
    @Override public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }

    @Override public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
    @Override public void open() { open = true; }
    @Override public void close() { open = false; }
    @Override public boolean isOpen() { return open; }
    @Override public Control[] getControls() { return new Control[0]; }
    @Override public boolean isControlSupported(Control.Type type) { return false; }
    @Override public Control getControl(Control.Type type) { throw new IllegalArgumentException("no controls"); }
    /**
     * Listeners are dropped, so no LineEvent is ever sent, unlike a real mixer.
     */
    @Override public void addLineListener(LineListener listener) { }
    @Override public void removeLineListener(LineListener listener) { }
}
