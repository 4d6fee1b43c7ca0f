/*
 * Audience entry extended with mic-top state: an int time plus speaking, multi-mic and
 * actual-time-name flags, carried through copyFrom and shown by toString.
 */
package app.alvorio;

import com.duowan.mobile.basemedia.api.channel.audience.AudienceInfo;

public class MicTopInfo extends AudienceInfo {
    public final static long TIME_UNSET = -1;
    public final static long TIME_INVALID = -2;

    public int time;
    public boolean isSpeaking;
    public boolean isMultiMic;
    public boolean isActualTimeName;


    public MicTopInfo() {
        isSpeaking = false;
        time = 0;
        isMultiMic = false;
        isActualTimeName = false;

    }


    @Override
    public void copyFrom(AudienceInfo info) {
        super.copyFrom(info);
        if (info instanceof MicTopInfo) {
            MicTopInfo oinfo = (MicTopInfo) info;
            time = oinfo.time;
            isSpeaking = oinfo.isSpeaking;
            isMultiMic = oinfo.isMultiMic;
            isActualTimeName = oinfo.isActualTimeName;
        }

    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("MicTopInfo { ");

        sb.append(fieldsToString());
        sb.append(" isSpeaking = ").append(isSpeaking);
        sb.append(" time = ").append(time);
        sb.append(" ismultiMic = ").append(isMultiMic);
        sb.append(" is_actual_time_name = ").append(isActualTimeName);
        sb.append(" }");

        return sb.toString();
    }
}
