// Stand-in for the live SDK's anchor-side stream audio recording config (tv.athena.live.streamanagerchor): the file the recording goes to, its quality, sample rate and saver mode.
package tv.athena.live.streamanagerchor.bean;

public class AudioRecordConfig {
    private final String filePath;
    private int quality = 2;
    private int sampleRate = 48000;
    private int saverMode;

    public AudioRecordConfig(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSaverMode() {
        return saverMode;
    }

    public void setSaverMode(int saverMode) {
        this.saverMode = saverMode;
    }
}
