package app.stream.model;

public class MicStateRequest {

    /**
     * The session refer to.
     */
    public LivePluginConfig session;

    /**
     * Whether the mic is opened.
     */
    public boolean active;

    /**
     * With this constructor active is false; session is stored without a null check.
     */
    public MicStateRequest(LivePluginConfig session){
        this.session = session;
    }

    public MicStateRequest(LivePluginConfig session,boolean active){
        this.session = session;
        this.active = active;
    }

}
