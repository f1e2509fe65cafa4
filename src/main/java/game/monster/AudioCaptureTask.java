/*
 * A Runnable that fills the caller's byte array with microphone audio and blocks until the array
 * is full or the line reports end of stream. Any failure, such as no matching line, is logged and
 * not rethrown, so the caller sees only a partly filled array.
 */
package game.monster;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.TargetDataLine;

/**
 * Records from the default microphone until the buffer is full: 8000 Hz, 16 bit, mono, signed,
 * little-endian.
 */
public final class AudioCaptureTask implements Runnable {
    private final byte[] buffer;

    public AudioCaptureTask(byte[] buffer) {
        this.buffer = buffer;
    }

    @Override
    public final void run() {
        try {
            AudioFormat format = new AudioFormat(8000.0F, 16, 1, true, false);
            TargetDataLine line = AudioSystem.getTargetDataLine(format);
            line.open(format);
            line.start();
            int filled = 0;
            while (filled < this.buffer.length) {
                // A read may return fewer bytes than asked, so filled tracks the write offset. At
                // 8000 Hz, 2 bytes per sample and one channel, 16000 bytes hold one second of
                // sound.
                int read = line.read(this.buffer, filled, this.buffer.length - filled);
                if (read < 0) {
                    break;
                }
                filled += read;
            }
            line.stop();
            line.close();
        } catch (Exception e) {
            StringUtils.logError(e);
        }
    }
}
