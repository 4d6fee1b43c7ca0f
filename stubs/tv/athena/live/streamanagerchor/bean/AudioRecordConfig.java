// Stand-in for the live SDK's anchor-side stream audio recording config (tv.athena.live.streamanagerchor): the file the recording goes to.
package tv.athena.live.streamanagerchor.bean;

public class AudioRecordConfig {
    private final String filePath;

    public AudioRecordConfig(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
